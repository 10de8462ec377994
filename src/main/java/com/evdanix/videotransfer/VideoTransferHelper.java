package com.evdanix.videotransfer;

import java.lang.reflect.Proxy;

/**
 * Keeps one static, lazily built proxy over the video module's VideoTransferInterFace
 * implementation (com.evdanix.video.utils.VideoHelper), looked up by name so that callers do not
 * depend on it. Without the implementation the proxy's calls do nothing (see
 * DynamicProxyHandler).
 */
public class VideoTransferHelper {
    private static final String IMPL = "com.evdanix.video.utils.VideoHelper";
    static VideoTransferInterFace vTransferInterFace;
    static VideoTransferInterFace proxy;

    public static VideoTransferInterFace getInstance() {
        if (proxy == null) {
            vTransferInterFace = initInterFace();
            proxy = (VideoTransferInterFace) Proxy.newProxyInstance(VideoTransferInterFace.class.getClassLoader(),
                    new Class[]{VideoTransferInterFace.class}, new DynamicProxyHandler(vTransferInterFace));
        }
        return proxy;
    }

    public static VideoTransferInterFace initInterFace() {
        try {
            return (VideoTransferInterFace) Class.forName(IMPL).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
