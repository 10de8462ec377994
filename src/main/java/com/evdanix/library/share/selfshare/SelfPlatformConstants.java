/*
 * Gives the display labels and drawable ids for the six supported share targets, paired by name
 * prefix so that each _ICON matches its label. getPlatformsList uses the _ICON values together
 * with literal labels identical to these strings.
 */
package com.evdanix.library.share.selfshare;

import com.evdanix.library.share.R;

public class SelfPlatformConstants {

    public final static String SELFPLATFORM_WX = "微信";
    public final static int SELFPLATFORM_WX_ICON = R.drawable.duia_share_lv_icon_share_weixin;
    public final static String SELFPLATFORM_WXMENT = "朋友圈";
    public final static int SELFPLATFORM_WXMENT_ICON = R.drawable.duia_share_lv_icon_share_moments;
    public final static String SELFPLATFORM_QQ = "QQ";
    public final static int SELFPLATFORM_QQ_ICON = R.drawable.duia_share_lv_icon_shre_qq;

    public final static String SELFPLATFORM_SINAWEIBO = "新浪微博";
    public final static int SELFPLATFORM_SINAWEIBO_ICON = R.drawable.duia_share_lv_icon_shre_sina;
    public final static String SELFPLATFORM_QZONE = "QQ空间";
    public final static int SELFPLATFORM_QZONE_ICON = R.drawable.duia_share_lv_icon_share_qzone;

    public final static String SELFPLATFORM_WXFAVORITE = "微信收藏";
    public final static int SELFPLATFORM_WXFAVORITE_ICON = R.drawable.duia_share_lv_icon_share_wxfavorite;
}
