/*
 * Implements IRedPacketModel by sending red packet requests to a LivingRestApi service built for
 * ServerUrls.getRpUrl(). Each method builds the service, makes one call, applies
 * RxSchedulers.compose() and subscribes a BaseObserver. That observer forwards onSuccess, onError
 * and onException to the given LivingMVPModelCallbacks unchanged. No state is kept between calls.
 * Results arrive asynchronously, so callers only learn the outcome through the callbacks.
 */
package duia.living.sdk.core.presenter

import com.evdanix.tool_core.helper.ServerUrls
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator
import duia.living.sdk.core.model.IRedPacketModel
import duia.living.sdk.core.model.RedpacketReceiveEntity
import duia.living.sdk.core.model.RedpacketRecordDetailEntity
import duia.living.sdk.core.model.RedpacketStatusEntity
import duia.living.sdk.core.net.LivingMVPModelCallbacks
import duia.living.sdk.core.net.LivingRestApi

class RedpacketPresenter : IRedPacketModel {

    /**
     * Requests the detail list for one red packet record, and a null roomId is passed to the API
     * as is.
     */
    override fun getRecordDetail(redpacketRecordId: String, roomId: String?, mMVPModelCallbacks: LivingMVPModelCallbacks<ArrayList<RedpacketRecordDetailEntity>>) {
        // A new service is built on every call rather than being shared across methods.
        val apiService = ServiceGenerator.getCustomService(ServerUrls.getRpUrl(), LivingRestApi::class.java)
        apiService.getRecordDetail(redpacketRecordId, roomId)
                .compose(RxSchedulers.compose())
                .subscribe(object : BaseObserver<ArrayList<RedpacketRecordDetailEntity>>() {
                    override fun onSuccess(t: ArrayList<RedpacketRecordDetailEntity>) {
                        mMVPModelCallbacks.onSuccess(t)
                    }

                    override fun onError(e: Throwable) {
                        mMVPModelCallbacks.onError(e)
                    }

                    // The whole BaseModel is handed on, so the caller decides what to read from
                    // it.
                    override fun onException(model: BaseModel<*>) {
                        mMVPModelCallbacks.onException(model)
                    }
                })
    }

    /**
     * Fetches the red packet status of one room, with the same forwarding as the other methods.
     */
    override fun getRedpacketStatus(roomId: String, mvpModelCallbacks: LivingMVPModelCallbacks<RedpacketStatusEntity>) {
        val apiService = ServiceGenerator.getCustomService(ServerUrls.getRpUrl(), LivingRestApi::class.java)
        apiService.getRedpacketStatus(roomId)
                .compose(RxSchedulers.compose())
                .subscribe(object : BaseObserver<RedpacketStatusEntity>() {
                    override fun onSuccess(t: RedpacketStatusEntity) {
                        mvpModelCallbacks.onSuccess(t)
                    }

                    override fun onError(e: Throwable) {
                        mvpModelCallbacks.onError(e)
                    }

                    override fun onException(model: BaseModel<*>) {
                        mvpModelCallbacks.onException(model)
                    }
                })
    }

    /**
     * Claims a red packet, and all seven arguments go to getReceiveRedpack in the same order, with
     * nullable ones unchanged.
     */
    override fun receiveRedpack(userName: String, sku: Long, skuName: String?, relationType: Int, courseType: Int, name: String?, redpacketRecordDetail: String?, mMVPModelCallbacks: LivingMVPModelCallbacks<RedpacketReceiveEntity>) {
        val apiService = ServiceGenerator.getCustomService(ServerUrls.getRpUrl(), LivingRestApi::class.java)
        apiService.getReceiveRedpack(userName, sku, skuName, relationType, courseType, name, redpacketRecordDetail)
                .compose(RxSchedulers.compose())
                .subscribe(object : BaseObserver<RedpacketReceiveEntity>() {
                    override fun onSuccess(t: RedpacketReceiveEntity) {
                        mMVPModelCallbacks.onSuccess(t)
                    }

                    override fun onError(e: Throwable) {
                        mMVPModelCallbacks.onError(e)
                    }

                    // As in the other methods, the exception model goes to the caller without any
                    // handling here.
                    override fun onException(model: BaseModel<*>) {
                        mMVPModelCallbacks.onException(model)
                    }
                })
    }
}
