/*
 * Declares a push service by subclassing JPush's JCommonService without changes.
 */
package com.torvofen.app

import cn.jpush.android.service.JCommonService

class PushService : JCommonService()
