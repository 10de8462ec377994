/*
 * Holds one state string, printed as NonetCompleteEntity(state=…).
 */
package app.h5

/**
 * @param state 状态.
 */
data class NonetCompleteEntity(
    var state: String
) {
    override fun toString(): String {
        return "NonetCompleteEntity(" +
            "state=$state" +
            ")"
    }
}
