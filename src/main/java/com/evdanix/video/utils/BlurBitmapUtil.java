package com.evdanix.video.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * 模糊背景
 */

public class BlurBitmapUtil {
    @TargetApi(17)
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float blurRadius, int scaleWidth, int scaleHeigth) {
        //压缩图片
        Bitmap smallBmp = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeigth, false);
        //复制压缩后的图片作为输出bitmap
        Bitmap outBitmap = Bitmap.createBitmap(smallBmp);
        //renderScript对象
        RenderScript rs = RenderScript.create(context);

        // Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur theIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        // Create the in/out Allocations with the Renderscript and the in/out bitmaps
        Allocation allIn = Allocation.createFromBitmap(rs, smallBmp);
        Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

        //Set the radius of the blur[0.0-25.0]
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // ScriptIntrinsicBlur accepts a radius only above 0 and up to 25; values outside that
            // range throw.
            theIntrinsicBlur.setRadius(blurRadius);
        }

        // Perform the Renderscript
        theIntrinsicBlur.setInput(allIn);
        // Writes the blurred pixels into allOut; copyTo then moves them into outBitmap.
        theIntrinsicBlur.forEach(allOut);

        // Copy the final bitmap created by the out Allocation to the outBitmap
        allOut.copyTo(outBitmap);
        allIn.destroy();
        allOut.destroy();
        theIntrinsicBlur.destroy();
        rs.destroy();
        return outBitmap;
    }
}
