package duia.living.sdk.core.utils;

/**
 * Stand-in for the live SDK's ToolUtils (not served): null checks.
 */
public class ToolUtils {

    public static boolean NonNull(Object object) {
        return object != null;
    }
}
