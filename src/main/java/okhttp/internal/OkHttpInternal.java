/*
 * Declares, without implementing, a set of OkHttp internals for header building, connection pool
 * access, stream allocation, web socket calls and TLS setup. All of them are reached through one
 * static instance. An implementation must therefore be assigned to instance before any of these
 * methods can be used through it.
 */
package okhttp.internal;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.connection.RealConnection;
import com.bokecc.okhttp.internal.connection.StreamAllocation;

import okhttp3.internal.connection.RouteDatabase;

import java.net.Socket;

import javax.net.ssl.SSLSocket;

public abstract class OkHttpInternal{
    /**
     * Public and mutable, and null until some code assigns an implementation to it.
     */
    public static OkHttpInternal instance;

    public abstract void addLenient(Headers.Builder builder, String line);

    public abstract void addLenient(Headers.Builder builder, String name, String value);

    public abstract RealConnection get(
            ConnectionPool pool, Address address, StreamAllocation streamAllocation, Route route);

    public abstract void put(ConnectionPool pool, RealConnection connection);

    public abstract boolean connectionBecameIdle(ConnectionPool pool, RealConnection connection);

    public abstract RouteDatabase routeDatabase(ConnectionPool connectionPool);

    public abstract StreamAllocation streamAllocation(Call call);

    public abstract Call newWebSocketCall(OkHttpClient client, Request request);

    public abstract Socket deduplicate(
            ConnectionPool pool, Address address, StreamAllocation streamAllocation);

    public abstract boolean equalsNonHost(Address a, Address b);

    public abstract int code(Response.Builder responseBuilder);

    public abstract void apply(ConnectionSpec tlsConfiguration, SSLSocket sslSocket,
            boolean isFallback);
}
