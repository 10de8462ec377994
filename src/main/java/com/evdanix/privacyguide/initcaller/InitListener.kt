/*
 * Callback contract that reports, by name, whether an initialization step succeeded or failed.
 */
package com.evdanix.privacyguide.initcaller

interface InitListener {
    fun onSuccess(name: String)
    fun onError(name: String, e: Exception)
}
