/*
 * Answers the pay module's CallBack from the app's session. It supplies the user and the login
 * token from UserSession and LoginInfo, starts login through LoginHelper and refreshes VIP info
 * when asked to update the user state. The remaining hooks are either empty or return fixed
 * values, so the pay module's calls to them change nothing in the app.
 */
package com.torvofen.app.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.torvofen.app.helper.login.LoginHelper;
import com.torvofen.app.helper.login.LoginInfo;

import app.pay.WapUserInfo;
import config.AppInfo;
import pay.clientZfb.paypost.creater.CallBack;
import session.UserSession;

/**
 * The app's side of the pay pages: the signed-in user and the login. The pages get the user from
 * the d_t cookie, the same one the app's own web pages use. Screens that this app does not have
 * (class, consult, integral, book orders, mini programs, ...) are left alone.
 */
public class PayHostCallBack implements CallBack {

    @Override
    public WapUserInfo getWapUserInfo() {
        // A new object is built on each call, so it reflects the session at that moment; its token
        // is the same LoginInfo value that getToken returns.
        WapUserInfo info = new WapUserInfo(UserSession.getUserId(), UserSession.getUserName(),
                LoginInfo.Companion.getINSTANCE().getLoginToken(), UserSession.getMobile());
        // The device id comes from AppInfo and is set after construction.
        info.setDeviceId(AppInfo.getDeviceId());
        return info;
    }

    @Override
    public String getToken() {
        return LoginInfo.Companion.getINSTANCE().getLoginToken();
    }

    @Override
    public boolean openCookie() {
        // Fixed true on every call.
        return true;
    }

    @Override
    public boolean showRobot() {
        // Fixed false on every call.
        return false;
    }

    @Override
    public void login(Bundle bundle) {
        // The bundle is ignored; every login request starts the same LoginHelper login flow.
        LoginHelper.Companion.getInstance().login();
    }

    @Override
    public void jumpToLogin(Activity activity, String paramJson) {
        // Uses the same flow as login(Bundle); activity and paramJson are not used.
        LoginHelper.Companion.getInstance().login();
    }

    @Override
    public void updateUserState() {
        // A user state update only refreshes VIP info through LoginHelper; the session fields read
        // by getWapUserInfo are not changed here.
        LoginHelper.Companion.getInstance().refreshVipInfo();
    }

    // Nothing in the app listens for the pay results.
    @Override
    public void paySuccess(String orderId) {
    }

    @Override
    public void payFail(String orderId) {
    }

    @Override
    public void payBookSuccess(String orderId) {
    }

    @Override
    public void payBookFail(String orderId) {
    }

    @Override
    public boolean bookCanBack(Context context, Activity activity) {
        // Returns true whatever context and activity are given.
        return true;
    }

    // The app has none of the screens and dialogs below.
    @Override
    public void operate(Bundle bundle) {
    }

    @Override
    public void operateBookSuccess(Bundle bundle) {
    }

    @Override
    public void jumpToClass(Bundle bundle) {
    }

    @Override
    public void jumpToClassList(int type) {
    }

    @Override
    public void jumpToBaiduPay(Bundle bundle) {
    }

    @Override
    public void jumpHaimiPay(Bundle bundle) {
    }

    @Override
    public void jumpToZhichi(Bundle bundle) {
    }

    @Override
    public void jumpToGoodsDetail(Bundle bundle) {
    }

    @Override
    public void js_jumpToGoodsDetail(String paramJson) {
    }

    @Override
    public void js_jumpToGoodsList(String paramJson) {
    }

    @Override
    public void jumpToInsurance(String url) {
    }

    @Override
    public void jumpToPingjia(String url) {
    }

    @Override
    public void jumpToIntegralCenter(Activity activity) {
    }

    @Override
    public void jsToDayPractice(Activity activity) {
    }

    @Override
    public void jsToBookOrderList(Activity activity) {
    }

    @Override
    public void jumpToWxMiniProject(String data) {
    }

    @Override
    public void jumpToChatRobot(int type, String data) {
    }

    @Override
    public void jumpToByType(int type, String data) {
    }

    @Override
    public void showMiniProjectDialogAfterPay() {
    }

    @Override
    public void notifyClassCourseType(String classCourseType, String buyStatus, int courseType) {
    }

    @Override
    public void onClickGoodsDetailBuyBtn() {
    }

    @Override
    public void onClickBookGoodsConfirmPayBtn() {
    }

    @Override
    public void SJJ_showDialog(Activity activity, String site, int courseType) {
    }

    @Override
    public void showDialog(Activity activity, int type) {
    }
}
