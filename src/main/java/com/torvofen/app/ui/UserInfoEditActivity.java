/*
 * Provides a single-line editor for one profile field and returns the trimmed text to the caller.
 * Callers build the intent with createIntent, passing a flag, a title, a hint and length bounds,
 * and initData reads them back. loadData then applies the title, the hint, a max-length filter
 * and, for flag 8, a numeric keyboard. A confirm click passes a two-second throttle and a
 * non-empty check, then checkInput, and on success the text and flag are returned under
 * USERINFO_EDIT_RESULT_CODE. Each text change switches the confirm button between its active and
 * greyed styles.
 */
package com.torvofen.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.helper.ViewHelper;
import com.torvofen.app.R;
import com.torvofen.app.base.KjsBaseActivity;

import java.util.concurrent.TimeUnit;

import com.jakewharton.rxbinding2.view.RxView;
import mvvm.BaseViewModel;

public class UserInfoEditActivity extends KjsBaseActivity {

    public static final int USERINFO_EDIT_RESULT_CODE = 0x0103;
    public static String USER_EDIT_FLAG = "flag";
    public static String USER_EDIT_HINT = "hint";
    public static String USER_EDIT_TITLE = "title";
    public static String USERINFO_EDIT_RESULT_CONTENT_KEY = "content";
    public static String USER_EDIT_MAX_LENGTH = "maxlength";
    public static String USER_EDIT_MIN_LENGTH = "minlength";

    /**
     * These defaults are overwritten in initData; there minLength falls back to 0, not 1, when the
     * extra is missing.
     */
    private int editFlag = 0;
    private int maxLength = 10;
    private int minLength = 1;

    private ImageView closeIcon;
    private TextView titleView;
    private EditText editText;
    private TextView confirmView;
    private String titleText = "";
    private String hintText = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info_edit;
    }

    @Override
    public void initView(View view) {
        titleView = (TextView) findViewById(R.id.kjs_edit_tv_title);
        closeIcon = (ImageView) findViewById(R.id.kjs_edit_iv_close);
        editText = (EditText) findViewById(R.id.useredit_et_editetxt);
        confirmView = (TextView) findViewById(R.id.kjs_edit_tv_confirm);
    }

    @Override
    public void loadData() {
        titleView.setText(titleText);
        editText.setHint(hintText);
        // The LengthFilter stops typing beyond maxLength, so checkInput's upper bound only matters
        // if the filter is bypassed.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // Flag 8 gets a digits-only keyboard, matching the QQ-number message in checkInput.
        if (editFlag == 8) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        editFlag = getIntent().getIntExtra(USER_EDIT_FLAG, 0);
        titleText = getIntent().getStringExtra(USER_EDIT_TITLE);
        hintText = getIntent().getStringExtra(USER_EDIT_HINT);
        maxLength = getIntent().getIntExtra(USER_EDIT_MAX_LENGTH, 10);
        minLength = getIntent().getIntExtra(USER_EDIT_MIN_LENGTH, 0);
    }

    @Override
    public void initListener() {
        RxView.clicks(closeIcon)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(event -> closeActivity(event));
        RxView.clicks(confirmView)
                .throttleFirst(2, TimeUnit.SECONDS)
                .filter(event -> hasText(event))
                .subscribe(event -> onConfirmClicked(event));
        ViewHelper.setTextChanged(editText, event -> updateConfirmStyle(event));
    }

    @Override
    public BaseViewModel createViewModel() {
        return null;
    }

    private void closeActivity(Object event) throws Exception {
        finish();
    }

    private boolean hasText(Object event) throws Exception {
        return editText.getText().toString().length() > 0 ? true : false;
    }

    private void onConfirmClicked(Object event) throws Exception {
        boolean checkSuccess = checkInput();
        if (checkSuccess) {
            returnResult();
            finish();
        }
    }

    private void updateConfirmStyle(CharSequence event) {
        if (event.length() > 0) {
            confirmView.setTextColor(getResources().getColor(R.color.cl_ffffff));
            confirmView.setBackgroundResource(R.drawable.kjs_user_edit_bg);
        } else {
            confirmView.setTextColor(getResources().getColor(R.color.cl_cccccc));
            confirmView.setBackgroundResource(R.drawable.kjs_user_edit_no_click_bg);
        }
    }

    private void returnResult() {
        // Trimmed text is returned, the same value checkInput measured.
        String content = editText.getText().toString().trim();
        Intent intent = new Intent();
        intent.putExtra(USERINFO_EDIT_RESULT_CONTENT_KEY, content);
        // The flag is echoed back so the caller can tell which field was edited.
        intent.putExtra(USER_EDIT_FLAG, editFlag);
        setResult(USERINFO_EDIT_RESULT_CODE, intent);
    }

    private boolean checkInput() {
        String content = editText.getText().toString().trim();
        // Example: with minLength 1, input "   " trims to length 0 and is out of range. Flags 2, 6
        // and 8 show a message and reject it, while any other flag falls through and accepts it.
        if (content.length() < minLength || content.length() > maxLength) {
            if (editFlag == 2) {
                ToastUtils.showToast("昵称要在10个字符以内");
                return false;
            }
            if (editFlag == 6) {
                ToastUtils.showToast("职业要在15个字符以内");
                return false;
            }
            if (editFlag == 8) {
                ToastUtils.showToast("请输入正确QQ号码");
                return false;
            }

        }
        return true;
    }

    /**
     * Writes each argument under the key that initData reads back, so the two must stay in step.
     */
    public static Intent createIntent(Context mContext, int flag, String title, String hint, int minlength, int maxLength) {
        Intent intent = new Intent(mContext, UserInfoEditActivity.class);
        intent.putExtra(USER_EDIT_TITLE, title);
        intent.putExtra(USER_EDIT_HINT, hint);
        intent.putExtra(USER_EDIT_FLAG, flag);
        intent.putExtra(USER_EDIT_MIN_LENGTH, minlength);
        intent.putExtra(USER_EDIT_MAX_LENGTH, maxLength);
        return intent;
    }
}
