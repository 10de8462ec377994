package duia.living.sdk.core.floatwindow.living;

/**
 * Stand-in for the live SDK's LivingCCKitControl (not served): the state of the CC live player,
 * whether its stream plays and whether its watch time is being counted.
 */
public class LivingCCKitControl {

    private static boolean playing;
    private static boolean counting;

    public static void playerStart() {
        playing = true;
        counting = true;
    }

    public static void playerEnd() {
        playing = false;
    }

    public static void cancelStatistics() {
        counting = false;
    }

    public static boolean isPlaying() {
        return playing;
    }

    public static boolean isCounting() {
        return counting;
    }
}
