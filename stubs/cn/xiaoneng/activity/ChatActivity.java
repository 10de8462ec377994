// Stand-in for the Xiaoneng customer-chat SDK's ChatActivity: the chat page that the app's chat screens
// extend. It shows the SDK's chat layout (res/layout/xn_chatpage.xml: top bars, message list, input
// row); no chat server is reachable here, so the messages the user sends are kept in memory for the
// process and listed, and nobody answers.
package cn.xiaoneng.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.xiaoneng.xnchatui.R;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends Activity {
    private static final List<String> MESSAGES = new ArrayList<>();

    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xn_chatpage);
        ListView chatListView = (ListView) findViewById(R.id.chatListView);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, MESSAGES);
        chatListView.setAdapter(adapter);
        final EditText input = (EditText) findViewById(R.id.et_sendmessage);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                sendMessage(text);
                input.setText("");
            }
        });
    }

    /** Adds a message to the conversation kept in memory. */
    public void sendMessage(String text) {
        synchronized (MESSAGES) {
            MESSAGES.add(text);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
