package duia.living.sdk.chat.tools;

/**
 * Stand-in for the live SDK's ChatResourceManager (not served): the chat's default nickname and
 * the mark that a VIP's name carries.
 */
public class ChatResourceManager {

    public static final String DEFAULTNICKNAME = "游客";
    public static final String VIP = "[VIP]";
}
