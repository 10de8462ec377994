package duia.living.sdk.core.net;

import com.evdanix.tool_core.net.BaseModel;

/**
 * Stand-in for the live SDK's LivingMVPModelCallbacks (not served): a request's result, an error,
 * or the server's refusal.
 */
public interface LivingMVPModelCallbacks<T> {

    void onSuccess(T model);

    void onError(Throwable e);

    void onException(BaseModel model);
}
