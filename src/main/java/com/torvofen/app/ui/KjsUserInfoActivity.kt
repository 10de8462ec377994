/*
 * Shows the signed-in user's profile and routes each edit to the view model. Clicks open a bottom
 * wheel dialog, an edit or city screen, or the avatar sheet. Every path ends in
 * mViewModel.updateUserInfo or uploadHeadPortrait. When updateResult emits true, the screen
 * re-reads LoginInfo and pushes the user info to Flutter. The base class must call createViewModel
 * before loadData and the wheel listener use mViewModel, and initView before initListener, whose
 * !! calls need the views. initData must also run before a permission callback reaches
 * photoHelper!!.
 */
package com.torvofen.app.ui

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.evdanix.tool_core.helper.ToastHelper
import com.torvofen.app.R
import com.torvofen.app.base.KjsBaseActivity
import com.torvofen.app.bean.City
import com.torvofen.app.helper.AppStartHelper
import com.torvofen.app.helper.login.LoginInfo
import com.torvofen.app.ui.viewmodel.KjsUserInfoViewModel
import com.tbruyelle.rxpermissions2.RxPermissions

import com.jakewharton.rxbinding2.view.RxView

import dialog.LoopViewDialog

import java.io.File
import java.util.concurrent.TimeUnit

import mvvm.BaseViewModel

import photo.PhotoHelper

/**
 * 修改个人信息
 */
class KjsUserInfoActivity : KjsBaseActivity() {
    private var ivClose: ImageView? = null
    private var ivIcon: ImageView? = null
    private var tvEditName: TextView? = null
    private var rlSex: RelativeLayout? = null
    private var rlCity: RelativeLayout? = null
    /**
     * Set only in createViewModel; touching it earlier throws because it is lateinit.
     */
    lateinit var mViewModel: KjsUserInfoViewModel
    private var rlEdu: RelativeLayout? = null
    private var rlJob: RelativeLayout? = null
    private var rlExp: RelativeLayout? = null
    private var rlQq: RelativeLayout? = null
    private var rlLogoutAccount: RelativeLayout? = null
    private var tvName: TextView? = null
    private var tvSex: TextView? = null
    private var tvCity: TextView? = null
    private var tvEdu: TextView? = null
    private var tvJob: TextView? = null
    private var tvExp: TextView? = null
    private var tvQq: TextView? = null
    private var photoHelper: PhotoHelper? = null
    /**
     * Created on first access, which is normally the listener setup in initListener; one instance
     * serves all three option lists.
     */
    private val loopViewDialog: LoopViewDialog by lazy {
        LoopViewDialog(this, R.style.FromBottomAnimaiton)
    }
    /**
     * One request code is shared by the nickname, profession, QQ and city screens.
     * onActivityResult tells them apart by result code and by the flag extra, not by this value.
     */
    private val requestCode = 2
    override fun getLayoutId(): Int = R.layout.activity_kjs_user_info

    override fun initView(rootView: View?) {
        ivClose = findViewById(R.id.kjs_user_info_iv_close)
        ivIcon = findViewById(R.id.kjs_user_info_iv_icon)
        tvName = findViewById(R.id.kjs_user_info_tv_name)
        tvEditName = findViewById(R.id.kjs_user_info_tv_edit_name)
        rlSex = findViewById(R.id.kjs_user_info_rl_sex)
        rlCity = findViewById(R.id.kjs_user_info_rl_city)
        rlEdu = findViewById(R.id.kjs_user_info_rl_edu)
        rlJob = findViewById(R.id.kjs_user_info_rl_job)
        rlExp = findViewById(R.id.kjs_user_info_rl_exp)
        rlQq = findViewById(R.id.kjs_user_info_rl_qq)
        rlLogoutAccount = findViewById(R.id.kjs_user_info_rl_logout_account)
        tvSex = findViewById(R.id.kjs_user_info_tv_sex)
        tvCity = findViewById(R.id.kjs_user_info_tv_city)
        tvEdu = findViewById(R.id.kjs_user_info_tv_edu)
        tvJob = findViewById(R.id.kjs_user_info_tv_job)
        tvExp = findViewById(R.id.kjs_user_info_tv_exp)
        tvQq = findViewById(R.id.kjs_user_info_tv_qq)
    }

