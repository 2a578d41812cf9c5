/*
 * Runs one background job at a time on an AsyncTask, where a BaseTaskCommander does the work and
 * an optional BaseTaskCallback receives the lifecycle events. Each executeAsync call builds a
 * fresh TaskLoader, whose doInBackground passes the context and params to the commander. The
 * loader's hooks keep the running and asyncFinished flags current and forward each event to the
 * callback. Set the callback before executeAsync, since AsyncTask.execute calls onPreExecute at
 * once on the calling thread.
 */
package com.selnenia.jamhour.threading;

import android.content.Context;
import android.os.AsyncTask;

public abstract class BaseTask<T> {

    private BaseTaskCommander<T> mCommander;
    private BaseTaskCallback<T> mCallback;
    private TaskLoader mTask;
    private boolean running = false;
    private boolean asyncFinished = false;

    private Context mContext;

    public BaseTask(Context context) {
        this(context, null);
    }

    public BaseTask(Context context, BaseTaskCommander<T> commander) {
        mContext = context;
        mCommander = commander;
    }

    public BaseTask<T> setTaskCallback(BaseTaskCallback<T> callback) {
        mCallback = callback;
        return this;
    }

    public void executeAsync(Object... params) {
        executeAsync(false, false, params);
    }

    public void executeAsync(boolean waitToFinish, boolean force, Object... params) {
        // Skips the call only when waitToFinish is set and an earlier run already ended with a
        // non-null result; for example, waitToFinish=true after such a run does nothing, while
        // waitToFinish=false always goes on.
        if ((waitToFinish && !asyncFinished) || !waitToFinish) {
            // Equal to force or not running: without force, a call made while a task runs is
            // dropped.
            if (force || !force && !isRunning()) {
                if (force) {
                    cancelAsync();
                }

                mTask = new TaskLoader() {
                    @Override
                    protected T doInBackground(Object... params) {
                        return mCommander != null ? mCommander.executeAsync(mContext, params) : null;
                    }
                };
                mTask.execute(params);
            }
        }
    }

    public void cancelAsync() {
        if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED) {
            mTask.cancel(true);
            running = false;
        }
    }

    public boolean isRunning() {
        return running;
    }

    abstract class TaskLoader extends AsyncTask<Object, Void, T> {
        @Override
        protected abstract T doInBackground(Object... params);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            running = true;
            asyncFinished = false;
            if (mCallback != null) {
                mCallback.onPreExecute();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A task cancelled by a forced restart must not clear the flag that now belongs to its
            // replacement.
            if (mTask == this) {
                running = false;
            }
            if (mCallback != null) {
                mCallback.onTaskCanceled();
            }
        }

        @Override
        protected void onPostExecute(T t) {
            super.onPostExecute(t);
            running = false;
            // A null result, as when no commander was given, leaves asyncFinished false, so a
            // later waitToFinish call can run again.
            if (t != null) {
                asyncFinished = true;
            }
            if (mCallback != null) {
                mCallback.onPostExecute(t);
            }
        }
    }

    public interface BaseTaskCommander<T> {
        T executeAsync(Context context, Object... params);
    }

    public static abstract class BaseTaskCallback<T> {
        public void onPreExecute() {

        }

        public void onTaskCanceled() {

        }

        public abstract void onPostExecute(T result);
    }
}
