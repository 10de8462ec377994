package com.just.agentweb;

/** Stand-in for AgentWeb's PreAgentWeb (AgentWeb is not served): the built AgentWeb before its first URL. */
public class PreAgentWeb {
    private final AgentWeb agentWeb;
    private boolean ready;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        if (!ready) {
            agentWeb.ready();
            ready = true;
        }
        return this;
    }

    public AgentWeb go(String url) {
        ready();
        return agentWeb.go(url);
    }

    public AgentWeb get() {
        ready();
        return agentWeb;
    }
}
