package picurl;

import config.AppInfo;

/**
 * Turns the image paths that the servers return into full URLs on the image host of the current
 * environment. A value that is already a URL is returned as it is.
 */
public class PicUrlUtils {

    public static String getPicUrl(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String host;
        switch (AppInfo.getEnvironment()) {
            case AppInfo.ENV_TEST:
                host = "http://tu.test.example";
                break;
            case AppInfo.ENV_RDTEST:
                host = "http://tu.rd.example";
                break;
            default:
                host = "http://tu.example";
                break;
        }
        return path.startsWith("/") ? host + path : host + "/" + path;
    }

    /** The path as a full URL on the given image host. */
    public static String getPicUrl(String path, String host) {
        return buildPicUrl(path, host);
    }

    public static String toFullUrl(String path) {
        return getPicUrl(path);
    }

    /** The path as a full URL on the given host; a value that is already a URL is returned as it is. */
    public static String buildPicUrl(String path, String host) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        if (path.startsWith("http://") || path.startsWith("https://") || host == null) {
            return path;
        }
        boolean hostSlash = host.endsWith("/");
        boolean pathSlash = path.startsWith("/");
        if (hostSlash && pathSlash) return host + path.substring(1);
        return hostSlash || pathSlash ? host + path : host + "/" + path;
    }
}
