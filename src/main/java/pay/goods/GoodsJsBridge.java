/*
 * Exposes goods-detail navigation to page JavaScript. Both jumpToGoodsDetail overloads ignore an
 * invalid string id or a zero int id. When the network is down they show a short toast; otherwise
 * they put the id as a string under "comId" in a Bundle and pass it to the callback held by the
 * PayCreater singleton.
 */
package pay.goods;

import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import pay.clientZfb.paypost.creater.PayCreater;

import app.pay.PayUtils;

public class GoodsJsBridge {
    public Context context;

    public GoodsJsBridge(Context context) {
        this.context = context;
    }


    @JavascriptInterface
    public void jumpToGoodsDetail(String comId) {
        if (PayUtils.isValidId(comId)) {
            if (PayUtils.isNetworkAvailable(this.context)) {
                Bundle bundle = new Bundle();
                bundle.putString("comId", comId);
                PayCreater.getInstance().callBack.jumpToGoodsDetail(bundle);
            } else {
                Toast.makeText(this.context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @JavascriptInterface
    public void jumpToGoodsDetail(int comId) {
        if (comId != 0) {
            if (PayUtils.isNetworkAvailable(this.context)) {
                Bundle bundle = new Bundle();
                // The int id is turned into text so the receiver reads "comId" the same way for
                // both overloads, e.g. 42 becomes "42".
                bundle.putString("comId", ""+comId);
                PayCreater.getInstance().callBack.jumpToGoodsDetail(bundle);
            } else {
                Toast.makeText(this.context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
