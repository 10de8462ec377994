/*
 * Shows a chat nickname dialog for a live session. On create it reads the user id, live id and
 * UUID from the intent and asks the server for a nickname. It then wires three buttons: change
 * requests a new nickname for the UUID, refuse starts an activity by an implicit action, and
 * positive returns the shown name and UUID to the caller and closes. Both server replies write
 * into nickName and the name view. The back key is swallowed, so the dialog closes only through
 * the positive button.
 */
package com.evdanix.living_sdk.living;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.living.api.ServerApi;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.living_sdk.living.http.ApiCallBack;
import com.evdanix.living_sdk.living.http.ServerHandler;

/**聊天昵称对话框
 * 
 */
public class ChatNameDialogActivity extends Activity{
	private TextView tv_name,tv_change,tv_refuse,tv_positive;
	private String nickName;
	private String uuid;
	private int userId;
	private int liveId;
	private Context ctx;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.living_name_dialog);
		ctx = this;
		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_change = (TextView)findViewById(R.id.tv_change);
		tv_refuse = (TextView)findViewById(R.id.tv_refuse);
		tv_positive = (TextView)findViewById(R.id.tv_positive);
		// Missing extras leave userId and liveId at -1 and uuid at null, and the nickname request
		// is still sent with those values.
		userId = getIntent().getIntExtra("USERID", -1);
		liveId = getIntent().getIntExtra("LIVEID", -1);
		uuid = getIntent().getStringExtra("UUID");
		// The reply to the request started in initData reaches tv_name only through its callback;
		// until then the name view keeps its layout text.
		initData();
		initView();
	}
	private void initData(){
		ServerApi api = new ServerApi();
		api.liveOnlineStartNew(userId, liveId, 1, new ApiCallBack<BaseModle<String>>(ctx) {

			@Override
			public void onSuccess(BaseModle<String> modle) {
				String resInfo = modle.getResInfo();
				// When LivingUtils.isNull accepts the returned text, the name already shown is
				// kept.
				if (!LivingUtils.isNull(resInfo)) {
					nickName = resInfo;
					tv_name.setText(nickName);
				}
			}

			@Override
			public void onException(BaseModle modle) {
				// Server-side errors show the model's state text as a short toast, and plain
				// failures show nothing.
				LivingToast.showToast(ctx, modle.getStateInfo(), Toast.LENGTH_SHORT);
			}

			@Override
			public void onFailure() {
				
			}
		});
	}

	private void initView() {
		tv_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a UUID from the intent, tapping change does nothing.
				if (uuid != null) {
					ServerApi api = new ServerApi();
					api.changeLiveNickname(uuid, new ApiCallBack<BaseModle<String>>(ctx) {

						@Override
						public void onSuccess(BaseModle<String> modle) {
							String resInfo = modle.getResInfo();
							if (!LivingUtils.isNull(resInfo)) {
								nickName = resInfo;
								tv_name.setText(nickName);
							}
						}

						@Override
						public void onException(BaseModle modle) {
							LivingToast.showToast(ctx, modle.getStateInfo(), Toast.LENGTH_SHORT);
						}

						@Override
						public void onFailure() {
							
						}
					});
				}
			}
		});
		
		tv_refuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The implicit intent carries only an action, and this dialog stays open
				// underneath.
				intent=new Intent();
				intent.setAction("com.evdanix.duiaapp");
				startActivity(intent);
			}
		});
		
		tv_positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result carries whatever tv_name shows at that moment, including the layout's
				// text if no server reply has set it.
				String nick_name = tv_name.getText().toString();
				intent = new Intent(ChatNameDialogActivity.this, LivingSDKActivity.class);
				intent.putExtra("NickName", nick_name);
				intent.putExtra("UUID", uuid);
				// The caller tells this reply apart by result code 777 and reads the extras
				// "NickName" and "UUID".
				setResult(777, intent);
				ChatNameDialogActivity.this.finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so this dialog cannot be dismissed with it; other
		// keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * For message 514 with state 0 it stores both the nickname and the uuid; for 1281 with state 0
	 * it stores only the nickname. Other message codes or states change nothing, while exceptions
	 * and failures show their text as a toast.
	 */
	private Handler handler=new ServerHandler(){
		@Override
		public void onSuccess(int what, Bundle msg) {
			super.onSuccess(what, msg);
			int state = msg.getInt("state");
			switch(what){
			case 514:
				if (state == 00) {
					nickName = msg.getString("nickName");
					uuid = msg.getString("uuid");
					tv_name.setText(nickName);
				}
				break;
			case 1281:
				if (state == 00) {
					nickName = msg.getString("nickName");
					tv_name.setText(nickName);
				}
				break;
			}
		};
		@Override
		public void onException(int what, String msg) {
			super.onException(what, msg);
			LivingToast.showToast(ctx, msg, Toast.LENGTH_SHORT);
		};
		@Override
		public void onFail(String msg) {
			super.onFail(msg);
			LivingToast.showToast(ctx, msg, Toast.LENGTH_SHORT);
		};
	};
}
