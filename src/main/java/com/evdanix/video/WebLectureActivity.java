package com.evdanix.video;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdanix.video.bean.ChaptersLecture;
import com.evdanix.video.bean.LectureNotes;
import com.evdanix.video.db.ChapterLectureDao;

import java.io.File;
import java.util.List;

/**
 * One chapter's lecture notes in a web view, opened from LectureFragment with the chapter ("bean")
 * and the title its row showed ("chapterName"). The page lists the notes stored for the chapter;
 * a note links to its cached file, else its saved file, else its address. Back goes back in the
 * web view first.
 */
public class WebLectureActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChaptersLecture chapter = (ChaptersLecture) getIntent().getSerializableExtra("bean");
        String chapterName = getIntent().getStringExtra("chapterName");
        if (chapterName == null && chapter != null) {
            chapterName = chapter.getChapterName();
        }
        setTitle(chapterName);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        StringBuilder page = new StringBuilder("<html><body><h3>")
                .append(TextUtils.htmlEncode(String.valueOf(chapterName))).append("</h3>");
        if (chapter != null) {
            List<LectureNotes> notes = ChapterLectureDao.getInstence().getLectureNotesByCourseId(this, chapter.getCourseId());
            for (LectureNotes note : notes) {
                if (note.getChapterid() != chapter.getId()) {
                    continue;
                }
                page.append("<p><a href=\"").append(TextUtils.htmlEncode(String.valueOf(address(note))))
                        .append("\">").append(TextUtils.htmlEncode(String.valueOf(note.getLectureName())))
                        .append("</a></p>");
            }
        }
        page.append("</body></html>");
        webView.loadDataWithBaseURL(null, page.toString(), "text/html", "utf-8", null);
    }

    private static String address(LectureNotes note) {
        if (note.getIsCache() && note.getCachPath() != null && new File(note.getCachPath()).exists()) {
            return "file://" + note.getCachPath();
        }
        if (note.getIsSave() && note.getSavePath() != null && new File(note.getSavePath()).exists()) {
            return "file://" + note.getSavePath();
        }
        return note.getUrl();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
