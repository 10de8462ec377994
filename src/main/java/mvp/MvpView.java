package mvp;

/**
 * MvpActivity 交给 presenter 的页面一方
 */
public interface MvpView {
}
