/*
 * Holds one nullable value and calls every registered listener, in registration order, each time a
 * value is assigned.
 */
package duia.living.sdk.core.helper

class DataListenContainer<T> {
    private val blocks: ArrayList<(T?) -> Unit> = arrayListOf()
    fun addListener(block: (T?) -> Unit) {
        if (!blocks.contains(block)) {
            blocks.add(block)
        }
    }

    var value: T? = null
        set(value) {
            field = value
            blocks.forEach {
                it.invoke(value)
            }
        }
}
