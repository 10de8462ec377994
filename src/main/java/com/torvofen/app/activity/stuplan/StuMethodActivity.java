/*
 * Shows the first three strings of the list passed in the key_learning_method extra. It closes on
 * the close icon or on the back key.
 */
package com.torvofen.app.activity.stuplan;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvofen.app.R;
import com.torvofen.app.base.BaseActivity;

import java.util.ArrayList;

public class StuMethodActivity extends BaseActivity{

    @Override
    public void initViews() {
        setContentView(R.layout.activity_stu_method);
        methodOneView = (TextView) findViewById(R.id.tv_methed1);
        methodTwoView = (TextView) findViewById(R.id.tv_methed2);
        methodThreeView = (TextView) findViewById(R.id.tv_methed3);
        closeView = (ImageView) findViewById(R.id.iv_cancle);
    }

    @Override
    protected void initData() {}

    @Override
    public void bindListeners() {
        // When the extra is missing or empty, the three text views keep their layout text.
        // Otherwise indices 0 to 2 are read, so the list must hold at least three entries.
        methodList = (ArrayList<String>) getIntent().getSerializableExtra("key_learning_method");
        if(methodList != null && methodList.size() > 0){
            methodOneView.setText(methodList.get(0));
            methodTwoView.setText(methodList.get(1));
            methodThreeView.setText(methodList.get(2));
        }
    }

    @Override
    public void loadData() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    ArrayList<String> methodList;
    private TextView methodOneView , methodTwoView, methodThreeView;
    private ImageView closeView;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) closes the screen. Every other key, including
        // repeated back events, returns false without calling super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return false;
    }
}
