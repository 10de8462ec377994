/*
 * Plays a recorded session on top of the base living activity. It builds a player, wraps it in a
 * control proxy and turns the player's handler messages into seek bar, time text, chapter outline
 * and chat list updates, then saves progress when the activity stops. Startup runs create, then
 * parametersInit reads the intent extras, then viewAndBizControl sets up sharing, the player and
 * the source for the current action. The flags RECORDPLAYING and RECORDPLAYED, together with
 * recordPosition and recordDuration, form one play state. The handler, the play button, seeking,
 * resume and stop all read and rewrite it.
 */
package com.evdanix.living_sdk.living;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.d.a.d.b_2;
import com.debug.app.log.LogUtil;
import com.evdanix.account.login.config.LoginConfig;
import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.living.cache.HistoryRecord;
import com.evdanix.living_sdk.living.cache.LivingCache;
import com.evdanix.living_sdk.living.chat.vod.VodChatMessageItem;
import com.evdanix.living_sdk.living.ui.control.DuiaSDKBufferView;
import com.evdanix.living_sdk.living.ui.control.DuiaSDKControlView;
import com.evdanix.living_sdk.living.ui.control.DuiaSDKPlayLoadingView;
import com.evdanix.living_sdk.living.ui.control.click.DuiaChooseInterface;
import com.evdanix.living_sdk.living.ui.share.ShareControl;
import com.evdanix.living_sdk.living.ui.vod.chatbiz.VODFragmentContract;
import com.evdanix.living_sdk.living.ui.vod.vodplay.PlayControlProxy;
import com.evdanix.living_sdk.living.ui.vod.vodplay.VodGeenSeenPlayer;
import com.evdanix.living_sdk.living.util.LivingUtil;
import com.evdanix.living_sdk.living.util.RecordHistoryUtils;
import com.evdanix.living_sdk.living.util.RecordPlayHistoryUtils;
import com.evdanix.living_sdk.living.util.StringUtils;
import com.evdanix.living_sdk.living.util.TimeCount;
import com.evdanix.living_sdk.living.util.TimeUtils;
import com.evdanix.tongji.api.TongJiApi;
import com.gensee.entity.DocInfo;
import com.gensee.entity.PageInfo;
import com.gensee.media.PlaySpeed;
import com.umeng.analytics.MobclickAgent;
import com.xiaoneng.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class RecordPlayActivity extends LivingSDKBaseActivity implements
		VODFragmentContract.loadMoreClickListener,VODFragmentContract.saveSignListener,TimeCount.onTimeListener {
	
	private String TAG = "RecordPlayActivity";
	
	/**
	 * Static, so the value outlives one activity instance; vodMsg is the source string handed to
	 * startSite or startPlay and is replaced by initRecordBiz and recommendPlayChangd.
	 */
	public static String webcastId, vodMsg;

	/**
	 * recordPosition stays -1 until the first progress message or a stored history record, and
	 * resumeRecord does nothing while it is -1; recordDuration stays 0 until message 1 arrives.
	 */
	private int recordDuration = 0, recordPosition = -1;
	
	/**
	 * Rebuilt by docSet with one entry per document page; message 10 then sets each entry's play
	 * state to 3, 2 or 1 by comparing its page timestamp with the current one.
	 */
	private List<ChapterInfo> chapterList = new ArrayList<ChapterInfo>();

	private String title,allTime;
	/**
	 * True while this activity believes the player is running; it is set when playback starts and
	 * cleared by pause, stop or reaching the end.
	 */
	public boolean RECORDPLAYING;
	/**
	 * True once playback reached the end, so the next play press restarts the source from 0
	 * instead of resuming.
	 */
	private boolean RECORDPLAYED;
	private boolean isChangeVod;
	private int currentIndex;
	/**
	 * Size of the chat prefix last handed to the adapter; linkRecordChat redraws only when this
	 * count changes.
	 */
	int lastCount;
	TimeCount timeCount;
	boolean alreadyShare = false;
	VodGeenSeenPlayer gsp;
	PlayControlProxy pcp;
	ShareControl shareControl;
	/**
	 * True when the intent has no CLASS_ID (default -1). In that case the seek bar and speed
	 * callbacks are never installed and sharing is not set up.
	 */
	boolean speedControlFlag = true;
	boolean offlineRecored = false;
	boolean otherClass = false;
	DuiaSDKControlView.DuiaSDKControlInterface flag;
	/**
	 * Set to 1 by the share callback, which makes message 7 skip starting playback;
	 * onActivityResult sets it back to 0 and starts the player itself.
	 */
	int shareToPausePlayer = 0;
	/**
	 * Either 1 or 2 (2 when funcString contains "zmgx"); it is passed to the player and to
	 * countHiden, whose timer hands it back to itsTimeToDo.
	 */
	private int TimeCountType;
	/**
	 * Receives player events through gsp.setHandler; each case below updates the shared play state
	 * or the views.
	 */
	private Handler mPlayerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The player is prepared. A saved position strictly inside the recording is
				// restored: position 30000 with duration 60000 seeks to 30000, while -1, 0 or a
				// position equal to the duration does not seek.
				recordDuration = msg.getData().getInt("DURATION"); // 获取总时长
				new_control_view.getPlaySeekBarView().setMax((int) recordDuration);
				allTime = TimeUtils.getTime(recordDuration / 1000);
				RECORDPLAYING = true;
				if(recordPosition > 0 && recordPosition != recordDuration )
				pcp.seekTo(recordPosition);
				// The message object may carry the document list used to build the chapter
				// outline.
				if(msg.obj != null ){
					docSet(msg.obj);
				}
				playInitSuccess();
				break;

			case 2: // 获取播放进度
				recordPosition = (Integer) msg.obj;
				new_control_view.getPlaySeekBarView().setProgress((int) recordPosition);
				String str = TimeUtils.getTime(recordPosition / 1000);
				new_control_view.getPlayNowTime().setText(str + "/" + allTime);
				new_control_view.getPlayActionView().setImageDrawable(
						getResources().getDrawable(R.drawable.duia_zbstop));
				// Both values are divided by 1000 with integer division before comparing. With
				// duration 60500 (60), position 59100 (59) differs by 1 and counts as finished,
				// while 58900 (58) differs by 2 and does not. The position is snapped to the
				// duration so stop and resume treat the recording as ended.
				if (Math.abs(recordPosition / 1000 - recordDuration / 1000) < 2) {
					recordPosition = recordDuration;
					new_control_view.getPlayActionView().setImageDrawable(
							getResources().getDrawable(
									R.drawable.duia_zbplay));
					RECORDPLAYING = false;
					RECORDPLAYED = true;
					if(chapterList.size() > 0){
						chapterList.get(chapterList.size()-1).setPlayState(1);
					}
				}

				// Chat follows playback only while controlOneByOne is false; a seek clears that
				// flag again.
				if(outLineFragment != null)
				if(!outLineFragment.controlOneByOne)
				if(outLineFragment.listVCM != null && outLineFragment.arrayList_Chat != null)
				linkRecordChat(recordPosition, outLineFragment.listVCM
						, outLineFragment.arrayList_Chat, VODFragmentContract.view.VodChatLoadTay.VOD_CHATLISTADAPTER_ONEBYONE);
				break;
			case 3:
				boolean iscatching = (Boolean) msg.obj;
				updateCachingProBar(iscatching);
				break;
			case 4:
				// Video started. If slot 1 of the container still holds the loading view that
				// message 7 added, a one-second timer removes it in itsTimeToDo.
				isVideoExsit = true;
				LogUtil.debug("0000---isvideobegin");
				if(player_container.getChildAt(1) instanceof DuiaSDKPlayLoadingView )
					countHiden(TimeCountType);
				resetVodUI(0, smallWindeoWidth, smallWindeoHeight);
				break;
			case 5:
				// Same as case 4 for the slide stream, but it checks for the buffer view instead.
				isPPTExsit = true;
				LogUtil.debug("0000---ispptbegin");
				if(player_container.getChildAt(1) instanceof DuiaSDKBufferView )
					countHiden(TimeCountType);
				break;
			case 103:
				// docSet is routed through runOnUiThread because it notifies the outline
				// fragment's views.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						docSet(msg.obj);
					}
				});
			
				break;
			case 6:
				MobclickAgent.onEvent(ctx, "living_record_play_failure", getString(R.string.living_record_play_failure));
				break;
			case 7:
				// Appends a loading overlay as a child of the container, which message 4 and
				// itsTimeToDo later treat as slot 1; playTime marks when playback was requested
				// and is later saved with the history.
				player_container
						.addView(new DuiaSDKPlayLoadingView(ctx));
				view_can_drag_group.setVisibility(View.GONE);
				if (shareToPausePlayer == 0)
					pcp.startPlay((String) msg.obj);
				playTime = System.currentTimeMillis();
				break;
			case 102:
				// End reported by the player: sets the finished state without snapping
				// recordPosition.
				RECORDPLAYING = false;
				RECORDPLAYED = true;
				new_control_view.getPlayActionView().setImageDrawable(
						getResources().getDrawable(
								R.drawable.duia_zbplay));
				break;
			case 9:
				int stateCode = (Integer) msg.obj;
					// The proxy turns the state code into a message for the toast, and the failure
					// is also logged as an analytics event.
					LivingToast.showToast(ctx, pcp.getErrMsg(stateCode, ctx), 1);
					MobclickAgent.onEvent(ctx, "living_record_play_failure", getString(R.string.living_record_play_failure));
				break;
			case 101:
				smallWindeoWidth = msg.getData().getInt("PLAYERW");
				smallWindeoHeight = msg.getData().getInt("PLAYERH");
				// A zero dimension is skipped before the division below.
				if (smallWindeoWidth == 0 || smallWindeoHeight == 0)
					break;
				// Scales the reported size to a fixed 90dp height while keeping the aspect ratio;
				// for example 640x360 with a 270px target gives a width of 640*270/360 = 480.
				int tempHeight = (int) Math.ceil(LivingUtils.dip2px(ctx, 90));
				smallWindeoWidth = smallWindeoWidth * tempHeight
						/ smallWindeoHeight;
				smallWindeoHeight = tempHeight;
				view_can_drag_group.resetLayoutParam(smallWindeoWidth,
						smallWindeoHeight);
				resetVodUI(0, smallWindeoWidth, smallWindeoHeight);
				break;
			case 10:
				// arg2 carries the current page timestamp. currentIndex ends on the last chapter
				// whose stamp equals it and keeps its old value when none matches.
				int st = msg.arg2;
				int size = chapterList.size();
				for (int i = 0; i < size; i++) {
					ChapterInfo m = chapterList.get(i);
					if (m.getPageTimeStamp() < st) {
						chapterList.get(i).setPlayState(3);
					} else if (m.getPageTimeStamp() == st) {
						chapterList.get(i).setPlayState(2);
						currentIndex = i;
					} else {
						chapterList.get(i).setPlayState(1);
					}
				}
				if(outLineFragment != null)
				outLineFragment.setSelectedPosition(currentIndex, chapterList);
				break;
			}
		}
	};
	/**
	 * Without a network, a non-offline recording only shows a toast. Otherwise the chat is
	 * reloaded with LOADMORE, which resets lastCount so the list is redrawn.
	 */
	@Override
	public void onLoadMoreClick() {
		if (!LivingUtils.hasNetWorkConection(ctx) && !offlineRecored) {
			LivingToast.showToast(ctx, getResources().getString(R.string.net_error_tip), Toast.LENGTH_SHORT);
			return;
		}
		if (outLineFragment != null && outLineFragment.listVCM != null && outLineFragment.arrayList_Chat != null)
			linkRecordChat(recordPosition, outLineFragment.listVCM, outLineFragment.arrayList_Chat, 
					VODFragmentContract.view.VodChatLoadTay.VOD_CHATLISTADAPTER_LOADMORE);
	}
	@Override
	public void saveSignFromLOCF() {
		alreadyShare = true;
		if (shareControl != null) {
			shareControl.newStartTrapeCount();
		}
	}
	/**
	 * Index in the full chat list of the first message in the shown window, or -1 when the whole
	 * prefix is shown.
	 */
	int currentIndexP = -1 ;
	/**
	 * Always clears the chapters first, so a null object leaves an empty outline. It returns
	 * without notifying when there is no fragment. Otherwise it flattens each document's pages, in
	 * order, into one chapter entry each, and then reports a code to dagangOrxnListener that
	 * depends on whether any chapters exist, realVip, speedControlFlag and trialOnly.
	 */
	private void docSet(Object object) {
		if (chapterList != null && chapterList.size() > 0)
			chapterList.clear();
		if(outLineFragment == null)
			return;
		if(object != null ) {
			List<DocInfo> docInfos = (List<DocInfo>) object;
			for (DocInfo docInfo : docInfos) {
				List<PageInfo> list = docInfo.getPages();
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						PageInfo pI = list.get(i);
						ChapterInfo section = new ChapterInfo();
						section.setDocId(docInfo.getDocId());
						section.setDocName(docInfo.getDocName());
						section.setDocPageNum(docInfo.getPageNum());
						section.setDocType(docInfo.getType());
						section.setPageTimeStamp(pI.getTimeStamp());
						section.setPageTitle(pI.getTitle());

						chapterList.add(section);
					}
				}
			}
		}
		outLineFragment.notifyData(chapterList);
		if (chapterList != null && chapterList.size() > 0) {
			if(dagangOrxnListener != null)
			if(realVip) {
				if(!speedControlFlag){
					dagangOrxnListener.dgOrxn(0);
				}else{
					if(LoginConfig.getInstance().trialOnly){
						dagangOrxnListener.dgOrxn(1);
					}else{
						dagangOrxnListener.dgOrxn(-3);
					}
				}
			}else{
				dagangOrxnListener.dgOrxn(1);
			}
		} else {
			if(dagangOrxnListener != null)
			if(realVip ) {
				dagangOrxnListener.dgOrxn(-1);
			}else{
				dagangOrxnListener.dgOrxn(-2);
			}
			// When there are no chapters, not trialOnly and skuId is 4 or 202, a second code (-4)
			// follows the -1 or -2 already sent.
			if(!LoginConfig.getInstance().trialOnly)
			if((skuId == 4 || skuId==202) && dagangOrxnListener != null) {
				dagangOrxnListener.dgOrxn(-4);
			}
		}
	}

	private void countHiden(int type){
		// A one-shot timer with 1000 ms total and a 1000 ms tick, whose finish calls
		// itsTimeToDo(type); the field is replaced on every call.
		timeCount = new TimeCount(1000, 1000);
		timeCount.setOnTimeFinish(this,type);
		timeCount.start();
	}

	private void resetVodUI(int state, int w, int h) {
		// Works only when not in landscape (orientation 2).
		if (!(getResources().getConfiguration().orientation == 2)) {
			// The integer math runs before ceil, so a 1080px wide screen gives 1080*10/16 = 675 as
			// both the limit height and topHeight.
			int tmp = (int) Math.ceil(getWindow().getWindowManager()
					.getDefaultDisplay().getWidth() * 10 / 16);
			view_can_drag_group.setLimitHeight(tmp);
			chooseInterface.configureImpl(this, 1, living_video, view_can_drag_group, funcString,0);
			Log.e(TAG,"RecordPlayActivitysetLimitHeight" + tmp + ",,,," + living_video.getHeight());
			topHeight = tmp;
			// Places the small window flush with the right edge of the screen and directly below
			// the player area.
			lastX = (int) Math.ceil(getWindowManager().getDefaultDisplay().getWidth() - view_can_drag_group.getGsviewgroup_small().getWidth());
			Log.e(TAG,"RecordPlayActivityview_can_drag_group.getWidth()" + view_can_drag_group.getGsviewgroup_small().getWidth());
			lastY = (int) Math.ceil(topHeight);
			// State 0 uses that spot (40dp lower for the recommend action) and state 2 puts it
			// 50dp lower. Other states only update limits and coordinates.
			if (0 == state) {
				if("record_recomment".equals(livingAction))
					view_can_drag_group.smallWindowXYUtils(lastX, state + LivingUtils.dip2px(ctx,40) + lastY, null);
				else {
					Log.e(TAG,"RecordPlayActivity>>>>lastX>>>>>" + lastX + ">>>>>lastY>>>>" + lastY);
					view_can_drag_group.smallWindowXYUtils(lastX, state + lastY, null);
				}
			} else if (2 == state) {
				view_can_drag_group.smallWindowXYUtils(lastX,
						LivingUtils.dip2px(ctx, 50) + lastY, null);
			}
		}
	}

	// 聊天列表跟随播放进度：显示当前进度之前的最近10条消息
	public void linkRecordChat(int position, List<VodChatMessageItem> chatList, ArrayList<String> timeList,
			VODFragmentContract.view.VodChatLoadTay tay) {
		// Load-more and seek start from scratch so the list is redrawn even if the visible count
		// matches the previous one.
		if (tay == VODFragmentContract.view.VodChatLoadTay.VOD_CHATLISTADAPTER_LOADMORE
				|| tay == VODFragmentContract.view.VodChatLoadTay.VOD_CHATLISTADAPTER_SEEKTO) {
			lastCount = 0;
			currentIndexP = -1;
		}
		// Works on a copy so that inserting the position does not change the fragment's time list;
		// timestamps are strings aligned by index with chatList.
		ArrayList times = new ArrayList<String>();
		times.addAll(timeList);
		if (times != null && times.size() != 0) {
			if (!times.contains(String.valueOf(position))) {
				times.add(0, String.valueOf(position));
				times = LivingUtils.insertAsc2(times);
			}
			// The position's index in the list becomes the number of messages shown. If the
			// position equals an existing stamp, for example 5000 in ["1000","5000","9000"], the
			// index is 1 and only the first message is shown.
			int index = times.indexOf(String.valueOf(position));
			// The index can equal chatList.size(), giving the whole list; anything larger is
			// ignored.
			if (index <= chatList.size()) {
				List<VodChatMessageItem> shown = chatList.subList(0, index);
				// Skips the redraw when the count is unchanged, or when it was and still is zero.
				if ((shown.size() != 0 || lastCount != 0) && lastCount != shown.size()) {
					lastCount = shown.size();
					// Shows only the last ten messages. With 25 before the position, items 15 to
					// 24 are shown and currentIndexP becomes the index of the first of them in
					// chatList.
					if (shown.size() > 10) {
						shown = shown.subList(shown.size() - 10, shown.size());
						currentIndexP = chatList.indexOf(shown.get(0));
					} else {
						currentIndexP = -1;
					}
					outLineFragment.vodInitAdapter(shown,
							VODFragmentContract.view.VodChatLoadTay.VOD_CHATLISTADAPTER_ONEBYONE, currentIndexP);
					((ListView) outLineFragment.pulllist_vodchat.getRefreshableView()).setSelection(shown.size());
					times.clear();
				}
			}
		}
	}

	/**
	 * Play button logic. A playing recording pauses. A finished one reopens the source from vodMsg
	 * and seeks to 0. Anything else resumes.
	 */
	private void playerControl() {
		if (RECORDPLAYING) {
			pcp.pause();
			RECORDPLAYING = false;
			new_control_view.getPlayActionView().setImageDrawable(
					getResources().getDrawable(R.drawable.duia_zbplay));
		} else {
			if (RECORDPLAYED) {
				RECORDPLAYED = !RECORDPLAYED;
				RECORDPLAYING = !RECORDPLAYING;
				pcp.startPlay(vodMsg);
				pcp.seekTo(0);
			} else {
				pcp.resume();
				RECORDPLAYING = true;
			}
			new_control_view.getPlayActionView().setImageDrawable(
					getResources().getDrawable(R.drawable.duia_zbstop));
		}
	}

	@Override
	public void create() {
		parametersInit();
		viewAndBizControl();
	}

	private void parametersInit(){
		// stringExtra and livingAction are supplied by the base activity.
		title = stringExtra;
		webcastId = getIntent().getStringExtra("recordRoomId");
		speedControlFlag = -1 == getIntent().getIntExtra("CLASS_ID", -1);
		offlineRecored = "record_offline".equals(livingAction);
		otherClass = "living_otherclass".equals(StringUtils.subStrNull(livingAction));
		// Pager state 4 marks the recommend action and 2 covers every other action.
		PAGERSTATUE = 2;
		if ("record_recomment".equals(livingAction))
			PAGERSTATUE = 4;
	}


	private void viewAndBizControl(){
		// vodPlayBiz must run before initRecordBiz and fastPlayBiz, because both use the pcp it
		// creates.
		shareBiz();
		vodPlayBiz();
		initRecordBiz();
		if (!speedControlFlag){
			fastPlayBiz();
		}
	}


	/**
	 * Installs the play button, speed and seek bar callbacks on the control view for the current
	 * orientation.
	 */
	private void fastPlayBiz(){
		new_control_view.setSeekBarControlInterface(new DuiaSDKControlView.DuiaSDKSeekBarControlInterface() {

			@Override
			public void btnControl(View v) {
				playerControl();
			}

			@Override
			public void speedControl(PlaySpeed ss) {
				pcp.setSpeed(ss, null);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Dropping the thumb at the maximum leaves the player paused in the finished
				// state. A finished recording seeked elsewhere is reopened by dg2ResetSeekPostion,
				// and otherwise playback resumes.
				int progress = seekBar.getProgress();
				pcp.seekTo(progress);
				if (progress == recordDuration) {
					RECORDPLAYED = true;
					RECORDPLAYING = false;
					pcp.pause();
					new_control_view.getPlayActionView().setImageDrawable(
							getResources().getDrawable(R.drawable.duia_zbplay));
				} else {
					if (RECORDPLAYED) {
						dg2ResetSeekPostion(progress);
					} else {
						RECORDPLAYING = true;
						RECORDPLAYED = false;
						pcp.resume();
						new_control_view.getPlayActionView()
								.setImageDrawable(
										getResources()
												.getDrawable(
														R.drawable.duia_zbstop));
					}
				}
				// After a seek the chat is rebuilt from scratch, and clearing controlOneByOne lets
				// progress messages drive the chat again.
				if(outLineFragment != null)
				if(outLineFragment.listVCM != null && outLineFragment.arrayList_Chat != null)
				linkRecordChat(recordPosition
						, outLineFragment.listVCM, outLineFragment.arrayList_Chat
					, VODFragmentContract.view.VodChatLoadTay.VOD_CHATLISTADAPTER_SEEKTO);

				if(outLineFragment != null)
				outLineFragment.controlOneByOne = false;
			}
		}, getResources().getConfiguration().orientation);

	}

	private void shareBiz(){
		// Sharing is set up only once, and only when it is enabled, the network is up, a class id
		// was given, and the action is neither offline nor another class.
		if (!LoginConfig.getInstance().shareEnabled
				|| !LivingUtils.hasNetWorkConection(this) || speedControlFlag
				|| offlineRecored
				|| otherClass
				|| shareControl != null)
			return;
		shareControl = new ShareControl(this, getIntent());
		shareControl.startShareBiz(new ShareControl.ShareCallBack() {
			@Override
			public void isShareIng(boolean isShare) {
				if (isShare)
					shareToPausePlayer = 1;
			}
		});
	}

	private long playTime; 
	private void vodPlayBiz(){
		String funcString = this.funcString;
		// The "zmgx" marker in funcString selects the second timer type and the control variant
		// that also removes the slides.
		TimeCountType = 1;
		if(StringUtils.subStrNull(funcString).contains("zmgx"))
			TimeCountType = 2;
		gsp = new VodGeenSeenPlayer(ctx,
				TimeCountType, vodMsg,
				player_container, view_can_drag_group.getGsviewgroup_small());
		gsp.setHandler(mPlayerHandler);
		pcp = new PlayControlProxy(gsp);
		if(StringUtils.subStrNull(funcString).contains("zmgx"))
			chooseInterface = new DuiaChooseInterface("removeMack&removePPT");
		else
			chooseInterface = new DuiaChooseInterface("removeMack");
		flag = chooseInterface.produceImpl(this, gsp, view_can_drag_group, liveId);
		new_control_view.setControlInterface(flag);
		new_control_view.setMainViewInterface(gsp);

		// The floating small window is kept only for the All and Mack control variants; for any
		// other variant it is hidden.
		if (flag instanceof DuiaSDKControlView.DuiaSDKAllInterface || flag instanceof DuiaSDKControlView.DuiaSDKMackInterface) {
			view_can_drag_group.setResOtherInterface(new_control_view); // 添加浮动按钮的控制
		} else {
			view_can_drag_group.setVisibility(View.GONE);
		}
	}


	private void initRecordBiz() {
		Intent i = getIntent();
		// Online, recommend and other-class actions open a site from record_vodmsg, while the
		// offline action plays the URL from record_playurl; any other action starts nothing.
		if ("record_online".equals(livingAction) || "record_recomment".equals(livingAction) || "living_otherclass".equals(livingAction)) {
			vodMsg = i.getStringExtra("record_vodmsg");
			pcp.startSite(vodMsg);
			if("record_recomment".equals(livingAction)){
				Bundle bundle = i.getExtras();
				if(bundle != null)
				teacherClassesList = (List) bundle.getParcelableArrayList("recommendList").get(0);
				xntipsHandle.sendEmptyMessageDelayed(2, 60000);
			}
		} else if ("record_offline".equals(livingAction)) {
			vodMsg = getIntent().getStringExtra("record_playurl");
			pcp.startPlay(vodMsg);
		}
	}
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Result code 5524 marks a share as done and assumes shareBiz created shareControl; 5526
		// clears the mark. Any result then restarts playback, which the share had held back.
		if (arg1 == 5524) {
			alreadyShare = true;
			shareControl.newStartTrapeCount(); // 分享后开始计时
			shareControl.saveShareStatus(liveId);
		} else if (arg1 == 5526) {
			alreadyShare = false;
		}
		shareToPausePlayer = 0;
		pcp.startPlay(vodMsg);
		playTime = System.currentTimeMillis();
	}

	@Override
	protected void setPlayerHightUI(int playerHightState) {
			// State 0 picks the placement by dg_portrait, with 0 giving the 50dp offset; state 2
			// always uses it.
			if (playerHightState == 0) {
					if (dg_portrait == 0)
						resetVodUI(2, smallWindeoWidth, smallWindeoHeight);
					else
						resetVodUI(0, smallWindeoWidth, smallWindeoHeight);
			} else if (2 == playerHightState) {
					resetVodUI(2, smallWindeoWidth, smallWindeoHeight);
			}
	}
	@Override
	public void resume() {
		// A failure to hide the keyboard is ignored so that resuming continues.
		try {
			LivingUtil.hiddenInput(this);
		} catch (Exception e) {
		}
		MobclickAgent.onResume(ctx);
		recommendStartTime = System.currentTimeMillis();
		setPlayerHightUI(0);
		initPager();
		resumeRecord();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Reports the viewing time in seconds since the last resume for online and offline
		// recordings.
		if ("record_offline".equals(livingAction) || "record_online".equals(livingAction)){
			Map<String, String> map = new HashMap<String, String>();
			map.put("record_video_class_name", skuName + " + " + className);
			MobclickAgent.onEventValue(RecordPlayActivity.this, "record_video_class", map, (int) ((System.currentTimeMillis() - recommendStartTime) / 1000));
		}
		pcp.pause();
		RECORDPLAYING = false;
		// Progress is saved except for the recommend action or when wherefrom is "openlubo"; a b_2
		// failure is only printed.
		if (! "record_recomment".equals(livingAction) && !"openlubo".equals(getIntent().getStringExtra("wherefrom")))
			try {
				RecordHistoryUtils.saveHistory(ctx, vodMsg, recordPosition, recordDuration);
				RecordPlayHistoryUtils.saveData(ctx, skuId, vodMsg, recordPosition, title, recordDuration, classId, playTime, userId);
			} catch (b_2 e) {
				e.printStackTrace();
			}
	}

	@Override
	public void destroy() {
	    // leave releases the player and sends the tracking calls before the collector is
	    // requested.
	    leave();
		System.gc();
	}

	@Override
	protected void onWindowChange(int state) {
		// Only acts while the control view is shown. State 1 hides the speed view and shows the
		// floating window, any other state does the reverse, and both call windowP2L.
		if (new_control_view.getVisibility() == View.VISIBLE) {
			if (state == 1) {
				new_control_view.getBeisu_view().setVisibility(View.GONE);
				view_can_drag_group.setVisibility(View.VISIBLE);
				pcp.windowP2L(this, 0, 0);
			} else {
				new_control_view.getBeisu_view().setVisibility(View.VISIBLE);
				view_can_drag_group.setVisibility(View.GONE);
				pcp.windowP2L(this, 0, 0);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// In landscape, Back only rotates to portrait; otherwise it stops the player and finishes.
		if (getResources().getConfiguration().orientation == 2) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 切换竖屏
		} else {
			pcp.stop();
			finish();
		}
	}

	private void resumeRecord() {
		HistoryRecord historyRecord = null;
		try {
			// The stored record is read before resuming but applied only afterwards, so a later
			// message 1 seeks to the stored position.
			historyRecord = RecordHistoryUtils.getHistoryRecord(ctx, vodMsg);
		} catch (b_2 e) {
			e.printStackTrace();
		}
		if (!RECORDPLAYING) {
			if (recordPosition != -1) {
				pcp.resume();
				// A recording that had reached its end is not seeked again; only the end toast is
				// shown.
				if (recordPosition != recordDuration) {
					pcp.seekTo(recordPosition);
					RECORDPLAYING = true;
				} else
					LivingToast.showToast(
							ctx,
							getString(R.string.record_end_tip),
							Toast.LENGTH_SHORT);
			}
		}
		if (historyRecord != null) {
			recordPosition = historyRecord.getProgress();
			recordDuration = historyRecord.getDuration();
		}
	}

	private void playInitSuccess() {
		// Does nothing once the activity is finishing; the loading view reference is cleared after
		// it is hidden, so this hiding runs once.
		if (isFinishing())
			return;
		if(!isFirstComeIn)
			isFirstComeIn = true;
		RECORDPLAYING = true;
		if (duia_loading_view != null) {
			duia_loading_view.setVisibility(View.GONE);
			duia_loading_view = null;
		}
		if (StringUtils.subStrNull(funcString).contains("zmgx"))
			if(dagangOrxnListener != null)
			if(realVip) {
				dagangOrxnListener.dgOrxn(5);
			} else {
				dagangOrxnListener.dgOrxn(2);
			}
	}

	private void updateCachingProBar(boolean isCating) {
		// Only shows the network toast, and only for non-offline recordings without a connection.
		if (!LivingUtils.hasNetWorkConection(ctx) && !offlineRecored){
			LivingToast.showToast(this, getString(R.string.net_error_tip), Toast.LENGTH_LONG);
			return;
		}
	}

	@Override
	public void click(View v) {
		if (v.getId() == R.id.close_loading) {
			MobclickAgent.onEvent(ctx, "living_leave_sure", getString(R.string.tip_leave_playing));
			finish();
		} else if (v.getId() == R.id.xiaoneng_tongzhi) {
			MobclickAgent.onEvent(ctx, "zixun_of_middle");
			xiaoneng_tongzhi.setVisibility(View.GONE);
			total = 0;
			// The value from a_2.a decides between a direct jump and a broadcast that uses the
			// same string as its intent action.
			if (a_2.a(ctx)
					.contains("com.evdanix.duiaapp")) { // 中断广播，跳QQ
				finalJumpQQ_Xiaoneng();
			} else {
				Intent contactIntent = new Intent(a_2.a(ctx));
				sendBroadcast(contactIntent);
			}
		} else if (v.getId() == R.id.living_back) {
			onBackPressed();
		}
	}
	
	 @Override
	 public void leave(){
         // Viewing seconds are counted from recommendStartTime. userId becomes -1 when no user is
         // cached, and the course view is tracked only for record_online.
         pcp.release();
		 long playTime = (System.currentTimeMillis() - recommendStartTime)/1000;
         if(LivingCache.getInstance().getUserCache() == null){
			 userId = -1;
         	TongJiApi.trackLiveLookAddReLook(userId, liveId+"", "", skuId, 0, "", startTime, (int)playTime,"0");

         }else{
			 TongJiApi.trackLiveLookAddReLook(userId, liveId+"", "", skuId, 0, "", startTime, (int)playTime,"0");

         }
         if(!"record_recomment".equals(livingAction) && "record_online".equals(livingAction)){
        	 TongJiApi.trackClassCourseVideoLookAdd(userId, studentId, classId, courseId, (int)playTime);
         }
	 }

	@Override
	protected void dg2ResetSeekPostion(int progress) {
		// A finished recording cannot be seeked directly. The player is released, reopened with
		// startPlay when offline or startSite when online, repositioned and seeked to 0. Both
		// branches end in the playing state.
		if (RECORDPLAYED) {
			pcp.release();
			if (offlineRecored)
				pcp.startPlay(vodMsg);
			else
				pcp.startSite(vodMsg);
			setPlayerHightUI(2);
			pcp.seekTo(0);
		} else {
			pcp.resume();
			pcp.seekTo(progress);
		}
		new_control_view.getPlayActionView().setImageDrawable(getResources().getDrawable(R.drawable.duia_zbstop));
		RECORDPLAYED = false;
		RECORDPLAYING = true;
	}

	@Override
	protected void recommendPlayChangd(String vm) {
		// Removes the overlay at slot 1, and the position is reset to 0 so the next message 1 does
		// not seek into the new recording.
		if(player_container.getChildCount()>1)
			player_container.removeViewAt(1);
		recordPosition = 0;
		RECORDPLAYED = false;
		vodMsg = vm;
		pcp.release();
		new_control_view.restorePPTBg();
		pcp.changPlay(vm);
	}

	@Override
	public void itsTimeToDo(int type) {
		// Runs when the countHiden timer fires. It removes the loading or buffer overlay, and for
		// type 1 shows the floating window's parent, plus the window itself only in portrait.
		if(player_container.getChildCount()>1)
			player_container.removeViewAt(1);
		if(type == 1) {
			((ViewGroup)view_can_drag_group.getParent()).setVisibility(View.VISIBLE);
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			view_can_drag_group.setVisibility(View.GONE);
			else
			view_can_drag_group.setVisibility(View.VISIBLE);
		}
		timeCount = null;
	}
}
