package callback;

/**
 * Lets a click's work (such as sharing) show and hide its host's loading state.
 */
public interface ClickCallback {

    void showLoading();

    void hideLoading();
}
