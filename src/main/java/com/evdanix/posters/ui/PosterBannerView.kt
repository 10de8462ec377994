/*
 * Shows a paging poster carousel built on the Banner library, with a gallery effect, an alpha page
 * transformer and a Bezier indicator, all set up once in the constructors from XML attributes.
 * Callers push data through setPosters, which refills one list object, creates the adapter on the
 * first call and only notifies it afterwards, and hides the view when the list is empty. Each page
 * is bound by the view holder, which loads the image with Glide, optionally rounding its corners,
 * and on a click reports the click and then opens a poster or a web page depending on its type.
 * Child views are looked up through a cache keyed by id.
 */
package com.evdanix.posters.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.evdanix.posters.R
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.config.IndicatorConfig
import com.evdanix.posters.banner.indicator.BezierIndicator
import com.youth.banner.transformer.AlphaPageTransformer
import com.evdanix.posters.model.PosterBean
import poster.ImageUrlUtil
import poster.PosterUtil
import utils.AppMarketUtils

class PosterBannerView : ConstraintLayout {
    /**
     * Created lazily by getChildView; null entries are looked up again on the next call rather
     * than trusted.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Treated as dp: the holder multiplies it by screen density, and 0 or less leaves the corners
     * square.
     */
    private var roundingRadius = 0
    /**
     * Read only before initBanner runs, so changing it after construction has no effect on the
     * gallery spacing.
     */
    private var pageMargin = 20
    private var autoLoop = false
    var posterList: MutableList<PosterBean>? = null
    var adapter: PosterBannerAdapter? = null
    private var indicatorGravity = 2


