/*
 * Runs the live-class player screen: create() builds a DuiaLivingKitProxy and control interface
 * from livingAction and funcString, starts playback, and registers headset and phone-state
 * receivers that destroy() unregisters. The handler turns playback state codes into the
 * castJoinSuccess and isLeaveNormal flags, and the first join reported by video or slides triggers
 * the online-start report whose uuid leave() later uses for the online-end report. resume()
 * restarts the watch clock, re-lays out the draggable small window and checks VIP status. Back
 * presses, the leave dialog and close clicks all end in finishActivity(), which calls leave()
 * before stopping the player.
 */
package com.evdanix.living_sdk.living;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.debug.app.log.LogUtil;
import com.evdanix.account.login.config.LoginConfig;
import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.living.api.GetEncrypt;
import com.evdanix.living_sdk.living.api.ServerApi;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.living_sdk.living.cache.LivingCache;
import com.evdanix.living_sdk.living.cache.UserCache;
import com.evdanix.living_sdk.living.chat.PublicChatManager;
import com.evdanix.living_sdk.living.dialog.BackAskDialog;
import com.evdanix.living_sdk.living.http.ApiCallBack;
import com.evdanix.living_sdk.living.ui.control.DuiaSDKControlView;
import com.evdanix.living_sdk.living.ui.control.api.ServerApiPresenter;
import com.evdanix.living_sdk.living.ui.control.click.DuiaChooseInterface;
import com.evdanix.living_sdk.living.ui.living.chain.InitPlayStartParam;
import com.evdanix.living_sdk.living.ui.living.component.CmackCommand;
import com.evdanix.living_sdk.living.ui.living.duiaplayer.DuiaLivingKitProxy;
import com.evdanix.living_sdk.living.ui.living.receiver.BroadcastReceiverMgr;
import com.evdanix.living_sdk.living.ui.living.receiver.HeadsetPlugReceiver;
import com.evdanix.living_sdk.living.ui.share.ShareBiz;
import com.evdanix.living_sdk.living.ui.vod.chatbiz.VODFragmentContract;
import com.evdanix.living_sdk.living.util.LivingUtil;
import com.evdanix.living_sdk.living.util.SPUtils;
import com.evdanix.living_sdk.living.util.TimeCount;
import com.evdanix.living_sdk.living.webview.DWebActivity;
import com.evdanix.tongji.api.TongJiApi;
import com.umeng.analytics.MobclickAgent;
import com.xiaoneng.XiaonengHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class LivingSDKActivity extends LivingSDKBaseActivity implements VODFragmentContract.saveSignListener, TimeCount.onTimeListener {
    private static final String TAG = "LivingSDKActivity";
	/**
	 * Set in create() to the instance being created, so it points at the most recently created
	 * screen.
	 */
	private static LivingSDKActivity sdkActivity;
	
	/**
	 * Becomes true on the JOIN message or in playInitSuccess(); leave() reports a join failure
	 * only while this and isLeaveNormal are both false.
	 */
	private boolean castJoinSuccess;
	/**
	 * Set to 1 by tongJi() and passed into the login certificate built in the leave dialog's
	 * backSure().
	 */
	private int isClick;
	private Message message;
	TimeCount timeCount;
	/**
	 * Session id returned by liveOnlineStart; leave() sends liveOnlineEnd only when it is non-null
	 * and non-empty.
	 */
	private String uuid;
	private String baoKaQQ = "";
	/**
	 * Start of the current watch span, reset in both create() and resume(), so durations measure
	 * from the last resume and not from first entry.
	 */
	private long watchTimeBegin = 0;
	private boolean isFirstCloseAudio = true;
	/**
	 * Starts true and is cleared in onPause(), so it is true on the first resume and on later
	 * resumes only when the "reloadLiving" preference was set.
	 */
	boolean loadLving = true;
	/**
	 * Set by the LEAVE and CASTLEAVE messages to mark a leave the player reported, which
	 * suppresses the join-failure event in leave().
	 */
	private boolean isLeaveNormal = false;
	private ArrayList<Timer> timers = new ArrayList<Timer>();
	boolean alreadyShare = false;
	
	/**
	 * Message what codes for the handler below; codes without a case, such as CACHING or YHQ, fall
	 * to the default branch and are ignored.
	 */
	private interface CASTSTATE {
		int JOIN = 0;
		int LEAVE = 1;
		int CACHING = 2;
		int VIDEOBEGIN = 3;
		int VIDEOEND = 4;
		int PPTEXSIT = 5;
		int ERROR = 6;
		int CASTLEAVE = 7;
		int YHQ = 8;
		int LQZL = 9;
		int YHQ_DISMISS = 10;
		int LQZL_DISMISS = 11;
	}

	// 直播状态及服务端返回结果的处理
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CASTSTATE.JOIN:
				LogUtil.debug("0000---join");
				castJoinSuccess = true;
				break;
			case CASTSTATE.LEAVE:
				isLeaveNormal = true;
				castJoinSuccess = false;
				break;
			case CASTSTATE.VIDEOBEGIN:
				isVideoExsit = true;
				if (!castJoinSuccess) {
					playInitSuccess();
				}
				livingVideo.setBackgroundColor(Color.BLACK);
				break;
			case CASTSTATE.VIDEOEND:
				LivingToast.showToast(ctx, "直播结束", 0);
				break;
			case CASTSTATE.PPTEXSIT:
				isPPTExsit = true;
				if (!castJoinSuccess) {
					playInitSuccess();
				}
				LogUtil.debug("0000---ispptbegin");
				break;
			case CASTSTATE.ERROR:
				// The error code arrives boxed in msg.obj; the analytics event name is picked from
				// livingAction so free-course and class errors are counted apart.
				Integer errorCode = (Integer) msg.obj;
				if ("cast_free".equals(livingAction)) {
					MobclickAgent.onEvent(ctx, "indexliving_join_exception", "sdk错误码" + errorCode);
				} else {
					MobclickAgent.onEvent(ctx, "classesliving_join_exception", "sdk错误码" + errorCode);
				}
				break;
			case CASTSTATE.CASTLEAVE:
				isLeaveNormal = true;
				castJoinSuccess = false;
				livingVideo.setBackgroundResource(R.drawable.living_pic_cast_end_tip);
				break;
			// Same rule as the stuckbutton callback: a state of "0" hides the report option,
			// anything else is kept as baoKaQQ.
			case 256:
				String stateInfo = msg.getData().getString("stateInfo");
				if (stateInfo.equals("0")) {
					isBaoKaAllowShow = false;
				} else {
					baoKaQQ = stateInfo;
				}
				break;
			case 30294:
				// 缓存敏感字符
				Bundle data = msg.getData();
				// Only a state of 0 caches the JSON; the 300 passed to put is mCache's lifetime
				// argument for the entry.
				if (data.getInt("state") == 0) {
					String jsonString = data.getString("JsonString");
					mCache.put("sensitiveString", jsonString, 300);
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	public void setRealVip(boolean realVip) {
		this.realVip = realVip;
	}

	TimeCount trapeCount;

	/**
	 * Receives the code given to setOnTimeFinish (1 for the guide timer, 2 for the five-minute
	 * timer); the body is empty, so a finished timer has no effect in this class.
	 */
	@Override
	public void itsTimeToDo(int what) {
	}

	/**
	 * Creates the timer at most once: five minutes (300,000 ms) with one-second ticks, reporting
	 * code 2.
	 */
	private void newStartTrapeCount() {
		if (trapeCount == null) {
			trapeCount = new TimeCount(1000 * 60 * 5, 1000);
			trapeCount.setOnTimeFinish(this, 2);
			trapeCount.start();
		}
	}

	/**
	 * Marks the share as done when the chat fragment saves a sign.
	 */
	@Override
	public void saveSignFromLOCF() {
		alreadyShare = true;
	}

	@Override
	public void create() {
		watchTimeBegin = System.currentTimeMillis();
        sdkActivity = this;
        // The activity is asked to finish but the rest of create() still runs in the same call.
        if (!LivingUtils.hasNetWorkConection(ctx)) {// 没有网络链接时候
            finish();
        }
		initPlayerParams();
		initPager();
		// The first ever entry only records that the tip flag is set; every later entry starts a
		// five-second countdown with one-second ticks that reports code 1.
		if (!guideSP.getBoolean("tip_to_change_ppt", false)) {
			guideSP.putBoolean("tip_to_change_ppt", true);
		} else {
			timeCount = new TimeCount(5 * 1000, 1000);
			timeCount.setOnTimeFinish(this, 1);
			timeCount.start();
		}
		//播放器初始化及相关组件初始化
		initplayerData();
	}

	@SuppressWarnings("static-access")
	private void initplayerData() {
		// Playback starts only when duiaInit returns true; the receivers below are registered
		// either way, and destroy() unregisters them.
		if(livingKit.duiaInit(LivingSDKActivity.this, LoginConfig.getInstance().token,"-1", urlAddress,ctx.getPackageName(),skuName,skuId,courseName,className,liveId)){
			livingKit.duiaPlayStart(LivingSDKActivity.this, funcString, player_container,view_can_drag_group.getGsviewgroup_small(),rl_other ,duia_loading_view,new_control_view, urlAddress);
		}
		this.registerHeadsetPlugReceiver();
		this.registerIt();
	}
	
    private void registerHeadsetPlugReceiver() {
        // 监听耳机插入与拔出
        headsetPlugReceiver = new HeadsetPlugReceiver(CmackCommand.getInstance(LivingSDKActivity.this, livingKit.getPlayerKitProxy()));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetPlugReceiver, intentFilter);
    	IntentFilter filter2 = new IntentFilter(
    			BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
    	registerReceiver(headsetPlugReceiver, filter2);
    }

	/**
	 * The receiver gets the player proxy so it can react to call state; the maximum priority puts
	 * it first for ordered delivery of that action.
	 */
	public void registerIt() {
		phoneReceiver = new BroadcastReceiverMgr(livingKit.getPlayerKitProxy());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.PHONE_STATE");
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(phoneReceiver, intentFilter);
	}

	/**
	 * Each of the three accepted actions sets PAGERSTATUE to 3 and builds the player through
	 * initCast(); any other action leaves both untouched here.
	 */
	private void initPlayerParams() {
		if("cast_free".equals(livingAction)){
			PAGERSTATUE = 3;
			initCast();
			if (!realVip){
				// Free-course viewers who are not VIP get message 2 on xntipsHandle after 60,000
				// ms, that is one minute.
				xntipsHandle.sendEmptyMessageDelayed(2, 60000);
			}
		} else if("living_class".equals(livingAction)){
			PAGERSTATUE = 3;
			initCast();
			// Asks the server for the report contact for this sku; a result of "0" disables the
			// report option, any other value is stored in baoKaQQ.
			new ServerApi().stuckbutton(skuId, new ApiCallBack<BaseModle<String>>(ctx) {
				@Override
				public void onException(BaseModle arg0) {
				}
				
				@Override
				public void onFailure() {
				}
				
				@Override
				public void onSuccess(BaseModle<String> modle) {
					String QQstr = modle.getResInfo();
					if (QQstr.equals("0")) {
						isBaoKaAllowShow = false;
					} else {
						baoKaQQ = QQstr;
					}
				}
			});
			
		} else if("living_otherclass".equals(livingAction)){
			initCast();
			PAGERSTATUE = 3;
			setLivingAction(livingAction);
		}
	}

	/**
	 * Copies the launch fields into an InitPlayStartParam, builds the player proxy from it, then
	 * picks the control implementation from funcString.
	 */
	private void initCast() {
		InitPlayStartParam param = new InitPlayStartParam();
		param.setUrlAddress(urlAddress);
		param.setLiveId(liveId);
		param.setLivingAction(livingAction);
		param.setStartTime(startTime);
		param.setLogin(isLogined);
		param.setUserName(nickName);
		livingKit = new DuiaLivingKitProxy(ctx, param);
		// A funcString containing "zmgx" selects the "removePPT" implementation; anything else
		// selects "All".
		if (funcString.contains("zmgx")) {
			chooseInterface = new DuiaChooseInterface("removePPT");
		} else {
			chooseInterface = new DuiaChooseInterface("All");
		}
		DuiaSDKControlView.DuiaSDKControlInterface dsdkci = chooseInterface.produceImpl(LivingSDKActivity.this, livingKit.getPlayerKitProxy(), view_can_drag_group, liveId);
		new_control_view.setControlInterface(dsdkci);
		// Only the All and Mack implementations keep the draggable small window and link it to the
		// control view; with any other implementation the window is hidden.
		if (dsdkci instanceof DuiaSDKControlView.DuiaSDKAllInterface || dsdkci instanceof DuiaSDKControlView.DuiaSDKMackInterface) {
			view_can_drag_group.setResOtherInterface(new_control_view);
		} else {
			view_can_drag_group.setVisibility(View.GONE);
		}
	}

	/**
	 * Dispatches on the clicked view id; ids not matched below are ignored.
	 */
	@Override
	public void click(View v) {
		if (v.getId() == R.id.close_loading) {
			MobclickAgent.onEvent(ctx, "living_leave_sure", getString(R.string.tip_leave_playing));
			finishActivity();
		} else if (v.getId() == R.id.close_yhq) {
			setMsg();
			MobclickAgent.onEvent(ctx, "close_youhuiquan", skuName);
		} else if (v.getId() == R.id.close_ziliao) {
			setMsg();
			MobclickAgent.onEvent(ctx, "close_ziliao", skuName);
		} else if (v.getId() == R.id.mian_img3) {
			// When the jump action names com.evdanix.duiaapp, the chat opens directly. Otherwise the
			// action is broadcast for the host app to handle.
			if (XiaonengHelper.getJumpAction(ctx).contains("com.evdanix.duiaapp")) {
				finalJumpQQ_Xiaoneng();
			} else {
				sendBroadcast(new Intent(XiaonengHelper.getJumpAction(ctx)));
			}
			MobclickAgent.onEvent(ctx, "get_ziliao");
			// 小能统计
			Map<String, String> map = new HashMap<String, String>();
			map.put("xiaoneng_summary_sku", skuName);
			map.put("xiaoneng_summary_source", "公开课资料");
			map.put("xiaoneng_summary_sku+source", skuName + " + 公开课资料");
			MobclickAgent.onEvent(ctx, "xiaoneng_summary", map);
		} else if (v.getId() == R.id.mian_img7) {
			if (XiaonengHelper.getJumpAction(ctx).contains("com.evdanix.duiaapp")) {
				finalJumpQQ_Xiaoneng();
			} else {
				sendBroadcast(new Intent(XiaonengHelper.getJumpAction(ctx)));
			}
			MobclickAgent.onEvent(ctx, "get_youhuiquan");
			Map<String, String> map = new HashMap<String, String>();
			map.put("xiaoneng_summary_sku", skuName);
			map.put("xiaoneng_summary_source", "公开课优惠券");
			map.put("xiaoneng_summary_sku+source", skuName + " + 公开课优惠券");
			MobclickAgent.onEvent(ctx, "xiaoneng_summary", map);
		} else if (v.getId() == R.id.xiaoneng_tongzhi) {
			// Hiding the notice also clears the fragment's flag and resets the unread total before
			// opening the chat.
			xiaoneng_tongzhi.setVisibility(View.GONE);
			if (chatFragment != null) {
				chatFragment.setxiaoNeng(false);
			}
			total = 0;
			if (XiaonengHelper.getJumpAction(ctx).contains("com.evdanix.duiaapp")) {
				finalJumpQQ_Xiaoneng();
			} else {
				sendBroadcast(new Intent(XiaonengHelper.getJumpAction(ctx)));
			}
			MobclickAgent.onEvent(ctx, "zixun_of_middle");
			Map<String, String> map = new HashMap<String, String>();
			map.put("xiaoneng_summary_sku", skuName);
			map.put("xiaoneng_summary_source", "公开课咨询中间");
			map.put("xiaoneng_summary_sku+source", skuName + " + 公开课咨询中间");
			MobclickAgent.onEvent(ctx, "xiaoneng_summary", map);
		} else if (v.getId() == R.id.zixun_huang) {
			xiaoneng_tongzhi.setVisibility(View.GONE);
			total = 0;
			clickLivingQQ();
		} else if (v.getId() == R.id.xiaoneng_tongzhi_close) {
			xiaoneng_tongzhi.setVisibility(View.GONE);
			if (chatFragment != null) {
				chatFragment.setxiaoNeng(false);
			}
			xntipsHandle.sendEmptyMessageDelayed(3, 120000);
		}

	}

	/**
	 * @param time_long
	 * @param type
	 *            0代表咨询统计，1代表观看统计
	 */
	private void tongJi(long time_long,int type) {
		// Marks that a contact or watch statistic was sent, which backSure() later passes into the
		// login certificate.
		isClick = 1;
		if (type == 0) {
			// A missing user cache forces userId to -1 before the report, so anonymous viewers
			// share one id.
			if (LivingCache.getInstance().getUserCache() == null) {
				userId = -1;
			}
			TongJiApi.trackLiveContactAdd(userId, liveId + "", skuId, "", type);
		} else if (type == 1) {
			if (LivingCache.getInstance().getUserCache() == null) {
				userId = -1;
			}
			TongJiApi.trackLiveLookAdd(userId, liveId + "", "", skuId, 0, "", "", (int) time_long,"");
		}
	}

	private void clickLivingQQ() {
		
		// In landscape the flag is set so the return from the chat can be handled by the base
		// class.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			isJumpToXiaoNengForResult = true;
		}
		tipZiXunHideAlways = true;
		// 小能统计
		Map map = new HashMap();
		// Both branches assume xiaoNengGroupName contains "客服": the sku label is the text before
		// it, and indexOf would return -1 without it.
		if ("record_recomment".equals(livingAction)) {
			map.put("xiaoneng_summary_sku", xiaoNengGroupName.substring(0, xiaoNengGroupName.indexOf("客服")));
			map.put("xiaoneng_summary_source", "推荐视频");
			map.put("xiaoneng_summary_sku+source", xiaoNengGroupName.substring(0, xiaoNengGroupName.indexOf("客服")) + " + 推荐视频");
			MobclickAgent.onEvent(ctx, "xiaoneng_summary", map);
		} else if ("cast_free".equals(livingAction)) {
			map.put("xiaoneng_summary_sku", xiaoNengGroupName.substring(0, xiaoNengGroupName.indexOf("客服")));
			map.put("xiaoneng_summary_source", "公开课");
			map.put("xiaoneng_summary_sku+source", xiaoNengGroupName.substring(0, xiaoNengGroupName.indexOf("客服")) + " + 公开课");
			MobclickAgent.onEvent(ctx, "xiaoneng_summary", map);
			map.clear();
			// Despite its name, day holds seconds since recommendStartTime: 90,500 ms elapsed
			// gives 90.
			long day = (System.currentTimeMillis() - recommendStartTime) / 1000;
			map.put("openlive_video_xiaoneng_sku", xiaoNengGroupName.substring(0, xiaoNengGroupName.indexOf("客服")));
			map.put("openlive_video_xiaoneng_time", day);
			MobclickAgent.onEventValue(ctx, "openlive_video_xiaoneng", map, (int) day);
			tongJi(day,0);
		}

		if (XiaonengHelper.getJumpAction(ctx).contains("com.evdanix.duiaapp")) {
			finalJumpQQ_Xiaoneng();
		} else {
			sendBroadcast(new Intent(XiaonengHelper.getJumpAction(ctx)));
		}
	}


	/**
	 * Type 0 pins the small window at the top; any other type pins it at the bottom.
	 */
	@Override
	protected void setPlayerHightUI(int type) {
		if (type == 0) {
			resetVodUI(0, smallWindeoWidth, smallWindeoHeight);
		} else {
			resetVodUI(1, smallWindeoWidth, smallWindeoHeight);
		}
	}

	private void resetVodUI(int type, int width, int height) {
		// The window is always placed flush right: a 1080-pixel-wide display and a 360-pixel
		// window give lastX 720.
		lastX = (int) Math.ceil(getWindow().getWindowManager().getDefaultDisplay().getWidth() - width);
		if (type == 0) {
			lastY = (int) Math.ceil(topHeight);
		} else {
			// Bottom placement subtracts the window height from the display height, so 1920 minus
			// 640 gives lastY 1280.
			lastY = (int) Math.ceil(getWindow().getWindowManager().getDefaultDisplay().getHeight() - height);
		}
	}

	private ConnectivityManager connectivityManager;
	@SuppressWarnings("unused")
	private NetworkInfo mobNetInfo;

	@Override
	public void resume() {
		
		MobclickAgent.onResume(ctx);
		try {
			LivingUtil.hiddenInput(LivingSDKActivity.this);
		} catch (Exception e) {
			
		}
		
		// Each resume adds a listener, which removes itself once the limit height is set. The
		// limit-height check means only the first layout that finds it at 0 configures the view.
		player_container.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (view_can_drag_group.getLimitHeight() == 0) {
							view_can_drag_group.setLimitHeight(player_container.getMeasuredHeight());
							if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
								chooseInterface.configureImpl(LivingSDKActivity.this, 1, living_video, view_can_drag_group, funcString, 0);
							}
						}
						if (view_can_drag_group.getLimitHeight() != 0) {
							player_container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					}
				});

		// Portrait mode is also configured right away, before layout, so the controls are set up
		// even when the limit height is already known.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			chooseInterface.configureImpl(LivingSDKActivity.this, 1, living_video, view_can_drag_group, funcString, 0);
		}
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// OR keeps a true value from create(), while a set preference can turn reloading back on
		// after a pause.
		loadLving |= sp.getBoolean("reloadLiving", false);
		// The wake lock is acquired only when it is not held, so repeated resumes do not stack
		// acquisitions.
		if (mWakeLock != null) {
			if (!mWakeLock.isHeld()) {
				mWakeLock.acquire();
			}
		}
		watchTimeBegin = System.currentTimeMillis();
		isFirstCloseAudio = true;
		if (loadLving) {
			sp.edit().putBoolean("reloadLiving", false).commit();
		}
		resumeLogin();
	}

	/**
	 * Clears both spellings of the reload key from the "LocalIsAllowMap" store, then checks VIP
	 * status when a user is cached.
	 */
	private void resumeLogin() {
		if (loadLving) {
			Log.e("CoursePlayerActivity", "CoursePlayerActivity>>>>>>>>>2.8.0  补丁8");
			sp =getSharedPreferences("NAME_SHARED", Context.MODE_PRIVATE);
			sp.edit().putBoolean("reloadLiving", false).commit();
		}
		Log.e("CoursePlayerActivity", "CoursePlayerActivity>>>>>>>>>2.8.0  补丁10");
		SPUtils spUtils = new SPUtils(ctx, "LocalIsAllowMap");
		if (spUtils.contains("reloadLiving")) {
			spUtils.remove("reloadLiving");
		}
		if (spUtils.contains("reloadliving")) {
			spUtils.remove("reloadliving");
		}
		UserCache uc = LivingCache.getInstance().getUserCache();
		if (uc != null) {
			// For the host package, VIP status comes from the server list of VIP skus; otherwise
			// the cached isVip flag is used.
			if (pacageMsg.equals(duiaAppPackage)) {
				new ServerApi().findVipSkusByUserId(uc.getUserId(), new ApiCallBack<BaseModle<String>>(ctx) {
							@Override
							public void onException(BaseModle arg0) {
							}
							
							@Override
							public void onFailure() {
							}

							@Override
							public void onSuccess(BaseModle<String> modle) {
								// Brackets become spaces, then the list is split on commas and
								// trimmed: "[12,34]" gives "12" and "34", and a skuId of 34 makes
								// the viewer a real VIP. The flag is only ever set to true here,
								// never cleared.
								String vipskus = modle.getResInfo() == null ? null : modle.getResInfo().replace("[", "  ").replace("]", "  ");
								if (vipskus != null && !vipskus.equals("")) {
									LogUtil.debug("viparray--" + vipskus);
									LogUtil.debug("skuId-++" + skuId);
									String vipArr[] = vipskus.split(",");
									if (vipArr != null) {
										for (int i = 0; i < vipArr.length; i++) {
											if (vipArr[i].toString().trim().equals(String.valueOf(skuId))) {
												setRealVip(true);
											}
										}
									}
								}
							}
						});
			} else if (LivingCache.getInstance().isVip()) {
				setRealVip(true);
			}
		}
	}

	private final int CASTING = 0;
	private final int LIVING = 1;

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(ctx);
		// Clearing this means the next resume skips the reload unless the preference asks for it.
		loadLving = false;
	}

	@SuppressWarnings("static-access")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 5524 marks a finished share; playback is restarted whatever the result.
		if (resultCode == 5524) {
			// 保存分享状态
			new ShareBiz(LivingSDKActivity.this).saveShareStatus(liveId);
		}
		livingKit.duiaPlayStart(LivingSDKActivity.this, funcString, player_container,view_can_drag_group.getGsviewgroup_small(),rl_other ,duia_loading_view,new_control_view, urlAddress);
	}

	@SuppressWarnings("static-access")
	@Override
	public void onBackPressed() {
		if ("living_class".equals(livingAction)) {
			// Watched seconds since the last resume; 125,000 ms gives 125, reported as the event
			// value and to the class course tracker.
			long time_long = (System.currentTimeMillis() - watchTimeBegin) / 1000;
			Map<String, String> map = new HashMap<String, String>();
			map.put("living_class_sku", skuName);
			map.put("living_class_sku+name", skuName + " + " + className);
			MobclickAgent.onEventValue(this, "living_class", map, (int) time_long);
			TongJiApi.trackClassCourseLiveAdd(userId, studentId, classId, courseId, (int) time_long);
		} else if ("cast_free".equals(livingAction)) {
			long time_long = (System.currentTimeMillis() - watchTimeBegin) / 1000;
			Map<String, String> map = new HashMap<String, String>();
			map.put("openlive_video_end_sku", skuName);
			map.put("openlive_video_end_sku+time", skuName + " + " + time_long);
			MobclickAgent.onEventValue(this, "openlive_video_end", map, (int) time_long);

			if (LivingCache.getInstance().getUserCache() == null) {
				userId = -1;
			}
			tongJi(time_long,1);

		}
		// In landscape, back only rotates to portrait; the statistics above are still sent on that
		// press.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横向
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {// 竖向
			// In portrait, real VIP viewers leave at once and others are shown the leave dialog.
			if (realVip) {// 真正的vip，直接finish
				finishActivity();
			} else {
				leaveAskDialog();
			}
		}
	}
	/**
	 * leave() runs first so its reports use the live session data, then the player is finished and
	 * the shared CmackCommand state restored before the activity closes.
	 */
	public void finishActivity() {
		leave();
		livingKit.duiaPlayFinish();
		CmackCommand.getInstance(ctx).resotreStatus();
		finish();
		System.gc();
	}

	@Override
	public void destroy() {
		// Each receiver is unregistered once and then nulled, so a second destroy() call skips it.
		if (headsetPlugReceiver != null) {
			unregisterReceiver(headsetPlugReceiver);
			headsetPlugReceiver = null;
		}
		if (phoneReceiver != null) {
			unregisterReceiver(phoneReceiver);
			phoneReceiver = null;
		}
		PublicChatManager.getIns().clearAll();
		// Stores this liveId under "hasChooseLive" in the "hasYuYue" preferences when the screen
		// is destroyed.
		sp = ctx.getSharedPreferences("hasYuYue", Activity.MODE_PRIVATE);
		sp.edit().putInt("hasChooseLive", liveId).commit();
		System.gc();
	}

	@Override
	protected void onWindowChange(int type) {
	}

	/**
	 * Setting the flag first keeps later VIDEOBEGIN or PPTEXSIT messages from calling this again.
	 */
	private void playInitSuccess() {
		castJoinSuccess = true;
		if(!isFinishing()){
			// The online-start request is skipped while the activity is finishing; the returned
			// session id is kept in uuid for leave().
			new ServerApi().liveOnlineStart(userId, liveId, 1, new ApiCallBack<BaseModle<String>>(ctx) {
				@Override
				public void onException(BaseModle arg0) {
				}
				
				@Override
				public void onFailure() {
				}

				@Override
				public void onSuccess(BaseModle<String> modle) {
					String res = modle.getResInfo();
					if (res != null) {
						uuid = res;
					}
				}
			});
			// For class actions the chat's consult area is hidden once playback has joined.
			if(("living_class".equals(livingAction) || "living_otherclass".equals(livingAction)) && chatFragment != null && chatFragment.zixun_huang != null){
				chatFragment.rl_zx.setVisibility(View.GONE);
			}
		}
	}
	

	public void setLivingAction(String livingAction) {
		this.livingAction = livingAction;
	}

	public ViewPager getViewPager() {
		return this.living_main_pager;
	}

	@Override
	public void leave() {
		// Class views from a student with a nonzero studentId save the attendance record for this
		// course.
		if (livingAction.equals("living_class")) {
			if (studentId != 0) {
				long recommendStartTime2 = System.currentTimeMillis();
				if (recommendStartTime2 - watchTimeBegin > 1000 * 60 * 60 * 10) {
				}
				int classType = livingAction.equals("living_otherclass") ? 1 : 0;
				new ServerApiPresenter(this).saveTake(classType, courseId, studentId);
			}
		}
		
		// The online-end report is skipped for "living_otherclass" and whenever no session id was
		// received.
		if(!livingAction.equals("living_otherclass")){
			if ( uuid != null && !uuid.equals("")) {
				new ServerApi().liveOnlineEnd(userId, uuid, 1, new ApiCallBack<BaseModle<String>>(ctx) {
							@Override
							public void onException(BaseModle arg0) {
							}
							
							@Override
							public void onFailure() {
							}

							@Override
							public void onSuccess(BaseModle<String> modle) {
							}
						});
			}
		}	
		
		// Only a session that never joined and never left normally counts as a join failure.
		if (!castJoinSuccess && !isLeaveNormal) {
			long watchTimeLong = System.currentTimeMillis() - watchTimeBegin;
			// Elapsed milliseconds become whole minutes rounded up: 90,000 ms gives 0.15 times 10,
			// which is 1.5, rounded up to 2.
			int watchTime = (int) Math.ceil(watchTimeLong / (60 * 10 * 1000.0) * 10);
			LogUtil.debug("back---time---" + watchTime);
			if ("cast_free".equals(livingAction)) {
				MobclickAgent.onEvent(ctx, "indexliving_join_exception", "公开课进入失败--" + watchTime);
			} else {
				MobclickAgent.onEvent(ctx, "classesliving_join_exception", "直播课进入失败--" + watchTime);
			}
		}
	}

	@Override
	protected void dg2ResetSeekPostion(int type) {
	}

	@Override
	protected void recommendPlayChangd(String livingAction) {
	}


	/**
	 * Both buttons reset isBaoKaClicking, so the report option can be used again whichever way the
	 * dialog closes.
	 */
	public void showJuBaoDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(LivingSDKActivity.this, 5);
		builder.setMessage(getString(R.string.kadun_tip_content));
		builder.setTitle(getString(R.string.kadun_tip_title));
		builder.setPositiveButton(getString(R.string.kadun_tip_fankui), new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The user id comes from the "livinguserId" intent extra and defaults to 0 when it
				// is absent.
				new ServerApi().controlbuttonbulter(getIntent().getIntExtra("livinguserId", 0), classId, lessonId,
						new ApiCallBack<BaseModle<String>>(ctx) {
							@Override
							public void onException(BaseModle arg0) {
							}
							
							@Override
							public void onFailure() {
							}

							@Override
							public void onSuccess(BaseModle<String> modle) {
							}
						});
				LivingUtils.joinQQ(ctx, QQ);
				isBaoKaClicking = false;
			}
		});
		builder.setNegativeButton(R.string.cancel,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						isBaoKaClicking = false;
					}
				});
		builder.create().show();
	}
	
	/**
	 * Finishes the screen only for a non-null message whose isTrue() returns true.
	 */
	public void onEventMainThread(EventShuttingSDKMsg mm) {
		if (mm != null) {
			if (mm.isTrue()) {
				finishActivity();
			}
		}
	}

	/**
	 * The dialog receives realVip, and each of its three choices either leaves, opens the survey
	 * page or opens the consult chat.
	 */
	public void leaveAskDialog() {
		mBackDialog = new BackAskDialog(
				LivingSDKActivity.this, realVip, true);
		mBackDialog.setOnOperatorListener(new BackAskDialog.OnOperatorListener() {
			@Override
			public void goOn() {
				MobclickAgent.onEvent(ctx, "living_leave_sure", getString(R.string.tip_leave_playing));
				finishActivity();
			}

			@SuppressWarnings("static-access")
			@Override
			public void backSure() {
				Intent intent = new Intent(ctx, DWebActivity.class);
				// Anonymous viewers are reported with userId -1 in the signed parameters.
				if (LivingCache.getInstance().getUserCache() == null) {
					userId = -1;
				}
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				long currentTime = System.currentTimeMillis();
				// Whole minutes since recommendStartTime are bucketed: under 1 gives 1, 1 to 5
				// gives 2, 6 to 9 gives 3, and 10 or more gives 4, so 7 minutes gives 3.
				long time_long = (currentTime - recommendStartTime) / (60 * 1000);
				int isOpenLive = 1;
				int time_intoRuLive;
				if (time_long < 1) {
					time_intoRuLive = 1;
				} else if (time_long <= 5 && time_long >= 1) {
					time_intoRuLive = 2;
				} else if (time_long < 10) {
					time_intoRuLive = 3;
				} else {
					time_intoRuLive = 4;
				}
				int liveStatus = 1;
				// The signed query string carries user, VIP flag, click flag, device id, sku, live
				// id, time bucket and the two fixed flags, and is appended to the survey address.
				String levelSign = GetEncrypt.getLoginCertificates(userId,
						realVip ? 1 : 0, isClick,
						tm.getDeviceId(), skuId, liveId + "",
						time_intoRuLive, isOpenLive, liveStatus);
				String url = "https://api.live-course.example/liveQuestion/into?" + levelSign;
				intent.putExtra("DUIAWEBLOADURL", url);
				intent.putExtra("DUIAWEBLOADNAME","用户调查问卷");
				startActivity(intent);
			}

			@Override
			public void askTeacher() {
				MobclickAgent.onEvent(ctx, "openlive_video_xiaoneng_dialog", "公开课弹窗咨询");
				clickLivingQQ();
			}
		});
		mBackDialog.show();
	}
}
