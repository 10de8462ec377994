/*
 * Asks the user for a live-room nickname, checks it, sends it to the server, and on success stores
 * it and returns it to the caller. onCreate reads the user and live ids from the launching intent
 * and opens the keyboard. The confirm button in initView trims the input and shows a dialog if the
 * result is empty or fails the character pattern; otherwise it calls getLiveNickNameOld. On
 * success the name is written to the "NAME_SHARED" preferences with "reloadLiving" set, and result
 * 887 carries it under "NickName". isKeyBoardShow is updated with each show or hide call, so Back
 * can either close the keyboard or leave.
 */
package com.evdanix.living_sdk.living;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.living.api.ServerApi;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.living_sdk.living.http.ApiCallBack;
import com.evdanix.living_sdk.living.http.ServerHandler;
import com.evdanix.living_sdk.living.util.LivingUtil;

import de.greenrobot.event.EventBus;

public class SelfNameActivity extends Activity{

	private TextView et_nickname;
	private ImageView iv_nickname_back;
	private TextView living_into_classroom;
	private AlertDialog dialog;
	private SharedPreferences sp;
	/**
	 * userId and liveId fall back to -1 when the intent lacks them, and are passed to the server
	 * unchanged.
	 */
	private int userId;
	private int liveId;
	private boolean isBang;
	private Intent intent;
	private String packageName;
	private Context ctx;
	private String name;
	/**
	 * Records whether this activity last showed or hid the keyboard; onBackPressed uses it to
	 * choose between hiding the keyboard and leaving.
	 */
	private boolean isKeyBoardShow;
	private boolean befinish;
	private LinearLayout ll_living_name;
	public EventBus eventBus;

