// Stand-in for JPush's NotificationMessage: a shown notification's id and its extras (JSON text).
package cn.jpush.android.api;

public class NotificationMessage {
    public int notificationId;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{notificationId=" + notificationId + ", notificationExtras=" + notificationExtras + "}";
    }
}
