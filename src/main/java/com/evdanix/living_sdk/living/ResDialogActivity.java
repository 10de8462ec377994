/*
 * Shows a comment-entry dialog whose EditText gets focus at start and is prefilled from the
 * "COMTENT_TEXT" extra, and hands the typed text back to the caller when the keyboard closes. The
 * listener set up in initView calls getText when the InputMethodLayout reports state -2. getText
 * sets result code 258 with the text under "COMTENT" and finishes. Tapping the layout hides the
 * keyboard, and the Back key finishes without setting a result.
 */
package com.evdanix.living_sdk.living;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evdanix.living_sdk.R;
import com.evdanix.video.view.InputMethodLayout;

public class ResDialogActivity extends Activity {

	private Context ctx;

	private InputMethodLayout layout_comment;

	private EditText et_comment;

	private Intent intent;

	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestFeature must run before setContentView, because calling it after content has been
		// added throws; that is why it comes before super.onCreate and the layout.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);//去除title
		super.onCreate(savedInstanceState);
		setContentView(R.layout.living_comment_dialog);
		ctx = this;

		et_comment = (EditText) findViewById(R.id.et_comment);
		layout_comment = (InputMethodLayout) findViewById(R.id.hello_every_layout);
		
		et_comment.setFocusable(true);
		et_comment.setFocusableInTouchMode(true);
		et_comment.requestFocus();
		
		initView();
		/** 添加已经填入的评论内容 */
		String content = getIntent().getStringExtra("COMTENT_TEXT");
		// Without the extra, the field keeps whatever text the layout gives it.
		if (content != null) {
			et_comment.setText(content);
		}

	}


	private void initView() {
		layout_comment
		.setOnkeyboarddStateListener(new InputMethodLayout.OnKeyboardsChangeListener() {

			@Override
			public void onKeyBoardStateChange(int state) {
				switch (state) {

				case -3:
					System.out.println("打开键盘");

					break;

				// Only state -2 sends data back and closes the dialog; -3 only logs, and any other
				// state is ignored.
				case -2:
					System.out.println("关闭键盘");
					getText();
					break;
				default:
					break;
				}

			}
		});

layout_comment.setOnClickListener(new View.OnClickListener() {

@Override
public void onClick(View v) {
	// Focusability is dropped before the keyboard is hidden, so the field cannot take input focus
	// back while the keyboard is closed.
	et_comment.setFocusable(false);
	et_comment.setFocusableInTouchMode(false);
	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
imm.hideSoftInputFromWindow(et_comment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	
}
});

}

	/** 传数据至个人风采直播间 */
	public void getText() {
		String sComment = et_comment.getText().toString();
		intent = new Intent(this, LivingCommentFragment.class);

		intent.putExtra("COMTENT", sComment);

		// The caller must check result code 258 to read the "COMTENT" extra; the component set in
		// the intent does not change where the result is delivered.
		setResult(258, intent);
		finish();
		this.overridePendingTransition(R.anim.activity_in,
				R.anim.activity_out);
	}

	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();

			break;
		// Home, call, star and sym fall through to return true, so they are consumed with no
		// action; every other key gets the default handling.
		case KeyEvent.KEYCODE_HOME:

		case KeyEvent.KEYCODE_CALL:
		case KeyEvent.KEYCODE_STAR:
		case KeyEvent.KEYCODE_SYM:

			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
