/*
 * Mutable holder for share content: two optional title/content pairs, a link with a fixed default,
 * and an image URL.
 */
package com.torvofen.app.bean

data class ShareBean(
    var iconIsVip: Boolean = false,
    var titleF: String? = null,
    var contentF: String? = null,
    var titleQ: String? = null,
    var contentQ: String? = null,
    var linkUrl: String? = "http://android.myapp.com/myapp/detail.htm?apkName=com.torvofen.app",
    var imgUrl: String? = null
)
