/*
 * Helpers for Fresco SimpleDraweeView images and bitmap drawables: two setters accept a String,
 * Uri or Integer resource id and load it into the view as a Uri, and scaleDrawable resizes a
 * bitmap-backed drawable to a given size.
 */
package com.evdanix.tool_core.helper;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

public class DraweeImageHelper {

    /**
     * 动态设置SimpleDraweeView的图片
     * @param imageUrl  图片url  可以是网络资源url   assets图片资源url  也可以是本地资源的url  也可以是(int)资源id
     */
    public static void setImage(SimpleDraweeView draweeView,Object imageUrl){
        // A null source returns early and leaves the view's current image; a value that is not a
        // String, Uri or Integer is likewise ignored.
        if(imageUrl==null)
            return;

        Uri uri = null;
        if(imageUrl instanceof  String){
            try{
                uri = Uri.parse((String)imageUrl);
                draweeView.setImageURI(uri);
            }catch (Exception e){

            }
        }else if(imageUrl instanceof  Uri){
            draweeView.setImageURI((Uri) imageUrl);
        }else if(imageUrl instanceof Integer){
            try{
                uri = Uri.parse("res:///"+imageUrl);
                draweeView.setImageURI(uri);
            }catch (Exception e){

            }
        }
    }

    /**
     * 动态设置SimpleDraweeView的图片
     * @param imageUrl  图片url  可以是网络资源url   assets图片资源url  也可以是本地资源的url  也可以是(int)资源id
     */
    public static void setImageWithPlaceholder(SimpleDraweeView draweeView,Object imageUrl,int placeholder){
        // The placeholder is set before the null check, so it applies even when no image source is
        // given.
        draweeView.getHierarchy().setPlaceholderImage(placeholder);
        if(imageUrl==null)
            return;

        Uri uri = null;
        if(imageUrl instanceof  String){
            try{
                uri = Uri.parse((String)imageUrl);
                draweeView.setImageURI(uri);
            }catch (Exception e){

            }
        }else if(imageUrl instanceof  Uri){
            draweeView.setImageURI((Uri) imageUrl);
        }else if(imageUrl instanceof Integer){
            try{
                uri = Uri.parse("res:///"+imageUrl);
                draweeView.setImageURI(uri);
            }catch (Exception e){

            }
        }
    }



    public static Drawable scaleDrawable(Drawable drawable,int w,int h){

        if(drawable==null){
            return null;
        }

        Bitmap b =null;
        try {
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            Bitmap oldbmp = ((BitmapDrawable) drawable).getBitmap();
            Matrix matrix = new Matrix();
            // Separate factors stretch each axis to the target: a 100x50 bitmap with w=200, h=200
            // gets sx=2 and sy=4, giving 200x200 regardless of aspect ratio.
            float sx = ((float) w / intrinsicWidth);
            float sy = ((float) h / intrinsicHeight);
            matrix.postScale(sx, sy);
            b = Bitmap.createBitmap(oldbmp, 0, 0, intrinsicWidth, intrinsicHeight, matrix, true);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return new  BitmapDrawable(b);
    }


}
