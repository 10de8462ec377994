package com.evdanix.living_sdk.living;

import androidx.fragment.app.Fragment;

/**
 * The live room's comment page. The comment dialog (ResDialogActivity) names it as the receiver of
 * the text it returns.
 */
public class LivingCommentFragment extends Fragment {
}
