/*
 * Linearly blends two ARGB colors: the constructor splits each into four channels once, and
 * colorAt interpolates every channel by step over steps, then repacks them.
 */
package app.color;

import android.graphics.Color;

public class ColorInterpolator {
    private int steps;
    private int[] startArgb;
    private int[] endArgb;

    public ColorInterpolator(int startArgb,int endArgb,int steps){
        this.steps = steps;
        this.startArgb = splitArgb(startArgb);
        this.endArgb = splitArgb(endArgb);
    }

    private int[] splitArgb(int argb){
        int[] argbs = new int[4];
        argbs[0] = Color.alpha(argb);
        argbs[1] = Color.red(argb);
        argbs[2] = Color.green(argb);
        argbs[3] = Color.blue(argb);
        return argbs;
    }

    public int colorAt(int step){
        int[] resultArgb = new int[4];
        for (int i = 0;i<endArgb.length;i++){
            // For example, with start 0, end 255, steps 4 and step 1, the value is 63.75, which
            // the cast truncates to 63.
            resultArgb[i] = (int)(startArgb[i] + (endArgb[i] - startArgb[i]) * 1.0 / steps * step);
        }
        return Color.argb(resultArgb[0],resultArgb[1],resultArgb[2],resultArgb[3]);
    }
}
