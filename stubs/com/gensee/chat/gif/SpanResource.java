package com.gensee.chat.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the gensee chat SDK's rich-text converter (not served). Turns a chat message's
 * rich text (HTML) into styled text; an emotion written as [n] whose drawable is in the cache
 * under n is shown as that image, and the drawables used are added to the given list.
 */
public class SpanResource {

    private static final Pattern EMOTION = Pattern.compile("\\[(\\d+)\\]");

    @SuppressWarnings("deprecation")
    public static Spanned convetRichToExpression(Context context, String rich, int start,
                                                 Map<Integer, Drawable> cache, Vector<Drawable> drawables) {
        String text = rich == null ? "" : rich;
        SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(text));
        if (cache == null) {
            return builder;
        }
        Matcher matcher = EMOTION.matcher(builder);
        while (matcher.find()) {
            if (matcher.start() < start) {
                continue;
            }
            Drawable drawable = cache.get(Integer.parseInt(matcher.group(1)));
            if (drawable == null) {
                continue;
            }
            if (drawable.getBounds().isEmpty()) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            builder.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (drawables != null) {
                drawables.add(drawable);
            }
        }
        return builder;
    }
}