    override fun initListener() {
        // 点击事件2秒内只响应一次
        RxView.clicks(ivClose!!).throttleFirst(2L, TimeUnit.SECONDS).subscribe { onBackClick(it) }
        RxView.clicks(ivIcon!!).throttleFirst(2L, TimeUnit.SECONDS).subscribe { onAvatarClick(it) }
        RxView.clicks(tvEditName!!).throttleFirst(2L, TimeUnit.SECONDS).subscribe { onNicknameClick(it) }
        RxView.clicks(rlSex!!).throttleFirst(2L, TimeUnit.SECONDS).subscribe { onSexClick(it) }
        RxView.clicks(rlCity!!).throttleFirst(2L, TimeUnit.SECONDS).subscribe { onCityClick(it) }
        RxView.clicks(rlEdu!!).throttleFirst(2L, TimeUnit.SECONDS).subscribe { onEducationClick(it) }
        RxView.clicks(rlJob!!).throttleFirst(2L, TimeUnit.SECONDS).subscribe { onProfessionClick(it) }
        RxView.clicks(rlExp!!).throttleFirst(2L, TimeUnit.SECONDS).subscribe { onExperienceClick(it) }
        RxView.clicks(rlQq!!).throttleFirst(2L, TimeUnit.SECONDS).subscribe { onQqClick(it) }
        RxView.clicks(rlLogoutAccount!!).throttleFirst(2L, TimeUnit.SECONDS).subscribe { onLogoutClick(it) }
        // onConfirm forwards the dialog's int and text unchanged to updateUserInfo. Changes and
        // cancels are ignored, so nothing is saved until confirm.
        loopViewDialog.setOnSelectListener(object : LoopViewDialog.OnSelectListener {
            override fun onItemChanged(i: Int, content: String?) = Unit

            override fun onCancel(i: Int, content: String?) = Unit

            override fun onConfirm(i: Int, content: String?) {
                mViewModel.updateUserInfo(i, content)
            }
        })
    }

    private fun onBackClick(v: Any?) {
        finish()
    }

    private fun onAvatarClick(v: Any?) {
        showPhotoChooseDialog()
    }

    /**
     * Opens the shared edit screen with flag 2. That screen is expected to return the flag under
     * USER_EDIT_FLAG with result code 259, which onActivityResult passes straight back to
     * updateUserInfo.
     */
    private fun onNicknameClick(v: Any?) {
        startActivityForResult(
            UserInfoEditActivity.createIntent(
                this,
                2,
                "修改昵称",
                "10个字以内",
                1,
                10,
            ),
            requestCode,
        )
    }

    private fun onSexClick(v: Any?) {
        // The sex, education and experience rows share one dialog and differ only by flag (3, 5,
        // 7) and the string array shown.
        showOptionDialog(3, resources.getStringArray(R.array.sex_list).toList())
    }

    private fun onCityClick(v: Any?) {
        // CityActivity answers with result code 260 and a City extra, handled in onActivityResult.
        startActivityForResult(Intent(this, CityActivity::class.java), requestCode)
    }

    private fun onEducationClick(v: Any?) {
        showOptionDialog(5, resources.getStringArray(R.array.education_list).toList())
    }

    private fun onProfessionClick(v: Any?) {
        startActivityForResult(
            UserInfoEditActivity.createIntent(
                this,
                6,
                "修改职业",
                "15个字以内",
                1,
                15,
            ),
            requestCode,
        )
    }

    private fun onExperienceClick(v: Any?) {
        showOptionDialog(7, resources.getStringArray(R.array.experienc_list).toList())
    }

