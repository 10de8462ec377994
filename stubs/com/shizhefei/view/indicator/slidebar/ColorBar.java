// Stand-in for shizhefei ViewPagerIndicator (com.shizhefei.view.indicator.slidebar): a bar of one colour,
// of the given height and (when set) width, at the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.View;

public class ColorBar implements ScrollBar {

    private final View view;
    private int color;
    private int height;
    private int width;
    private final Gravity gravity;

    public ColorBar(Context context, int color, int height, Gravity gravity) {
        this.view = new View(context);
        this.color = color;
        this.height = height;
        this.gravity = gravity;
        view.setBackgroundColor(color);
    }

    public ColorBar(Context context, int color, int height) {
        this(context, color, height, Gravity.BOTTOM);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        view.setBackgroundColor(color);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 0 (the default) makes the bar as wide as its tab.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getHeight(int tabHeight) {
        return height == 0 ? tabHeight : height;
    }

    @Override
    public int getWidth(int tabWidth) {
        return width == 0 ? tabWidth : width;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }
}
