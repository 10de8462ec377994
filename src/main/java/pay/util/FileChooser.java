/*
 * Drives image input for a host Activity. showPhotoPicker opens a PhotoPickerDialog whose
 * positions lead to the camera, the gallery or cancellation. The camera and gallery paths check
 * runtime permissions and either start an activity for result or only request the missing
 * permissions. Results are not handled here: tempuri, imageUriFromCamera, cropImageUri and the
 * crop index PN keep what the launch methods produced, and the getters expose them. Launch request
 * codes are 50 for the camera, 60 for the gallery, 70 for video and a caller-given code for
 * cropping.
 */
package pay.util;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.ValueCallback;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import dialog.BaseDialog;
import pay.clientZfb.R;

/**
 * 文件选择器
 */
public class FileChooser {
	public static final int REQ_TAKE_PHOTO = 10001;//拍照
	public static final int REQ_SELECT_PHOTO = 10002;//相册选取
	/**
	 * h5test folder at the external storage root; takePhoto creates a timestamped file there on
	 * every API level.
	 */
	private static final File testDirectory = new File(Environment.getExternalStorageDirectory().getPath() + "/h5test");

	Activity activity;

	PhotoPickerDialog photoDialog;

	/**
	 * tempuri is set by every takePhoto call, imageUriFromCamera only by takePhoto on API 21 and
	 * above, and cropImageUri by each cropImage call.
	 */
	public Uri tempuri, cropImageUri, imageUriFromCamera;

	private ValueCallback<Uri> fileCallback;

	private ValueCallback<Uri[]> fileCallbackArray;

	public final String USER_IMAGE_NAME = "image.png";

	public final String USER_CROP_IMAGE_NAME = "temporary";

	/**
	 * Crop index appended to the crop output name, so PN = 3 writes temporary3.png.
	 */
	public int PN = 0;

	public final int CROP_IMAGE_U = 5003;

	public FileChooser(Activity activity) {
		this.activity = activity;
	}

	private String createImageFileName() {
		Date date = new Date(System.currentTimeMillis());   //系统时间
		// 'IMG' is quoted as a literal, giving names of the form IMG_yyyyMMdd_HHmmss.jpg for the
		// current time.
		SimpleDateFormat sdf = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");   //时间格式化
		String fileName = sdf.format(date);
		return fileName + ".jpg";
	}

	public Bitmap decodeScaledBitmap(String imageUrl, int dstWidth, int dstHeight) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// This first decode only fills outWidth and outHeight and returns no bitmap.
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeFile(imageUrl, options);

		final int originalWidth = options.outWidth;
		final int originalHeight = options.outHeight;

		options.inJustDecodeBounds = false;

		float widthScale = 0f, heightScale = 0f;
		// inSampleSize is the larger source-to-target ratio, truncated. For example, 4000x3000
		// into 800x600 gives 5 and 5, so 5, while 1000x300 into 800x600 gives 1.25, truncated to
		// 1. An image within both targets keeps scale 0 and is decoded at full size.
		if (originalWidth > dstWidth || originalHeight > dstHeight) {
			widthScale = (float) originalWidth / dstWidth;
			heightScale = (float) originalHeight / dstHeight;
		}
		float scale = Math.max(widthScale, heightScale);
		options.inSampleSize = (int) scale;

