package utils

import android.content.Context

/**
 * Width of the device's screen in pixels (0 without a context).
 */
val Context?.deviceScreenWidth: Int
    get() = this?.resources?.displayMetrics?.widthPixels ?: 0

/**
 * Height of the device's screen in pixels (0 without a context).
 */
val Context?.deviceScreenHeight: Int
    get() = this?.resources?.displayMetrics?.heightPixels ?: 0
