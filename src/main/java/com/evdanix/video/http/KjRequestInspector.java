package com.evdanix.video.http;

import com.evdanix.signature.SignInterceptor;

/**
 * The request inspector of the course servers' client: like HttpServer's requestInspector it
 * signs every request (SignInterceptor with its default keys).
 */
public class KjRequestInspector extends SignInterceptor {
}
