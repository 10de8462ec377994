/*
 * Declares a load trigger whose optional callback takes no result data.
 */
package app.ui.base

interface ActionCallback {
    fun startLoad(callback: (() -> Unit)? = null)
}
