/*
 * Turns a PDF bean into a downloaded file path. downPdf stores the bean, and pdfData switches to
 * the LiveData that NewVideoPdfModel.downPdf returns for that bean.
 */
package com.evdanix.video

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.evdanix.video.bean.NewCoursePdfBean
import com.evdanix.video.http.Resource
import com.evdanix.video.repository.NewVideoPdfModel

class NewVideoPdfViewModel(application: Application) : AndroidViewModel(application) {

    private val mNewVideoPdfModel: NewVideoPdfModel by lazy {
        NewVideoPdfModel(application)
    }

    private val _mNewCoursePdfBean = MutableLiveData<NewCoursePdfBean>()

    /**
     * switchMap stops following the previous bean's LiveData when a new bean arrives, so only the
     * latest download reaches observers.
     */
    val pdfData: LiveData<Resource<String>> =
        Transformations.switchMap(_mNewCoursePdfBean) { pdf -> mNewVideoPdfModel.downPdf(pdf) }

    fun downPdf(tmp: NewCoursePdfBean) {
        // Setting value must happen on the main thread; each new bean starts a new download
        // through switchMap.
        _mNewCoursePdfBean.value = tmp
    }
}
