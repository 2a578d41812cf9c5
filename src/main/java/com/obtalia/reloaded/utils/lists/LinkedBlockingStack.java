package com.obtalia.reloaded.utils.lists;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * A blocking queue that hands out the last task added first (LIFO), for thread pools that should
 * run the newest request before older ones.
 */
public class LinkedBlockingStack extends LinkedBlockingDeque<Runnable> {

    @Override
    public boolean offer(Runnable runnable) {
        return offerFirst(runnable);
    }

    @Override
    public boolean offer(Runnable runnable, long timeout, TimeUnit unit) throws InterruptedException {
        return offerFirst(runnable, timeout, unit);
    }

    @Override
    public boolean add(Runnable runnable) {
        addFirst(runnable);
        return true;
    }

    @Override
    public void put(Runnable runnable) throws InterruptedException {
        putFirst(runnable);
    }
}
