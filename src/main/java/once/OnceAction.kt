package once

/**
 * Runs [closure] on the first call only; later calls do nothing.
 */
class OnceAction(private val closure: () -> Unit) : () -> Unit {

    /**
     * Set before the closure runs. A call made from inside the closure therefore does nothing, and
     * a closure that throws is not retried.
     */
    private var invoked: Boolean = false

    fun runOnce() {
        if (!invoked) {
            invoked = true
            closure.invoke()
        }
    }

    override fun invoke() {
        runOnce()
    }
}
