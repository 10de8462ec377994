package com.bokecc.okhttp.internal.connection;

/**
 * Stand-in for StreamAllocation of the BokeCC SDK's OkHttp 3 copy (not served; served OkHttp 4 has no
 * such class): a call's connection, stream and route state; only a type in OkHttpInternal's hooks.
 */
public final class StreamAllocation {
}
