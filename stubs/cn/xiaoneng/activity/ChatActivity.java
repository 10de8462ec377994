// Stand-in for the Xiaoneng customer-chat SDK's ChatActivity: the plain Activity that the app's chat
// screens extend; they lay out and run the chat themselves.
package cn.xiaoneng.activity;

import android.app.Activity;

public class ChatActivity extends Activity {
}
