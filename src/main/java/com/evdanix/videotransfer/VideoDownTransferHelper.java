/*
 * Hands out one shared VideoDownTransferInterFace. getInstance first builds the target by
 * reflectively instantiating VideoDownHelper through initInterFace. It then wraps that target in a
 * JDK dynamic proxy that routes calls through DynamicProxyHandler, and caches both in static
 * fields.
 */
package com.evdanix.videotransfer;

import com.evdanix.video.utils.VideoDownHelper;

import java.lang.reflect.Proxy;

public class VideoDownTransferHelper {
    private static final String TAG = "VideoDownTransferHelper";
    static VideoDownTransferInterFace vTransferInterFace;
    static VideoDownTransferInterFace proxy;

    public static VideoDownTransferInterFace getInstance() {
        try {
            if (vTransferInterFace == null) {
                vTransferInterFace = initInterFace();
            }
            if (proxy == null) {
                // The proxy is built only on the first call and reused after that. If the target
                // could not be created, null is handed to the handler. getInstance returns null
                // only when proxy creation itself throws.
                proxy = (VideoDownTransferInterFace) Proxy.newProxyInstance(VideoDownTransferInterFace.class.getClassLoader(),
                        new Class[]{VideoDownTransferInterFace.class}, new DynamicProxyHandler(vTransferInterFace == null ? null : vTransferInterFace));
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return proxy;
    }

    public static VideoDownTransferInterFace initInterFace() {
        VideoDownTransferInterFace vTransferInterFace = null;
        try {
            // This needs a public no-argument constructor. Any exception from instantiating or
            // casting is printed, and null is returned.
            vTransferInterFace = (VideoDownTransferInterFace) VideoDownHelper.class.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vTransferInterFace;
    }


}
