package com.evdanix.video.bean;

import pay.freelogin.WapLoginFree;

/**
 * The shop page parameters sent from the course video screens (book shop, goods list).
 */
public class VideoWapLoginFree extends WapLoginFree {
}
