/*
 * Hosts the live playback screen. onCreate keeps the screen on, and initView reads playback
 * parameters from the intent and builds the DuiaLivingKitProxy and the control interface. initData
 * then starts the kit and registers receivers for headset plug, Bluetooth headset and phone state
 * changes, all driving the kit's player proxy, so initView must run first. Orientation changes and
 * resume re-lay out the video through the DuiaChooseInterface. Back unregisters the receivers,
 * ends playback and finishes, and onDestroy unregisters whatever is still registered.
 */
package com.evdanix.living_sdk.living;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.living.View.CustomGSPPT;
import com.evdanix.living_sdk.living.ui.control.DuiaSDKControlView;
import com.bokecc.live.ui.view.DuiaSDKLoadingView;
import com.evdanix.living_sdk.living.ui.control.click.DuiaChooseInterface;
import com.evdanix.living_sdk.living.ui.living.chain.InitPlayStartParam;
import com.evdanix.living_sdk.living.ui.living.component.CmackCommand;
import com.evdanix.living_sdk.living.ui.living.duiaplayer.DuiaLivingKitProxy;
import com.evdanix.living_sdk.living.ui.living.receiver.BroadcastReceiverMgr;
import com.evdanix.living_sdk.living.ui.living.receiver.HeadsetPlugReceiver;
import com.evdanix.living_sdk.living.ui.share.ShareBiz;

public class DuiaSDKActivity extends FragmentActivity {

	private DuiaSDKLoadingView duia_loading_view;
	private DuiaSDKControlView new_control_view;
	private RelativeLayout player_container;
	private RelativeLayout living_video;
	private CustomGSPPT view_can_drag_group;
	private RelativeLayout rl_other;
	private DuiaLivingKitProxy livingKit;

	private HeadsetPlugReceiver headsetPlugReceiver;
	private BroadcastReceiverMgr phoneReceiver;

