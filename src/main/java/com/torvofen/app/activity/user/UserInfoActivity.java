/*
 * Profile screen that shows the user's avatar and text fields and routes every edit to
 * UserInfoPresenter, which reports values back through the set* and no-network callbacks. Row
 * clicks either open UserInfoEditActivity or the city screen with request code 2, ask the
 * presenter for picker options, or start the avatar flow. That flow is camera (request 50) or
 * gallery (request 60), then a system crop (request 70) whose output file is uploaded. photoUri
 * and photoTime link those round trips and are kept in the saved instance state. View fields are
 * filled by UserInfoActivity_ when setContentView runs, so they are usable only after initViews
 * has called it.
 */
package com.torvofen.app.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvofen.app.R;
import com.torvofen.app.activity.user.contract.UserInfoContract;
import com.torvofen.app.activity.user.presenter.UserInfoPresenter;
import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.bean.City;
import com.torvofen.app.manager.UserManager;
import com.torvofen.app.customview.PickerDialog;
import com.torvofen.app.util.FileUtils2;
import com.torvofen.app.util.ImageUtils;
import com.torvofen.app.util.LogUtils;
import com.torvofen.app.util.AccessUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UserInfoActivity
        extends BaseActivity
        implements View.OnClickListener, UserInfoContract.Callback2, PickerDialog.OnPickListener
{

    /**
     * Camera captures are written into this directory under external storage; takePhoto creates it
     * on demand.
     */
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/KJS/picImages/");
    RelativeLayout headLayout;
    RelativeLayout nicknameLayout;
    RelativeLayout sexLayout;
    RelativeLayout cityLayout;
    RelativeLayout educationLayout;
    RelativeLayout professionLayout;
    RelativeLayout experienceLayout;
    RelativeLayout qqLayout;

    SimpleDraweeView avatarView;
    TextView nicknameView;
    TextView sexView;
    TextView cityView;
    TextView educationView;
    TextView professionView;
    TextView experienceView;
    TextView qqView;

    LinearLayout backLayout;
    RelativeLayout noNetLayout;
    TextView titleView;

    private Uri photoUri;
    private String photoPath;
    /**
     * Millisecond timestamp embedded in the crop output file name. cropPhoto sets it and the
     * request 70 result rebuilds the same name from it, so it must not change in between.
     */
    private long photoTime = 0;
    private File photoFile;
    private PickerDialog pickerDialog;
    private UserInfoPresenter presenter;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_user_info);
        // titleView is assigned only once the setContentView call above has run, so this order
        // matters.
        titleView.setText(getString(R.string.text_user_info));
    }

    @Override
    protected void initData() {
        // onClick and goBack use presenter without a null check, so it must be created here before
        // either can fire.
        presenter = new UserInfoPresenter(this,this);
        presenter.loadUserInfo();
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void loadData() {
        // Every row, the back area and the no-network overlay share onClick, which dispatches on
        // the view id.
        headLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        educationLayout.setOnClickListener(this);
        professionLayout.setOnClickListener(this);
        experienceLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        noNetLayout.setOnClickListener(this);
    }

    @Override
    public void onPicked(int type, List<String> values) {
        // Receives a field type with its option strings and shows them in the shared bottom
        // picker.
        showPicker(type, values);
    }

    @Override
    public void setAvatar(String avatar) {
        // An empty or null avatar leaves the current image unchanged rather than clearing it.
        if (!TextUtils.isEmpty(avatar)) {
            avatarView.setImageURI(ImageUtils.toUri(avatar));
        }
    }

    @Override
    public void setNickname(String nickname) {
        // The nickname falls back to the formatted mobile number, and setTextOrDefault shows the
        // no_setting text only when both are empty. For example, an empty nickname with a mobile
        // set displays formatMobile(mobile).
        String mobile = UserManager.getInstance().getUser().getMobile();
        String name = nickname;

        if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(mobile)) {
            name = AccessUtils.formatMobile(mobile);
        }

        setTextOrDefault(nicknameView, name);
    }

    @Override
    public void setSex(String sex) {
        setTextOrDefault(sexView, sex);
    }

    @Override
    public void setCity(String city) {
        setTextOrDefault(cityView, city);
    }

    @Override
    public void setEducation(String education) {
        setTextOrDefault(educationView, education);
    }

    @Override
    public void setProfession(String profession) {
        setTextOrDefault(professionView, profession);
    }

    @Override
    public void setExperience(String experience) {
        setTextOrDefault(experienceView, experience);
    }

    @Override
    public void setQq(String qq) {
        setTextOrDefault(qqView, qq);
    }

    /**
     * Null or empty text shows the no_setting string, so every profile row displays something.
     */
    private void setTextOrDefault(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setText(getString(R.string.no_setting));
        }
        else {
            textView.setText(text);
        }
    }

    private void showPicker(int type, List<String> values) {
        // One dialog is created lazily and reused. Its listener is set again on every show.
        if (pickerDialog == null) {
            pickerDialog = new PickerDialog(this, R.style.FromBottomAnimaiton);
        }

        pickerDialog.setOnPickListener(this);
        pickerDialog.showOptions(type, values);
    }

    @Override
    public void submitField(int type, String value) {
        // Forwards a chosen value with its field type to the presenter, the same path that
        // edit-screen results take in onActivityResult.
        presenter.updateUserInfo(type,value);
    }

    @Override
    public void onFieldSaved(int type, String value) {

    }

    @Override
    public void onFieldError(int type, String error) {

    }

    @Override
    public void onClick(View view) {
        // Text rows open UserInfoEditActivity with type flags 2 (nickname, 1–12 characters), 6
        // (profession, no explicit bounds) and 8 (QQ, 5–12 characters). Types 3, 5 and 7 ask the
        // presenter for options, and city opens CityActivity_. Every screen launch uses request
        // code 2, and onActivityResult tells the results apart by result code.
        switch (view.getId()) {
            case R.id.action_bar_back:
                goBack();
                break;
            case R.id.userinfo_rl_nonet:
                // Tapping the no-network overlay retries the full load.
                presenter.loadUserInfo();
                break;
            case R.id.userinfo_rl_head:
                showPhotoDialog();
                break;
            case R.id.userinfo_rl_nickname:
                startActivityForResult(UserInfoEditActivity.createIntentWithLength(this, 2, "修改昵称", "输入您的昵称", 1, 12), 2);
                break;
            case R.id.userinfo_rl_sex:
                presenter.loadOptions(3);
                break;
            case R.id.userinfo_rl_city:
                startActivityForResult(new Intent(this, CityActivity_.class), 2);
                break;
            case R.id.userinfo_rl_education:
                presenter.loadOptions(5);
                break;
            case R.id.userinfo_rl_profession:
                startActivityForResult(UserInfoEditActivity.createIntent(this, 6, "修改职业", "输入您的职业"), 2);
                break;
            case R.id.userinfo_rl_experience:
                presenter.loadOptions(7);
                break;
            case R.id.userinfo_rl_qqnum:
                startActivityForResult(UserInfoEditActivity.createIntentWithLength(this, 8, "修改QQ号", "输入您的QQ", 5, 12), 2);
                break;
            default:
                break;
        }
    }

    /**
     * 头像选择下拉框
     */
    private void showPhotoDialog() {
        // Builds a full-width dialog from dialog_photo_choose with a fake-bold cancel button. Its
        // window is dimmed to 0.5 behind it, offset vertically by the display height, and
        // dismissed by touches outside.
        View view = View.inflate(this, R.layout.dialog_photo_choose, null);
        Button cancel = (Button) view.findViewById(R.id.btn_cancle);
        cancel.getPaint().setFakeBoldText(true);
        final Dialog dialog = new Dialog(this, R.style.DialogFromBottom);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.FromBottomAnimaiton);
        window.setDimAmount(0.5f);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Button camera, gallery;
        // The view with id btn_pics starts the camera and btn_paizhao the gallery. Each choice
        // dismisses the dialog before launching.
        camera = (Button) view.findViewById(R.id.btn_pics);
        gallery = (Button) view.findViewById(R.id.btn_paizhao);

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                takePhoto();
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                pickFromGallery();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 进入图片截取界面
     */
    public void cropPhoto(Uri uri, int outputY) {
        // A null uri only shows a failure toast, and no crop is started.
        if (uri != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // Aspect 1:1, with outputX and outputY both set to outputY, yields a square image:
            // 200×200 for both callers here.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", outputY);
            intent.putExtra("outputY", outputY);
            // return-data false makes the crop write to the output file instead of returning a
            // bitmap, which is why the request 70 result looks for that file.
            intent.putExtra("return-data", false);
            FileUtils2.createDir(FileUtils2.getImageDir());
            // The name joins userId and photoTime. For example, user 7 and photoTime 1234 give
            // getImageDir() + photo17_1234.jpg, and onActivityResult rebuilds exactly this string.
            photoTime = System.currentTimeMillis();
            intent.putExtra("output", Uri.fromFile(new File(FileUtils2.getImageDir() + "photo1" + UserManager.getInstance().getUserId() + "_" + photoTime + ".jpg")));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, 70);
        }
        else {
            showShortToast("--头像上传失败--");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated activity can still crop the camera file (request 50) and find the
        // crop output (request 70).
        outState.putParcelable("photoUri", photoUri);
        outState.putLong("photoTime", photoTime);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoUri = savedInstanceState.getParcelable("photoUri");
        photoTime = savedInstanceState.getLong("photoTime", 0);
    }

    @Override
    public void showNoNet() {
        noNetLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoNet() {
        noNetLayout.setVisibility(View.GONE);
    }

    /**
     * 调用系统相册
     */
    public void pickFromGallery() {
        // The result comes back under request code 60, with the picked image's uri in data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 60);
    }

    /**
     * 调用系统拍照
     */
    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (!PHOTO_DIR.exists()) {
            PHOTO_DIR.mkdirs();
        }

        // photoUri is kept because the camera writes to EXTRA_OUTPUT and the request 50 result
        // crops from photoUri, not from the returned intent.
        photoFile = new File(PHOTO_DIR, createPhotoFileName());//this is where we'll store the full-size photo
        photoPath = photoFile.getAbsolutePath();
        photoUri = Uri.fromFile(photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 50);
    }

    private String createPhotoFileName() {
        // Names have second resolution: IMG_ followed by date and time digits. The quotes keep IMG
        // literal.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Edit-screen and city results both arrive under request code 2. Result code 259 comes
        // from UserInfoEditActivity.saveResult, and 260 carries a City whose parent and id are
        // sent as field 4; for example, parent 10 and id 1001 give 10,1001. An edit screen closed
        // by back returns null data, so nothing is sent.
        if (requestCode == 2 && data != null) {
            switch (resultCode) {
                case 259:
                    int flag = data.getIntExtra(UserInfoEditActivity.EXTRA_FLAG, 0);
                    String content = data.getStringExtra(UserInfoEditActivity.EXTRA_CONTENT);
                    presenter.updateUserInfo(flag, content);
                    break;
                case 260:
                    City city = (City) data.getSerializableExtra(CityActivity.EXTRA_CITY);
                    presenter.updateUserInfo(4, city.getParent() + "," + city.getId());
                    break;
            }
        }

        switch (requestCode) {
            case 50:
                // 0 is RESULT_CANCELED. Any other code is treated as a capture into photoUri.
                if (resultCode == 0) {
                    LogUtils.debug("USERPHOTO", "Camera resultCode = 0");
                    break;
                }
                LogUtils.debug("USERPHOTO", "Camera goPhotoZoom");
                cropPhoto(photoUri, 200);
                break;
            case 60:
                // The gallery needs RESULT_OK and a returned uri; anything else is only logged.
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    LogUtils.debug("USERPHOTO", "Gallery goPhotoZoom");
                    cropPhoto(uri, 200);
                    break;
                }
                LogUtils.debug("USERPHOTO", "Gallery resultCode = 0||data = null");
                break;
            case 70:
                LogUtils.debug("USERPHOTO", "CUTPHOTO requestCode = " + requestCode);
                // The upload happens when the crop succeeded and either data came back or the file
                // named with photoTime exists. The uploaded file is always that rebuilt path.
                if (resultCode != RESULT_OK) {
                    LogUtils.debug("USERPHOTO", "CUT_PHOTO=NULL");
                    showShortToast("头像修改失败，请重试！");
                }
                else if (data != null || new File(FileUtils2.getImageDir() + "photo1" + UserManager.getInstance().getUserId() + "_" + photoTime + ".jpg").exists()) {
                    File file = new File(FileUtils2.getImageDir() + "photo1" + UserManager.getInstance().getUserId() + "_" + photoTime + ".jpg");
                    LogUtils.debug("USERPHOTO", "CUT_PHOTO uploadPic");
                    presenter.uploadAvatar(file);
                }
                else {
                    showShortToast("裁剪异常，请从新上传");
                }
                break;
            case 259:
                int flag = data.getIntExtra(UserInfoEditActivity.EXTRA_FLAG, 0);
                String content = data.getStringExtra(UserInfoEditActivity.EXTRA_CONTENT);
                presenter.updateUserInfo(flag, content);
                break;
            case 260:
                City city = (City) data.getSerializableExtra(CityActivity.EXTRA_CITY);
                presenter.updateUserInfo(4, city.getParent() + "," + city.getId());
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // super is not called, so leaving the screen is left to presenter.handleBack, for both
        // hardware back and the action-bar back area.
        goBack();
    }

    public void goBack() {
        presenter.handleBack();
    }
}
