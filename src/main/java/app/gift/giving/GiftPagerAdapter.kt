/*
 * Splits the gift list into pages of eight and shows each page as a grid RecyclerView inside a
 * ViewPager. All page views are built once in init and kept in pageViews. instantiateItem and
 * destroyItem only attach and detach those cached views, so no page is ever inflated again. Each
 * page's adapter gets a GiftItemClickListener, which stores the tapped gift in
 * GiftGivingDialog.selectedGoods and refreshes every page.
 */
package app.gift.giving

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.base_core.divider.SpacesGridLayoutManagerItemDecoration
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.evdanix.duiba.luntan.giftgiving.view.GiftRecyclerViewAdapter
import com.tencent.mars.xlog.Log

class GiftPagerAdapter constructor(private val context: Context, private val goodsList: MutableList<GoodsDetail>?) : PagerAdapter() {
    var pageViews: MutableList<View> = ArrayList()
        private set

    init {
        if (goodsList != null) {
            // For example, 19 gifts give i = 0, 8 and 16, which produce the slices [0,8), [8,16)
            // and [16,19): three pages.
            for (i in goodsList.indices step NUMBER_EACH_PAGE) {
                Log.e("GiftPagerAdapter", "init goodsDetails.size = ${goodsList.size} , step = 8 current i = $i")
                // subList is a view backed by goodsList, not a copy, so each page's adapter shares
                // elements with the full list.
                val smallList: MutableList<GoodsDetail> = goodsList.subList(i, Math.min(i + NUMBER_EACH_PAGE, goodsList.size))
                val view: View = LayoutInflater.from(context).inflate(R.layout.lt_vp_item_gift, null, false)
                val rv: RecyclerView = view.findViewById<View>(R.id.lt_vp_item_gift_rv) as RecyclerView
                rv.addItemDecoration(SpacesGridLayoutManagerItemDecoration(GiftRecyclerViewAdapter.itemSpacing / 2, GiftRecyclerViewAdapter.itemSpacing))
                rv.layoutManager = GridLayoutManager(context, GiftRecyclerViewAdapter.spanCount)
                val goodsAdapter: GiftRecyclerViewAdapter = GiftRecyclerViewAdapter(smallList)
                rv.adapter = goodsAdapter
                goodsAdapter.setOnItemClickListener(GiftItemClickListener(goodsAdapter, this))
                pageViews.add(view)
            }
        }
    }

    /**
     * The view stays in pageViews and is attached again by instantiateItem.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * This is ceiling division matching the number of views built in init. For example, 19 gifts
     * give 2 + 1 = 3 pages, 16 give 2, and an empty list gives 0.
     */
    override fun getCount(): Int {
        if (goodsList == null) return 0
        return if (goodsList.size % NUMBER_EACH_PAGE == 0) {
            goodsList.size / NUMBER_EACH_PAGE
        } else {
            goodsList.size / NUMBER_EACH_PAGE + 1
        }
    }

    /**
     * The cached view itself serves as the page key, which isViewFromObject compares by equality.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View = pageViews.get(position)
        container.addView(view)
        return view
    }

    override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
        return arg0 == arg1
    }

    companion object {
        const val NUMBER_EACH_PAGE: Int = 8
    }

    // Stores the clicked gift and refreshes every page so only one selection is shown.
    class GiftItemClickListener(private val goodsAdapter: GiftRecyclerViewAdapter, private val pager: GiftPagerAdapter) : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            // position counts within this page's adapter only, so the gift is looked up in
            // goodsAdapter.data rather than in the full list.
            GiftGivingDialog.selectedGoods = goodsAdapter.data[position] as GoodsDetail
            for (page in pager.pageViews) {
                (page.findViewById<View>(R.id.lt_vp_item_gift_rv) as RecyclerView).adapter?.notifyDataSetChanged()
            }
        }
    }
}
