/*
 * Blurs each bitmap Glide passes to this transformation by handing it to BlurBitmapUtil along with
 * the context stored at construction.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public class GlideBlurTransformation extends BitmapTransformation {


    private Context context;

    public GlideBlurTransformation(Context context) {
        this.context = context;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {


        // Radius 25 is passed with half the requested output size, so a 400x300 target gives a
        // 200x150 blur size.
        Bitmap blurBitmap = BlurBitmapUtil.blurBitmap(context, toTransform, 25f, (int) (0.5 * outWidth), (int) (0.5 * outHeight));
        return blurBitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
