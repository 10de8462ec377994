package com.evdanix.living_sdk.living.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.living_sdk.R;

/**
 * Asked when the user leaves a live class: leave (goOn), answer the questionnaire before leaving
 * (backSure), or, for a user who is not a VIP of the course and where asking is offered, ask a
 * teacher (askTeacher). Each choice closes the dialog.
 */
public class BackAskDialog extends Dialog {

    public interface OnOperatorListener {
        void goOn();

        void backSure();

        void askTeacher();
    }

    private OnOperatorListener listener;

    public BackAskDialog(Context context, boolean vip, boolean offerAskTeacher) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(R.string.living_back_ask_title);
        layout.addView(title);
        layout.addView(choice(context, R.string.living_back_ask_leave, 0));
        layout.addView(choice(context, R.string.living_back_ask_questionnaire, 1));
        if (offerAskTeacher && !vip) {
            layout.addView(choice(context, R.string.living_back_ask_teacher, 2));
        }
        setContentView(layout);
    }

    private TextView choice(Context context, int text, final int which) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener == null) {
                    return;
                }
                if (which == 0) {
                    listener.goOn();
                } else if (which == 1) {
                    listener.backSure();
                } else {
                    listener.askTeacher();
                }
            }
        });
        return view;
    }

    public void setOnOperatorListener(OnOperatorListener listener) {
        this.listener = listener;
    }
}
