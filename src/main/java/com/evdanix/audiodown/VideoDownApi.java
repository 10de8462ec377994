/*
 * Retrofit endpoint returning a section's video URL list in a BaseModle; AudioDownHelper always
 * passes type 1.
 */
package com.evdanix.audiodown;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

interface VideoDownApi {
    @GET("/app/course/trainingCourseSection/getVideo")
    Observable<BaseModle<List<VideoUrlEntity>>> getVideoUrl(@Query("sectionId") int sectionId, @Query("type") int type);
}
