package com.blog.www.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for binioter GuideView's GuideBuilder (not served), under the shortened member names the
 * code calls: h = setTargetView, c = setAlpha, d = setHighTargetCorner, e = setHighTargetPadding,
 * g = setOverlayTarget, f = setOutsideTouchable, a = addComponent.
 */
public class GuideBuilder {
    View targetView;
    int alpha = 255;
    int corner;
    int padding;
    boolean overlayTarget;
    boolean outsideTouchable;
    final List<Component> components = new ArrayList<>();

    public GuideBuilder h(View targetView) {
        this.targetView = targetView;
        return this;
    }

    public GuideBuilder c(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GuideBuilder d(int corner) {
        this.corner = corner;
        return this;
    }

    public GuideBuilder e(int padding) {
        this.padding = padding;
        return this;
    }

    public GuideBuilder g(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    public GuideBuilder f(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    public GuideBuilder a(Component component) {
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}
