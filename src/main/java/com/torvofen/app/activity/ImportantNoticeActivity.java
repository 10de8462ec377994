/*
 * Shows one notice image passed in the launching intent and reports the notice as received. A tap
 * on the image reports a click, opens the notice content in a web page and closes this screen. A
 * static flag records whether an instance is alive between view setup and destruction.
 */
package com.torvofen.app.activity;

import android.content.Intent;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvofen.app.R;
import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.bean.NoticeBean;
import com.torvofen.app.util.MessageApi;

/**
 * 重要信息公告界面
 */
public class ImportantNoticeActivity extends BaseActivity {

    /**
     * Static so that other code can check it without an instance; set in initViews and cleared in
     * onDestroy.
     */
    public static boolean isShowing = false;

    SimpleDraweeView closeView;

    SimpleDraweeView messageImage;

    NoticeBean notice;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_important_notice);
        isShowing = true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        isShowing = false;
        super.onDestroy();
    }

    @Override
    public void bindListeners() {
        Intent intent = getIntent();
        // The intent must carry a NoticeBean under this key; without it, notice is null and the
        // next line throws.
        notice = (NoticeBean) intent.getSerializableExtra("key_noticebean");
        messageImage.setImageURI(notice.getImgUrl());

        MessageApi.reportReceived(this, notice.getId() + "");
    }

    @Override
    public void loadData() {

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        messageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageApi.reportClicked(ImportantNoticeActivity.this, notice.getId() + "");

                Intent intent = new Intent(ImportantNoticeActivity.this, WebActivity_.class);
                intent.putExtra("title", notice.getTitle());
                // The notice content is passed as the web page address.
                intent.putExtra("url", notice.getContent());
                startActivity(intent);
                finish();
            }
        });
    }
}
