/*
 * Keeps one process-wide NativeLibraryDelegate, set once through init, and forwards every
 * loadLibrary call to it. Call init first, or loadLibrary throws. All reads and writes of the
 * delegate happen under the NativeLoader class lock.
 */
package nativeloader;

/**
 * 持有加载本地代码库的委托的单例。必须在首次调用
 * <code>NativeLoader.loadLibrary(…)</code>之前调用init方法。
 */
public class NativeLoader {

    private static NativeLibraryDelegate delegate;

    private NativeLoader() {
    }

    /**
     * 提供加载本机代码库的委托。
     *
     * @param delegate 委托
     */
    public static synchronized void init(NativeLibraryDelegate delegate) {
        // A second init throws even when given the same delegate. init(null) is accepted but
        // leaves the loader uninitialized.
        if (NativeLoader.delegate != null) {
            throw new IllegalStateException("Cannot re-initialize NativeLoader.");
        }
        NativeLoader.delegate = delegate;
    }

    /**
     * 返回<code>true</code>如果加载程序已初始化
     *
     * @return <code>true</code>如果加载程序已初始化
     */
    public static synchronized boolean isInitialized() {
        return delegate != null;
    }

    /**
     * 使用委托实例加载库
     *
     * @param name 要加载的库名称
     * @return <code>true</code>如果库已加载
     * @throws IllegalStateException 如果NativeLoader不是
     *         使用非<code>NULL</code>NativeLibraryDelegate实例调用<code>init（…）</code>
     */
    public static boolean loadLibrary(String name) {
        NativeLibraryDelegate loadedDelegate;
        // Reads the delegate under the lock but calls it outside, so a slow library load does not
        // block init or isInitialized.
        synchronized (NativeLoader.class) {
            if (delegate == null) {
                throw new IllegalStateException(
                        "NativeLoader has not been initialized.  To use standard native library loading, "
                                + "call NativeLoader.init(new SystemDelegate()).");
            }
            loadedDelegate = delegate;
        }
        return loadedDelegate.loadLibrary(name);
    }
}
