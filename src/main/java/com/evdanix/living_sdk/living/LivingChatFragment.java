package com.evdanix.living_sdk.living;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.living.chat.PublicChatManager;

/**
 * The live room's chat page under the player, with the consultation bar (rl_zx) whose button
 * (zixun_huang) the room handles in its click(View). The bar's dot tells of unread consultation
 * messages. A message typed into et_sendmessage and sent with btn_send goes into the room's public
 * chat (PublicChatManager) under the viewer's nickname, and the list shows the room's chat.
 */
public class LivingChatFragment extends Fragment {

    public RelativeLayout rl_zx;
    public ImageView zixun_huang;
    private View xiaoneng_dot;
    private boolean xiaoNeng;
    private EditText et_sendmessage;
    private ArrayAdapter<Object> chatAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.living_fragment_chat, container, false);
        rl_zx = (RelativeLayout) view.findViewById(R.id.rl_zx);
        zixun_huang = (ImageView) view.findViewById(R.id.zixun_huang);
        xiaoneng_dot = view.findViewById(R.id.xiaoneng_dot);
        zixun_huang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof LivingSDKBaseActivity) {
                    ((LivingSDKBaseActivity) getActivity()).onClick(v);
                }
            }
        });
        setxiaoNeng(xiaoNeng);
        et_sendmessage = (EditText) view.findViewById(R.id.et_sendmessage);
        chatAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        ((ListView) view.findViewById(R.id.lv_living_chat)).setAdapter(chatAdapter);
        view.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChat();
            }
        });
        showChat();
        return view;
    }

    /**
     * Sends the typed text to the room's public chat as "nickname: text"; blank text is not sent.
     */
    private void sendChat() {
        String text = et_sendmessage.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        String nickName = getActivity() instanceof LivingSDKBaseActivity
                ? ((LivingSDKBaseActivity) getActivity()).nickName : null;
        PublicChatManager.getIns().add((nickName == null || nickName.isEmpty() ? "" : nickName + ": ") + text);
        et_sendmessage.setText("");
        showChat();
    }

    private void showChat() {
        chatAdapter.clear();
        chatAdapter.addAll(PublicChatManager.getIns().getAll());
    }

    /**
     * Shows or hides the unread dot on the consultation button.
     */
    public void setxiaoNeng(boolean xiaoNeng) {
        this.xiaoNeng = xiaoNeng;
        if (xiaoneng_dot != null) {
            xiaoneng_dot.setVisibility(xiaoNeng ? View.VISIBLE : View.GONE);
        }
    }
}