	private String url;
	private int skuId;
	private String skuName;
	private String courseName;
	private String className;
	private int liveId;
	private String action;
	private String startTime;
	private Context ctx;
	private String livingAction;
	private DuiaChooseInterface chooseInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.living_activity_duia_main);
		// The application context in ctx is used by the kit, the headset command and toasts, so
		// none of them hold the activity itself.
		ctx = getApplicationContext();
		ShareSDK.initSDK(this);
		// 初始化界面
		initView();
		// 初始化数据
		initData();
	}

	@Override
	protected void onDestroy() {
		// The null checks pair with onBackPressed, which already unregisters and clears both
		// fields, so unregisterReceiver is not called twice on the same receiver, which would
		// throw.
		if (headsetPlugReceiver != null) {
			unregisterReceiver(headsetPlugReceiver);
			headsetPlugReceiver = null;
		}
		if (phoneReceiver != null) {
			unregisterIt();
		}
		super.onDestroy();
	}

	/**
	 * Needs livingKit and url from initView; the receivers are registered whatever duiaInit
	 * returns.
	 */
	public void initData() {

		if (livingKit.duiaInit(this,true, "-1", url,ctx.getPackageName(), skuName, skuId,courseName, className, liveId)) {
		}
		registerHeadsetPlugReceiver();
		registerIt();

	}

	private void registerHeadsetPlugReceiver() {
		// 监听耳机插拔取消的广播
		headsetPlugReceiver = new HeadsetPlugReceiver(CmackCommand.getInstance(ctx, livingKit.getPlayerKitProxy()));
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.HEADSET_PLUG");// 耳机插拔取消
		registerReceiver(headsetPlugReceiver, filter);
		// 监听蓝牙耳机连接状态改变广播
		IntentFilter filter1 = new IntentFilter("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");// 蓝牙耳机连接状态改变
		registerReceiver(headsetPlugReceiver, filter1);
	}

	// 监听电话状态
	public void registerIt() {
		phoneReceiver = new BroadcastReceiverMgr(livingKit.getPlayerKitProxy());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.PHONE_STATE");
		// The maximum priority puts this receiver first among ordered-broadcast receivers for the
		// phone state action.
		intentFilter.setPriority(Integer.MAX_VALUE);// 设置最高优先级
		this.registerReceiver(phoneReceiver, intentFilter);
	}

	public void initView() {
		// 初始化参数
		url = getIntent().getStringExtra("urlAddress");
		skuId = getIntent().getIntExtra("skuId", 0);
		skuName = getIntent().getStringExtra("skuName");
		courseName = getIntent().getStringExtra("TITLE");
		liveId = getIntent().getIntExtra("LIVEID", 0);
		action = getIntent().getStringExtra("action");
		startTime = getIntent().getStringExtra("DIVIDE");
		// 根据布局初始化控件
		living_video = (RelativeLayout) findViewById(R.id.living_video);
		player_container = (RelativeLayout) findViewById(R.id.player_container);
		rl_other = (RelativeLayout) findViewById(R.id.rl_other);
		view_can_drag_group = (CustomGSPPT) findViewById(R.id.view_can_drag_group);
		new_control_view = (DuiaSDKControlView) findViewById(R.id.new_control_view);
		duia_loading_view = (DuiaSDKLoadingView) findViewById(R.id.duia_loading_view);
		InitPlayStartParam initPlayStartParam = new InitPlayStartParam();
		initPlayStartParam.setUrlAddress(url);
		initPlayStartParam.setLiveId(liveId);
		initPlayStartParam.setLivingAction(action);
		initPlayStartParam.setStartTime(startTime);
		// The kit is built from ctx and the start parameters; its player proxy is shared by the
		// control interface, the headset command and the phone receiver.
		livingKit = new DuiaLivingKitProxy(ctx,initPlayStartParam);
		
		chooseInterface = new DuiaChooseInterface("removeMack");
		// 根据参数，决定提供的播放界面UI功能
		DuiaSDKControlView.DuiaSDKControlInterface dsdkci = chooseInterface.produceImpl(this,livingKit.getPlayerKitProxy(), view_can_drag_group,liveId);
		new_control_view.setControlInterface(dsdkci);

		// The single | evaluates both instanceof tests but gives the same result as ||. Only the
		// all and Mack variants keep the draggable group, which is wired back to the control view;
		// any other variant hides it.
		if ((dsdkci instanceof DuiaSDKControlView.DuiaSDKAllInterface) | (dsdkci instanceof DuiaSDKControlView.DuiaSDKMackInterface)) {
			view_can_drag_group.setResOtherInterface(new_control_view);
		} else {
			view_can_drag_group.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			 Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 5524 from a launched activity records the share status for the current
		// liveId.
		if (resultCode == 5524) {
			ShareBiz shareBiz = new ShareBiz(DuiaSDKActivity.this);
			shareBiz.saveShareStatus(liveId);
		}
	}

	@Override
	public void onBackPressed() {
		// Unregistering and clearing the fields here keeps onDestroy from unregistering them
		// again; unregisterIt has no null check, so the phone receiver must still be registered at
		// this point.
		if (headsetPlugReceiver != null) {
			unregisterReceiver(headsetPlugReceiver);
			headsetPlugReceiver = null;
		}
		unregisterIt();
		livingKit.duiaPlayFinish();
		finish();

		System.gc();
	}

	/**
	 * Clearing phoneReceiver makes the null check in onDestroy skip a second unregister.
	 */
	public void unregisterIt() {
		unregisterReceiver(phoneReceiver);
		phoneReceiver = null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.e("test", "===onConfigurationChanged====" + getResources().getConfiguration().orientation);
		super.onConfigurationChanged(newConfig);
		// 控制界面切换
		rl_other.setVisibility(View.GONE);
		chooseInterface.configureImpl(this, newConfig.orientation,living_video, view_can_drag_group, "===", 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The container height is read again on each resume, and it is 0 before the first layout
		// pass. Only portrait is re-applied here; landscape layout is left to
		// onConfigurationChanged.
		view_can_drag_group.setLimitHeight(player_container.getHeight());
		int orientation = getResources().getConfiguration().orientation;
		if(orientation == Configuration.ORIENTATION_PORTRAIT){
			chooseInterface.configureImpl(this, Configuration.ORIENTATION_PORTRAIT,living_video, view_can_drag_group, "===", 0);
		}
	}

	/**
	 * Can be called from any thread, because the toast is posted to the UI thread.
	 */
	public void toast(final String msg) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				LivingToast.showToast(ctx, msg, Toast.LENGTH_SHORT);
			}
		});
	}
	

}
