/*
 * Carries a user id, token and device id as the user record that WapNavigator serializes with
 * Gson. userId can be set only through the constructor, and deviceId only through its setter.
 */
package app.pay;

public class WapUserInfo {
    private int userId;
    private String token;
    private String deviceId;

    // only the first and third arguments are kept
    public WapUserInfo(int t, String n, String u, String p) {
        userId = t;
        token = u;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getUserId() {
        return userId;
    }
}