    /**
     * Same edit screen as nickname and profession, but with flag 8 and the other numeric arguments
     * 5 and 15 in place of 1 and 10 or 1 and 15.
     */
    private fun onQqClick(v: Any?) {
        startActivityForResult(
            UserInfoEditActivity.createIntent(
                this,
                8,
                "修改QQ号码",
                "请输入正确QQ号码",
                5,
                15,
            ),
            requestCode,
        )
    }

    private fun onLogoutClick(v: Any?) {
        startActivity(Intent(this, LogoutActivity::class.java))
    }

    /**
     * Only prepares the photo helper; the first profile read happens later in loadData.
     */
    override fun initData(saveInstanceState: Bundle?) {
        initPhotoHelper()
    }

    override fun loadData() {
        refreshUserInfo()
        // Observing with this ties the observer to the activity lifecycle. A false result changes
        // nothing on screen.
        mViewModel.updateResult.observe(this) { success ->
            if (success) {
                // 更新成功后刷新本地数据
                refreshUserInfo()
                AppStartHelper.sendUserInfoToFlutter()
            }
        }
    }

    /**
     * Reads LoginInfo rather than the view model's result, so it shows whatever was last stored
     * locally.
     */
    private fun refreshUserInfo() {
        val userInfo = LoginInfo.INSTANCE.frontUserInfo
        ivIcon?.let {
            // The avatar URL joins the view model's base URL, a slash and headPortraitSmall. The
            // drawable placeholder shows until Glide finishes, and CircleCrop makes the image
            // round.
            Glide.with(this)
                .load("${mViewModel.getImageBaseUrl()}/${userInfo?.headPortraitSmall}")
                .apply(
                    RequestOptions.bitmapTransform(CircleCrop()),
                )
                .placeholder(R.drawable.kjs_user_info_icon)
                .into(it)
        }
        // Each text field shows the same fallback text when the stored value is null or empty.
        tvName?.text = if (userInfo?.nickname.isNullOrEmpty()) "未设置" else userInfo?.nickname
        tvSex?.text = if (userInfo?.sex.isNullOrEmpty()) "未设置" else userInfo?.sex
        tvCity?.text = if (userInfo?.city.isNullOrEmpty()) "未设置" else userInfo?.city
        tvEdu?.text = if (userInfo?.education.isNullOrEmpty()) "未设置" else userInfo?.education
        tvJob?.text = if (userInfo?.profession.isNullOrEmpty()) "未设置" else userInfo?.profession
        tvExp?.text = if (userInfo?.workExperience.isNullOrEmpty()) "未设置" else userInfo?.workExperience
        tvQq?.text = if (userInfo?.qqNum.isNullOrEmpty()) "未设置" else userInfo?.qqNum
    }

    /**
     * The flag travels with the dialog so that a later onConfirm can be routed to the right field.
     */
    private fun showOptionDialog(flag: Int, details: List<String>) {
        loopViewDialog.showOptions(flag, details)
    }

    /** 显示选择头像dialog */
    private fun showPhotoChooseDialog() {
        // The sheet is built fresh on every avatar click; nothing keeps a reference once it is
        // dismissed.
        val contentView = View.inflate(this@KjsUserInfoActivity, R.layout.dialog_photo_choose, null)
        val bt_cancle = contentView.findViewById<Button>(R.id.btn_cancle)
        bt_cancle.paint.isFakeBoldText = true
        val choseHeadImageDialog = Dialog(this@KjsUserInfoActivity, R.style.DialogFromBottom)
        choseHeadImageDialog.setContentView(
            contentView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ),
        )
        // The dialog has content set, so its window is expected to exist; !! throws otherwise.
        val window = choseHeadImageDialog.window!!
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setWindowAnimations(R.style.FromBottomAnimaiton) // 添加动画
        window.setDimAmount(0.5f)
        val params = window.attributes
        params.x = 0
        // Setting y to the full display height pushes the sheet to the bottom edge, and the width
        // of MATCH_PARENT spans the screen.
        params.y = windowManager.defaultDisplay.height
        params.width = (ViewGroup.LayoutParams.MATCH_PARENT)
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Applies the edited attributes to the already configured window before show.
        choseHeadImageDialog.onWindowAttributesChanged(params)
        choseHeadImageDialog.setCanceledOnTouchOutside(true) // 外部点击取消
        choseHeadImageDialog.show()

