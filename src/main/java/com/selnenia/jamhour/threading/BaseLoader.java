package com.selnenia.jamhour.threading;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

public abstract class BaseLoader<D> extends AsyncTaskLoader<D> {

    public D getResponse() {
        return mResponse;
    }

    public void setResponse(D response) {
        this.mResponse = response;
    }

    //  A variable to cache the loaded data

    private D mResponse;

    public BaseLoader(Context context) {
        super(context);
    }

    //  Called when some data is delivered to the loader

    @Override
    public void deliverResult(D data) {

        if (isReset()) {
            //  The Loader has been stopped
            return;
        }

        //  Cache the loaded data in mResponse
        mResponse = data;

        super.deliverResult(data);
    }

    //  Called when the loader starts loading

    @Override
    protected void onStartLoading() {

        //  If the data (Response from the server) is already cached, Deliver it
        //  If not, Force a load
        if (mResponse != null) {
            deliverResult(mResponse);
        }

        if (takeContentChanged() || mResponse == null) {
            forceLoad();
        }

    }

    //  Called when the loader stops loading

    @Override
    protected void onStopLoading() {
        //  Stop it while it is loading
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();

        //  Stop it while it is loading
        onStopLoading();

        //  Make the cache null, Free any resources of the loaded data (if it needs any)
        mResponse = null;
    }

}