	/**
	 * Handles server results by their what code. Only 2449 with state 0 acts, repeating the same
	 * save-and-return steps as the button's ApiCallBack. Exceptions and failures are shown as a
	 * toast.
	 */
	private Handler handler = new ServerHandler() {
		@Override
		public void onSuccess(int what, Bundle bundle) {
			super.onSuccess(what, bundle);
			int state = bundle.getInt("state");
			switch (what) {
			case 2449:
				if (state == 0) {
					//保存这个昵称
					SelfNameActivity.this.sp = SelfNameActivity.this.getSharedPreferences("NAME_SHARED", Activity.MODE_PRIVATE);
					SharedPreferences.Editor edit = SelfNameActivity.this.sp.edit();
					edit.putString("name", SelfNameActivity.this.name).commit();
					edit.putBoolean("reloadLiving", true).commit();
					Intent intent = new Intent(SelfNameActivity.this, LivingSDKActivity.class);
					intent.putExtra("NickName", SelfNameActivity.this.name);
					SelfNameActivity.this.setResult(887, intent);
					SelfNameActivity.this.finish();
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onException(int what, String message) {
			super.onException(what, message);
			LivingToast.showToast(ctx, message, 0);
		}

		@Override
		public void onFail(String message) {
			super.onFail(message);
			LivingToast.showToast(ctx, message, 0);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.living_activity_selfname);
		ctx = this;
		eventBus = EventBus.getDefault();

		living_into_classroom = (TextView) findViewById(R.id.living_into_classroom);
		et_nickname = (TextView) findViewById(R.id.et_nickname);
		iv_nickname_back = (ImageView) findViewById(R.id.iv_nickname_back);
		et_nickname.setFocusable(true);
		et_nickname.setFocusableInTouchMode(true);
		ll_living_name = (LinearLayout) findViewById(R.id.ll_living_name);
		
		Intent loggingIntent = getIntent();
		userId = loggingIntent.getIntExtra("USERID",-1);
		liveId = loggingIntent.getIntExtra("LIVEID",-1);
		isBang = loggingIntent.getBooleanExtra("ISBANGOR",false);
		packageName = loggingIntent.getStringExtra("PACKAGE_NAME");
		befinish = loggingIntent.getBooleanExtra("befinish",false);

		initView();
		// The keyboard opens at once for the nickname field, and the flag is set to match.
		LivingUtil.WeakKeyDialogShow(ctx,et_nickname);
		isKeyBoardShow = true;
	}
		private void initView() {
			living_into_classroom.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					name = et_nickname.getText().toString().trim();
					// An empty or all-whitespace name opens the dialog with its default title,
					// because showAlertDialog only replaces the title for non-empty text.
					if(name.equals("")){
						showAlertDialog("");
					}else{

						// Every character must fall in one of the listed classes: the A-z range,
						// CJK ideographs, digits, line breaks, space, and the listed full-width
						// and ASCII punctuation. A single character outside them, such as an
						// emoji, rejects the whole name.
						if(!name.matches("([A-z]|[\\u4e00-\\u9fa5]|(\\d)|([\\r\\n])|[ ]|[~\\！@#￥%&\\*\\-—+=【】｛｝、|‘“；：，。、《》？……]|[~!@#$%&*()\\-_=\\+\\|;:<>?,.\\^]|['\"\\[\\]\\{\\}//（）])+")) {
							showAlertDialog("请不要输入特殊字符");
						} else{

							ServerApi serverApi = new ServerApi();
							// The first argument 0 and the entered name are sent with the ids. The
							// keyboard is hidden right after the request is issued, without
							// waiting for the reply.
							serverApi.getLiveNickNameOld(0, userId, liveId, name, new ApiCallBack<BaseModle<String>>(ctx) {
								@Override
								public void onSuccess(BaseModle<String> baseModle) {
									//保存这个昵称
									sp = getSharedPreferences("NAME_SHARED", Activity.MODE_PRIVATE);
									SharedPreferences.Editor edit = sp.edit();
									edit.putString("name", name).commit();
									edit.putBoolean("reloadLiving", true).commit();
									Intent intent = new Intent(SelfNameActivity.this, LivingSDKActivity.class);
									intent.putExtra("NickName", name);
									// 887 is the result code the caller checks for the new
									// nickname, read from the "NickName" extra.
									setResult(887, intent);
									finish();
								}

								@Override
								public void onFailure() {

								}

								@Override
								public void onException(BaseModle baseModle) {

								}
							});
							LivingUtil.WeakKeyDialogHide(ctx, et_nickname);
							isKeyBoardShow = false;
						}
					}
				}
			});

			iv_nickname_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The back arrow posts EventShuttingSDKMsg(true) on the default EventBus
					// before finishing, so subscribers to that event get it as this screen closes.
					eventBus.post(new EventShuttingSDKMsg(true));
					LivingUtil.WeakKeyDialogHide(ctx, et_nickname);
					isKeyBoardShow = false;
					finish();
				}
			});

			// Tapping the surrounding layout only hides the keyboard and clears the flag.
			ll_living_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LivingUtil.WeakKeyDialogHide(ctx, et_nickname);
					isKeyBoardShow = false;
				}
			});

	}


	/**
	 * 昵称AlertDialog
	 * @param string
	 */
	private void showAlertDialog(String string) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view=getLayoutInflater().inflate(R.layout.dialog_input_name, null);
		if(!TextUtils.isEmpty(string)){
			TextView tv = (TextView) view.findViewById(R.id.tv_title_dialog);
			tv.setText(string);
		}
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The dialog is kept in a field so the OK button's listener can dismiss it; each call
		// builds a new dialog and replaces the field.
		dialog = builder.create();
		// Zero spacing lets the custom view fill the dialog without the default padding.
		dialog.setView(view,0,0,0,0);
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 监听手机返回事件
	 */
	@Override
	public void onBackPressed() {
		// The first Back press after the keyboard was shown only hides it; a later press posts
		// EventShuttingSDKMsg(true) and finishes.
		if (isKeyBoardShow) {
			LivingUtil.WeakKeyDialogHide(ctx, et_nickname);
			isKeyBoardShow = false;
		}else {
	   eventBus.post(new EventShuttingSDKMsg(true));
		finish();
	}
	}
}
