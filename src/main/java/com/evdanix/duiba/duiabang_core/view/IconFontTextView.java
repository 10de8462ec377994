/*
 * Text view that renders with the font loaded from the app assets at duiabang/iconfont.ttf, so its
 * text is drawn with that font's glyphs. Each of the three constructors applies the typeface after
 * the superclass is set up, and every instance loads the font file anew.
 */
package com.evdanix.duiba.duiabang_core.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 处理iconfont的Themeicon
 */

public class IconFontTextView extends TextView {
    public IconFontTextView(Context context) {
        super(context);
        setIconFontTypeFace(context);
    }

    private void setIconFontTypeFace(Context context) {
        Typeface iconFont = Typeface.createFromAsset(context.getAssets(), "duiabang/iconfont.ttf");
        this.setTypeface(iconFont);
    }


    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIconFontTypeFace(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIconFontTypeFace(context);
    }
}
