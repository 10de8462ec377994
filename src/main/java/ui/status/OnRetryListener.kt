/*
 * Single-method callback that the builder hands to RootStatusLayout for retry handling.
 */
package ui.status

interface OnRetryListener {
    fun onRetry()
}
