// Stand-in for the Xiaoneng customer-chat SDK's entry point: one instance that keeps the listener the
// app sets (no chat server is reachable here, so no event reaches it).
package cn.xiaoneng.uiapi;

public class Ntalker {
    private static final Ntalker INSTANCE = new Ntalker();
    private volatile XNSDKListener listener;

    public static Ntalker getInstance() {
        return INSTANCE;
    }

    public void setSDKListener(XNSDKListener listener) {
        this.listener = listener;
    }
}
