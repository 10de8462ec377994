/*
 * Lets sign-in listeners tell a server-reported error from a failed request.
 */
package com.evdanix.module_frame.integral

/**
 * 积分签到状态：查询没有成功时，说明是服务端返回的错误还是请求本身异常
 */
interface IntegralSignStateListener {

    enum class StateInfo {
        /** 服务端返回错误 */
        ERROR,
        /** 请求异常（网络、解析） */
        EXCEPTION
    }
}
