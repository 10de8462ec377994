package pay.clientZfb.paypost.creater;

/**
 * The CET-4 app's callback: it also opens Tmall shop links and joins the WeChat group.
 */
public interface Cet4Callback extends CallBack {

    void joinWechatGroup();

    void toTMall(String data);
}
