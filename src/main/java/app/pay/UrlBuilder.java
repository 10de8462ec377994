/*
 * Builds a web page URL straight from a WapLoginFree request, without serializing it. getBaseUrl
 * picks a host root from PayCreater's api_env and a host kind. buildUrl first aligns the paired id
 * fields and resets the PayCreater book flags, then picks a path and query by the request's
 * urlType, and appendParam supplies '?' or '&' for each optional parameter. Every result ends with
 * PayCreater's appType and os=2, and URL_TYPES lists the codes WapNavigator sends here.
 */
package app.pay;

import android.net.Uri;
import android.text.TextUtils;

import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.WapLoginFree;

/**
 * url构建
 */
public class UrlBuilder {

    /**
     * These are the host roots per environment. RELEASE, RD and TEST each hold one root for the
     * item, muc, mlist, share and mbook kinds that getBaseUrl matches, and each root ends with '/'
     * so paths are appended directly.
     */
    public static String ITEM_RELEASE = "https://item.edu-portal.example/";
    public static String MUC_RELEASE = "https://muc.edu-portal.example/";
    public static String M_LIST_RELEASE = "https://mlist.edu-portal.example/";
    public static String SHARE_RELEASE = "https://share.edu-portal.example/";
    public static String M_BOOK_RELEASE = "https://mbook.edu-portal.example/";
    public static String ITEM_RD = "https://item.rd.edu-portal.example/";
    public static String MUC_RD = "https://muc.rd.edu-portal.example/";
    public static String M_LIST_RD = "https://mlist.rd.edu-portal.example/";
    public static String SHARE_RD = "https://share.rd.edu-portal.example/";
    public static String M_BOOK_RD = "https://mbook.rd.edu-portal.example/";
    public static String ITEM_TEST = "https://item.test.edu-portal.example/";
    public static String MUC_TEST = "https://muc.test.edu-portal.example/";
    public static String M_LIST_TEST = "https://mlist.test.edu-portal.example/";
    public static String SHARE_TEST = "https://share.test.edu-portal.example/";
    public static String M_BOOK_TEST = "https://mbook.test.edu-portal.example/";
    /**
     * The type codes are wrapped and separated by commas, so a lookup for "," + type + "," matches
     * whole codes only: ",4," is found, but "4" is never matched inside ",43,".
     */
    public static String URL_TYPES = ",1,10,11,12,13,16,17,18,19,20,2,22,23,30,31,33,4,43,46,47,51,53,54,55,56,58,60,61,62,63,64,66,67,68,69,70,71,72,73,74,75,8,9,";

    /**
     * Returns the root for a pair of environment and kind. The environment is compared ignoring
     * case against test, rdtest or release, and the kind is compared exactly. Any other
     * environment or kind falls through to an empty string, which leaves the caller's path
     * relative, and a null api_env throws NullPointerException.
     */
    public static String getBaseUrl(String type) {
        // api_env is read again for each branch, and the checks run test, then rdtest, then
        // release.
        if (PayCreater.getInstance().api_env.equalsIgnoreCase("test")) {
            if ("mlist".equals(type)) {
                return M_LIST_TEST;
            }
            if ("muc".equals(type)) {
                return MUC_TEST;
            }
            if ("item".equals(type)) {
                return ITEM_TEST;
            }
            if ("share".equals(type)) {
                return SHARE_TEST;
            }
            if ("mbook".equals(type)) {
                return M_BOOK_TEST;
            }
        } else if (PayCreater.getInstance().api_env.equalsIgnoreCase("rdtest")) {
            if ("mlist".equals(type)) {
                return M_LIST_RD;
            }
            if ("muc".equals(type)) {
                return MUC_RD;
            }
            if ("item".equals(type)) {
                return ITEM_RD;
            }
            if ("share".equals(type)) {
                return SHARE_RD;
            }
            if ("mbook".equals(type)) {
                return M_BOOK_RD;
            }

        } else if (PayCreater.getInstance().api_env.equalsIgnoreCase("release")) {
            if ("mlist".equals(type)) {
                return M_LIST_RELEASE;
            }
            if ("muc".equals(type)) {
                return MUC_RELEASE;
            }
            if ("item".equals(type)) {
                return ITEM_RELEASE;
            }
            if ("share".equals(type)) {
                return SHARE_RELEASE;
            }
            if ("mbook".equals(type)) {
                return M_BOOK_RELEASE;
            }
        }
        return "";
    }

