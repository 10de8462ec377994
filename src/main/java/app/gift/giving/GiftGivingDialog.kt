/*
 * A bottom-sheet dialog in which the current user spends points on a gift for a post. On creation
 * it wires the close and confirm buttons and starts two requests. The gift list fills a ViewPager
 * through GiftPagerAdapter, and the user's point balance sets integral and its label. The chosen
 * gift lives in the companion's selectedGoods: the pager's click listener writes it, the confirm
 * handler reads it, and dismissing the dialog clears it. Every request's Disposable is collected
 * in compositeDisposable, which is disposed on dismiss.
 */
package app.gift.giving

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.evdanix.duiba.base_core.http.HttpServer
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.duiabang_core.baseui.BaseUiContext
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.giftgiving.entity.GiftGivingSuccessEvent
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.evdanix.duiba.luntan.giftgiving.entity.UserIntegral
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tencent.mars.xlog.Log

import click.ClickHelper

import session.UserSession

import gift.GiftModel
import gift.GiftModelImpl

import utils.NetworkUtils2
import utils.ToastUtils2

import org.greenrobot.eventbus.EventBus

/**
 * cancelableOnTouchOutside decides whether a tap outside the sheet closes it. dismissCallback runs
 * whenever the dialog is dismissed.
 */
class GiftGivingDialog constructor(mCoxtext: Context, val postId: Long, private val cancelableOnTouchOutside: Boolean = true, val dismissCallback: (() -> Unit)? = null) : BottomSheetDialog(mCoxtext), DialogInterface.OnDismissListener {
    /**
     * Stays at -1 until the balance request succeeds. The confirm handler treats any value of -1
     * or less as not loaded and refuses to give a gift.
     */
    var integral: Int = USER_DEFAILT_MONEY
    var compositeDisposable: io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()
        private set
    val giftModel: GiftModel = GiftModelImpl()

