// Stand-in for the Xiaoneng customer-chat SDK's listener: the events the SDK reports to the app.
package cn.xiaoneng.uiapi;

public interface XNSDKListener {
    void onError(int errorCode);

    void onChatMsg(boolean isSelf, String settingId, String userName, String msgContent, String msgTime, long time);

    void onUnReadMsg(String settingId, String userName, String msgContent, String msgTime, int unreadCount);

    void onClickFunctionIcon(String settingId, String function);

    void onClickUrlorEmailorNumber(int type, String content);

    void onClickMatchedStr(String settingId, String matched);

    void onClickShowGoods(int type, int clickType, String goodsName, String goodsPrice, String goodsImage,
            String goodsUrl, String goodsShowUrl, String itemId);
}
