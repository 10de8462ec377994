package gift

import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.evdanix.duiba.luntan.giftgiving.entity.UserIntegral

/**
 * The gift-giving dialog's data: the gifts on offer, the user's integral, and giving a gift to a
 * post.
 */
interface GiftModel {
    fun getGiftList(uid: Int, type: Int, mid: Long, len: Int, listener: OnHttpResponseListenner2<List<GoodsDetail>>)

    fun getUserIntegral(uid: Int, listener: OnHttpResponseListenner2<UserIntegral>)

    fun giveGift(uid: Int, postId: Long, goodsId: Long, listener: OnHttpResponseListenner2<Int>)
}
