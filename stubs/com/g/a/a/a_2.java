// Stand-in for a renamed class of the Xiaoneng chat SDK: its image loader; a(view, url) downloads the
// image at url on a worker thread and sets it as the view's background.
package com.g.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.InputStream;
import java.net.URL;

public class a_2 {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public a_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public void a(final View view, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    com.g.a.a.d.b_2.b("background " + url + ": " + e);
                    return;
                }
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                    }
                });
            }
        }).start();
    }
}
