package network;

import java.io.Serializable;

/**
 * Reply envelope of the version service: {"state": 1, "msg": "...", "data": ...}; state 1 is
 * success.
 */
public class ApiResponse2<T> implements Serializable {
    private int state;
    private String msg;
    private T data;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
