/*
 * Hosts a rating dialog in which the user picks a score on a seek bar; the score is the progress
 * divided by ten. setupViews binds the views inside the NpsDialog content and applies optional
 * texts from online config. It sets a default score of 7 and, if the stored NpsBean shows an
 * earlier rating, jumps straight to the matching follow-up panel. The shared clickListener submits
 * the score through NpsManager and calls refreshLayout, which picks the low-score or high-score
 * panel. The follow-up buttons record a click or not, then close both the dialog and the activity.
 */
package com.evdanix.nps_sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.db.DbException;
import com.evdanix.nps_sdk.R;
import com.evdanix.nps_sdk.core.NpsManager;
import com.evdanix.nps_sdk.bean.NpsBean;
import com.evdanix.nps_sdk.db.DBNps;
import com.evdanix.nps_sdk.view.NpsDialog;
import com.evdanix.onlineconfig.api.OnlineConfig;

/**
 * 评分提示对话框
 *
 */
public class NpsMainActivity extends Activity  {

	private NpsDialog dialog;
	private LinearLayout scoreLayout;
	private LinearLayout lowScoreLayout;
	private LinearLayout highScoreLayout;
	private LinearLayout positionNumbers;
	private SeekBar seekBar;
	private Button confirmButton;
	private TextView yesText,noWayText,shareYesText,titleText,feedbackTitle,shareTextLow,shareTextHigh,shareCancelText;
	/**
	 * Holds progress / 10 using integer division. It starts at 7 to match the initial progress of
	 * 70, and it is the value the confirm button submits.
	 */
	private int score;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_dialog);
		setupViews();
	}

	public void setupViews() {
		dialog = new NpsDialog(this, R.layout.dialog_nps);
		scoreLayout = (LinearLayout)dialog.contentView.findViewById(R.id.linear_score_nps);
		lowScoreLayout = (LinearLayout)dialog.contentView.findViewById(R.id.linear_nps06);
		positionNumbers = (LinearLayout)dialog.contentView.findViewById(R.id.npd_position_number);
		highScoreLayout = (LinearLayout)dialog.contentView.findViewById(R.id.linear_nps7);
		seekBar = (SeekBar) dialog.contentView.findViewById(R.id.seekbar_nps);
		confirmButton = (Button) dialog.contentView.findViewById(R.id.btn_comfrit_nps);
		yesText = (TextView) dialog.contentView.findViewById(R.id.text_nps_yes);
		titleText = (TextView) dialog.contentView.findViewById(R.id.text_nps_dialogtitle);
		noWayText =  (TextView)dialog.contentView.findViewById(R.id.text_npsnoway);
		shareYesText = (TextView)dialog.contentView.findViewById(R.id.text_nps_share_yes);
		feedbackTitle = (TextView)dialog.contentView.findViewById(R.id.text_nps_dialogfeedback);
		shareTextLow =  (TextView)dialog.contentView.findViewById(R.id.text_nps_dialogshare);
		shareTextHigh = (TextView)dialog.contentView.findViewById(R.id.text_nps_dialogshare2);
		shareCancelText = (TextView)dialog.contentView.findViewById(R.id.text_nps_share_cancel);


		scoreLayout.setOnClickListener(clickListener);
		lowScoreLayout.setOnClickListener(clickListener);
		highScoreLayout.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);
		yesText.setOnClickListener(clickListener);
		noWayText.setOnClickListener(clickListener);
		shareYesText.setOnClickListener(clickListener);
		shareCancelText.setOnClickListener(clickListener);

		// The dialog ignores back presses and outside touches, so only the follow-up text buttons,
		// or a high score with a low show count, end it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		// At first only the scoring panel is shown; the stored-record check further down may
		// switch to a follow-up panel.
		lowScoreLayout.setVisibility(View.GONE);
		highScoreLayout.setVisibility(View.GONE);
		scoreLayout.setVisibility(View.VISIBLE);

		// Each online config text replaces the layout's default text only when it is non-null and
		// non-empty.
		String commitContent = OnlineConfig.getInstance().getConfig(this,"nps_commitContent");
		if(commitContent!=null && commitContent.length()>0)
		titleText.setText(commitContent);
		String adviceContent = OnlineConfig.getInstance().getConfig(this,"nps_adviceContent");
		if(adviceContent!=null && adviceContent.length()>0)
			feedbackTitle.setText(adviceContent);
		String shareContent = OnlineConfig.getInstance().getConfig(this,"nps_shareContent");
		if(shareContent!=null && shareContent.length()>0)
			shareTextLow.setText(shareContent);
		String shareContent2 = OnlineConfig.getInstance().getConfig(this,"nps_shareContent2");
		if(shareContent2!=null && shareContent2.length()>0)
			shareTextHigh.setText(shareContent2);
		// Progress 70 and score 7 are set together, along with the normal drawables and the
		// highlight on label 7. The change listener is attached later, so this setProgress call
		// does not trigger it.
		seekBar.setProgress(70);
		score = 7;
		seekBar.setProgressDrawable(getResources().getDrawable(
				R.drawable.npsseekbarpb));
		seekBar.setThumb(getResources().getDrawable(
				R.drawable.tybnps));

		// Labels are coloured by child index, so the child at index i stands for score i.
		for (int i = 0; i < positionNumbers.getChildCount(); i++) {
			TextView text = (TextView) positionNumbers.getChildAt(i);
			if (i == 7) {
				text.setTextColor(getResources().getColor(R.color.color3nps));
			} else {
				text.setTextColor(getResources().getColor(R.color.color6nps));
			}
		}
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// Progress 0 to 9 gives score 0.
				if (progress >= 0){
					score = progress / 10;
				}
				// Scores of 7 and above use the normal drawables and 0 to 6 use the red ones. For
				// example, progress 69 gives 6 and red, while 70 gives 7 and normal.
				if (progress / 10 > 6) {
					NpsMainActivity.this.seekBar
							.setProgressDrawable(getResources().getDrawable(
									R.drawable.npsseekbarpb));
					NpsMainActivity.this.seekBar.setThumb(getResources()
							.getDrawable(R.drawable.tybnps));
				} else {
					NpsMainActivity.this.seekBar
							.setThumb(getResources().getDrawable(R.drawable.tydnps));
					NpsMainActivity.this.seekBar.setProgressDrawable(getResources().getDrawable(
							R.drawable.npsseekbarpb_red));
				}
				int current = progress / 10;
				// Highlights the label whose index equals the new score and resets every other
				// label.
				for (int i = 0; i < positionNumbers.getChildCount(); i++) {
					TextView text = (TextView) positionNumbers.getChildAt(i);
					if (i == current) {
						text.setTextColor(getResources().getColor(R.color.color3nps));
					} else {
						text.setTextColor(getResources().getColor(R.color.color6nps));
					}
				}
			}
		});

		//检查用户是否评分
		try {
			NpsBean parse = DBNps
					.getDB(this)
					.findFirst(NpsBean.class);
			// A symbol of 1 or -1 counts as already rated. The scoring panel is hidden and the
			// stored score picks the panel: under 7 the low-score one, otherwise the high-score
			// one.
			if (parse!=null && (parse.getVersionSymbol()==1||parse.getVersionSymbol()==-1)){
				scoreLayout.setVisibility(View.GONE);
				// 判断用户评分
				if (parse.getScore()<7){
					lowScoreLayout.setVisibility(View.VISIBLE);
					highScoreLayout.setVisibility(View.GONE);
				} else {
					lowScoreLayout.setVisibility(View.GONE);
					highScoreLayout.setVisibility(View.VISIBLE);
				}
			}
		} catch (DbException dbException) {
			// A database error is only printed, so the dialog still opens on the scoring panel.
			dbException.printStackTrace();
		}

		dialog.show();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog !=null && dialog.isShowing()){
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 刷新页面
	 */
	void refreshLayout(){
		// Called after a submit. A score under 7 switches to the low-score panel; otherwise
		// NpsManager.getShowCount decides. A count of 1 or less closes the dialog and the
		// activity, and a higher count shows the high-score panel. Example: score 8 with count 1
		// closes; score 8 with count 3 shows the high-score panel.
		if (score<7) {
			lowScoreLayout.setVisibility(View.VISIBLE);
			highScoreLayout.setVisibility(View.GONE);
			scoreLayout.setVisibility(View.GONE);
			dialog.show();
		} else {
			int showCount = NpsManager.getShowCount(this);
			if (showCount <=1){
				dialog.dismiss();
				finish();
			} else {
				lowScoreLayout.setVisibility(View.GONE);
				highScoreLayout.setVisibility(View.VISIBLE);
				scoreLayout.setVisibility(View.GONE);
				dialog.show();
			}
		}

	}

	/**
	 * One listener serves all eight registered views and dispatches by view id. The score and
	 * panel layouts match no branch, so tapping them has no effect.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The score is submitted only with a network connection. Offline, a toast appears and
			// the dialog stays as it is, so the user can press confirm again.
			if (v.getId() == R.id.btn_comfrit_nps) {
				if (NpsManager.isNetworkConnected(getApplicationContext())) {
					NpsManager.getInstance().submitScore(NpsMainActivity.this,score,true);
					refreshLayout();
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.nps_no_net), Toast.LENGTH_SHORT).show();
				}

			} else if(v.getId()== R.id.text_nps_yes){
				// The two accepting text buttons record a click under their own key before
				// closing. The two declining buttons close without recording anything.
				NpsManager.getInstance().recordClick(NpsMainActivity.this,"nps_feedback");
				dialog.dismiss();
				finish();
			}else if(v.getId()==R.id.text_npsnoway){
				dialog.dismiss();
				finish();
			}else if(v.getId()==R.id.text_nps_share_yes){
				NpsManager.getInstance().recordClick(NpsMainActivity.this,"nps_share");
				dialog.dismiss();
				finish();
			}else if(v.getId()==R.id.text_nps_share_cancel){
				dialog.dismiss();
				finish();
			}

		}
	};
}
