/*
 * Builds one Retrofit service per host lazily and caches it under the class lock. The channel name
 * from ChannelInfo picks each base URL. create() gives every service its own OkHttpClient with
 * 10-second connect and read timeouts, Gson parsing and RxJava2 call adapters. getApi and
 * getInternalService return the same cached instances as getParamApi and getVersionService.
 */
package r5;

import com.evdanix.onlineconfig.api.ChannelInfo;
import com.evdanix.onlineconfig.api.OnlineConfigConstants;
import com.evdanix.onlineconfig.retrofit.OnlineConfigApi;
import com.evdanix.onlineconfig.retrofit.OnlineVersionApi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients of the online configuration module, on the hosts of the environment that
 * ChannelInfo names: configs and time on the param host, versions on the api host.
 */
public class RetrofitManager {
    /**
     * Each field is set on its first call and never reset here, so a channel name that changes
     * afterwards does not switch the host.
     */
    private static OnlineConfigApi paramApi;
    private static OnlineVersionApi versionApi;

    private static String paramUrl() {
        String env = ChannelInfo.INSTANCE.getChannelName();
        // Calling equals on the constant lets a null channel name through without a check; any
        // name other than the two test names, null included, gives URL.
        if (OnlineConfigConstants.ONLINE_API_ENV_TEST.equals(env)) {
            return OnlineConfigConstants.URL_TEST;
        } else if (OnlineConfigConstants.ONLINE_API_ENV_RDTEST.equals(env)) {
            return OnlineConfigConstants.URL_YU;
        }
        return OnlineConfigConstants.URL;
    }

    private static String apiUrl() {
        String env = ChannelInfo.INSTANCE.getChannelName();
        if (OnlineConfigConstants.ONLINE_API_ENV_TEST.equals(env)) {
            return OnlineConfigConstants.DUIA_URL_TEST;
        } else if (OnlineConfigConstants.ONLINE_API_ENV_RDTEST.equals(env)) {
            return OnlineConfigConstants.DUIA_URL_RDTEST;
        }
        return OnlineConfigConstants.DUIA_URL;
    }

    /**
     * The two services are built with separate OkHttpClient instances, so they share no connection
     * pool or dispatcher.
     */
    private static <S> S create(String baseUrl, Class<S> service) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        // Retrofit's baseUrl rejects a URL whose path does not end in "/", and the resulting
        // IllegalArgumentException leaves the cached field null.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    /**
     * Because the method is synchronized, two threads making the first call at once still build
     * only one instance.
     */
    public static synchronized OnlineConfigApi getParamApi() {
        if (paramApi == null) {
            paramApi = create(paramUrl(), OnlineConfigApi.class);
        }
        return paramApi;
    }

    public static synchronized OnlineVersionApi getVersionService() {
        if (versionApi == null) {
            versionApi = create(apiUrl(), OnlineVersionApi.class);
        }
        return versionApi;
    }

    public static OnlineVersionApi getInternalService() {
        return getVersionService();
    }

    public static OnlineConfigApi getApi() {
        return getParamApi();
    }
}
