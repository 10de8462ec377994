package duia.living.sdk.core.helper.jump;

/**
 * Stand-in for the live SDK's LivingVodHelper (not served): the action bits of a LivingVodBean.
 */
public class LivingVodHelper {

    /**
     * Whether every bit of action is set in actionConfig.
     */
    public static boolean containAction(int actionConfig, int action) {
        return (actionConfig & action) == action;
    }
}
