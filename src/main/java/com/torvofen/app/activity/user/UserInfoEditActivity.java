/*
 * One-line text editor that changes a single profile field. Callers build the intent with
 * createIntent or createIntentWithLength, passing a title, a hint, a field type flag and
 * optionally length bounds; bindListeners reads them back and configures the input. Confirm runs
 * checkInput and, on success, returns the trimmed text and the type flag with result code 259
 * before finishing. Back finishes with no result.
 */
package com.torvofen.app.activity.user;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvofen.app.R;
import com.torvofen.app.base.BaseActivity;

public class UserInfoEditActivity
        extends BaseActivity
        implements View.OnClickListener
{

    /**
     * Extra keys shared with UserInfoActivity, which reads EXTRA_FLAG and EXTRA_CONTENT from the
     * result.
     */
    public static String EXTRA_TITLE = "title";
    public static String EXTRA_HINT = "hint";
    public static String EXTRA_FLAG = "flag";
    public static String EXTRA_MAX_LENGTH = "maxlength";
    public static String EXTRA_MIN_LENGTH = "minlength";
    public static String EXTRA_CONTENT = "content";

    TextView titleView;
    LinearLayout backLayout;
    EditText editText;
    TextView confirmView;

    private int type = 0;
    /**
     * Both bounds are replaced in bindListeners. An intent from createIntent carries no bounds,
     * which gives max 10 and min 0 there.
     */
    private int maxLength = 10;
    private int minLength = 1;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_user_info_edit);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void bindListeners() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String hint = getIntent().getStringExtra(EXTRA_HINT);
        maxLength = getIntent().getIntExtra(EXTRA_MAX_LENGTH, 10);
        minLength = getIntent().getIntExtra(EXTRA_MIN_LENGTH, 0);
        type = getIntent().getIntExtra(EXTRA_FLAG, 0);

        titleView.setText(title);
        editText.setHint(hint);
        // The LengthFilter caps typed or pasted text at maxLength characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // Type 8 is the QQ field, so the input is set to numbers only.
        if (type == 8) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        confirmView.setVisibility(View.VISIBLE);
        confirmView.setText("确定");
    }

    @Override
    public void loadData() {
        backLayout.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    public static Intent createIntent(Context context, int type, String title, String hint) {
        // Both factories target UserInfoEditActivity_, whose onViewChanged fills the view fields
        // this class uses.
        Intent intent = new Intent(context, UserInfoEditActivity_.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_HINT, hint);
        intent.putExtra(EXTRA_FLAG, type);
        return intent;
    }

    public static Intent createIntentWithLength(Context context, int type, String title, String hint, int minLength, int maxLength) {
        Intent intent = new Intent(context, UserInfoEditActivity_.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_HINT, hint);
        intent.putExtra(EXTRA_FLAG, type);
        intent.putExtra(EXTRA_MIN_LENGTH, minLength);
        intent.putExtra(EXTRA_MAX_LENGTH, maxLength);
        return intent;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_bar_back:
                finish();
                break;
            case R.id.tv_bar_right:
                if (checkInput()) {
                    saveResult();
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void saveResult() {
        String content = editText.getText().toString().trim();
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_FLAG, type);
        // 259 is the result code that UserInfoActivity matches under request code 2.
        setResult(259, intent);
    }

    private boolean checkInput() {
        String content = editText.getText().toString().trim();

        // Empty input is refused only for type 2. Other types pass and save an empty string.
        if (TextUtils.isEmpty(content)) {
            if (type == 2) {
                showShortToast("昵称不能为空！");
                return false;
            }
            else {
                content = "";
            }
        }

        if (!"".equals(content)) {
            // Bounds are enforced only for types 2, 6 and 8. For example, QQ 1234 with min 5 is
            // refused with a toast, while out-of-range text for any other type still passes.
            if (content.length() < minLength || content.length() > maxLength) {
                if (type == 2) {
                    showShortToast("请输入" + minLength + "~" + maxLength + "位昵称");
                    return false;
                }
                else if (type == 6) {
                    showShortToast("最多" + maxLength + "个字符");
                    return false;
                }
                else if (type == 8) {
                    showShortToast("请输入" + minLength + "~" + maxLength + "位QQ号");
                    return false;
                }
            }
        }

        return true;
    }
}
