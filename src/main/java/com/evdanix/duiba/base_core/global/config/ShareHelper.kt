package com.evdanix.duiba.base_core.global.config

/**
 * Whether the forum offers sharing (topic detail, radio player); the host app switches it off
 * where sharing is not available, and the share buttons then only show a notice.
 */
object ShareHelper {
    var IS_NEAD_SHARE = true
}
