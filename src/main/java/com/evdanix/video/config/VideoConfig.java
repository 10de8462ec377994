package com.evdanix.video.config;

/**
 * Process-wide settings of the video module that the host app sets at start.
 */
public class VideoConfig {
    /**
     * Server environment of the video API: 1 release, 2 pre-release (rdtest), 3 test.
     */
    public static int A_TYPE = 1;
    /**
     * Which host app the video module runs in; this app sets 2.
     */
    public static int VIDEO_TYPE = 1;
    /**
     * Menu style of the player pages; 1 delays the cache player's share prompt to 2 minutes.
     */
    public static int menuType = 0;
}
