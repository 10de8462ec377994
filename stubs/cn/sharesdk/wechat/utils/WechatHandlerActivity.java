// Stand-in for ShareSDK's WechatHandlerActivity: the plain Activity that the app's WeChat callback
// activities extend (they handle WeChat's intents themselves).
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
}
