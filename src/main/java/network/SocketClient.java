package network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The live room's socket, by event name. What the room's server sends is handed to receive(), which
 * calls every callback registered for that event with on(); what the app sends goes out through
 * emit() to the Sender that carries it to the server.
 */
public class SocketClient {

    public interface SocketEventCallback {
        void call(Object... args);
    }

    /**
     * Carries an outgoing event to the room's server.
     */
    public interface Sender {
        void send(String event, Object... args);
    }

    private final Map<String, CopyOnWriteArrayList<SocketEventCallback>> callbacks = new ConcurrentHashMap<>();

    private volatile Sender sender;

    public void on(String event, SocketEventCallback callback) {
        CopyOnWriteArrayList<SocketEventCallback> list = callbacks.get(event);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            callbacks.put(event, list);
        }
        list.add(callback);
    }

    public void off(String event) {
        callbacks.remove(event);
    }

    /**
     * An event from the room's server: each callback of that event is called with the arguments.
     */
    public void receive(String event, Object... args) {
        CopyOnWriteArrayList<SocketEventCallback> list = callbacks.get(event);
        if (list == null) {
            return;
        }
        for (SocketEventCallback callback : list) {
            callback.call(args);
        }
    }

    public void setSender(Sender sender) {
        this.sender = sender;
    }

    public boolean isConnected() {
        return sender != null;
    }

    /**
     * Sends an event to the room's server; false when no connection carries it.
     */
    public boolean emit(String event, Object... args) {
        Sender current = sender;
        if (current == null) {
            return false;
        }
        current.send(event, args);
        return true;
    }
}
