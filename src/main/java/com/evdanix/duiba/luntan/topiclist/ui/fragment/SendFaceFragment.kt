/*
 * Hosts a ViewPager of emoji pages together with a row of five indicator images that mark the
 * current page. initView builds FacePagerAdapter from the child fragment manager and the host
 * activity's presenter. On every page change it dims all five indicators and then highlights the
 * one at the new position. initData sets the starting state, with the first indicator highlighted.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment

import android.net.Uri
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendPicAccFaceBaseActivity
import com.facebook.drawee.view.SimpleDraweeView
import adapter.FacePagerAdapter

/**
 * Function: 发表Face的页面
 */
class SendFaceFragment : BaseFragment() {


    private var pagerAdapter: FacePagerAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.lt_fragment_send_face
    }

    /**
     * Dims indicators two to five only. Callers set indicator one themselves: it is dimmed on a
     * page change and highlighted in initData.
     */
    fun updateFaceIcons() {
        FrescoApi.setImageURI(requireView().findViewById<SimpleDraweeView>(R.id.send_news_face_radio2), Uri.parse("res:///" + R.drawable.duiabang_adv_bt1))
        FrescoApi.setImageURI(requireView().findViewById<SimpleDraweeView>(R.id.send_news_face_radio3), Uri.parse("res:///" + R.drawable.duiabang_adv_bt1))
        FrescoApi.setImageURI(requireView().findViewById<SimpleDraweeView>(R.id.send_news_face_radio4), Uri.parse("res:///" + R.drawable.duiabang_adv_bt1))
        FrescoApi.setImageURI(requireView().findViewById<SimpleDraweeView>(R.id.send_news_face_radio5), Uri.parse("res:///" + R.drawable.duiabang_adv_bt1))
    }

    override fun initView() {
        // The host must be a SendPicAccFaceBaseActivity, or this cast throws ClassCastException;
        // its presenter is passed on to the pager adapter.
        val activity = getActivity() as SendPicAccFaceBaseActivity
        pagerAdapter = FacePagerAdapter(childFragmentManager, activity.getTopicListPresenter())
        requireView().findViewById<ViewPager>(R.id.face_vp).adapter = pagerAdapter
        requireView().findViewById<ViewPager>(R.id.face_vp).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // All five indicators are dimmed first, then the one for the new page is highlighted,
            // and positions beyond 4 leave all five dimmed. Example: selecting page 2 highlights
            // send_news_face_radio3.
            override fun onPageSelected(position: Int) {
                updateFaceIcons()
                FrescoApi.setImageURI(requireView().findViewById<SimpleDraweeView>(R.id.send_news_face_radio1), Uri.parse("res:///" + R.drawable.duiabang_adv_bt1))
                when (position) {
                    0 -> FrescoApi.setImageURI(requireView().findViewById<SimpleDraweeView>(R.id.send_news_face_radio1), Uri.parse("res:///" + R.drawable.duiabang_adv_bt2))
                    1 -> FrescoApi.setImageURI(requireView().findViewById<SimpleDraweeView>(R.id.send_news_face_radio2), Uri.parse("res:///" + R.drawable.duiabang_adv_bt2))
                    2 -> FrescoApi.setImageURI(requireView().findViewById<SimpleDraweeView>(R.id.send_news_face_radio3), Uri.parse("res:///" + R.drawable.duiabang_adv_bt2))
                    3 -> FrescoApi.setImageURI(requireView().findViewById<SimpleDraweeView>(R.id.send_news_face_radio4), Uri.parse("res:///" + R.drawable.duiabang_adv_bt2))
                    4 -> FrescoApi.setImageURI(requireView().findViewById<SimpleDraweeView>(R.id.send_news_face_radio5), Uri.parse("res:///" + R.drawable.duiabang_adv_bt2))
                    else -> {
                    }
                }

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    override fun initData() {
        // Sets the state for page 0: indicators two to five are dimmed and indicator one is
        // highlighted. The view must already exist, because requireView throws otherwise.
        updateFaceIcons()
        FrescoApi.setImageURI(requireView().findViewById<SimpleDraweeView>(R.id.send_news_face_radio1), Uri.parse("res:///" + R.drawable.duiabang_adv_bt2))
    }

    override fun click(v: View) {

    }


    override fun onDestroyView() {
        super.onDestroyView()

    }
}
