package com.torvofen.app.net

import io.reactivex.Observable as k_2

import okhttp3.ResponseBody

import retrofit2.http.GET

interface NetApi {

    @GET("/guideJumpCrm/getOriginalId")
    fun getMiniProgramOriginalId(): k_2<ResponseBody>

}
