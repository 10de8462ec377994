package nativeloader;

/**
 * 用于加载本地代码库的委托。
 */
public interface NativeLibraryDelegate {

    /**
     * 使用此委托加载库
     *
     * @param name 要加载的库
     * @return <code>true</code>如果已加载库
     */
    boolean loadLibrary(String name);
}
