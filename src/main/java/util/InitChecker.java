package util;

/**
 * Checks that the room SDK may be used. The SDK has no initialization step of its own in this
 * app, so the check passes.
 */
public class InitChecker {

    public static void check() {
    }
}
