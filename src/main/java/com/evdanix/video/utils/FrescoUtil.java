package com.evdanix.video.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.evdanix.video.api.VideoConstans;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;

import java.io.File;

import com.facebook.imagepipeline.common.ResizeOptions;

import com.facebook.imagepipeline.core.ImagePipelineFactory;

import com.facebook.drawee.drawable.ScalingUtils;

import com.facebook.binaryresource.FileBinaryResource;

import com.facebook.cache.common.CacheKey;

/**
 * 类描述：加载网络图片工具类（内部需要用到SimpleDraweeView控件）<br/>
 */

public class FrescoUtil {

	/**
	 * 获取图片在disk 中的文件
	 * @param uri
	 * @return
	 */
	public static File getDiskCacheFile(Uri uri){

		// 判断是否在 disk cache 的主目录有数据
		if(!FrescoUtil.isDownloaded(uri)){
			// Returns null when the disk cache has no entry for the uri (including a null uri), so
			// callers must check for null before using the file.
			return null;
		}

		// The key comes from a plain request for the uri with no resize options, the same way
		// isDownloaded derives it, so the check above and this lookup refer to one entry.
		ImageRequest imageRequest = ImageRequest.fromUri(uri);
		CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest,null);
		File localFile = ((FileBinaryResource) ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey)).getFile();
		return localFile;
	}

	/**
	 * 获取屏幕高度
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Context context) {
		// Pixel height of the default display from the given context, not the size of any view.
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * 获取屏幕宽度
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * 获取SimpleDraweeView控件的外边距Margin:0-left；1-top；2-right；3-bottom
	 * @param layoutParams
	 * @return
	 */
	public static int[] getSimpleDraweeViewMargin(ViewGroup.LayoutParams layoutParams){
		// Always four entries in the order left, top, right, bottom; all stay 0 for null params or
		// a parent type not listed below.
		int[] margin = new int[4];

		if (layoutParams == null){
			margin[0] = 0;
			margin[1] = 0;
			margin[2] = 0;
			margin[3] = 0;
			return margin;
		}

		if (layoutParams instanceof LinearLayout.LayoutParams){//父控件为LinearLayout
			margin[0] = ((LinearLayout.LayoutParams) layoutParams).leftMargin;
			margin[1] = ((LinearLayout.LayoutParams) layoutParams).topMargin;
			margin[2] = ((LinearLayout.LayoutParams) layoutParams).rightMargin;
			margin[3] = ((LinearLayout.LayoutParams) layoutParams).bottomMargin;
		}else if (layoutParams instanceof RelativeLayout.LayoutParams){//父控件为RelativeLayout
			margin[0] = ((RelativeLayout.LayoutParams) layoutParams).leftMargin;
			margin[1] = ((RelativeLayout.LayoutParams) layoutParams).topMargin;
			margin[2] = ((RelativeLayout.LayoutParams) layoutParams).rightMargin;
			margin[3] = ((RelativeLayout.LayoutParams) layoutParams).bottomMargin;
		}else if (layoutParams instanceof FrameLayout.LayoutParams){//父控件为FrameLayout
			margin[0] = ((FrameLayout.LayoutParams) layoutParams).leftMargin;
			margin[1] = ((FrameLayout.LayoutParams) layoutParams).topMargin;
			margin[2] = ((FrameLayout.LayoutParams) layoutParams).rightMargin;
			margin[3] = ((FrameLayout.LayoutParams) layoutParams).bottomMargin;
		}else if (layoutParams instanceof TableLayout.LayoutParams){//父控件为TableLayout
			margin[0] = ((TableLayout.LayoutParams) layoutParams).leftMargin;
			margin[1] = ((TableLayout.LayoutParams) layoutParams).topMargin;
			margin[2] = ((TableLayout.LayoutParams) layoutParams).rightMargin;
			margin[3] = ((TableLayout.LayoutParams) layoutParams).bottomMargin;
		}else{
			margin[0] = 0;
			margin[1] = 0;
			margin[2] = 0;
			margin[3] = 0;
		}

		return margin;
	}

	/**
	 * 根据文件获取对应的Uri
	 * @param file 本地文件
	 * @return 具体参考fresco-加载资源类型的使用
	 */
	public static Uri getUriByFile(File file){
		return Uri.fromFile(file);
	}

	/**
	 * 根据文件路径获取Uri
	 * @param picFilePath 文件路径
	 * @return 具体参考fresco-加载资源类型的使用
	 */
	public static Uri getUriByFilePath(String picFilePath){
		Uri uri = null;

		uri = Uri.parse("file://" + picFilePath);

		return uri;
	}

	/**
	 * 根据图片来源的server的路径构造Uri
	 * @param imageUrl 图片来源的server的路径
	 * @return 具体参考fresco-加载资源类型的使用
	 */
	public static Uri getUriByNetUrl(String imageUrl){

		// Anything containing "http" anywhere is used as is. Other values get a leading slash and
		// a host prefix, e.g. "img/a.png" becomes "/img/a.png" before the prefix.
		if (imageUrl != null){
			if (!imageUrl.contains("http")){
				if (!(imageUrl.startsWith("/"))) {
					imageUrl = "/" + imageUrl;
				}
				// versionCode 3 selects the test host; every other value selects the production
				// host.
				if (VideoConstans.versionCode == 3){//测试环境
					imageUrl = "http://images-test.example" + imageUrl;
				}else {//正式环境
					imageUrl = "http://images.example" + imageUrl;
				}
			}

		}else {
			// A null url becomes an empty string, so an empty Uri is returned rather than null.
			imageUrl = "";
		}

		Log.e("function",imageUrl);
		Uri uri = null;

		uri = Uri.parse(imageUrl);

		return uri;
	}

	/**
	 * Drawable目录下本地资源Uri
	 * @param resId 本地资源：R.drawable.ic_actionbar2
	 * @return 具体参考fresco-加载资源类型的使用
	 */
	public static Uri getUriByRes(int resId){
		Uri uri = null;

		uri = Uri.parse("res:///" + resId);

		return uri;
	}

	/**
	 * Assets目录下本地资源Uri
	 * @param resFileName 本地资源：Assets目录下的文件名及路径
	 * @return 具体参考fresco-加载资源类型的使用
	 */
	public static Uri getUriByFile(String resFileName){
		Uri uri = null;

		uri = Uri.parse("asset:///" + resFileName);

		return uri;
	}

	/**
	 * 判断是否在 disk cache 的主目录有数据
	 * @param uri 图片地址及类型
	 * @return true：有数据；false：没有数据
	 */
	public static boolean isDownloaded(Uri uri){

		// A null uri counts as not cached.
		if (uri == null){
			return false;
		}

		ImageRequest imageRequest = ImageRequest.fromUri(uri);
		CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest,null);
		boolean inDiskCacheSync = ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey);
		return inDiskCacheSync;
	}

	/**
	 * 加载链接地址网络图片：原尺寸大小
	 * @param context 上下文
	 * @param simpleDraweeView
	 * @param imageUrl 图片的网络连接地址
	 */
	public static void loadNetImageByWH(Context context, SimpleDraweeView simpleDraweeView, String imageUrl){
		// Width and height come from the view's layout params, which must already be set.
		// MATCH_PARENT and WRAP_CONTENT values are resolved in the full overload.
		loadNetImageByWH(context,simpleDraweeView,FrescoUtil.getUriByNetUrl(imageUrl),null,
				simpleDraweeView.getLayoutParams().width,simpleDraweeView.getLayoutParams().height,
				null,null,false,0,0,0,ScalingUtils.ScaleType.CENTER_CROP,null);
	}

	/**
	 * 加载链接地址网络图片：宽度 = 屏幕宽度；高度 = layout_height属性值
	 * @param context 上下文
	 * @param screen_width 屏幕宽度（px值）
	 * @param simpleDraweeView
	 * @param imageUrl 图片的网络连接地址
	 */
	public static void loadNetImageByWH(Context context, int screen_width, SimpleDraweeView simpleDraweeView, String imageUrl){
		// Width comes from the caller, height from the view's layout params.
		loadNetImageByWH(context,simpleDraweeView,FrescoUtil.getUriByNetUrl(imageUrl),null,
				screen_width,simpleDraweeView.getLayoutParams().height,
				null,null,false,0,0,0,ScalingUtils.ScaleType.CENTER_CROP,null);
	}

	/**
	 * 加载链接地址网络图片（缩放类型为CENTER_CROP）
	 * @param context 上下文
	 * @param simpleDraweeView
	 * @param uri 图片地址及类型
	 * @param width 宽度(px)
	 * @param height 高度(px)
	 * @param placeholderImage 占位图
	 * @param failureImage 加载失败时图片
	 * @param roundAsCircle 圆角
	 * @param canglanseViewRadio 磨砂是否圆角
	 * @param paddingSize0 圆角大小
	 * @param paddingSize1 圆角
	 */
	public static void loadNetImageByWH(Context context, SimpleDraweeView simpleDraweeView,Uri uri,int width,int height,
										Drawable placeholderImage,Drawable failureImage,boolean roundAsCircle,
										int canglanseViewRadio,int paddingSize0,int paddingSize1){
		loadNetImageByWH(context,simpleDraweeView,uri,null,width,height,placeholderImage,failureImage,roundAsCircle,
				canglanseViewRadio,paddingSize0,paddingSize1,ScalingUtils.ScaleType.CENTER_CROP,null);
	}

	/**
	 * 加载链接地址网络图片
	 * @param context 上下文
	 * @param simpleDraweeView
	 * @param uri 图片地址及类型
	 * @param width 宽度(px)
	 * @param height 高度(px)
	 * @param placeholderImage 占位图
	 * @param failureImage 加载失败时图片
	 * @param roundAsCircle 圆角
	 * @param canglanseViewRadio 磨砂是否圆角
	 * @param paddingSize0 圆角大小
	 * @param paddingSize1 圆角
	 * @param scaleType 缩放类型
	 */
	public static void loadNetImageByWH(Context context, SimpleDraweeView simpleDraweeView,Uri uri,int width,int height,
										Drawable placeholderImage,Drawable failureImage,boolean roundAsCircle,
										int canglanseViewRadio,int paddingSize0,int paddingSize1,ScalingUtils.ScaleType scaleType){
		loadNetImageByWH(context,simpleDraweeView,uri,null,width,height,placeholderImage,failureImage,roundAsCircle,
				canglanseViewRadio,paddingSize0,paddingSize1,scaleType,null);
	}

	/**
	 * 加载链接地址网络图片
	 * @param context 上下文
	 * @param simpleDraweeView
	 * @param uri 图片地址及类型
	 * @param width 宽度(px)
	 * @param height 高度(px)
	 * @param placeholderImage 占位图
	 * @param failureImage 加载失败时图片
	 * @param roundAsCircle 圆角
	 * @param canglanseViewRadio 磨砂是否圆角
	 * @param paddingSize0 圆角大小
	 * @param paddingSize1 圆角
	 * @param scaleType 缩放类型
	 * @param controllerListener 加载状态监听
	 */
	public static void loadNetImageByWH(Context context, SimpleDraweeView simpleDraweeView,Uri uri,int width,int height,
										Drawable placeholderImage,Drawable failureImage,boolean roundAsCircle,
										int canglanseViewRadio,int paddingSize0,int paddingSize1,ScalingUtils.ScaleType scaleType,
										com.facebook.drawee.controller.ControllerListener controllerListener){
		loadNetImageByWH(context,simpleDraweeView,uri,null,width,height,placeholderImage,failureImage,roundAsCircle,
				canglanseViewRadio,paddingSize0,paddingSize1,scaleType,controllerListener);
	}

	/**
	 * 加载链接地址网络图片
	 * @param context 上下文
	 * @param simpleDraweeView
	 * @param uri 图片地址及类型
	 * @param lowResUri 图片地址及类型（低分辨率图片）
	 * @param width 宽度(px)
	 * @param height 高度(px)
	 * @param placeholderImage 占位图
	 * @param failureImage 加载失败时图片
	 * @param roundAsCircle 圆角
	 * @param canglanseViewRadio 磨砂是否圆角
	 * @param paddingSize0 圆角大小
	 * @param paddingSize1 圆角
	 * @param scaleType 缩放类型
	 * @param controllerListener 加载状态监听
	 */
	public static void loadNetImageByWH(Context context, SimpleDraweeView simpleDraweeView,Uri uri, Uri lowResUri,
										int width,int height,
										Drawable placeholderImage,Drawable failureImage,boolean roundAsCircle,
										int canglanseViewRadio,int paddingSize0,int paddingSize1,ScalingUtils.ScaleType scaleType,
										com.facebook.drawee.controller.ControllerListener controllerListener){

		// When both sizes are WRAP_CONTENT nothing is loaded, and the view keeps its current
		// hierarchy and controller.
		if ((width == FrameLayout.LayoutParams.WRAP_CONTENT)
				&& (height == FrameLayout.LayoutParams.WRAP_CONTENT)){
			return;
		}

		// MATCH_PARENT width becomes screen width minus left and right margins, e.g. 1080 - 16 -
		// 16 = 1048 px.
		if (width == FrameLayout.LayoutParams.MATCH_PARENT) {
			int margin[] = getSimpleDraweeViewMargin(simpleDraweeView.getLayoutParams());
			width = FrescoUtil.getScreenWidth(context) - margin[0] - margin[2];
		}
		// MATCH_PARENT height likewise becomes screen height minus top and bottom margins, e.g.
		// 1920 - 0 - 0 = 1920 px.
		if (height == FrameLayout.LayoutParams.MATCH_PARENT) {
			int margin[] = getSimpleDraweeViewMargin(simpleDraweeView.getLayoutParams());
			height = FrescoUtil.getScreenHeight(context) - margin[1] - margin[3];
		}

		// The border call takes paddingSize1 first, then paddingSize0.
		RoundingParams roundingParams = new RoundingParams();
		//设置边框
		roundingParams.setBorder(paddingSize1,paddingSize0);
		//设置圆角
		roundingParams.setRoundAsCircle(roundAsCircle);
		roundingParams.setCornersRadius(canglanseViewRadio);

		// 通过GenericDraweeHierarchy设置占位图和加载失败图
		GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
				.setFadeDuration(100)  //渐显时间
				.setPlaceholderImage(placeholderImage)  //占位图の显示
				.setFailureImage(failureImage) //加载失败显示
				.setRoundingParams(roundingParams)  //圆角设置
				.setActualImageScaleType(scaleType)  //缩放类型
				.build();

		AbstractDraweeControllerBuilder abstractDraweeControllerBuilder = Fresco.newDraweeControllerBuilder();

		ImageRequest imageRequest = null;
		//图片宽高大于0时设置
		if (width > 0 && height > 0) {
			imageRequest = ImageRequestBuilder
					.newBuilderWithSource(uri)
					.setResizeOptions(new ResizeOptions(width, height))
					.build();
		} else {
			imageRequest = ImageRequest.fromUri(uri);
		}

		// Every overload shown passes null for lowResUri.
		abstractDraweeControllerBuilder.setLowResImageRequest(ImageRequest.fromUri(lowResUri));
		abstractDraweeControllerBuilder.setImageRequest(imageRequest);
		abstractDraweeControllerBuilder.setOldController(simpleDraweeView.getController());
		abstractDraweeControllerBuilder.setControllerListener(controllerListener);
		simpleDraweeView.setHierarchy(hierarchy);
		simpleDraweeView.setController(abstractDraweeControllerBuilder.build());

	}

}
