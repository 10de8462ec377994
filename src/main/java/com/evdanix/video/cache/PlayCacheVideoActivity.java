/*
 * Plays a list of locally cached lecture videos in landscape on a SurfaceView, moving to the next
 * entry when one finishes and closing after the last. The base activity's onCreate hooks read the
 * parallel intent arrays and bind the views. The MediaPlayer itself is built in surfaceCreated and
 * released in surfaceDestroyed, so each return from the background builds a fresh player that
 * onPrepared seeks to the position onPause stored. Timer tasks go through handler to refresh the
 * seek bar every second, hide the control bars after 5 s and open a share popup. Scrolls on the
 * video seek, change media volume or change brightness, depending on their direction and on which
 * side they start.
 */
package com.evdanix.video.cache;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.evdanix.video.R;
import com.evdanix.video.config.VideoConfig;
import com.evdanix.video.handler.MessageHandler;
import com.evdanix.video.base.BaseActivity;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.db.LectureDao;
import com.evdanix.video.db.PlayRecordDao;
import com.evdanix.video.utils.ToastUtil;
import com.evdanix.video.utils.NetworkUtil;
import com.evdanix.video.utils.PrefUtil;
import com.evdanix.video.utils.AppUtil;
import com.evdanix.video.view.SharePopup;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.d.a.g.c_2;
import com.evdanix.video.utils.DensityUtil;
import com.evdanix.video.view.BrightnessUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class PlayCacheVideoActivity extends BaseActivity implements  MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, GestureDetector.OnGestureListener, SurfaceHolder.Callback, View.OnTouchListener,
		SeekBar.OnSeekBarChangeListener {

	/**
	 * 播放文件名
	 */
	private String[] playPaths;
	/**
	 * 课程名
	 */
	private String[] videoNames;

	/**
	 * 视频ID
	 */
	private int[] videoIds;
	/**
	 * 当前播放第几个
	 */
	private int currentIndex;
	/**
	 * 课程ID
	 */
	private int[] courseIds;

	/**
	 * The pending auto-hide of the control bars; non-null only between scheduleHideControls and
	 * the moment the bars are hidden, either by the task itself or by toggleControls.
	 */
	private Timer hideControlsTimer;
	private TimerTask hideControlsTask;

	/**
	 * Built in findViews with handler; while it is showing, onResume and onPrepared do not start
	 * playback and back presses are ignored.
	 */
	private SharePopup sharePopup;

	/** 屏幕的宽 */
	private int screenWidth;

	/** 屏幕的高 */
	private int screenHeight;

	// 根据触屏事件传递过来的坐标显示的view
	private RelativeLayout volumeLayout;
	private TextView volumeText;
	// 声音的图片
	private ImageView volumeIcon;
	private RelativeLayout lightLayout;
	private TextView lightText;
	private RelativeLayout progressLayout;
	private TextView progressText;
	private ImageView progressIcon;;
	private GestureDetector gestureDetector;
	private AudioManager audioManager;

	/**
	 * Loaded in readIntent; its listener hides shareIcon when the animation ends, so the icon
	 * stays visible for a single run of it.
	 */
	Animation shareAnimation;

	// 当前声音和最大声音
	private int maxVolume;
	/**
	 * Re-read from the system before each volume or brightness scroll step, so a change made with
	 * the hardware keys is the base for the next one-step change.
	 */
	private int currentVolume;

	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private MediaPlayer mediaPlayer;
	/**
	 * Playback position in milliseconds, written by onPause and onStopTrackingTouch and applied by
	 * onPrepared when resumed is set; it outlives the player, which surfaceDestroyed releases.
	 */
	private int savedPosition;
	private LinearLayout controlBar;
	private RelativeLayout controlBarTop;
	private TextView titleText;
	private ImageView playButton;
	private SeekBar seekBar;
	/**
	 * The progress, idle, pending and prompt timer pairs are each cancelled and nulled in
	 * onDestroy.
	 */
	private Timer progressTimer;
	private TimerTask progressTask;
	private Timer idleTimer;
	private TimerTask idleTask;
	private Timer pendingTimer;
	private TimerTask pendingTask;
	private Timer promptTimer;
	private TimerTask promptTask;
	private TextView currentTimeText;
	private TextView totalTimeText;
	private LinearLayout loadingLayout;
	/**
	 * Length of the current video in milliseconds, also set as the seek bar maximum, so seek bar
	 * progress values are positions in milliseconds.
	 */
	private int duration;
	private ImageView backButton;
	private RelativeLayout videoContainer;
	private ImageView shareIcon;
	private RelativeLayout shareTopLayout;
	private Lecture lecture;
    /**
     * playPaths, videoNames, videoIds, courseIds and courseNames are parallel arrays from the
     * intent, all indexed by currentIndex; showTitle, playNext, shareVideo and saveProgress each
     * read the entry at that same index.
     */
    private String[] courseNames;
	/**
	 * Replaced in readIntent by the "diccodename" extra; read only by shareVideo for the share
	 * title.
	 */
	private String courseName = "会计2016新大纲";
	private int playCount = 1;

	/**
	 * Handles the message codes of this screen: 1 shows the animated share icon, 2 pauses playback
	 * and opens the share popup, 3 resumes playback if paused, 2184 shows a long toast. The same
	 * handler is handed to SharePopup and NetworkUtil.share.
	 */
	private Handler handler = new MessageHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				showShareIcon();
			} else if (msg.what == 2184) {
				ToastUtil.show(getApplicationContext(),
						"目前您的微信版本过低或未安装微信，需要安装微信才能使用", Toast.LENGTH_LONG);
			} else if (msg.what == 2) {
				if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
					mediaPlayer.pause();
					playButton
							.setImageResource(R.drawable.video_player_play);
				}
				showSharePopup();

			}else if(msg.what ==3){
                            // Exceptions from start are swallowed; the button switches to the
                            // pause icon only after start returns.
                            try {
                                if (mediaPlayer!=null&&!mediaPlayer.isPlaying()) {
                                    mediaPlayer.start();
                                    playButton.setImageResource(R.drawable.video_player_pause);
                                 }

                            } catch (Exception e) {
                           }
            }
		}

		@Override
		public void onStatus(int status, Bundle data) {
			super.onStatus(status, data);
		}

		@Override
		public void onText(String msg) {
			super.onText(msg);
		}
	};
	/**
	 * Set true in setUpWindow and kept in step with the orientation by onConfigurationChanged.
	 */
	private boolean isLandscape = false;
	/**
	 * True from onDown until the first onScroll of the gesture, which uses it to pick gestureMode
	 * once.
	 */
	private boolean gestureStarted = false;
	/**
	 * 0 none, 1 seeking, 2 volume, 3 brightness; chosen on the first scroll of a gesture and kept
	 * until onTouch sees ACTION_UP.
	 */
	private int gestureMode = 0;
	/**
	 * Set by onResume and onRestart and cleared by onPrepared after it seeks to savedPosition;
	 * while false, onPrepared starts the video from 0.
	 */
	private boolean resumed = false;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		c_2.b("生命周期 onConfigurationChanged：newConfig:"
				+ newConfig.orientation);
		// Orientation values other than portrait and landscape leave isLandscape unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			isLandscape = false;
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLandscape = true;
		}
	}

	@SuppressWarnings("deprecation")
	public void setUpWindow() {
		// 设置屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// / 切换横屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		isLandscape = true;
		// 加载布局文件
		setContentView(R.layout.activity_playcachevideo);

		ShareSDK.initSDK(this);
		// 获取屏幕的宽高
        screenHeight = getScreenHeight();
        // The screen size is read once here and later used by onPrepared to fit the video;
        // onConfigurationChanged does not re-read it.
        screenWidth = getScreenWidth();
	}

	/**
	 * Reads the parallel arrays and the start index, then looks up the lecture for the starting
	 * video so onPause can save progress against it. This runs before findViews, which is fine
	 * because the animation listener reads shareIcon only when an animation ends.
	 */
	public void readIntent() {
		Intent intent = getIntent();
		playPaths = intent.getStringArrayExtra("cacheVideoPlayPath");
		videoNames = intent.getStringArrayExtra("cacheVideoName");
		courseNames = intent.getStringArrayExtra("where_cache");
		videoIds = intent.getIntArrayExtra("videoId");
		currentIndex = intent.getIntExtra("position", 0);
		courseIds = intent.getIntArrayExtra("courseId");
		courseName = intent.getStringExtra("diccodename");
		// Requires the "position" extra to be a valid index into videoIds and the other arrays.
		lecture = LectureDao.getInstance().getLectureByVideoId(this, videoIds[currentIndex]);
		loadShareAnimation();

	}
	
	
	/**
	 * Restarts playback only when a player exists, is paused and the share popup is hidden; an
	 * IllegalStateException from start is ignored. Setting resumed makes the next onPrepared,
	 * after surfaceCreated rebuilds the player, seek back to savedPosition.
	 */
	@Override
	protected void onResume() {
        c_2.b("生命周期onResume：" + "video_position:"+savedPosition);
		 try {
			if (mediaPlayer!=null&&!mediaPlayer.isPlaying()&&sharePopup!=null&&!sharePopup.isShowing()) {
		    	 mediaPlayer.start();
		    	 playButton.setImageResource(R.drawable.video_player_pause);		
		        }

		} catch (IllegalStateException e) {
		}
		// 统计
		MobclickAgent.onPageStart("PlayCacheVideoActivity");
		MobclickAgent.onResume(this);

		resumed = true;

		// A share icon still showing from an earlier run is stopped and hidden on return.
		if (shareIcon.getVisibility() == View.VISIBLE) {
			shareIcon.clearAnimation();

			shareIcon.setVisibility(View.GONE);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// The position is read before pausing; since surfaceDestroyed then releases the player,
		// savedPosition is what lets onPrepared restore it. Example: paused at 125,400 ms, the
		// rebuilt player seeks to 125,400.
		try {
			c_2.b("p生命周期：" + "onPause:"+savedPosition);
			if (mediaPlayer != null) {
                savedPosition = mediaPlayer.getCurrentPosition();
				c_2.b("生命周期：" + "onPause:"+savedPosition);            
				}
			if (mediaPlayer!=null&&mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				c_2.b("生命周期：" + "onPause:"+"播放器暂停"+savedPosition);
				playButton.setImageResource(R.drawable.video_player_play);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
			
		// Hidden bars are not re-shown on return until onPrepared shows them again.
		if(controlBar.getVisibility()==View.VISIBLE){
			controlBar.setVisibility(View.GONE);
			controlBarTop.setVisibility(View.GONE);
		}
		// 统计
		MobclickAgent.onPageEnd("PlayCacheVideoActivity");
		MobclickAgent.onPause(this);

		// Progress is stored against the current lecture and course name; nothing is stored while
		// lecture is null.
		if(lecture!=null&&mediaPlayer!=null){
			saveProgress(mediaPlayer.getCurrentPosition());
		}
		super.onPause();
	}

	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		resumed = true;
	}
	@Override
	protected void onStart() {
		super.onStart();
		c_2.b("p生命周期：" + "onStart:"+savedPosition);
	}
	@Override
	protected void onStop() {
		super.onStop();
		c_2.b("p生命周期：" + "onStop:"+savedPosition);
	}
	/**
	 * Replaces any earlier prompt timer, then sends code 2 once after the delay, which pauses
	 * playback and opens the share popup. With menuType 1 the delay is 2 × 60 × 1000 = 120,000 ms;
	 * otherwise it is 15,000 ms.
	 */
	private void schedulePrompt() {
		if (promptTimer != null && promptTask != null) {
			promptTimer.cancel();
			promptTask.cancel();
			promptTimer = null;
			promptTask = null;
		}

		promptTimer = new Timer();
		promptTask = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(2);
			}
		};
		if (VideoConfig.menuType == 1) {
			promptTimer.schedule(promptTask, 2 * 60 * 1000);
		} else {
			promptTimer.schedule(promptTask, 15 * 1000);
		}
	}


	/**
	 * Registering this activity as the surface callback is what drives playback: surfaceCreated
	 * builds the MediaPlayer once the surface exists. The loading view starts visible until
	 * onPrepared hides it.
	 */
	public void findViews() {
		seekBar = (SeekBar) findViewById(R.id.sb);
		surfaceView = (SurfaceView) findViewById(R.id.sv);
		controlBar = (LinearLayout) findViewById(R.id.controlbar);
		controlBarTop=(RelativeLayout) findViewById(R.id.controlbar_top);

		titleText = (TextView) findViewById(R.id.tv_show_videotitle);
		playButton = (ImageView) findViewById(R.id.iv_play);
		currentTimeText = (TextView) findViewById(R.id.time_current);
		totalTimeText = (TextView) findViewById(R.id.time_total);
		videoContainer = (RelativeLayout) findViewById(R.id.rl_video_play);

		backButton = (ImageView) findViewById(R.id.iv_back);
		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		loadingLayout.setVisibility(View.VISIBLE);

		shareTopLayout = (RelativeLayout) findViewById(R.id.rl_share_top);
		shareIcon = (ImageView) findViewById(R.id.iv_videoshare);
		sharePopup=new SharePopup(this, handler);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setType(3);
		surfaceHolder.setKeepScreenOn(true);
		surfaceHolder.addCallback(this);

		initGesture();
	}

	/**
	 * The title is the course name and the video name of the current index joined by a full-width
	 * colon; checkNetwork may then close the screen at once.
	 */
	public void showTitle() {
		titleText.setText(courseNames[currentIndex]+"："+videoNames[currentIndex]);
		checkNetwork();
	}

	public void checkNetwork(){
	// Paths that contain "video" are played without a network check; for any other path the screen
	// closes with a toast when there is no connection.
	if (!playPaths[currentIndex].contains("video")) {
		if (!NetworkUtil.isConnected(this)) {
			ToastUtil.show(this,
					getResources().getString(R.string.ssx_no_net),
					Toast.LENGTH_SHORT);
			exitActivity();
		}
	}
}
	/** 分享视频到微信 **/
	private void shareVideo() {
		// Needs a connection; the share title wraps courseName, the share address carries
		// courseIds[currentIndex] and the app type, and NetworkUtil.share is given handler.
		if (!NetworkUtil.isConnected(this)) {
			Toast.makeText(this, getString(R.string.ssx_no_net),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "正在启动微信，请稍后...", Toast.LENGTH_SHORT).show();

			String title = "【最新高清】《" + courseName + "》";

			String shareurl = "http://www.video-app.example/mobile/showCourse/" + courseIds[currentIndex]
					+ "?appType=" + AppUtil.getInstance().getAppType(this);
			NetworkUtil.share(getApplicationContext(), title, shareurl, handler);
		}
	}

	@Override
	public void onBackPressed() {
		// While the share popup is showing, back is ignored here; otherwise the default back
		// handling runs, followed by exitActivity.
		if ((sharePopup == null) || (!sharePopup.isShowing())) {
			super.onBackPressed();			exitActivity();
		}
	}

	/**
	 * Replaces any running updater, then ticks every 1000 ms starting at once, posting each update
	 * through handler. Times and the bar change only while playing, so a paused player leaves them
	 * where they are.
	 */
	private void startProgressUpdates() {
		if (progressTimer != null && progressTask != null) {
			progressTimer.cancel();
			progressTask.cancel();
			progressTimer = null;
			progressTask = null;
		}

		progressTimer = new Timer();
		progressTask = new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							if ((mediaPlayer != null)
									&& (mediaPlayer.isPlaying())) {
								currentTimeText.setText(formatTime(mediaPlayer
										.getCurrentPosition()));
								totalTimeText.setText(formatTime(duration));

								int position = mediaPlayer.getCurrentPosition();
								seekBar.setProgress(position);
							}
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
					}
				});
			}
		};
		progressTimer.schedule(progressTask, 0, 1000);
	}

	
	
	public void setListeners() {
		playButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);
		loadingLayout.setOnClickListener(this);

		shareTopLayout.setOnClickListener(this);
		shareIcon.setOnClickListener(this);
	}

	
	
	@Override
	public void onClick(View v) {
		// The play button toggles between pause and start and swaps its icon to match; it does
		// nothing before a player exists.
		if (v.getId() == R.id.iv_play) {
			if (mediaPlayer!=null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					playButton.setImageResource(R.drawable.video_player_play);		
				}else {
					mediaPlayer.start();
					playButton.setImageResource(R.drawable.video_player_pause);		
				}
			}
			
		} else if (v.getId() == R.id.iv_back) {
			exitActivity();
		}  else if (v.getId() == R.id.rl_share_top) {
			shareVideo();
		} else if (v.getId() == R.id.iv_videoshare) {
			shareVideo();
		}
	}

	/**
	 * Hiding cancels the pending auto-hide; showing schedules a fresh 5 s hide, so the bars
	 * disappear again without another tap.
	 */
	private void toggleControls() {
		if (controlBar.getVisibility() == View.VISIBLE) {
			controlBar.setVisibility(View.GONE);
			controlBarTop.setVisibility(View.GONE);
			if ((hideControlsTimer != null) && (hideControlsTask != null)) {
				hideControlsTimer.cancel();
				hideControlsTask.cancel();
				hideControlsTimer = null;
				hideControlsTask = null;
			}
		} else {
			controlBar.setVisibility(View.VISIBLE);
			controlBarTop.setVisibility(View.VISIBLE);
			scheduleHideControls();
		}
	}

	/** 加载分享动画 **/
	private void loadShareAnimation() {
		shareAnimation = AnimationUtils.loadAnimation(this,
				R.anim.video_set);
		shareAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				shareIcon.setVisibility(View.GONE);
			}
		});
	}

	/** 显示分享图标 **/
	private void showShareIcon() {
		// The view animation runs at once and hides the icon when it ends; separately, after a
		// 2000 ms delay, the icon spins once about its vertical axis (rotationY 0 to 360) over
		// 2000 ms.
		Log.i("PLAYER", "showShareIV");
		shareIcon.setVisibility(View.VISIBLE);
		shareIcon.startAnimation(shareAnimation);

		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(shareIcon,
				"rotationY", new float[] { 0, 360 });
		objectAnimator.setDuration(2000);
		objectAnimator.setStartDelay(2000);
		animatorSet.play(objectAnimator);
		animatorSet.start();
		objectAnimator.start();
	}

	/** 显示分享弹框 **/
	private void showSharePopup() {

		// Cancelling the prompt timer first stops the same schedule from sending code 2 again; the
		// popup is then refreshed and anchored at the bottom centre of the root layout.
		if (promptTask != null) {
			promptTask.cancel();
			promptTask = null;
		}
		if (promptTimer != null) {
			promptTimer.cancel();
			promptTimer = null;
		}
		sharePopup.refresh();
		sharePopup.showAtLocation(
				(View) findViewById(R.id.play_cache_all_rl), Gravity.BOTTOM
						| Gravity.CENTER, 0, 0);
	}

	/**
	 * One-shot after 5000 ms; the posted runnable hides both bars if they are still visible and
	 * clears the timer fields, so toggleControls sees nothing pending.
	 */
	private void scheduleHideControls() {
		hideControlsTimer = new Timer();
		hideControlsTask = new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// 5秒后隐藏控制栏
						if (controlBar.getVisibility() == View.VISIBLE) {
							controlBar.setVisibility(View.GONE);
							controlBarTop.setVisibility(View.GONE);
						}
						if ((hideControlsTimer != null)
								&& (hideControlsTask != null)) {
							hideControlsTimer.cancel();
							hideControlsTask.cancel();
							hideControlsTimer = null;
							hideControlsTask = null;
						}
					}
				});
			}
		};
		hideControlsTimer.schedule(hideControlsTask, 5 * 1000);
	}

	/**
	 * Requests sensor portrait before finishing; it is reached from back, the back button,
	 * checkNetwork and the end of the last video.
	 */
	private void exitActivity() {
		// 切换竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		finish();
	}

	// The hooks of BaseActivity's onCreate, in its order, run this screen's own steps.
	@Override
	public void setContentLayout() {
		setUpWindow();
	}

	@Override
	public void initResources() {
		readIntent();
	}

	@Override
	public void initView() {
		findViews();
	}

	@Override
	public void initOpration() {
		showTitle();
	}

	@Override
	public void initListener() {
		setListeners();
	}

	/**
	 * Puts the screen back to "loading" before a new player is built: loading shown, progress and
	 * times at zero. A title given replaces the one shown; null keeps it.
	 */
	private void resetState(String title) {
		if (title != null) {
			titleText.setText(title);
		}
		loadingLayout.setVisibility(View.VISIBLE);
		seekBar.setProgress(0);
		currentTimeText.setText(formatTime(0));
		totalTimeText.setText(formatTime(0));
	}

	/** Once the video is ready the control bars show; scheduleHideControls hides them 5 s later. */
	private void onPlayerPrepared() {
		controlBar.setVisibility(View.VISIBLE);
		controlBarTop.setVisibility(View.VISIBLE);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Because the bar's maximum is the duration in ms, the released progress is a position in
		// ms; it is also kept in savedPosition. A seek on a player in the wrong state is only
		// logged.
		savedPosition = seekBar.getProgress();
		try {
			if (mediaPlayer != null) {
				mediaPlayer.seekTo(savedPosition);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The field is null after release, so a second call, such as onDestroy after surfaceDestroyed,
	 * does nothing; any exception is swallowed.
	 */
	public void releasePlayer() {
		try {
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Each timer pair is cancelled and nulled, and the player is released last.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
		c_2.b("p生命周期：" + "onDestroy:"+savedPosition);
		if (progressTimer != null && progressTask != null) {
			progressTimer.cancel();
			progressTask.cancel();
			progressTimer = null;
			progressTask = null;
		}
		if (idleTimer != null && idleTask != null) {
			idleTimer.cancel();
			idleTask.cancel();
			idleTimer = null;
			idleTask = null;
		}
		if (pendingTimer != null) {
			pendingTimer.cancel();
			pendingTimer = null;
		}
		if (pendingTask != null) {
			pendingTask.cancel();
			pendingTask = null;
		}

		if (promptTimer != null) {
			promptTimer.cancel();
			promptTimer = null;
		}
		if (promptTask != null) {
			promptTask.cancel();
			promptTask = null;
		}

		releasePlayer();
	}

	/* 手势监听实现 */
	/** =============start============== 手势监听 */
	private void initGesture() {
		volumeLayout = (RelativeLayout) findViewById(R.id.gesture_volume_layout);
		volumeText = (TextView) findViewById(R.id.geture_tv_volume_percentage);
		volumeIcon = (ImageView) findViewById(R.id.gesture_iv_player_volume);
		progressLayout = (RelativeLayout) findViewById(R.id.gesture_progress_layout);
		progressText = (TextView) findViewById(R.id.geture_tv_progress_time);
		progressIcon = (ImageView) findViewById(R.id.gesture_iv_progress);

		lightLayout = (RelativeLayout) findViewById(R.id.gesture_light_layout);
		lightText = (TextView) findViewById(R.id.geture_tv_light_percentage);

		// The activity is its own gesture listener; onTouch feeds every surface touch to this
		// detector after handling ACTION_UP itself.
		gestureDetector = new GestureDetector(this, this);
		gestureDetector.setIsLongpressEnabled(true);
		// onDown returns false, so the detector reports the down as unhandled; a long-clickable
		// view consumes it in its own touch handling, which keeps the later move and up events
		// coming to onTouch.
		surfaceView.setLongClickable(true);
		surfaceView.setOnTouchListener(this);

		// 获得当前音量及最大音量，（第一个参数是设置音量类型，这里是获取媒体音量,其他还有闹铃等）
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Read once; volume steps are clamped to 0..maxVolume.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Marks the gesture as new so the first onScroll chooses its mode.
		gestureStarted = true;
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// A tap shows or hides the control bars.
		toggleControls();
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		// 刚点住时起作用，判断手势是音量还是进度还是亮度
		if (gestureStarted) {
			// Mostly horizontal movement picks seeking, but only while playing; otherwise the mode
			// stays unset and the scroll does nothing. Vertical movement picks volume when the
			// start x is right of half the container width and brightness otherwise. Example:
			// container 1920 wide, start x 1200 gives volume.
			if (Math.abs(distanceX) >= Math.abs(distanceY)) { // 若为true，则进度
				if (mediaPlayer != null && mediaPlayer.isPlaying()) { // 正在播放的时候才起作用
					volumeLayout.setVisibility(View.INVISIBLE);
					progressLayout.setVisibility(View.VISIBLE);
					gestureMode = 1;
				}
			} else { // 否则为声音和亮度,判断位置在屏幕右半边还是左半边
				c_2.b("调节亮度-----distanceX："+distanceX+",distanceY："+distanceY);
				c_2.b("调节亮度-----MotionEvent---e1:"+e1.getX()+",e1:"+e1.getY());
				c_2.b("调节亮度-----屏幕的宽高getScreenWidth():"+getScreenWidth()+",getScreenHeight():"+getScreenHeight());
                if (((int) e1.getX()) > videoContainer.getWidth() / 2) { // 调节音量
					volumeLayout.setVisibility(View.VISIBLE);
					lightLayout.setVisibility(View.GONE);
					progressLayout.setVisibility(View.GONE);
					gestureMode = 2;

				} else { // 调节亮度
					volumeLayout.setVisibility(View.GONE);
					lightLayout.setVisibility(View.VISIBLE);
					progressLayout.setVisibility(View.GONE);
					gestureMode = 3;
				}
			}
		}

		// 进度模式
		if (gestureMode == 1) {

			if (mediaPlayer != null && mediaPlayer.isPlaying()) { // 正在播放的时候才起作用
				if (Math.abs(distanceX) > Math.abs(distanceY)) { // 防止上下滑动时出现跳动
					// distanceX is the previous x minus the current x, so a positive value of at
					// least 2 dp means the finger moved left, which seeks back 3000 ms; a move
					// right of at least 2 dp seeks forward 3000 ms.
					if (distanceX >= DensityUtil
							.dip2px(this, 2)) {
						progressIcon
								.setImageResource(R.drawable.video_ssx_player_backward);
						if (mediaPlayer.getCurrentPosition() > 3000) {
							int currentPosition = mediaPlayer
									.getCurrentPosition();
							mediaPlayer.seekTo(currentPosition - 3000);
							seekBar.setProgress(mediaPlayer.getCurrentPosition());
						} else {
							// From 3000 ms or less, a backward step lands on 0 ms.
							mediaPlayer.seekTo(0);
						}
					} else if (distanceX <= -DensityUtil.dip2px(this, 2)) {
						progressIcon
								.setImageResource(R.drawable.video_ssx_player_forward);
						// Forward steps stop within 16,000 ms of the end: for a 600,000 ms video,
						// a position of 590,000 is not below 584,000, so no seek happens.
						if (mediaPlayer.getCurrentPosition() < mediaPlayer
								.getDuration() - 16000) {
							int currentPosition = mediaPlayer
									.getCurrentPosition();
							mediaPlayer.seekTo(currentPosition + 3000);
							seekBar.setProgress(mediaPlayer.getCurrentPosition());
						}
					}
				}
				progressText.setText(formatTime(mediaPlayer.getCurrentPosition())
						+ "/" + formatTime(mediaPlayer.getDuration()));
			}
		} else if (gestureMode == 2) { // 调节音量
			currentVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (Math.abs(distanceY) > Math.abs(distanceX)) {
				// distanceY is the previous y minus the current y, so a positive value means an
				// upward move; each qualifying scroll event changes the volume by one step.
				if (distanceY >= DensityUtil.dip2px(this, 2)) { // 往上滑
					if (currentVolume < maxVolume) {
						currentVolume++;
					}
					volumeIcon
							.setImageResource(R.drawable.video_ssx_player_volume);
				} else if (distanceY <= -DensityUtil.dip2px(this, 2)) {
					if (currentVolume > 0) {
						currentVolume--;
						if (currentVolume == 0) {
							volumeIcon
									.setImageResource(R.drawable.video_ssx_player_silence);
						}
					}
				}
				// Integer percent of the maximum: 7 of 15 gives 700 / 15 = 46%. Flags 0 set the
				// stream volume without showing the system volume UI.
				int percent = (currentVolume * 100) / maxVolume;
				volumeText.setText(percent + "%");
				// 这里就是设置系统音量的api
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						currentVolume, 0);
			}
		} else if (gestureMode == 3) { // 调节亮度
			currentVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (Math.abs(distanceY) > Math.abs(distanceX)) {
				int brightness = BrightnessUtil.getBrightness(this);
				c_2.b("调节亮度：" + brightness);
				// Brightness is kept within 0..255 in steps of 10: 250 going up lands on 255, and
				// 5 going down lands on 0. A reading outside the range is forced to the nearer
				// end. Displayed percent: 128 × 100 / 255 = 50%.
				if (brightness >= 0 && brightness <= 255) {
					if (distanceY >= DensityUtil.dip2px(this, 2)) { // 亮度增加
						if (brightness > 245) {
							BrightnessUtil.setBrightness(this, 255);
						} else {
							brightness += 10;
							BrightnessUtil.setBrightness(this, brightness);
						}
					} else if (distanceY <= -DensityUtil.dip2px(this, 2)) { // 亮度降低
						if (brightness < 10) {
							BrightnessUtil.setBrightness(this, 0);
						} else {
							brightness -= 10;
							BrightnessUtil.setBrightness(this, brightness);
						}
					}
				} else {
					if (brightness < 0) {
						BrightnessUtil.setBrightness(this, 0);
					} else {
						BrightnessUtil.setBrightness(this, 255);
					}
				}
				int percent = (BrightnessUtil.getBrightness(this) * 100) / 255;
				lightText.setText(percent + "%");
			}
		}
		// Cleared after the first event, so later scrolls of the same gesture keep the chosen
		// mode.
		gestureStarted = false;
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_UP ends any gesture: the mode goes back to 0 and all three indicator panels are
		// hidden before the detector sees the event.
		if (event.getAction() == MotionEvent.ACTION_UP) {

			gestureMode = 0; // 模式设为0
			volumeLayout.setVisibility(View.GONE); // 设置这两个都不可见
			progressLayout.setVisibility(View.GONE);
			lightLayout.setVisibility(View.GONE);
		}
		return gestureDetector.onTouchEvent(event);
	}
	
	/** =============end============== 手势监听 */

	/** =============SurfaceHolder.Callback方法部分============== */
	private String formatTime(long time) {
		// Splits milliseconds into hours, minutes and seconds, padded to two digits; the hour part
		// appears only when non-zero. Example: 3,725,000 ms gives 1 h, 2 min, 5 s, shown as
		// "01:02:05"; 65,000 ms gives "01:05".
		long hour = time / (60 * 60 * 1000);
		long minute = (time - hour * 60 * 60 * 1000) / (60 * 1000);
		long second = (time - hour * 60 * 60 * 1000 - minute * 60 * 1000)
				/ 1000;

		String hourText = hour < 10 ? "0" + hour : hour + "";
		String minuteText = minute < 10 ? "0" + minute : minute + "";
		String secondText = second < 10 ? "0" + second : second + "";

		if (hour > 0) {
			return hourText + ":" + minuteText + ":" + secondText;
		} else {
			return minuteText + ":" + secondText;
		}
	}

	/**
	 * A fresh player is built each time the surface appears, reading playPaths[currentIndex], and
	 * playback begins in onPrepared. On failure a "playback failed" toast is shown on the UI
	 * thread, found by thread name, and the control bars are hidden.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		c_2.b("SurfaceView的holder被创建了******************************");
		try {
			resetState(null);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(playPaths[currentIndex]);
			mediaPlayer.setDisplay(holder);
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);

		} catch (Exception e) {
			if ("main".equals(Thread.currentThread().getName())) {
				Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(PlayCacheVideoActivity.this, "播放失败",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
			controlBar.setVisibility(View.GONE);
			controlBarTop.setVisibility(View.GONE);
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
		c_2.b("生命周期  surfaceChanged******************oritent************："+getChangingConfigurations() );
		if (isLandscape == false) {

		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		c_2.b("生命周期  surfaceDestroyed******************video_position************："+savedPosition );
		// The player is tied to the surface, so a return from the background goes through
		// surfaceCreated and onPrepared again.
		releasePlayer();
	}

	/**
	 * Runs when the player finishes preparing. It shows the bars and sizes the view, then seeks
	 * and starts unless the popup is up. It then sets the bar maximum, hides loading and restarts
	 * the progress and auto-hide timers.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		
		c_2.b("surface------setOnPreparedListener-----width:"+mp.getVideoWidth()+",height:"+mp.getVideoHeight());
		onPlayerPrepared();
        // Aspect ratios are compared by cross-multiplying. Example: a 1280×720 video on a
        // 1920×1200 screen gives 1,536,000 > 1,382,400, so width 1920 and height 1920×720/1280 =
        // 1080. A 640×480 video on 1920×1080 takes the else branch: height 1080, and width
        // 1080×640/480 = 1440, held first in viewHeight.
        if (mp.getVideoWidth() * screenHeight > mp.getVideoHeight() * screenWidth) {
			// 视频宽需要适配到屏幕宽, 对应的高需要按比例缩小
            int viewHeight = screenWidth * mp.getVideoHeight() / mp.getVideoWidth();
			ViewGroup.LayoutParams lp = videoContainer.getLayoutParams();
            lp.width = screenWidth;
			lp.height = viewHeight;
		} else {
            int viewHeight = screenHeight * mp.getVideoWidth() / mp.getVideoHeight();
			ViewGroup.LayoutParams lp = videoContainer.getLayoutParams();
            lp.width = viewHeight;
            lp.height = screenHeight;
		}

		c_2.b("seekto"+resumed+"----"+savedPosition);
		if (resumed) {
			mp.seekTo(savedPosition);
			resumed = false;
		} else {
			mp.seekTo(0);
		}
		if(sharePopup!=null&&!sharePopup.isShowing()){
			  mp.start();
			  playButton.setImageResource(R.drawable.video_player_pause);
		}
		
		duration = mp.getDuration();
		seekBar.setMax(duration);
		loadingLayout.setVisibility(View.GONE);

		startProgressUpdates();
		scheduleHideControls();
		// The prompt is skipped when Share_Interval is 0, when offline, or when lastShow is -1. It
		// is scheduled when lastShow is 0 or at least Share_Interval ms have passed. Example: an
		// interval of 86,400,000 with the last show 3,600,000 ms ago gives no prompt.
		if (NewHasCacheActivity.Share_Interval != 0) {
			long lastShowTime = PrefUtil.getLong(PlayCacheVideoActivity.this,
					"lastShow", 0);
			if (NetworkUtil.isConnected(PlayCacheVideoActivity.this)) {
				if (lastShowTime != -1) {
					if (((System.currentTimeMillis() - lastShowTime) >= NewHasCacheActivity.Share_Interval)
							|| (lastShowTime == 0)) {
						schedulePrompt();
					}
				}
			}
		}
	}

	/**
	 * Before the last entry, advances the index and looks up the next lecture so later progress
	 * saves target it, then reuses the same player through playNext. At the last entry it stops,
	 * shows a "finished" toast and closes. Example with 3 paths: completion at index 1 plays index
	 * 2, and completion at index 2 exits.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		playCount++;
		if ((currentIndex >= 0) && (currentIndex < playPaths.length - 1)) {
			currentIndex++;
			lecture = LectureDao.getInstance().getLectureByVideoId(this, videoIds[currentIndex]);
            c_2.b("生命周期：" + "onCompletion:"+currentIndex+"++");
			playNext();
		} else if (currentIndex == playPaths.length - 1) {
			if (mp!=null) {
				mp.stop();
				playButton.setImageResource(R.drawable.video_player_play);		
				ToastUtil.show(this, "播放完毕!",Toast.LENGTH_SHORT);
				Log.e("PLAYER","videoIndex:"+currentIndex);
				Log.e("PLAYER","position:"+savedPosition);
				Log.e("PLAYER","maxposition:"+mp.getDuration());
				Log.e("PLAYER","mpposition:"+mp.getCurrentPosition());
				exitActivity();
				}
		}
	}

	/**
	 * Updates the title, then resets the existing player rather than building a new one; an
	 * IOException from the data source is logged and leaves the player reset and unprepared.
	 */
	private void playNext() {
        c_2.b("生命周期：" + "play:"+currentIndex);
		titleText.setText(courseNames[currentIndex]+"："+videoNames[currentIndex]);

		mediaPlayer.reset();
		try {
			mediaPlayer.setDataSource(playPaths[currentIndex]);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		mediaPlayer.prepareAsync();
		mediaPlayer.setDisplay(surfaceHolder);
	}

	/** 断点播放保存视频播放位置，封装操作 **/
	public void saveProgress(long videoPosition) {
		PlayRecordDao.getInstance().savePosition(PlayCacheVideoActivity.this, lecture,courseNames[currentIndex], videoPosition);
	}

}
