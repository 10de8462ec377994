package nativeloader;

/**
 * An implementation of a {@link NativeLibraryDelegate}, which calls
 * {@link System#loadLibrary(String)} to load the library.
 */
public class SystemDelegate implements NativeLibraryDelegate {

    /**
     * 使用当前委托加载库
     *
     * @param name 要加载的库
     * @return <code>true</code>如果库已加载
     */
    @Override
    public boolean loadLibrary(String name) {
        // System.loadLibrary throws instead of returning on failure, so true is returned only once
        // the library has loaded.
        System.loadLibrary(name);
        return true;
    }
}