    init {
        setCanceledOnTouchOutside(cancelableOnTouchOutside)
        setContentView(R.layout.lt_dialog_gift_giving)
        // selectedGoods lives in the companion object and outlives this dialog, so it is cleared
        // here to make the next dialog start with no gift selected.
        setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(di: DialogInterface) {
                selectedGoods = null
                // RxJava disposes anything added to a CompositeDisposable after it has been
                // disposed, so a request subscribing after dismissal is cancelled at once.
                compositeDisposable.dispose()
                dismissCallback?.invoke()
            }
        })
        findViewById<IconFontTextView>(R.id.lt_dialog_gift_giving_close_itv)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })
        setupConfirmButton()
        giftModel.getGiftList(UserSession.getUserId(), 1, 0, HttpServer.NO_PAGING_IS_REQUIRED_SIZE, object : OnHttpResponseListenner2<List<GoodsDetail>>() {
            override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                compositeDisposable.add(d)
            }

            override fun onSuccsess(t: List<GoodsDetail>?) {
                val vp: ViewPager = findViewById<ViewPager>(R.id.lt_dialog_gift_giving_vp)!!
                // A null list yields an adapter with no pages.
                vp.adapter = GiftPagerAdapter(context, t?.toMutableList())
            }

            // With nothing to choose from, the dialog closes after the toast. The toast names the
            // network as the cause only when there is no connection.
            override fun onFailure(t: List<GoodsDetail>?, e: Throwable) {
                if (NetworkUtils2.isConnected(context)) {
                    ToastUtils2.showText(context, context.getString(R.string.lt_gift_giving_no_can_giving))
                } else {
                    ToastUtils2.showText(context, context.getString(R.string.net_error))
                }

                dismiss()
            }
        })

        giftModel.getUserIntegral(UserSession.getUserId(), object : OnHttpResponseListenner2<UserIntegral>() {
            override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                compositeDisposable.add(d)
            }

            override fun onSuccsess(t: UserIntegral?) {
                // A null body leaves integral at -1, so the confirm button keeps refusing.
                if (t != null) {
                    integral = t.money
                    val view: TextView = findViewById<TextView>(R.id.lt_dialog_gift_giving_integral_tv)!!
                    view.text = integral.toString()
                }
            }

            override fun onFailure(t: UserIntegral?, e: Throwable) {
                val view: TextView = findViewById<TextView>(R.id.lt_dialog_gift_giving_integral_tv)!!
                // Only the label changes here. integral keeps its earlier value, which is -1
                // unless an earlier request succeeded.
                view.text = "-1"
            }
        })
    }

    /**
     * Called once from init and again after a failed giveGift.
     */
    private fun setupConfirmButton() {
        ClickHelper.bindClick(findViewById<TextView>(R.id.lt_dialog_gift_giving_bt_tv), object : BaseUiContext {
            override fun click(v: View) {
                if (!NetworkUtils2.isConnected(context)) {
                    ToastUtils2.showRes(context, R.string.net_error)
                    return
                }
                // The checks run in order: balance unknown, zero balance, no selection, gift too
                // costly. For example, with integral 50 and a selected gift costing 80, the fourth
                // branch shows the not-enough toast; with integral 100 the request is sent.
                if (integral <= -1) {
                    Log.e("GiftGivingBottomSheetDialog", " click lt_dialog_gift_giving_bt_tv ,用户积分为：$integral")
                    ToastUtils2.showRes(context, R.string.lt_gift_giving_get_integral_failure_please_wait_retry)
                } else if (integral == 0) {
                    Log.e("GiftGivingBottomSheetDialog", " click lt_dialog_gift_giving_bt_tv ,用户积分为：$integral")
                    ToastUtils2.showRes(context, R.string.lt_gift_giving_not_enough_integral)
                } else if (selectedGoods == null) {
                    Log.e("GiftGivingBottomSheetDialog", " click lt_dialog_gift_giving_bt_tv ,用户积分为：$integral , 当前未选中商品(礼物)")
                    ToastUtils2.showRes(context, R.string.lt_gift_giving_please_select)
                } else if (integral < selectedGoods!!.money) {
                    Log.e("GiftGivingBottomSheetDialog", " click lt_dialog_gift_giving_bt_tv ,用户积分为：$integral , 选中商品(礼物)所需${selectedGoods!!.money}积分，所以不能购买")
                    ToastUtils2.showRes(context, R.string.lt_gift_giving_not_enough_integral)
                } else {
                    // The checks above have ruled out null, but selectedGoods is a shared mutable
                    // var, so it is read again with 0L as a fallback.
                    val goodsId: Long = selectedGoods?.id ?: 0L
                    giftModel.giveGift(UserSession.getUserId(), postId, goodsId, object : OnHttpResponseListenner2<Int>() {
                        override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                            compositeDisposable.add(d)
                        }

                        override fun onSuccsess(t: Int?) {
                            EventBus.getDefault().post(GiftGivingSuccessEvent())
                            ToastUtils2.showRes(context, R.string.lt_gift_giving_success)
                            // Clears the button's click listener before closing the dialog.
                            findViewById<TextView>(R.id.lt_dialog_gift_giving_bt_tv)!!.setOnClickListener(null)
                            Log.e("GiftGivingBottomSheetDialog", " 打赏成功 ")
                            dismiss()
                        }

                        override fun onFailure(t: Int?, e: Throwable) {
                            ToastUtils2.showRes(context, R.string.lt_gift_giving_failure)
                            // Binds the confirm handler again so the user can retry.
                            setupConfirmButton()
                        }
                    })
                }
            }
        })
    }

    override fun onDismiss(di: DialogInterface?) {
        dismissCallback?.invoke()
    }

    companion object {
        /**
         * A balance of -1 marks the balance as not yet known.
         */
        const val USER_DEFAILT_MONEY = -1

        // Gift chosen in the pager; shared with GiftPagerAdapter.
        var selectedGoods: GoodsDetail? = null
    }
}
