package pay.clientZfb.paypost.creater;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.pay.WapUserInfo;

/**
 * What the host app gives the pay pages: its user, and the screens and reactions that the pages
 * hand over to it (login, class, pay result, consult dialogs, ...).
 */
public interface CallBack {

    /** The signed-in user as the pages see it. */
    WapUserInfo getWapUserInfo();

    /** The user's token, written into the pages' cookies. */
    String getToken();

    /** Whether the pages take the user from cookies (plain urls) instead of login-free urls. */
    boolean openCookie();

    /** Whether the consult robot is offered on class and live pages. */
    boolean showRobot();

    void login(Bundle bundle);

    void jumpToLogin(Activity activity, String paramJson);

    void operate(Bundle bundle);

    void operateBookSuccess(Bundle bundle);

    void jumpToClass(Bundle bundle);

    void jumpToClassList(int type);

    void jumpToBaiduPay(Bundle bundle);

    void jumpHaimiPay(Bundle bundle);

    void jumpToZhichi(Bundle bundle);

    void jumpToGoodsDetail(Bundle bundle);

    void js_jumpToGoodsDetail(String paramJson);

    void js_jumpToGoodsList(String paramJson);

    void jumpToInsurance(String url);

    void jumpToPingjia(String url);

    void jumpToIntegralCenter(Activity activity);

    void jsToDayPractice(Activity activity);

    void jsToBookOrderList(Activity activity);

    void jumpToWxMiniProject(String data);

    void jumpToChatRobot(int type, String data);

    void jumpToByType(int type, String data);

    void showMiniProjectDialogAfterPay();

    void notifyClassCourseType(String classCourseType, String buyStatus, int courseType);

    void onClickGoodsDetailBuyBtn();

    void onClickBookGoodsConfirmPayBtn();

    void SJJ_showDialog(Activity activity, String site, int courseType);

    /** The leave dialog on a book or class page of the book shop: 1 class, 2 book. */
    void showDialog(Activity activity, int type);

    /** Whether a book page of the SSX app may go back; the host may show its own dialog instead. */
    boolean bookCanBack(Context context, Activity activity);

    void updateUserState();

    void paySuccess(String orderId);

    void payFail(String orderId);

    void payBookSuccess(String orderId);

    void payBookFail(String orderId);
}
