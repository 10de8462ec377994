package app.pay;

public class WapUserInfo {
    private int userId;
    private String token;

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

    public int getUserId() {
        return userId;
    }
}
