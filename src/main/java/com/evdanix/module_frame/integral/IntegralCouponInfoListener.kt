package com.evdanix.module_frame.integral

/**
 * 优惠券信息查询接口
 */
interface IntegralCouponInfoListener {

    /**
     * 返回优惠券数量和是否显示红点
     */
    fun getCouponInfo(coupon: Int, ifShowRed: Boolean)

    /**
     * 查询错误或失败
     */
    fun signErroOrException(error: IntegralSignStateListener.StateInfo, s: String) {}
}
