package duia.living.sdk.living.play.bean;

/**
 * Stand-in for the live SDK's CCLoginMsgBean (not served): the viewer's details sent as the custom
 * UA of a CC login.
 */
public class CCLoginMsgBean {

    public int userVip;
    public int platform;
    public String liveFlag;
    public int level;
    public String imeiCode;
    public int appType;
}
