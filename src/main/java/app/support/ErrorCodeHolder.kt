/*
 * Wraps a mutable error code; the shared companion defaultCode starts at 101.
 */
package app.support

class ErrorCodeHolder(var code: Int) {
    companion object {
        var defaultCode: Int = 101
    }
}
