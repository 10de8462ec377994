package callback;

/**
 * What the video module asks of the host app: the user's vip status, and the pages to open
 * (share, buy vip, sign in, downloads) with the path of a downloaded video.
 */
public interface KjVideoCallBack {
    int vipStatus();

    void goShare(String shareUrl);

    void goShare(String shareUrl, int type);

    void goBuyVip();

    void goLogin();

    void goToastVip();

    void goDownLoadPage(long classId);

    String localVideoPath(long courseId, long videoId);
}
