package duia.living.sdk.core.floatwindow;

/**
 * Stand-in for the live SDK's BaseLoginCC (not served): what the CC live and replay logins share,
 * the viewer token the room is entered with when the login type asks for one.
 */
public class BaseLoginCC {

    private String viewerToken = "";

    public String getViewerToken() {
        return viewerToken;
    }

    public void setViewerToken(String viewerToken) {
        this.viewerToken = viewerToken == null ? "" : viewerToken;
    }
}
