package com.evdanix.duiba.base_core.global.config

/**
 * Whether the forum shows the customer-service entry, and whether that entry differs for vip users.
 * LunTanAppUtils.ininApplication turns customer service off for app type 24.
 */
object CustomerServiceHelper {
    var IS_NEAD_CUSTOMER_SERVICE = true
    var IS_DIFF_VIP = false
}
