/*
 * Declares a load trigger whose optional callback receives loaded data of type T.
 */
package app.ui.base

interface LoadCallback<T> {

    fun startLoad(callback: ((data: T) -> Unit)? = null)

}
