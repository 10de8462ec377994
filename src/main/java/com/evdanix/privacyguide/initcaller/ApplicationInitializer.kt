/*
 * Entry point that receives the Application to run startup work against.
 */
package com.evdanix.privacyguide.initcaller

import android.app.Application

interface ApplicationInitializer {

    fun init(application: Application)

}
