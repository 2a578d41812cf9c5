/*
 * Base class for pooled tasks whose status moves from pending to started to finished, or ends as
 * recycled or aborted. run checks the recycled and aborted flags first, then calls the subclass's
 * execute and, unless aborted meanwhile, posts onFinish to the main thread. Equality uses only the
 * cancelable flag, id and type.
 */
package com.obtalia.reloaded.buffer;

import android.os.Handler;
import android.os.Looper;

public abstract class GenericRunnable implements Runnable {
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_STARTED = 1;
    public static final int STATUS_FINISHED = 2;

    public static final int STATUS_RECYCLED = -1;
    public static final int STATUS_ABORTED = -2;

    /**
     * Volatile because the pool thread writes it while other threads read getStatus.
     */
    private volatile int status = STATUS_PENDING;

    protected String id;
    protected int type;
    protected boolean cancelable;

    protected boolean aborted;
    protected boolean recycled;

    private Handler handler;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            onFinish();
        }
    };

    public abstract void execute();

    public abstract void onFinish();

    public void abort() {
        aborted = true;
        // A pending task shows aborted at once; during execute, run still ends with
        // STATUS_FINISHED but skips onFinish.
        status = STATUS_ABORTED;
    }

    // posts onFinish to the main thread
    protected void finish() {
        handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    public void recycle() {
        // Only has an effect if set before run starts.
        recycled = true;
    }

    public void setRecycled(final boolean isRecycled) {
        recycled = isRecycled;
    }

    public boolean isRecycled() {
        return recycled;
    }

    public boolean isAborted() {
        return aborted;
    }

    public void setCancelable(final boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void run() {
        // Recycled is checked before aborted, so a task with both flags ends as STATUS_RECYCLED.
        if (recycled) {
            status = STATUS_RECYCLED;
        } else if (aborted) {
            status = STATUS_ABORTED;
        } else {
            status = STATUS_STARTED;
            execute();
            if (!aborted) {
                finish();
                status = STATUS_FINISHED;
            } else {
                status = STATUS_FINISHED; // must be finished
            }
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Example: cancelable true, id null, type 2 gives 31*1+1231=1262, then 31*1262+0=39122,
        // then 31*39122+2=1212784.
        result = prime * result + (isCancelable() ? 1231 : 1237);
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + type;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        GenericRunnable other = (GenericRunnable) obj;
        if (isCancelable() != other.isCancelable())
            return false;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (type != other.type)
            return false;
        return true;
    }
}
