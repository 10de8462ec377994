/*
 * Turns a daily study reminder on or off and sets its time. Both values are stored through SpUtils
 * under "kjs_sp", and alarms are scheduled with AlarmScheduler. bindListeners loads the values,
 * using off and 21:00 as defaults. remindEnabled and remindTime then act as in-memory copies,
 * which the checkbox and the time picker update together with the stored values.
 */
package com.torvofen.app.activity.stuplan;

import android.app.TimePickerDialog;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.torvofen.app.R;
import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.util.AlarmScheduler;
import com.torvofen.app.util.LogUtils;
import com.torvofen.app.util.SpUtils;

import java.util.Calendar;

import rx.functions.Action1;

public class StudyRemindActivity extends BaseActivity {

    TextView titleView;

    LinearLayout backLayout;

    RelativeLayout remindLayout;

    RelativeLayout timeLayout;

    CheckBox remindCheckBox;

    TextView timeText;


    private boolean remindEnabled;
    private String remindTime;

    private String logTag = "StudyRemindActivity";

    @Override
    public void initViews() {
       setContentView(R.layout.activity_study_remind);
       titleView.setText("学习提醒");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void bindListeners() {
        // The casts assume the stored values are a Boolean and an "HH:mm" String.
        remindEnabled = (boolean) SpUtils.get(this,"kjs_sp",
                "stu_remind_state",false);
        remindTime = (String) SpUtils.get(this,"kjs_sp",
                "stu_remind_time","21:00");

        timeText.setText(remindTime);

        remindCheckBox.setChecked(remindEnabled);
    }

    @Override
    public void loadData() {
        com.jakewharton.rxbinding.view.RxView.clicks(backLayout).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        com.jakewharton.rxbinding.view.RxView.clicks(timeLayout).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

                // While the reminder is off, picking a time is refused with a toast, so remindTime
                // only changes while reminders are enabled.
                if(remindEnabled){

                    final Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(System.currentTimeMillis());
                    // The dialog opens at the current clock time in 24-hour mode, not at the saved
                    // remindTime.
                    TimePickerDialog timeDialog = new TimePickerDialog(StudyRemindActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                            // Builds "HH:mm" by adding a leading zero to any part below 10. For
                            // example, 7 and 5 give "07:05", and 21 and 30 give "21:30".
                            if(minute < 10){
                                remindTime = (hourOfDay < 10 ? "0"+hourOfDay : hourOfDay) + ":0" + minute;
                            }else{
                                remindTime = (hourOfDay < 10 ? "0"+hourOfDay : hourOfDay) + ":" + minute;
                            }
                            timeText.setText(remindTime);
                            SpUtils.put(StudyRemindActivity.this,"kjs_sp","stu_remind_time",remindTime);

                            // Uses today's date with the chosen hour and minute; seconds and
                            // milliseconds keep their current values.
                            Calendar temp = Calendar.getInstance();
                            temp.set(Calendar.HOUR_OF_DAY,hourOfDay);
                            temp.set(Calendar.MINUTE,minute);
                            long timeTemp = temp.getTimeInMillis();

                            LogUtils.log(logTag,System.currentTimeMillis()+"_____"+timeTemp);
                            // The toast says tomorrow if that moment has already passed today, and
                            // today otherwise.
                            if(System.currentTimeMillis() >  timeTemp){
                                showShortToast("下次提醒时间是明天" + remindTime );
                            }else{
                                showShortToast("下次提醒时间是今天" + remindTime);
                            }
                            AlarmScheduler.setAlarm(timeTemp);
                        }
                    }, c.get(Calendar.HOUR_OF_DAY),  c.get(Calendar.MINUTE), true);
                    timeDialog.show();

                }else {
                    showShortToast("请先开启学习提醒");
                }
            }
        });


        remindCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    // Parses the saved "HH:mm" back into hour and minute, e.g. "21:00" gives 21
                    // and 0, to set today's alarm time. parseInt throws NumberFormatException if
                    // the text has another form.
                    String[]  split = remindTime.split(":");
                    Calendar temp = Calendar.getInstance();
                    temp.set(Calendar.HOUR_OF_DAY,Integer.parseInt(split[0]));
                    temp.set(Calendar.MINUTE,Integer.parseInt(split[1]));
                    AlarmScheduler.setAlarm(temp.getTimeInMillis());
                    remindEnabled = true;
                    SpUtils.put(StudyRemindActivity.this,"kjs_sp","stu_remind_state",true);

                }else{
                    // Turning the reminder off cancels the alarm and stores false, but keeps the
                    // saved time for the next time it is turned on.
                    AlarmScheduler.cancelAlarm();
                    remindEnabled = false;
                    SpUtils.put(StudyRemindActivity.this,"kjs_sp","stu_remind_state",false);

                }

            }
        });

    }
}
