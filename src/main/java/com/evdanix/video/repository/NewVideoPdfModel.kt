/*
 * Provides a course section's handout PDF as a local file path wrapped in LiveData of Resource.
 * downPdf first derives a unique path, and an existing file is reported at once. Otherwise a
 * Retrofit client built for this call, with signing and logging interceptors, streams the handout
 * on the io scheduler and writes it to that path. Success posts the path; a write failure deletes
 * the file and posts an error, and a network error posts one too. A missing section yields an
 * immediate error.
 */
package com.evdanix.video.repository

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.evdanix.signature.SignInterceptor
import com.evdanix.tool_core.utils.FileUtils2
import com.evdanix.video.bean.NewCoursePdfBean
import com.evdanix.video.http.HttpServer
import com.evdanix.video.http.OkHttpUtils
import com.evdanix.video.http.Resource
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import picurl.PicUrlUtils
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 类描述：讲义下载
 */
class NewVideoPdfModel(var context: Context) {

    /**
     * 获取PDF全局唯一路径
     */
    private fun getUniquePdfPath(
        courseId: Long, courseName: String?, sectionId: Long,
        url: String, name: String
    ): String {
        // The path nests the course id, EncryptUtils.encryptMD5ToString of the course name, the section id and EncryptUtils.encryptMD5ToString of the
        // handout URL before the file name. The same file name in different sections or under
        // different URLs therefore maps to different files.
        return FileUtils2.PHOENVIDEOPATH +
                "pdf" + "/" +
                courseId + "/" +
                EncryptUtils.encryptMD5ToString(courseName) + "/" +
                sectionId + "/" +
                EncryptUtils.encryptMD5ToString(url) + "/" + name
    }

    /**
     * 下载讲义
     */
    fun downPdf(pdfBean: NewCoursePdfBean): LiveData<Resource<String>> {
        // MediatorLiveData serves only as a settable holder; no sources are added. The cached and
        // missing-section cases assign value synchronously, which LiveData only allows on the main
        // thread, while network outcomes arrive through postValue.
        val pdfResult = MediatorLiveData<Resource<String>>()
        val section = pdfBean.section
        if (section != null) {
            var filePath = getUniquePdfPath(
                pdfBean.courseId,
                pdfBean.courserName,
                section.id.toLong(),
                section.handoutsUrl,
                section.handoutsName
            )
            // Any existing file at the path is returned as the handout without further checks or a
            // network request.
            if (FileUtils.isFileExists(filePath)) {
                pdfResult.value = Resource.success(filePath)
                Log.e("LG", "视频下载pdf-$filePath")
            } else {
                //断点下载
                val builder = OkHttpClient.Builder()
                // The ten-second connect and read timeouts apply only to this client, which is
                // built anew on every download.
                builder.connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                builder.addInterceptor(SignInterceptor())
                builder.addInterceptor(HttpServer.QbankLogHttpInter())
                val retrofit: Retrofit = Retrofit.Builder()
                    .baseUrl("https://ketang.api.example/")
                    .client(builder.build())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                // The request target is the handout URL passed through PicUrlUtils.buildPicUrl
                // with the host from HttpServer.getPicHost.
                val loadUrl = PicUrlUtils.buildPicUrl(section.handoutsUrl, HttpServer.getPicHost())
                val psObservable: Observable<ResponseBody> = retrofit.create(OkHttpUtils::class.java).downPDfResume(loadUrl)
                Log.e("LG", "视频下载url-$loadUrl")
                // The request and the unsubscribe run on the io scheduler. Results are also
                // handled there, and pdfResult is updated with postValue.
                psObservable.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(object : Observer<ResponseBody> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onNext(value: ResponseBody) {
                            // On a false result the file is removed, so a later call does not find
                            // a partial file through the existence check and return it as cached.
                            if (FileIOUtils.writeFileFromIS(filePath, value.byteStream())) {
                                Log.e("LG", "视频下载成功pdf-$filePath")
                                pdfResult.postValue(Resource.success(filePath))
                            } else {
                                java.io.File(filePath).delete()
                                pdfResult.postValue(
                                    Resource.error(
                                        "io failed",
                                        null,
                                        null
                                    ))
                                Log.e("LG", "resume pdf download failed error")
                            }
                        }

                        // Writing only starts in onNext, so there is no file to delete here; a
                        // Throwable without a message produces the text "null" as the error
                        // message.
                        override fun onError(e: Throwable) {
                            Log.e("LG", "视频下载失败-" + e.message)
                            pdfResult.postValue(
                                Resource.error(e.message.toString(), null, null))
                        }

                        override fun onComplete() {}
                    })
            }
        } else {
            // Without a section there is no URL or path to derive, so the error is set
            // synchronously.
            pdfResult.value =
                Resource.error(
                    "section null",
                    null,
                    null
                )
            Log.e("LG", "视频下载pdf-section null")
        }
        // Returned before any download finishes; observers receive the outcome once it is posted.
        return pdfResult
    }
}
