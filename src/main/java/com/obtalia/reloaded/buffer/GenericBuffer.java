package com.obtalia.reloaded.buffer;

import com.obtalia.reloaded.utils.lists.LinkedBlockingStack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A buffer using for managing multiple threads. It treats as a FIFO-LIFO
 * manner. This means that old task which was not executed for long enough time
 * may wait more than actually. If any new task was pushed into buffer the old
 * one may wait more and it still waiting on the queue.
 *
 */
public class GenericBuffer {
    private final ExecutorService executor;
    private final List<GenericRunnable> tasks;

    public static final int FIFO = 0x0;
    public static final int LIFO = 0x1;

    public GenericBuffer(final int strategy, final int maxThreads) {
        // Only the lowest bit is tested, so any odd strategy value counts as LIFO.
        final boolean fixed = (strategy & LIFO) == 0 ? true : false;
        if (!fixed) {
            // Core and max sizes are equal, so the pool never grows. Order comes from
            // LinkedBlockingStack instead of the fixed pool's FIFO queue.
            executor = new ThreadPoolExecutor(maxThreads, maxThreads, 0, TimeUnit.MILLISECONDS, new LinkedBlockingStack());
        } else {
            executor = Executors.newFixedThreadPool(maxThreads);
        }
        tasks = new ArrayList<GenericRunnable>();
    }

    public void submit(final GenericRunnable task) {
        // Equality uses only cancelable, id and type. The older equal task stays in the executor,
        // but marked recycled, so its run() does nothing.
        if (task.isCancelable() && this.tasks.contains(task)) {
            // if current GR still in queue, recycle it
            final GenericRunnable recycledGR = this.tasks.get(this.tasks.lastIndexOf(task));
            recycledGR.setRecycled(true);
            this.tasks.remove(recycledGR); // remove Allow GC
        }
        // Tasks that have run (finished, recycled or aborted) leave the list too.
        for (Iterator<GenericRunnable> it = this.tasks.iterator(); it.hasNext(); ) {
            final int status = it.next().getStatus();
            if (status != GenericRunnable.STATUS_PENDING && status != GenericRunnable.STATUS_STARTED)
                it.remove();
        }

        this.tasks.add(task);
        executor.submit(task);
    }

    public GenericRunnable getGenericRunnable(final GenericRunnable task) {
        // Returns the most recently added equal task.
        return this.tasks.contains(task) ? tasks.get(this.tasks.lastIndexOf(task)) : null;
    }
}
