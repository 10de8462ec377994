package account

import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.kt.ext.applySchedulers
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.sendtopic.entity.SendPicIsValidationPhoneNo
import session.UserSession

/**
 * The signed-in user's standing in a forum group. checkGroup asks the forum server whether the
 * group asks for a verified phone before pictures are posted (TopicApi.getPicValidationInfo);
 * isLogin tells whether that answer is at hand for the user signed in now, verifyStatus what it
 * was (1: a verified phone is asked for, 0: not, nor while no answer is at hand).
 */
class AccountHelper {

    /**
     * Asks for the group's answer; onSuccess runs once it is stored, onFailure when the server
     * can't be reached or refuses.
     */
    fun checkGroup(groupId: Int, onSuccess: (() -> Unit)? = null, onFailure: (() -> Unit)? = null) {
        val userId = UserSession.getUserId()
        ForumHttpServer.forumApi.getPicValidationInfo(groupId)
                .applySchedulers()
                .subscribe(object : ApiObserver<BaseModle<SendPicIsValidationPhoneNo>>(true) {
                    override fun onSuccess(t: BaseModle<SendPicIsValidationPhoneNo>) {
                        status = t.resInfo?.verifyStatus ?: 0
                        checkedUserId = userId
                        onSuccess?.invoke()
                    }

                    override fun onFailure(t: BaseModle<SendPicIsValidationPhoneNo>?, e: Throwable) {
                        onFailure?.invoke()
                    }
                })
    }

    companion object {
        /** The user the stored answer was asked for (0: none yet). */
        @Volatile
        private var checkedUserId = 0

        @Volatile
        private var status = 0

        @JvmStatic
        fun isLogin(): Boolean = checkedUserId > 0 && checkedUserId == UserSession.getUserId()

        @JvmStatic
        fun verifyStatus(): Int = if (isLogin()) status else 0
    }
}
