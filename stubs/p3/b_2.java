/*
 * Holds the authorisation page configuration that b_3 gathers: I1 adds custom views to the
 * builder's list, and J1 copies that list into a new b_2, so views added to the builder later do
 * not reach an already built b_2.
 */
package p3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the one-key login SDK's authorisation page configuration, under the names the app
 * uses: b_3 is its builder, J1() builds. Only the custom views and their click callbacks are kept,
 * since no authorisation page is drawn here; every other setting is accepted as given.
 */
public class b_2 {

    private final List<CustomView> customViews;

    private b_2(b_3 builder) {
        this.customViews = new ArrayList<>(builder.customViews);
    }

    public List<CustomView> getCustomViews() {
        return customViews;
    }

    /** 自定义控件的点击回调 */
    public interface CustomInterface {
        void onClick(Context context, View view);
    }

    public static class CustomView {
        public final View view;
        public final boolean finishOnClick;
        public final boolean landscape;
        public final CustomInterface listener;

        CustomView(View view, boolean finishOnClick, boolean landscape, CustomInterface listener) {
            this.view = view;
            this.finishOnClick = finishOnClick;
            this.landscape = landscape;
            this.listener = listener;
        }
    }

    public static class b_3 {
        private final List<CustomView> customViews = new ArrayList<>();

        /**
         * Every setter from here to A2 has an empty body that ignores its arguments and only
         * returns the builder, unlike the SDK's builder, which keeps these page settings; here
         * none of them reaches the built b_2.
         */
        public b_3 f2(int color) { return this; }
        public b_3 g2(String text) { return this; }
        public b_3 h2(boolean b) { return this; }
        public b_3 j2(int size) { return this; }
        public b_3 i2(int color) { return this; }
        public b_3 P1(boolean b) { return this; }
        public b_3 O1(Drawable drawable) { return this; }
        public b_3 e2(Drawable drawable) { return this; }
        public b_3 d2(boolean b) { return this; }
        public b_3 m2(int color) { return this; }
        public b_3 k2(int value) { return this; }
        public b_3 n2(int value) { return this; }
        public b_3 l2(boolean b) { return this; }
        public b_3 K1(String enterAnim, String exitAnim) { return this; }
        public b_3 Z1(String text) { return this; }
        public b_3 a2(int color) { return this; }
        public b_3 X1(Drawable drawable) { return this; }
        public b_3 Y1(int value) { return this; }
        public b_3 b2(int value) { return this; }
        public b_3 W1(int value) { return this; }
        public b_3 c2(int value) { return this; }
        public b_3 M1(String name, String url) { return this; }
        public b_3 N1(String name, String url) { return this; }
        public b_3 L1(int baseColor, int protocolColor) { return this; }
        public b_3 s2(int value) { return this; }
        public b_3 p2(int value) { return this; }
        public b_3 q2(boolean b) { return this; }
        public b_3 w2(int size) { return this; }
        public b_3 v2(String a, String b, String c, String d, String e) { return this; }
        public b_3 r2(int value) { return this; }
        public b_3 t2(boolean b) { return this; }
        public b_3 u2(boolean b) { return this; }
        public b_3 C2(boolean b) { return this; }
        public b_3 o2(Toast toast) { return this; }
        public b_3 D2(int a, int b) { return this; }
        public b_3 B2(Drawable drawable) { return this; }
        public b_3 S1(Drawable drawable) { return this; }
        public b_3 Q1(int left, int top, int right, int bottom) { return this; }
        public b_3 R1(int width, int height) { return this; }
        public b_3 T1(boolean dialog, int width, int height, int x, int y, boolean bottom) { return this; }
        public b_3 U1(boolean b) { return this; }
        public b_3 V1(View view) { return this; }
        public b_3 z2(int color) { return this; }
        public b_3 y2(int value) { return this; }
        public b_3 x2(boolean b) { return this; }
        public b_3 A2(boolean b) { return this; }

        /** 添加自定义控件 */
        public b_3 I1(View view, boolean finishOnClick, boolean landscape, CustomInterface listener) {
            customViews.add(new CustomView(view, finishOnClick, landscape, listener));
            return this;
        }

        public b_2 J1() {
            return new b_2(this);
        }
    }
}
