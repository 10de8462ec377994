package duia.living.sdk.core.constant;

/**
 * Stand-in for the live SDK's LivingConstant (not served): the replay speed chosen last, shared by
 * every replay screen.
 */
public class LivingConstant {

    public static float current_speed = 1.0f;
}
