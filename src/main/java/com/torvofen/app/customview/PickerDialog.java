package com.torvofen.app.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog at the bottom of the screen that lists the choices for one field of the user's
 * profile; the tapped choice goes to the listener with the field's type.
 */
public class PickerDialog extends Dialog {

    private final ListView listView;
    private final ArrayAdapter<String> adapter;
    private final List<String> options = new ArrayList<>();
    private OnPickListener listener;
    private int type;

    public PickerDialog(Context context, int theme) {
        super(context, theme);
        listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, options);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.submitField(type, options.get(position));
                }
            }
        });
        setContentView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public void setOnPickListener(OnPickListener listener) {
        this.listener = listener;
    }

    /** Shows the choices for the field of this type. */
    public void showOptions(int type, List<String> values) {
        this.type = type;
        options.clear();
        if (values != null) {
            options.addAll(values);
        }
        adapter.notifyDataSetChanged();
        show();
    }

    public interface OnPickListener {
        /** The value picked for the field of this type. */
        void submitField(int type, String value);
    }
}
