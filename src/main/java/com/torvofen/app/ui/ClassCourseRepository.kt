package com.torvofen.app.ui

import com.torvofen.app.bean.CcClassEntity
import com.torvofen.app.bean.VideoClassEntity
import com.torvofen.app.net.KjsHttpObserver
import com.torvofen.app.net.RetrofitUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import session.UserSession

class ClassCourseRepository {

    /**
     * 获取CC班级的课程列表
     */
    fun loadCcCourses(classId: Int, observer: KjsHttpObserver<CcClassEntity>) {
        // Runs on the io scheduler and delivers results to the observer on the main thread. The CC list
        // is fetched for the current user id.
        RetrofitUtil.getService().getCourseByClassId(classId, UserSession.getUserId().toInt())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * 获取普通课程课程列表
     */
    fun loadVideoCourses(classId: Int, observer: KjsHttpObserver<VideoClassEntity>) {
        // Unlike the CC list, this request sends no user id.
        RetrofitUtil.getService().getVideoCourseByClassId(classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

}
