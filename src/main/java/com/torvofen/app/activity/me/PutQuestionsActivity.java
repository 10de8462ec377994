/*
 * Screen where a user types a question about a course lecture and sends it. initData reads
 * courseId and lectureId from the launching Intent and creates the presenter, initViews loads the
 * layout and sets the title and send text, and loadData wires the send and back clicks. Sending
 * trims the text and rejects an empty result with a toast. Otherwise it passes the user id,
 * course, lecture and text to PutQuestionsPresenter.submitQuestion, and onSubmitSuccess shows a
 * toast and closes the screen.
 */
package com.torvofen.app.activity.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.torvofen.app.R;
import com.torvofen.app.activity.me.presenter.PutQuestionsPresenter;
import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.customview.ContainsEmojiEditText;
import com.torvofen.app.manager.UserManager;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class PutQuestionsActivity extends BaseActivity implements PutQuestionsContract.View2
{

    /**
     * These fields are not set here; they are assigned by id lookup after setContentView, so they
     * are null before initViews runs.
     */
    TextView titleText;
    LinearLayout backLayout;
    RelativeLayout rightLayout;
    TextView rightText;
    ContainsEmojiEditText contentEdit;


    /**
     * 讲座id
     */
    private int lectureId;
    /**
     * 课程id
     */
    private int courseId;

    @Override
    public void initViews()
    {
        // This must come before the setText calls, because the view fields are filled only once
        // the layout is set.
        setContentView(R.layout.activity_put_questions);
        titleText.setText("提问");
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("发送");
    }

    PutQuestionsPresenter presenter;

    @Override
    protected void initData()
    {
        presenter = new PutQuestionsPresenter(this, this);
        // A missing extra defaults to 0, and that 0 is passed to the presenter unchanged.
        courseId = getIntent().getIntExtra("courseId", 0);
        lectureId = getIntent().getIntExtra("lectureId", 0);
    }

    @Override
    public void bindListeners()
    {
    }

    @Override
    public void loadData()
    {
        // throttleFirst keeps the first tap and drops later taps for 3 seconds. For example, taps
        // at 0s, 1s and 2.5s submit once, and a tap at 3.2s submits again.
        RxView.clicks(rightText)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>()
                {
                    @Override
                    public void call(Void aVoid)
                    {
                        // Because of trim, text made only of spaces counts as empty and is not
                        // sent.
                        String content = contentEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(content))
                        {
                            showShortToast("提问内容不可以为空！");
                        } else
                        {
                            presenter.submitQuestion(PutQuestionsActivity.this, UserManager.getInstance().getUserId(), courseId,
                                    lectureId, content);
                        }
                    }
                });
        backLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    @Override
    public void onSubmitSuccess()
    {
        showShortToast("提交成功...");
        finish();
    }

}
