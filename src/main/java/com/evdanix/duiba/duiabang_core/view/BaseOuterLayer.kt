package com.evdanix.duiba.duiabang_core.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.evdanix.duiba.duiabang_core.R
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum

/**
 * The outer layer of a forum page: it holds the page's own layout (initContent) and, over it, what
 * the page shows in its place (showSubstitute): the loading animation, or a picture and a text for
 * a failure or an empty state. With no network a tap on it calls back (to try again).
 */
class BaseOuterLayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    private var contentView: View? = null
    private val substituteView: View = LayoutInflater.from(context).inflate(R.layout.duiabang_layout_substitute, this, false)
    private val substituteImage: ImageView = substituteView.findViewById(R.id.duiabang_substitute_iv)
    private val substituteText: TextView = substituteView.findViewById(R.id.duiabang_substitute_tv)
    private val loadingView: LoadingView = LoadingView(context)

    init {
        substituteView.visibility = View.GONE
        loadingView.visibility = View.GONE
        addView(substituteView)
        addView(loadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
    }

    /**
     * Inflates the page's layout under the substitute views.
     */
    fun initContent(context: Context, layoutId: Int) {
        contentView?.let { removeView(it) }
        val view = LayoutInflater.from(context).inflate(layoutId, this, false)
        addView(view, 0)
        contentView = view
    }

    fun showSubstitute(symbol: BaseSubstituteEnum, function: ((BaseSubstituteEnum) -> Unit)?) {
        val textId = when (symbol) {
            BaseSubstituteEnum.noCollect -> R.string.duiabang_substitute_no_collect
            BaseSubstituteEnum.noCache -> R.string.duiabang_substitute_no_cache
            BaseSubstituteEnum.noNet -> R.string.duiabang_substitute_no_net
            BaseSubstituteEnum.loading -> 0
            BaseSubstituteEnum.loadingFail -> R.string.duiabang_substitute_loading_fail
            BaseSubstituteEnum.searchEmpty -> R.string.duiabang_substitute_search_empty
            BaseSubstituteEnum.topicEmpty -> R.string.duiabang_substitute_topic_empty
            BaseSubstituteEnum.medalEmpty -> R.string.duiabang_substitute_medal_empty
            BaseSubstituteEnum.personTopicEmpty -> R.string.duiabang_substitute_person_topic_empty
            BaseSubstituteEnum.dataEmpty -> R.string.duiabang_substitute_data_empty
            BaseSubstituteEnum.personCollectEmpty -> R.string.duiabang_substitute_person_collect_empty
            BaseSubstituteEnum.everyPractiseEmpty -> R.string.duiabang_substitute_every_practise_empty
            BaseSubstituteEnum.loadingwithpage -> 0
        }
        if (textId == 0) {
            // loading hides the page; loadingwithpage keeps it visible under the animation.
            substituteView.visibility = View.GONE
            contentView?.visibility = if (symbol == BaseSubstituteEnum.loading) View.INVISIBLE else View.VISIBLE
            loadingView.startLoading()
            return
        }
        if (loadingView.visibility == View.VISIBLE) {
            loadingView.stopLoading()
        }
        contentView?.visibility = View.INVISIBLE
        substituteImage.setImageResource(if (symbol == BaseSubstituteEnum.noNet || symbol == BaseSubstituteEnum.loadingFail)
            R.drawable.duiabang_substitute_fail else R.drawable.duiabang_substitute_empty)
        substituteText.setText(textId)
        when (symbol) {
            BaseSubstituteEnum.noNet -> substituteView.setOnClickListener { function?.invoke(symbol) }
            else -> substituteView.setOnClickListener(null)
        }
        substituteView.visibility = View.VISIBLE
    }

    fun hideSubstitute() {
        if (loadingView.visibility == View.VISIBLE) {
            loadingView.stopLoading()
        }
        substituteView.visibility = View.GONE
        contentView?.visibility = View.VISIBLE
    }
}
