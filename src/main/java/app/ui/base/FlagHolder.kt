/*
 * Offers read-only access to a private companion flag that starts false.
 */
package app.ui.base

class FlagHolder {

    companion object {
        private var enabled = false

        fun isEnabled(): Boolean {
            return enabled
        }
    }
}