    constructor(context: Context) : super(context) {
        initBanner()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // readAttributes must run before initBanner, which reads pageMargin, autoLoop and
        // indicatorGravity; the one-argument constructor skips it and keeps the field defaults.
        readAttributes(context, attrs)
        initBanner()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs, defStyleAttr
    ) {
        readAttributes(context, attrs)
        initBanner()
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PosterBannerView)
        roundingRadius = ta.getInt(R.styleable.PosterBannerView_rounding_radius, 0)
        pageMargin = ta.getInt(R.styleable.PosterBannerView_page_margin, 20)
        autoLoop = ta.getBoolean(R.styleable.PosterBannerView_auto_loop, false)
        indicatorGravity =
            ta.getInt(R.styleable.PosterBannerView_poster_banner_indicator_gravity, 2)
        ta.recycle()
    }

    private fun initBanner() {
        // The layout is attached to this view, so later getChildView calls can find
        // poster_banner_view inside it.
        View.inflate(context, R.layout.poster_layout_banner_view, this)
        (getChildView(R.id.poster_banner_view) as Banner<*, *>).setIndicator(BezierIndicator(context))
        (getChildView(R.id.poster_banner_view) as Banner<*, *>).setBannerGalleryEffect(
            0,
            0,
            pageMargin,
            0.8f
        )
        (getChildView(R.id.poster_banner_view) as Banner<*, *>).addPageTransformer(AlphaPageTransformer())
        (getChildView(R.id.poster_banner_view) as Banner<*, *>).isAutoLoop(autoLoop)
        (getChildView(R.id.poster_banner_view) as Banner<*, *>).setIndicatorGravity(indicatorGravity)


        // The 38dp side margin goes only on the side where the indicator sits: gravity 0 puts it
        // on the left, gravity 2 on the right, and gravity 1 uses none. The 10dp bottom margin
        // applies in all three cases, and any other gravity value sets no margins at all.
        val indicatorSideMargin = AppMarketUtils.dpToPx(38f)
        val indicatorTopMargin = 0
        val indicatorBottomMargin = AppMarketUtils.dpToPx(10f)
        // 0: left, 1: center, 2: right
        when (indicatorGravity) {
            0 -> {
                val margins = IndicatorConfig.Margins(
                    indicatorSideMargin,
                    indicatorTopMargin,
                    0,
                    indicatorBottomMargin
                )
                (getChildView(R.id.poster_banner_view) as Banner<*, *>).setIndicatorMargins(margins)
            }
            1 -> {
                val margins = IndicatorConfig.Margins(
                    0, indicatorTopMargin,
                    0,
                    indicatorBottomMargin
                )
                (getChildView(R.id.poster_banner_view) as Banner<*, *>).setIndicatorMargins(margins)
            }
            2 -> {
                val margins = IndicatorConfig.Margins(
                    0, indicatorTopMargin,
                    indicatorSideMargin,
                    indicatorBottomMargin
                )
                (getChildView(R.id.poster_banner_view) as Banner<*, *>).setIndicatorMargins(margins)
            }
        }


    }

    /**
     * The same list object is kept and refilled instead of storing the caller's list; the adapter
     * is built once with that object and later calls only notify it.
     */
    fun setPosters(posterBannerList: MutableList<PosterBean>) {
        if (posterList == null) {
            posterList = mutableListOf()
        }
        posterList?.clear()
        posterList?.addAll(posterBannerList)

        // Shown first and hidden again below if the new list is empty, so an empty call after a
        // non-empty one still ends with the view GONE.
        setVisibility(View.VISIBLE)
        if (adapter == null) {
            adapter = PosterBannerAdapter(posterList, context, roundingRadius)
            adapter?.let {
                (getChildView(R.id.poster_banner_view) as Banner<PosterBean, PosterBannerAdapter>?)?.setAdapter(it)
            }
        } else {
            posterList?.size!!
            adapter?.notifyDataSetChanged()
        }
        posterList?.run {
            if (this.size == 0) {
                setVisibility(View.GONE)
            }
        }

    }

    /**
     * Returns null when no child has the id.
     */
    fun getChildView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var childView = viewCache!![id]
        if (childView == null) {
            childView = findViewById(id)
            viewCache!![id] = childView
        }
        return childView
    }

    /**
     * Binds each PosterBean to a holder and hands on the rounding radius it was given by the view.
     */
    class PosterBannerAdapter(
        list: MutableList<PosterBean>?,
        private val context: Context,
        private val roundingRadius: Int
    ) :
        BannerAdapter<PosterBean, PosterViewHolder>(list) {
        override fun onBindView(
            holder: PosterViewHolder?,
            bean: PosterBean?,
            position: Int,
            size: Int
        ) {
            holder?.bindData(bean, roundingRadius, position)
        }

        /**
         * Inflates with the parent but without attaching, so the item gets the parent's layout
         * params and the RecyclerView attaches it itself.
         */
        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): PosterViewHolder {
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.poster_layout_banner_item, parent, false)
            return PosterBannerView.PosterViewHolder(itemView)
        }

    }

    class PosterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.iv_banner_item)
        /**
         * Converts the dp radius to pixels; for example, radius 8 at density 2.75 gives 22 px,
         * with any fraction truncated by toInt.
         */
        private val density: Float = itemView.context.resources.displayMetrics.density
        fun bindData(bean: PosterBean?, roundingRadius: Int, index: Int) {
            Glide.with(itemView.context)
                .load(ImageUrlUtil.buildImageUrl(bean?.imgUrl))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .let { builder ->
                    if (roundingRadius > 0) {
                        // Rounding is added only for a positive radius; otherwise the request is
                        // used unchanged.
                        builder.transform(
                            RoundedCorners((density * roundingRadius).toInt())
                        )
                    } else builder
                }
                .into(imageView)


            // The listener is set again on every bind so that it captures the current bean when
            // the holder is reused for another position.
            imageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    bean?.run {
                        // The click is reported before navigating, for every type; a type other
                        // than 1 or 2 is reported but opens nothing.
                        reportClick(this, itemView.context)

                        val context = itemView.context
                        if (bean.type == 1) {
                            PosterUtil.jumpToPoster(context, bean)
                        } else if (bean.type == 2) {
                            PosterWebActivity.start(context, bean)
                        }

                    }
                }
            })

        }

        private fun reportClick(bean: PosterBean, context: Context) {
            PosterUtil.reportAdPositionStatistics(context, bean.id, 2)
        }

    }
}
