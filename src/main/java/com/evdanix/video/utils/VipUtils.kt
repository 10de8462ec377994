/*
 * Top-level checks for login and membership. Login comes from the session user id, and membership
 * from the numeric vip status that VideoTransferHelper reports: 0 for none, 1 for SVIP only, and 1
 * or 2 for either tier.
 */
package com.evdanix.video.utils

import com.evdanix.videotransfer.VideoTransferHelper
import session.UserSession

/**
 * Description：vip辅助
 */

/**
 * 是否登录
 */
fun isLogin(): Boolean {
    // Any user id above 0 counts as logged in, and 0 or a negative id does not.
    return UserSession.getUserId() > 0
}


/**
 * 是否登录且  SVIP(包含VIP和SVIP)
 */
fun isLoginAndSVipOrVIP(): Boolean {
    return UserSession.getUserId() > 0 && isSVipOrVIP()
}

/**
 * 既登录，又是svip
 */
fun isLoginSVIP(): Boolean {
    return UserSession.getUserId() > 0 && isSVIP()
}

/**
 * 非会员
 */
fun isNotVip(): Boolean {
    // Only status 0 counts as not a member, so an unknown value such as 3 is neither member nor
    // non-member.
    return VideoTransferHelper.getInstance().vipStatus() == 0
}

/**
 * 只包含svip
 */
fun isSVIP(): Boolean {
    return VideoTransferHelper.getInstance().vipStatus() == 1
}


/**
 * vip and svip
 */
fun isSVipOrVIP(): Boolean {
    val vipStatus = VideoTransferHelper.getInstance().vipStatus()
    // Accepts 1 or 2. Both 0 and any value outside 1..2 give false.
    return vipStatus in 1..2
}
