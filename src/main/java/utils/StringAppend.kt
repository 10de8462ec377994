package utils

/**
 * This text followed by other: "com.app".append("/log") gives "com.app/log".
 */
fun String.append(other: String): String = this + other
