/*
 * Abstract source of a Throwable, read through ThrowableHelper.
 */
package throwable;

public abstract class ThrowableProvider {
    protected ThrowableProvider() {
    }

    protected abstract Throwable getThrowable();
}
