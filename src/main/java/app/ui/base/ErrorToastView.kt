package app.ui.base

/**
 * 弹窗统一提示
 */
interface ErrorToastView : BaseView {

    /**
     * 服务器
     * 解析 异常
     */
    fun onServerError(throwable: Throwable)

    /**
     * CollectExerciseFragment reports server errors only through this, never through the empty
     * state.
     */
    fun showToast(msg: String)

}
