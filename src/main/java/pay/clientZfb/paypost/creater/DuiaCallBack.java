package pay.clientZfb.paypost.creater;

/**
 * The Duia app's callback: it also opens Tmall shop links.
 */
public interface DuiaCallBack extends CallBack {

    void toTMall(String data);
}
