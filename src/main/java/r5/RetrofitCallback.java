package r5;

import retrofit2.Callback;

/**
 * A Retrofit callback; subclasses handle both the response and the failure.
 */
public abstract class RetrofitCallback<T> implements Callback<T> {
}