		Bitmap decoded = BitmapFactory.decodeFile(imageUrl, options);
		// A file that cannot be decoded yields null here instead of an exception.
		if (decoded == null) {
			return null;
		}
		// The result always has exactly dstWidth by dstHeight pixels, so the source aspect ratio
		// is not kept.
		return Bitmap.createScaledBitmap(decoded, dstWidth, dstHeight, true);
	}

	public void showPhotoPicker() {
		// An unreleased dialog is shown again as it is; listeners are attached only when a new
		// dialog is built.
		if (photoDialog != null && !photoDialog.isReleased()) {
			photoDialog.show();
			return;
		}

		photoDialog = new PhotoPickerDialog(activity, R.style.UIKit_Dialog_Fixed);
		photoDialog.setDialogListener(new BaseDialog.DialogListener() {
			@Override
			public void onShow(BaseDialog dialog) {
			}

			@Override
			public void onCancel(BaseDialog dialog) {
				cancelCallbacks();
			}

			@Override
			public void onDismiss(BaseDialog dialog) {
			}
		});

		photoDialog.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back closes the dialog, answers the file callbacks with null and consumes the
				// key event.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					cancelCallbacks();
					return true;
				}
				return false;
			}
		});

		photoDialog.setOnPositionClickListener(new PhotoPickerDialog.PositionClickListener() {
			@Override
			public void onPositionClick(int position) {
				if (position == 0) {
					//拍照

					if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
							== PackageManager.PERMISSION_GRANTED
							&& ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
							== PackageManager.PERMISSION_GRANTED
							&& ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							== PackageManager.PERMISSION_GRANTED) {//已经授权
						takePhoto();
					} else {//没有授权，编写申请权限代码
						// Only the permission request is sent here, under REQ_TAKE_PHOTO, and no
						// photo is taken by this call; the gallery branch does the same with
						// REQ_SELECT_PHOTO.
						ActivityCompat.requestPermissions(activity,
								new String[] {
										Manifest.permission.CAMERA,
										Manifest.permission.READ_EXTERNAL_STORAGE,
										Manifest.permission.WRITE_EXTERNAL_STORAGE
								}, REQ_TAKE_PHOTO);
					}

				} else if (position == 1) {
					//从相册选择

					if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
							== PackageManager.PERMISSION_GRANTED
							&& ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							== PackageManager.PERMISSION_GRANTED) {//已经授权
						pickImage();
					} else {//没有授权，编写申请权限代码

						ActivityCompat.requestPermissions(activity, new String[] {
								Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE
						}, REQ_SELECT_PHOTO);
					}

				} else if (position == 2) {
					//取消

					cancelCallbacks();
				}
			}
		});

		photoDialog.show();
	}

	public void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (!testDirectory.exists()) {
			testDirectory.mkdirs();
		}
		File file = new File(testDirectory, createImageFileName());
		if (!file.exists()) {
			try {
				// A failed createNewFile is only printed, and tempuri is still assigned from the
				// file path.
				file.createNewFile();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		tempuri = Uri.fromFile(file);
		// Before API 21 the camera writes into the h5test file through a chooser; from 21 on it
		// writes to image.png in the external cache dir through a FileProvider Uri.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, tempuri);
			this.activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 50);
		} else {
			File file1 = new File(this.activity.getExternalCacheDir(), USER_IMAGE_NAME);
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// Authority is the package name plus .fileProvider, the same one cropImage uses.
			imageUriFromCamera =
					FileProvider.getUriForFile(this.activity, this.activity.getPackageName() + ".fileProvider", file1);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
			this.activity.startActivityForResult(intent, 50);
		}
	}

	public void recordVideo() {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

		intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
		intent.putExtra("android.intent.extra.videoQuality", 0.5);
		intent.putExtra("android.intent.extra.durationLimit", 5);

		this.activity.startActivityForResult(intent, 70);
	}

	public void cropImage(Uri uri, int aspectX, int aspectY, final int CROP_IMAGE) {

		// The output name depends on PN, so different crop indexes keep separate files.
		File httpheadimgdir_crop = new File(this.activity.getExternalCacheDir(), USER_CROP_IMAGE_NAME + PN + ".png");

		Intent cropIntent = new Intent("com.android.camera.action.CROP");

		// From API 21 the crop activity gets a FileProvider Uri with read and write grants, since
		// it writes the output file.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// authority 为具体的应用包名+".fileProvider"
			cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			cropImageUri = FileProvider.getUriForFile(this.activity,
					this.activity.getPackageName() + ".fileProvider",
					httpheadimgdir_crop);
		} else {
			cropImageUri = Uri.fromFile(httpheadimgdir_crop);
		}

		cropIntent.setDataAndType(uri, "image/*");
		cropIntent.putExtra("crop", "true");
		cropIntent.putExtra("aspectX", aspectX);
		cropIntent.putExtra("aspectY", aspectY);
		// Requested output is fixed at 320x320, whatever aspectX and aspectY are.
		cropIntent.putExtra("outputX", 320);
		cropIntent.putExtra("outputY", 320);
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);

		this.activity.startActivityForResult(cropIntent, CROP_IMAGE);
	}

	public Uri getCropImageUri() {
		return cropImageUri;
	}

	public Uri getImageUriFromCamera() {
		return imageUriFromCamera;
	}

	public int getCropIndex() {
		return PN;
	}

	public void pickImage() {
		Intent i = new Intent(Intent.ACTION_PICK, null);
		i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		this.activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), 60);
	}

	public Uri getTempUri() {
		return tempuri;
	}

	public ValueCallback<Uri> getFileCallback() {
		return fileCallback;
	}

	public ValueCallback<Uri[]> getFileCallbackArray() {
		return fileCallbackArray;
	}

	/**
	 * Null reports that no file was chosen; either callback may be unset, and neither is cleared
	 * afterwards.
	 */
	public void cancelCallbacks() {
		if (fileCallback != null) {
			fileCallback.onReceiveValue(null);
		}
		if (fileCallbackArray != null) {
			fileCallbackArray.onReceiveValue(null);
		}
	}

	public void setCropIndex(int cropIndex) {
		this.PN = cropIndex;
	}

	public void setFileCallback(ValueCallback<Uri> fileCallback) {
		this.fileCallback = fileCallback;
	}

	public void setFileCallbackArray(ValueCallback<Uri[]> fileCallbackArray) {
		this.fileCallbackArray = fileCallbackArray;
	}
}
