package com.evdanix.duiba.duiabang_core.ShowBigImage

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.duiabang_core.R
import com.evdanix.duiba.duiabang_core.view.PhotoVraiewDraweeview.PhotoDraweeView

/**
 * Shows a list of pictures full screen, one a page, opened at the tapped one; the top line says
 * "n/total". A tap on a picture closes the screen.
 */
class ShowImageArrayActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.duiabang_activity_show_image_array)
        val images = intent.getStringArrayListExtra(EXTRA_IMAGES) ?: arrayListOf()
        val start = intent.getIntExtra(EXTRA_INDEX, 0).coerceIn(0, maxOf(images.size - 1, 0))
        val indexView = findViewById<TextView>(R.id.duiabang_show_image_array_index_tv)
        val pager = findViewById<ViewPager>(R.id.duiabang_show_image_array_vp)
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = images.size

            override fun isViewFromObject(view: View, any: Any): Boolean = view === any

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val photo = PhotoDraweeView(container.context)
                photo.setImageURI(Uri.parse(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(images[position])))
                photo.setOnClickListener { finish() }
                container.addView(photo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return photo
            }

            override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
                container.removeView(any as View)
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                indexView.text = "${position + 1}/${images.size}"
            }
        })
        pager.currentItem = start
        indexView.text = if (images.isEmpty()) "" else "${start + 1}/${images.size}"
    }

    companion object {
        private const val EXTRA_IMAGES = "imgList"
        private const val EXTRA_INDEX = "index"

        @JvmStatic
        fun start(context: Context, imgList: ArrayList<String>, index: Int) {
            val intent = Intent(context, ShowImageArrayActivity::class.java)
            intent.putStringArrayListExtra(EXTRA_IMAGES, imgList)
            intent.putExtra(EXTRA_INDEX, index)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
