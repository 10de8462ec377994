/*
 * Shows one page of emoji icons in a grid and hands a tapped icon to a registered listener as a
 * SpannableString. The page index read from arguments in onCreateView picks a run of up to 24
 * consecutive emoji numbers. onActivityCreated resolves each number to a drawable id through
 * loadEmojiResource, storing the ids both in emojiResIds and in the map list that FaceGridAdapter
 * renders through Fresco. A tap decodes the bitmap at that position, wraps it in an ImageSpan over
 * its name text, and keeps the bitmap so onDestroy can recycle it.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.GridView
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.luntan.R
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Function: 表情显示页面
 */
class FacePageFragment : BaseFragment() {

    //当前页面的索引
    private var pageIndex = 0
    //开始索引，结束索引
    private var startIndex = 0
    private var endIndex = 0
    //表情Bitmap资源列表
    private var emojiResIds: IntArray? = null
    /**
     * Slot in emojiResIds being filled: loadEmojiResource writes at it and the loop in
     * onActivityCreated advances it, so slot n matches grid position n.
     */
    private var loadIndex = 0

    private var gridView: GridView? = null
    private var listener: FaceSelectListener? = null
    //每页的大小
    private val pageSize = 24
    private var emojiInfoList: ArrayList<Map<String, Any>> = ArrayList()

    private val bitmaps: ArrayList<Bitmap> = ArrayList()

    /**
     * Used by the click handler to turn a grid position back into its emoji number.
     */
    fun getStartIndex(): Int {
        return this.startIndex
    }

    override fun getLayoutId(): Int {
        return R.layout.lt_fragment_face
    }

    fun setListener(faceFragmentListener: FaceSelectListener) {
        this.listener = faceFragmentListener
    }

    override fun initView() {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        gridView = requireView().findViewById<View>(R.id.face_frag_gv) as GridView
        gridView!!.selector = ColorDrawable(0)
        // Pages above index 4 load nothing, which leaves the grid empty. Example: pageIndex 0
        // gives start 1 and exclusive end 25, so numbers 1 to 24; pageIndex 4 gives start 97 and
        // end 121, capped to 104, so the seven numbers 97 to 103.
        if (this.pageIndex <= 4) {
            this.startIndex = this.pageIndex * this.pageSize + 1
            this.endIndex = this.startIndex + this.pageSize
            if (this.endIndex > 104) {
                this.endIndex = 104
            }

            this.loadIndex = 0
            this.emojiInfoList = ArrayList()
            this.emojiResIds = IntArray(this.pageSize)
            for (i in this.startIndex until this.endIndex) {
                this.loadEmojiResource(i)
                ++this.loadIndex
            }
        }

        val adapter = FaceGridAdapter(this.emojiInfoList)
        gridView!!.adapter = adapter
        gridView!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position indexes emojiResIds directly because both the array and the adapter
                // list were filled in the same order from slot 0.
                val bitmap = BitmapFactory.decodeResource(context!!.resources, emojiResIds!![position])

                val span = ImageSpan(context, bitmap)
                val strBuilder = StringBuilder()
                strBuilder.append("lt_emoji_")
                // Rebuilds the same zero-padded name as loadEmojiResource, which becomes the
                // span's text; for example, start 25 plus position 3 gives lt_emoji_028.
                val resIndex = getStartIndex() + position
                if (resIndex < 10) {
                    strBuilder.append("00").append(resIndex)
                } else if (resIndex < 100) {
                    strBuilder.append("0").append(resIndex)
                } else {
                    strBuilder.append(resIndex)
                }

                val text = strBuilder.toString()
                val spannableString = SpannableString(text)
                spannableString.setSpan(span, 0, text.length, 33)
                if (listener != null) {
                    listener!!.onFaceSelected(spannableString)
                }

                bitmaps.add(bitmap)
            }
        }
    }

    /**
     * Pads the number to three digits to form a drawable name (7 becomes lt_emoji_007, 42 becomes
     * lt_emoji_042, 103 becomes lt_emoji_103), then reads the static field of that name on
     * R.drawable to get its id. If the field is missing, the stack trace is printed and the slot
     * keeps 0, but a map is still added, so list positions stay aligned with the array.
     */
    private fun loadEmojiResource(resIndex: Int) {
        val strBuilder = StringBuilder()
        strBuilder.append("lt_emoji_")
        if (resIndex < 10) {
            strBuilder.append("00").append(resIndex)
        } else if (resIndex < 100) {
            strBuilder.append("0").append(resIndex)
        } else {
            strBuilder.append(resIndex)
        }

        val picResIdStr = strBuilder.toString()

        try {
            // 通过反射按名称查找表情的drawable资源id
            val resId = Integer.parseInt(R.drawable::class.java.getDeclaredField(picResIdStr).get(null).toString())
            this.emojiResIds!!.set(this.loadIndex, resId)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        val map = HashMap<String, Any>()
        map.put("image", this.emojiResIds!!.get(this.loadIndex))
        this.emojiInfoList.add(map)
    }


    override fun click(v: View) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {


        val arguments = arguments
        // Arguments must be set, or the !! throws. pageIndex is stored here because
        // onActivityCreated runs later in the lifecycle and needs it to pick the number range.
        pageIndex = arguments!!.getInt("facePageIndex", 0)
        return inflater.inflate(com.evdanix.duiba.duiabang_core.R.layout.duiabang_activity_base, container, false)
    }


    override fun onDestroy() {
        super.onDestroy()
        if (bitmaps.size > 0) {
            for (bitmap in bitmaps) {
                if (bitmap != null && !bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun initData() {

    }


    inner class FaceGridAdapter(private val mFaceInfoList: ArrayList<Map<String, Any>>) : ArrayAdapter<Map<String, Any>>(this@FacePageFragment.context, R.layout.lt_item_face_gv, mFaceInfoList) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            val holder: ViewHolder
            // A cell is inflated and its image view is cached in a ViewHolder tag only when no
            // recycled view is passed in; a reused view gets its holder back from the tag.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.lt_item_face_gv, parent, false)
                holder = ViewHolder()
                holder.setImage(view.findViewById<View>(R.id.image) as SimpleDraweeView)
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as ViewHolder
            }

            FrescoApi.setImageURI(holder.getImage()!!, Uri.parse("res:///" + mFaceInfoList[position]["image"]))
            return view
        }

        inner class ViewHolder {
            private var image: SimpleDraweeView? = null
            fun getImage(): SimpleDraweeView? {
                return image
            }

            fun setImage(image: SimpleDraweeView?) {
                this.image = image
            }
        }

    }

    /**
     * The host implements this to receive the span for the tapped emoji.
     */
    interface FaceSelectListener {
        fun onFaceSelected(spannableString: SpannableString)
    }

}
