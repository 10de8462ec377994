// Stand-in for the token type (renamed d_2) of the MQTT client inside the YunBa push SDK: stands for
// one finished subscribe or alias action and names the topics it was about.
package org.a.a.a.a;

public class d_2 {
    private final String[] topics;

    public d_2(String... topics) {
        this.topics = topics == null ? new String[0] : topics.clone();
    }
}
