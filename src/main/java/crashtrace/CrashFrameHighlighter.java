package crashtrace;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks the frame locations of a crash report in the text view that shows it: each location
 * ("File.java:12") is drawn bold and red so the app's own lines stand out of the trace.
 */
public class CrashFrameHighlighter {

    private final TextView textView;
    private List<CrashFrame> frames = new ArrayList<>();

    public CrashFrameHighlighter(TextView textView) {
        this.textView = textView;
    }

    public CrashFrameHighlighter setFrames(List<CrashFrame> frames) {
        this.frames = frames == null ? new ArrayList<CrashFrame>() : frames;
        return this;
    }

    public void apply() {
        CharSequence text = textView.getText();
        if (text == null || text.length() == 0 || frames.isEmpty()) {
            return;
        }
        String plain = text.toString();
        SpannableString spannable = new SpannableString(text);
        for (CrashFrame frame : frames) {
            String content = frame.getContent();
            int from = plain.indexOf(content);
            while (from != -1 && content.length() > 0) {
                int to = from + content.length();
                spannable.setSpan(new ForegroundColorSpan(Color.RED), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = plain.indexOf(content, to);
            }
        }
        textView.setText(spannable);
    }
}
