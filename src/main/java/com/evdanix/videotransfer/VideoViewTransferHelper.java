/*
 * Hands out one shared VideoViewTransferInterFace. getInstance first builds the target by
 * reflectively instantiating VideoViewHelper through initInterFace. It then wraps that target in a
 * JDK dynamic proxy whose calls pass through DynamicProxyHandler, and caches both in static
 * fields.
 */
package com.evdanix.videotransfer;

import com.evdanix.video.utils.VideoViewHelper;

import java.lang.reflect.Proxy;

public class VideoViewTransferHelper {

    private static final String TAG = "VideoViewTransferHelper";
    static VideoViewTransferInterFace vTransferInterFace;
    static VideoViewTransferInterFace proxy;

    public static VideoViewTransferInterFace getInstance() {
        try {
            if (vTransferInterFace == null) {
                vTransferInterFace = initInterFace();
            }
            if (proxy == null) {
                // The proxy is built only on the first call and reused after that. A target that
                // failed to instantiate reaches the handler as null. getInstance returns null only
                // if proxy creation throws.
                proxy = (VideoViewTransferInterFace) Proxy.newProxyInstance(VideoViewTransferInterFace.class.getClassLoader(),
                        new Class[]{VideoViewTransferInterFace.class}, new DynamicProxyHandler(vTransferInterFace == null ? null : vTransferInterFace));
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return proxy;
    }

    public static VideoViewTransferInterFace initInterFace() {
        VideoViewTransferInterFace vTransferInterFace = null;
        try {
            // This needs a public no-argument constructor. Any instantiation or cast failure is
            // printed, and null is returned.
            vTransferInterFace = (VideoViewTransferInterFace) VideoViewHelper.class.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vTransferInterFace;
    }

}
