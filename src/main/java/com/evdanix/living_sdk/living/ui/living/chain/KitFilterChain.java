package com.evdanix.living_sdk.living.ui.living.chain;

import java.util.ArrayList;
import java.util.List;

/**
 * The checks the player's page runs before it starts, one after the other: each filter does its
 * check and goes on by calling the chain's doFilter again, or stops the run. A run that gets past
 * the last filter marks the response passed.
 */
public class KitFilterChain {

    public interface Filter {
        void doFilter(Object request, PlayerResponse response, KitFilterChain chain);
    }

    private final List<Filter> filters = new ArrayList<>();
    private int next;

    public KitFilterChain addFilter(Filter filter) {
        filters.add(filter);
        return this;
    }

    public void doFilter(Object request, PlayerResponse response, KitFilterChain chain) {
        if (next < filters.size()) {
            filters.get(next++).doFilter(request, response, chain);
        } else {
            response.setPassed(true);
        }
    }
}