    /**
     * Builds the URL for wapLoginFree.getUrlType() and changes wapLoginFree along the way by
     * copying sku into skuId and uid into userId, or the reverse. A null urlType makes the switch
     * throw NullPointerException.
     */
    public static String buildUrl(WapLoginFree wapLoginFree) {
        // Both flags are cleared on every call. Only the book cases below leave one set
        // afterwards: 43, 46, 66 and 67 set bookPay, and 60 sets bookShop.
        PayCreater.getInstance().setBookPay(false);
        PayCreater.getInstance().setBookShop(false);
        // 同步sku与skuId
        if (PayUtils.isNotEmpty(wapLoginFree.getSku())) {
            // sku wins when both are set, so skuId is overwritten even if it held a different
            // value.
            wapLoginFree.setSkuId(wapLoginFree.getSku());
        } else if (PayUtils.isNotEmpty(wapLoginFree.getSkuId())) {
            wapLoginFree.setSku(wapLoginFree.getSkuId());
        }
        // 同步uid与userId
        if (PayUtils.isNotEmpty(wapLoginFree.getUid())) {
            // The same rule holds for the user: a non-empty uid overwrites userId.
            wapLoginFree.setUserId(wapLoginFree.getUid());
        } else if (PayUtils.isNotEmpty(wapLoginFree.getUserId())) {
            wapLoginFree.setUid(wapLoginFree.getUserId());
        }
        String url = "";
        switch (wapLoginFree.getUrlType()) {
            case "1":
                // Each appendParam result is added to url and starts with '?' only while url has
                // none yet. For example, skuId 123 with xn_key k and xnSwitch 2 gives
                // live/123?xn_key=k&xnSwitch=0.
                url = getBaseUrl("mlist") + "live/" + wapLoginFree.getSkuId();
                if (PayUtils.isNotEmpty(wapLoginFree.getXn_key())) {
                    url += appendParam(url, "xn_key", wapLoginFree.getXn_key());
                }
                // xnSwitch 2 is sent as 0 and any other value is sent unchanged. Case 2 differs:
                // it sends 1 for every value except 2.
                if (wapLoginFree.getXnSwitch() != 2) {
                    url += appendParam(url, "xnSwitch", wapLoginFree.getXnSwitch() + "");
                } else {
                    url += appendParam(url, "xnSwitch", "0");
                }
                if (PayUtils.isNotEmpty(wapLoginFree.getVersion())) {
                    url += appendParam(url, "version", wapLoginFree.getVersion());
                }
                if (PayUtils.isNotEmpty(wapLoginFree.getHalfScreen())) {
                    url += appendParam(url, "halfScreen", wapLoginFree.getHalfScreen());
                }
                // dayNightChange is sent only when it differs from 1.
                if (wapLoginFree.getDayNightChange() != 1) {
                    url += appendParam(url, "dayNightChange", wapLoginFree.getDayNightChange() + "");
                }
                // mach_key=1 is added whenever the callback's showRobot returns true.
                if (PayCreater.getInstance().callBack.showRobot()) {
                    url += appendParam(url, "mach_key", "1");
                }

                break;
            case "2":
                // The course page is the item root plus c/<comId>.html, followed by the same
                // '?'/'&' chaining through appendParam.
                url = getBaseUrl("item") + "c/" + wapLoginFree.getComId() +
                        ".html";
                if (PayUtils.isNotEmpty(wapLoginFree.getXn_key())) {
                    url += appendParam(url, "xn_key", wapLoginFree.getXn_key());
                }
                if (PayUtils.isNotEmpty(wapLoginFree.getVersion())) {
                    url += appendParam(url, "version", wapLoginFree.getVersion());
                }
                if (wapLoginFree.getXnSwitch() != 2) {
                    url += appendParam(url, "xnSwitch", "1");
                } else {
                    url += appendParam(url, "xnSwitch", "0");
                }
                break;
            case "4":
                // The order list takes no ids, so only the closing query is added below.
                url = getBaseUrl("muc") + "order/list";
                break;
            case "8":
                // The path segments are ids in a fixed order: class, chapter, then class student.
                url = getBaseUrl("muc") + "classupdate/" + wapLoginFree.getClassId() + "/" + wapLoginFree.getChapterId() +
                        "/" + wapLoginFree.getClass_studentId();
                break;
            case "9":
                // Class change, and class rebuild in case 10, use the same five segments: class,
                // class student, class type, period and lecture.
                url = getBaseUrl("muc") + "classchange/" + wapLoginFree.getClassId() + "/" + wapLoginFree.getClass_studentId() +
                        "/" + wapLoginFree.getClassTypeId() + "/" + wapLoginFree.getPeriodId() + "/" + wapLoginFree.getLectureId();
                break;
            case "10":
                url = getBaseUrl("muc") + "classrebuild/" + wapLoginFree.getClassId() + "/" + wapLoginFree.getClass_studentId()
                        + "/" + wapLoginFree.getClassTypeId() + "/" + wapLoginFree.getPeriodId() + "/" + wapLoginFree.getLectureId();
                break;
            case "11":
                url = getBaseUrl("muc") + "classdropout/" + wapLoginFree.getClassId() + "/" + wapLoginFree.getClass_studentId()
                ;
                break;
            case "12":
                // Values in these queries are concatenated as they are, without URL encoding.
                url = getBaseUrl("muc") + "insurance?classId=" + wapLoginFree.getClassId() +
                        "&orderId=" + wapLoginFree.getOrderId() + "&classStudentId=" + wapLoginFree.getClass_studentId();
                break;
            case "13":
                url = getBaseUrl("muc") + "agreement?classId=" + wapLoginFree.getClassId() + "&orderId=" +
                        wapLoginFree.getOrderId() + "&classStudentId=" + wapLoginFree.getClass_studentId();
                break;
            case "16":
                url = getBaseUrl("muc") + "burse?classTypeId=" + wapLoginFree.getClassTypeId() +
                        "&classStudentId=" + wapLoginFree.getClass_studentId();
                break;
            case "17":
                url = getBaseUrl("muc") + "evaluate?classId=" + wapLoginFree.getClassId() +
                        "&classTypeId=" + wapLoginFree.getClassTypeId() + "&classStudentId=" + wapLoginFree.getClass_studentId();
                break;
            case "18":
                url = getBaseUrl("muc") + "uselist";
                break;
            case "19":
                url = getBaseUrl("muc") + "noticelist?ct=" + wapLoginFree.getClassTypeId() + "&ci=" +
                        wapLoginFree.getClassId() + "&s=" + wapLoginFree.getSkuId()
                        + "&userId=" + wapLoginFree.getUserId();
                break;
            case "20":
                url = getBaseUrl("muc") + "noticeInfo?nid=" + wapLoginFree.getNid() + "&ci=" +
                        wapLoginFree.getCi() + "&userId=" + wapLoginFree.getUserId();
                break;
            case "22":
                // skuId is added only when non-empty, and TextUtils.isEmpty treats null and ""
                // alike.
                if (TextUtils.isEmpty(wapLoginFree.getSkuId())) {
                    url = getBaseUrl("muc") + "upinsurance?classId=" + wapLoginFree.getClassId() +
                            "&orderId=" + wapLoginFree.getOrderId() + "&classStudentId=" + wapLoginFree.getClass_studentId();
                } else
                    url = getBaseUrl("muc") + "upinsurance?classId=" + wapLoginFree.getClassId() +
                            "&orderId=" + wapLoginFree.getOrderId() + "&classStudentId=" + wapLoginFree.getClass_studentId()
                            + "&skuId=" + wapLoginFree.getSkuId();
                break;
            case "23":
                url = getBaseUrl("muc") + "upagreement?classId=" + wapLoginFree.getClassId() +
                        "&orderId=" + wapLoginFree.getOrderId() + "&classStudentId=" + wapLoginFree.getClass_studentId();
                break;
            case "30":
                url = getBaseUrl("muc") + "appointmentlist?classStudentId=" + wapLoginFree.getClass_studentId();
                break;
            case "31":
                url = getBaseUrl("muc") + "appointmentshow?classStudentId=" + wapLoginFree.getClass_studentId();
                break;
            case "33":
                url = getBaseUrl("muc") + "authority";
                break;
            case "43":
                // Book cases set bookPay after the reset above, so it is still true when this
                // method returns.
                PayCreater.getInstance().setBookPay(true);
                url = getBaseUrl("item") + "b/" + wapLoginFree.getComId() +
                        ".html";
                break;
            case "44":
                // Cases 44 and 45 build mbook payment result pages from orderId and payNum.
                url = getBaseUrl("mbook") + "paySuccess?orderNum=" + wapLoginFree.getOrderId() + "&payNum=" + wapLoginFree.getPayNum();
                break;
            case "45":
                url = getBaseUrl("mbook") + "payFail?&payNum=" + wapLoginFree.getPayNum();
                break;
            case "46":
                PayCreater.getInstance().setBookPay(true);
                // bookShop and closePay are read from wapLoginFree here. The optional xn_key and
                // version follow with '&', since the URL already contains '?'.
                url = getBaseUrl("muc") + "bookorder?bookShop=" + wapLoginFree.getBookShop() + "&closePay=" + wapLoginFree.getClosePay();
                if (PayUtils.isNotEmpty(wapLoginFree.getXn_key())) {
                    url += appendParam(url, "xn_key", wapLoginFree.getXn_key());
                }
                if (PayUtils.isNotEmpty(wapLoginFree.getVersion())) {
                    url += appendParam(url, "version", wapLoginFree.getVersion());
                }
                break;
            case "47":
                url = getBaseUrl("muc") + "coupon";
                break;

            case "51":
                url = getBaseUrl("mlist") + "complaint?classId=" + wapLoginFree.getClassId() +
                        "&version=" + wapLoginFree.getVersion() + "&deviceId=" + PayUtils.getDeviceId();
                break;
            case "53":
                url = getBaseUrl("share") + "people";
                break;
            case "54":
                url = getBaseUrl("share") + "record";
                break;
            case "55":
                url = getBaseUrl("mlist") + "mockranking/rankinglist?skuId=" + wapLoginFree.getSkuId() + "&uid=" +
                        wapLoginFree.getUid() + "&userPaperId=" + wapLoginFree.getUserPaperId() + "&contestId=" +
                        wapLoginFree.getContestId() + "&paperId=" + wapLoginFree.getPaperId() + "&mockName=" + Uri.encode(wapLoginFree.getMockName());
                break;
            case "56":
                url = getBaseUrl("muc") + "card/mode";
                break;
            case "58":
                url = getBaseUrl("muc") + "testsquery/" + wapLoginFree.getSkuId();
                // extType is added with '?' directly because the testsquery path has no query yet,
                // and a value of 0 leaves it out.
                if (wapLoginFree.getExtType() != 0) {
                    url += "?extType=" + wapLoginFree.getExtType();
                }
                break;
            case "60":
                // bookShop is the only flag this case sets.
                PayCreater.getInstance().setBookShop(true);
                // xnSwitch is sent here as its raw number, with no mapping of 2 to 0.
                url = getBaseUrl("mlist") + "bookshop?tabType=" + wapLoginFree.getTabType() + "&version=" + wapLoginFree.getVersion() + "&xnSwitch=" + wapLoginFree.getXnSwitch() + "&skuId=" +
                        wapLoginFree.getSkuId();
                break;
            case "61":
                url = getBaseUrl("mlist") + "p/" + wapLoginFree.getPromotionId() + ".html?share=" + wapLoginFree.getShare() + "&version=" + wapLoginFree.getVersion()
                        + "&groupId=" + wapLoginFree.getGroupId() + "&channel=" + wapLoginFree.getChannel();
                break;
            case "62":
                url = getBaseUrl("muc") + "score/explain/sign";
                break;
            case "63":
                url = getBaseUrl("muc") + "score/explain/task";
                break;

            case "64":
                url = getBaseUrl("muc") + "score/invite";
                break;
            case "66":
                PayCreater.getInstance().setBookPay(true);
                url = getBaseUrl("mbook") + "PayOrder?payNum=" + wapLoginFree.getPayNum();
                break;

            case "67":
                PayCreater.getInstance().setBookPay(true);
                url = getBaseUrl("mbook") + "coupon";
                break;
            case "68":
                url = getBaseUrl("muc") + "learnrank?userId=" + wapLoginFree.getUserId() +
                        "&classId=" + wapLoginFree.getClassId();
                break;
            case "69":
                // The details path ends in the type value, before the query starts.
                url = getBaseUrl("muc") + "score/convert/details/" + wapLoginFree.getType() + "?userId=" + wapLoginFree.getUserId() + "&comId=" +
                        wapLoginFree.getComId() + "&actId=" +
                        wapLoginFree.getActId() + "&getType=" + wapLoginFree.getGetType() + "&getTypeValue="
                        + wapLoginFree.getGetTypeValue();
                break;
            case "70":
                url = getBaseUrl("muc") + "score/prizedraw?userId=" + wapLoginFree.getUserId();
                break;
            case "71":
                url = getBaseUrl("muc") + "score/feedback?userId=" + wapLoginFree.getUserId();
                break;
            case "72":
                url = getBaseUrl("muc") + "score/convert/books?skuId=" + wapLoginFree.getSkuId();
                break;
            case "73":
                // Cases 73 to 75 share one query layout of skuId, xnSwitch, version, tabType,
                // flashSaleId and xnNum, and differ only in root and path.
                url = getBaseUrl("mlist") + "flashsale?skuId=" + wapLoginFree.getSkuId() + "&xnSwitch=" + wapLoginFree.getXnSwitch() + "&version=" + wapLoginFree.getVersion() +
                        "&tabType=" + wapLoginFree.getTabType() + "&flashSaleId=" + wapLoginFree.getFlashSaleId() + "&xnNum=" + wapLoginFree.getXnNum();
                break;
            case "74":
                url = getBaseUrl("mlist") + "bookhot?skuId=" + wapLoginFree.getSkuId() + "&xnSwitch=" + wapLoginFree.getXnSwitch() + "&version=" + wapLoginFree.getVersion() +
                        "&tabType=" + wapLoginFree.getTabType() + "&flashSaleId=" + wapLoginFree.getFlashSaleId() + "&xnNum=" + wapLoginFree.getXnNum();
                break;
            case "75":
                url = getBaseUrl("mbook") + "shopcart?skuId=" + wapLoginFree.getSkuId() + "&xnSwitch=" + wapLoginFree.getXnSwitch() + "&version=" + wapLoginFree.getVersion() +
                        "&tabType=" + wapLoginFree.getTabType() + "&flashSaleId=" + wapLoginFree.getFlashSaleId() + "&xnNum=" + wapLoginFree.getXnNum();
                break;

            case  "76":
                url = getBaseUrl("muc") + "courseactivation?classStudentId=" + wapLoginFree.getClass_studentId();
                break;

            // Unknown codes leave url empty, so the result becomes ?appType=…&os=2 with no host.
            default:
        }
        // Closes every URL with the common query. If a query already exists, the next pair joins
        // with '&'. Otherwise a trailing '/' is dropped before '?', so "testsquery/" with an empty
        // skuId becomes "testsquery?appType=…".
        if (url.contains("?")) {
            url += "&";
        } else {
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
            url += "?";
        }
        // appType and os=2 are always the last two parameters. With appType 1, the order list case
        // yields the muc root + order/list?appType=1&os=2.
        url += "appType=" + PayCreater.getInstance().appType + "&os=2";
        return url;
    }

    /** 返回要追加到url后的参数片段 */
    public static String appendParam(String url, String param, String current) {
        // Only the fragment is returned, not the joined URL, so callers append it themselves. The
        // check must see url before that fragment is added.
        if (url.contains("?")) {
            return "&" + param + "=" + current;
        }
        return "?" + param + "=" + current;
    }
}
