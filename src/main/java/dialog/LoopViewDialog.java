/*
 * Builds a bottom-anchored dialog holding a NumberPicker wheel below a cancel and confirm row.
 * showOptions loads a list of strings into the wheel, remembers the caller's flag and shows the
 * dialog; each turn of the wheel and each tap on an action reports that flag with the string at
 * the wheel's position, and the actions also close the dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * A bottom dialog with a wheel of options and cancel / confirm. showOptions opens it with a flag
 * that says which field the options belong to; the listener gets that flag back with the option
 * shown on the wheel (on each turn, on cancel and on confirm).
 */
public class LoopViewDialog extends Dialog {

    public interface OnSelectListener {
        void onItemChanged(int flag, String content);

        void onCancel(int flag, String content);

        void onConfirm(int flag, String content);
    }

    private final NumberPicker picker;
    private OnSelectListener listener;
    /**
     * Echoed back unchanged in every listener call, so one dialog can serve several fields.
     */
    private int flag;
    /**
     * Starts empty, so before the first showOptions current() returns null.
     */
    private String[] options = new String[0];

    public LoopViewDialog(Context context, int themeResId) {
        super(context, themeResId);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout actions = new LinearLayout(context);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setGravity(Gravity.END);
        actions.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        actions.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(actions);

        picker = new NumberPicker(context);
        picker.setWrapSelectorWheel(true);
        picker.setOnValueChangedListener((p, oldVal, newVal) -> {
            if (listener != null) {
                listener.onItemChanged(flag, current());
            }
        });
        root.addView(picker);
        setContentView(root);

        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel(flag, current());
            }
            dismiss();
        });
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm(flag, current());
            }
            dismiss();
        });
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    private String current() {
        // The picker's value is an index into options: with options a, b, c and the wheel on its
        // second row the value is 1 and the result is b; with no options the result is null.
        return options.length == 0 ? null : options[picker.getValue()];
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void showOptions(int flag, List<String> details) {
        this.flag = flag;
        String[] values = details.toArray(new String[0]);
        // Old labels are cleared before the range changes, so a shorter previous label array is
        // never paired with a wider new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // With an empty list the range collapses to the single value 0 and no labels are set, so
        // current() gives null.
        picker.setMaxValue(Math.max(0, values.length - 1));
        picker.setDisplayedValues(values.length == 0 ? null : values);
        picker.setValue(0);
        options = values;
        show();
    }
}
