// Stand-in for the action listener (renamed a_2) of the MQTT client inside the YunBa push SDK:
// a(token) on success, a(token, error) on failure.
package org.a.a.a.a;

public interface a_2 {
    void a(d_2 token);

    void a(d_2 token, Throwable error);
}
