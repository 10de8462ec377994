package subscribe;

/**
 * Posted (sticky) when WeChat answers a one-time subscribe-message request: what the user did
 * and, when confirmed, the user's openId.
 */
public class WxSubscribeEvent {
    public static final int SUBSCRIBE_SUCCESS = 1;
    public static final int SUBSCRIBE_CANCEL = 2;
    public static final int SUBSCRIBE_OTHER = 3;

    public int action;
    public String openId;
}
