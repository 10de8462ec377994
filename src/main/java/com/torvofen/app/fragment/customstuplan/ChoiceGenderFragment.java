/*
 * Lets the user pick a gender from two text views and reports the choice through GenderListener: a
 * click on boyText sends "0" and a click on girlText sends "1".
 */
package com.torvofen.app.fragment.customstuplan;

import android.view.View;
import android.widget.TextView;

import com.torvofen.app.base.BaseFragment;

public class ChoiceGenderFragment extends BaseFragment {

    TextView boyText;
    TextView girlText;

    GenderListener listener;

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadData() {

        // The click handlers are set in loadData, so boyText and girlText must already be bound by
        // then; while no listener is set, clicks are ignored.
        boyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != listener) {
                    listener.onGenderSelected("0");
                }
            }
        });

        girlText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != listener) {
                    listener.onGenderSelected("1");
                }
            }
        });
    }

    @Override
    protected void initViews() {

    }

    public void setListener(GenderListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the host, which receives the gender as the string code "0" or "1".
     */
    public interface GenderListener {
        public void onGenderSelected(String gender);
    }

}
