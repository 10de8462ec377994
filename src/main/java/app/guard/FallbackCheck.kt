/*
 * Returns true when the primary preference check passes; otherwise it returns the guarded fallback
 * result.
 */
package app.guard

/** 主检查不成立时，再使用备用检查的结果 */
class FallbackCheck : Check {
	private val primary = HelperStateCheck()
	private val fallback = SafeHelperCheck()
	override fun check(): Boolean {
		val primaryResult = primary.check()
		if (primaryResult) return true
		return fallback.check()
	}
}
