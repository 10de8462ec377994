/*
 * Callbacks a reply-list screen implements so its presenter can return pages tagged by request
 * type, delete results and Rx subscriptions to dispose.
 */
package com.evdanix.duiba.luntan.reply.view

import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import io.reactivex.disposables.Disposable
import app.ui.base.BaseView

interface ReplyView : BaseView {
    fun addDisposable(disposable: Disposable)
    fun onResult(type:Int,list: List<TopicGeneralRelyMe>?)

    fun onDeleteSuccess(position: Int)

    fun onDeleteAllSuccess()

    fun onClearComplete()
}
