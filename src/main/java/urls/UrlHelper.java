package urls;

import java.net.URI;

/**
 * Retrofit needs a base url; a download of an absolute url uses that url's scheme and host.
 */
public class UrlHelper {

    /**
     * "https://host:8080/a/b.mp4" gives "https://host:8080/".
     */
    public static String getBaseUrl(String url) {
        URI uri = URI.create(url);
        StringBuilder sb = new StringBuilder();
        sb.append(uri.getScheme()).append("://").append(uri.getHost());
        if (uri.getPort() != -1) {
            sb.append(':').append(uri.getPort());
        }
        sb.append('/');
        return sb.toString();
    }
}
