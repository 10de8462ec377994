/*
 * A single-method functional interface reporting a boolean state; a lambda can implement it.
 */
package app.guard

/** 状态检查接口 */
fun interface Check { 
	fun check(): Boolean 
}
