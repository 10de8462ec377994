package com.evdanix.onlineconfig.bean

/**
 * Posted when the internal-build page closes; isInternal tells OnlineUpdateAgent to wait before
 * it tells its listener.
 */
class OnlineEvent(val isInternal: Boolean)
