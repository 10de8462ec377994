package com.evdanix.living_sdk.living;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.evdanix.living_sdk.R;

/**
 * The live room's chat page under the player, with the consultation bar (rl_zx) whose button
 * (zixun_huang) the room handles in its click(View). The bar's dot tells of unread consultation
 * messages.
 */
public class LivingChatFragment extends Fragment {

    public RelativeLayout rl_zx;
    public ImageView zixun_huang;
    private View xiaoneng_dot;
    private boolean xiaoNeng;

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
        return view;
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
