/*
 * Declares a single GET endpoint that returns the raw, unparsed response body.
 */
package com.torvofen.app.net

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.GET

interface NetApi {

    @GET("/guideJumpCrm/getOriginalId")
    fun getMiniProgramOriginalId(): Observable<ResponseBody>

}
