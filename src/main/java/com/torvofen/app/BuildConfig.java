package com.torvofen.app;

/**
 * Build constants that Gradle generates for the app; written by hand for the Maven build. This is
 * the "test" build, which talks to the test servers (here the server stand-in, see README.md).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.torvofen.app";
    public static final String BUILD_TYPE = "test";
}
