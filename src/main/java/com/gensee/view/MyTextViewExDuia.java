/*
 * Renders a chat message as styled text: the message is converted to a Spanned by
 * SpanResource.convetRichToExpression, which receives a static drawable cache shared by all
 * instances and this view's own drawable list, and the first nameLen characters then get a text
 * appearance picked from the sender flags. As a GifDrawalbe.UpdateUIListen the view redraws
 * whenever updateUI is called, and when its window goes GONE it unregisters from each GifDrawalbe
 * in its list and drops the list, which the next setRichText call recreates.
 */
package com.gensee.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evdanix.living_sdk.R;
import com.gensee.chat.gif.GifDrawalbe;
import com.gensee.chat.gif.SpanResource;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class MyTextViewExDuia extends TextView implements GifDrawalbe.UpdateUIListen {
    private Vector<Drawable> drawables;
    private Context context = null;
    /**
     * Static, so drawables stored through putGifDrawableCache or by any instance are seen by every
     * instance in the process.
     */
    private static Map<Integer, Drawable> cache; 

    public MyTextViewExDuia(Context context) {
	super(context);
	this.context = context;
	drawables = new Vector<Drawable>();
	if (null == cache) {
	    cache = new HashMap<Integer, Drawable>();
	}
    }

    public MyTextViewExDuia(Context context, AttributeSet attrs) {
	super(context, attrs);
	this.context = context;
	drawables = new Vector<Drawable>();
	if (null == cache) {
	    cache = new HashMap<Integer, Drawable>();
	}
    }

    public MyTextViewExDuia(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	this.context = context;
	drawables = new Vector<Drawable>();
	if (null == cache) {
	    cache = new HashMap<Integer, Drawable>();
	}
    }
    
    /**
     * Creates the map on first use, so it can be filled before any view exists; a repeated key
     * replaces the earlier drawable.
     */
    public static void putGifDrawableCache(int key, Drawable drawable) {
	if (null == cache) {
	    cache = new HashMap<Integer, Drawable>();
	}
	cache.put(key, drawable);
    }

    public void setRichText(String str, int nameLen, boolean host, boolean self) {
	insertGif(str, nameLen, host, self);
    }

    private void insertGif(String str, int nameLen, boolean host, boolean self) {

	// drawables is null after destroy, so it is rebuilt here before the conversion receives it.
	if (null == drawables) {
	    drawables = new Vector<Drawable>();
	}

	if (null != str && str.contains("")) {
	    str = str.replace("", "");
	}

	Spanned span = SpanResource.convetRichToExpression(context, str, 0, cache, drawables);
	SpannableString spannableString = new SpannableString(span);
	try {
	    // style the leading name part of the message
	    if (null != str && nameLen <= str.length()) {
		if (self) {
		    spannableString.setSpan(new TextAppearanceSpan(context, R.style.textstyle4), 0, nameLen,
			    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (host) {
		    spannableString.setSpan(new TextAppearanceSpan(context, R.style.textstyle3), 0, nameLen,
			    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
		    spannableString.setSpan(new TextAppearanceSpan(context, R.style.textstyle1), 0, nameLen,
			    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	    }
	} catch (IndexOutOfBoundsException e) {

	}
	setText(spannableString, BufferType.SPANNABLE);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
	super.onWindowVisibilityChanged(visibility);
	// stop gif callbacks once the view is gone
	if (visibility == View.GONE) {
	    if (null != drawables) {
		for (Drawable drawable : drawables) {
		    if (drawable instanceof GifDrawalbe) {
			GifDrawalbe gifDrawalbe = (GifDrawalbe) drawable;
			gifDrawalbe.removeListen(this);
		    }
		}
		destroy();
	    }
	}
    }

    private void destroy() {
	drawables.clear();
	drawables = null;
    }

    @Override
    public void updateUI() {
	invalidate();
    }
}