        // Going by the click handlers, the btn_pics button starts the camera path and btn_paizhao
        // starts the album path. Every button dismisses the sheet first.
        val btn_takepic = contentView.findViewById<Button>(R.id.btn_pics)
        val btn_pickpic = contentView.findViewById<Button>(R.id.btn_paizhao)
        btn_takepic.setOnClickListener {
            choseHeadImageDialog.dismiss()
            requestCameraPermission()
        }
        btn_pickpic.setOnClickListener {
            choseHeadImageDialog.dismiss()
            requestPickFromAlbumPermission()
        }
        bt_cancle.setOnClickListener {
            choseHeadImageDialog.dismiss()
        }
    }

    /**
     * 请求打开相册权限
     */
    fun requestPickFromAlbumPermission() {
        val rxPermissions = RxPermissions(this)
        // RxPermissions emits one boolean, true only when the permission is granted. A denial
        // shows a toast and does nothing else.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe {
                if (it) {
                    // 权限打开成功
                    photoHelper!!.pickFromAlbum()
                } else {
                    ToastHelper.showMessage("请先打开读写权限")
                }
            }
    }

    /**
     * 请求打开相机权限
     */
    private fun requestCameraPermission() {
        val rxPermissions = RxPermissions(this)
        // With several permissions, the single emitted boolean is true only if all three are
        // granted; one denial shows the toast.
        rxPermissions.request(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
        )
            .subscribe {
                if (it) {
                    // 权限打开成功
                    photoHelper!!.takePhoto()
                } else {
                    ToastHelper.showMessage("请先打开相机权限")
                }
            }
    }

    override fun createViewModel(): BaseViewModel {
        // Assigning the lateinit here is what makes the later uses of mViewModel valid; the same
        // instance is returned to the base class.
        mViewModel = ViewModelProvider(this).get(KjsUserInfoViewModel::class.java)
        return mViewModel
    }

    private fun initPhotoHelper() {
        // The lambda routes every picked or captured photo into onPhotoPicked.
        photoHelper = PhotoHelper(this, { dstFile, uri -> onPhotoPicked(dstFile, uri) }, true)
    }

    /**
     * The uri is ignored. Only a file that exists on disk is uploaded; otherwise the result is
     * silently dropped.
     */
    private fun onPhotoPicked(dstFile: File, uri: Uri?) {
        when {
            dstFile.exists() -> {
                mViewModel.uploadHeadPortrait(dstFile)
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null data intent skips profile updates, but the photo helper below still receives the
        // result.
        if (requestCode == this.requestCode && data != null) {
            when (resultCode) {
                260 -> {
                    // The cast throws if the extra is missing or is not a City. Only the city name
                    // is sent, with flag 4.
                    val city = data.getSerializableExtra(CityActivity.USER_CITY) as City
                    mViewModel.updateUserInfo(4, city.city)
                }
                // For example, result 259 carrying flag 6 and a text value becomes
                // updateUserInfo(6, text). A missing flag extra yields 0.
                259 -> mViewModel.updateUserInfo(
                    data.getIntExtra(UserInfoEditActivity.USER_EDIT_FLAG, 0),
                    data.getStringExtra(UserInfoEditActivity.USERINFO_EDIT_RESULT_CONTENT_KEY),
                )
            }
        }
        // The photo helper sees every result, including the shared profile request code, and must
        // ignore codes it did not start.
        photoHelper!!.onActivityResult(requestCode, resultCode, data)
    }
}
