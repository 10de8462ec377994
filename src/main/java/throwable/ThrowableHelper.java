/*
 * Static bridge returning a ThrowableProvider's protected getThrowable, reachable from the same
 * package.
 */
package throwable;

public final class ThrowableHelper {

    public static Throwable getThrowable(final ThrowableProvider p) {
        return p.getThrowable();
    }

}
