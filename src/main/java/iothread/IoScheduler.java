package iothread;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The scheduler for network and disk work.
 */
public class IoScheduler {

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler ioThread() {
        return Schedulers.io();
    }

    public static Scheduler getScheduler() {
        return Schedulers.io();
    }

    public static Scheduler scheduler() {
        return Schedulers.io();
    }
}
