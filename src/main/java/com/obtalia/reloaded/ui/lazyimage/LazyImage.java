/*
 * An ImageView that shows a placeholder drawable from its XML attributes, queues an HTTP GET on a
 * shared download buffer, and swaps in the downloaded bitmap or an error drawable when the
 * download completes. Each load marks the previous listener recycled and installs a fresh one, so
 * a late callback from an earlier request is dropped instead of replacing the newer image. The
 * view is changed only through the handleSuccess and handleError runnables, which are posted to
 * the activity's UI thread or to a main-looper handler. The bitmap field is written before
 * handleSuccess is posted, and that runnable reads it when it runs.
 */
package com.obtalia.reloaded.ui.lazyimage;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.obtalia.reloaded.R;
import com.obtalia.reloaded.networking.HttpDownload;
import com.obtalia.reloaded.networking.HttpDownloadBuffer;

public class LazyImage extends ImageView {

	private static final String TAG = "LazyImage";

	protected Drawable defaultResource;
	protected Drawable errorResource;

	protected CustomHttpDownloadListener downloadListener;
	protected CustomHttpBufferListener bufferListener;
	protected boolean loaded;
	protected Bitmap bitmap;
	protected Context context;
	protected Handler mHandler;
	protected boolean recycle = false;
	protected Activity activity;

	/**
	 * Posted rather than called directly, so the error drawable is set on the main thread.
	 */
	Runnable handleError = new Runnable() {
		@Override
		public void run() {
			setImageDrawable(errorResource);
		}
	};

	/**
	 * Reads the bitmap field when it runs, not when it is posted, and sets loaded only once the
	 * bitmap is on screen. isLoaded therefore stays false between the download callback and the UI
	 * update.
	 */
	Runnable handleSuccess = new Runnable() {
		@Override
		public void run() {
			setImageBitmap(bitmap);
			loaded = true;
		}
	};

	/**
	 * Optional observer: onStart fires after loadBitmap or setBitmap queues a task, and onFinish
	 * comes only from the bitmap listener.
	 */
	protected LazyImageListener mListener;

	public void setListener(LazyImageListener listener) {
		mListener = listener;
	}

	public interface LazyImageListener {
		void onStart(String url);

		void onFinish(boolean success, Bitmap bitmap);
	}

	public LazyImage(Context context) {
		this(context, null);
	}

	/**
	 * The handler is bound to the main looper so that completions can still reach the UI thread
	 * when the context is not an Activity.
	 */
	public LazyImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.mHandler = new Handler(Looper.getMainLooper());

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.LazyImage);
		try {
			defaultResource = a
					.getDrawable(R.styleable.LazyImage_default_icon);
			errorResource = a.getDrawable(R.styleable.LazyImage_error_icon);
			// set current source to default
			setImageResource(a.getResourceId(R.styleable.LazyImage_default_icon, 0));
		} finally {
			// The TypedArray is recycled in finally so this happens even if a drawable lookup
			// throws.
			a.recycle();
		}

		if (defaultResource != null) {
			// set current source to default, first
			setImageDrawable(defaultResource);
		}
	}

	@Deprecated
	public void loadImage(HttpDownloadBuffer<byte[]> mDownloads, String url) {
		bitmap = null;
		loaded = false;

		if (defaultResource != null)
			setImageDrawable(defaultResource);

		if (downloadListener != null) {
			downloadListener.recycle();
		}
		downloadListener = new CustomHttpDownloadListener(this);
		HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(url, HttpDownload.HttpDownloadRequest.METHOD_GET);

		mDownloads.addTask(request, downloadListener);
	}

	/**
	 * With a null buffer this returns without touching the view; otherwise it clears the old
	 * result, shows the default, and queues a GET request.
	 */
	public void loadBitmap(HttpDownloadBuffer<Bitmap> mDownloads, String url) {
		if (mDownloads == null)
			return;

		bitmap = null;
		loaded = false;

		if (defaultResource != null)
			setImageDrawable(defaultResource);

		// Recycling the previous listener turns its pending callback into a no-op, so the older
		// request cannot overwrite this one.
		if (bufferListener != null) {
			bufferListener.recycle();
		}
		bufferListener = new CustomHttpBufferListener(this);
		HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(url, HttpDownload.HttpDownloadRequest.METHOD_GET);
		mDownloads.addTask(request, bufferListener);

		if (mListener != null) {
			mListener.onStart(url);
		}
	}

	/**
	 * Works like loadBitmap, but passes the raw URL string to addTask instead of a built request
	 * object.
	 */
	public void setBitmap(HttpDownloadBuffer<Bitmap> mDownloads, String url) {
		if (mDownloads == null)
			return;

		bitmap = null;
		loaded = false;

		if (defaultResource != null)
			setImageDrawable(defaultResource);

		if (bufferListener != null) {
			bufferListener.recycle();
		}
		bufferListener = new CustomHttpBufferListener(this);
		mDownloads.addTask(url, bufferListener);

		if (mListener != null) {
			mListener.onStart(url);
		}
	}

	/**
	 * Shows a local resource and recycles both kinds of listener, so no pending download can
	 * replace it later.
	 */
	public void loadImage(int drawableResource) {
		bitmap = null;
		if (downloadListener != null) {
			downloadListener.recycle();
		}
		if (bufferListener != null) {
			bufferListener.recycle();
		}
		setImageResource(drawableResource);
	}

	public void setDefaultResource(int defaultResource) {
		this.defaultResource = getResources().getDrawable(defaultResource);
	}

	public void setErrorResource(int errorResource) {
		this.errorResource = getResources().getDrawable(errorResource);
	}

	public void recycle() {
		recycle = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public Bitmap getLoadedBitmap() {
		return bitmap;
	}

	/**
	 * Caches the context as an Activity on first use. Returns null for a non-Activity context, in
	 * which case the callbacks fall back to mHandler.
	 */
	public Activity getActivity() {
		if (activity == null && context instanceof Activity) {
			activity = (Activity) context;
		}
		return activity;
	}

	/**
	 * Completion callback for bitmap tasks; a null bitmap counts as failure.
	 */
	public static class CustomHttpBufferListener implements
			HttpDownloadBuffer.HttpBufferListener<Bitmap> {

		private LazyImage parent;
		private boolean recycled = false;

		public CustomHttpBufferListener(LazyImage parent) {
			this.parent = parent;
		}

		public void recycle() {
			recycled = true;
		}

		@Override
		public void OnDownloadCompleted(HttpDownload httpd, Bitmap bitmap) {
			Log.i(TAG, bitmap != null ? "success : "
					+ httpd.getRequest().getUrl() : "failure : "
					+ httpd.getRequest().getUrl());

			// A superseded listener frees the bitmap it received, because no view will display it.
			if (recycled) {
				if (bitmap != null)
					bitmap.recycle();
				return;
			}

			if (bitmap == null) {
				if (parent.getActivity() != null)
					parent.getActivity().runOnUiThread(parent.handleError);
				else
					parent.mHandler.post(parent.handleError);

				if (parent.mListener != null)
					parent.mListener.onFinish(false, bitmap);
				return;
			}

			// Stored before the post so that handleSuccess finds it when it runs.
			parent.bitmap = bitmap;

			if (parent.getActivity() != null)
				parent.getActivity().runOnUiThread(parent.handleSuccess);
			else
				parent.mHandler.post(parent.handleSuccess);

			// Called directly on the callback thread, not posted, so it can run before the image
			// is displayed.
			if (parent.mListener != null)
				parent.mListener.onFinish(true, bitmap);

		}
	}

	/**
	 * Byte-array variant used by the deprecated loadImage; it decodes the downloaded data itself.
	 */
	public static class CustomHttpDownloadListener implements
			HttpDownload.HttpDownloadListener {

		private LazyImage parent;
		private boolean recycled = false;

		public CustomHttpDownloadListener(LazyImage parent) {
			this.parent = parent;
		}

		public void recycle() {
			recycled = true;
		}

		@Override
		public void OnDownloadCompleted(HttpDownload httpd,
				HttpDownload.HttpDownloadResult result) {
			if (recycled)
				return;

			// if failed
			if (!result.getSuccess()) {
				// and do it on the UI Thread to make it safe, just in case!
				if (parent.getActivity() != null)
					parent.getActivity().runOnUiThread(parent.handleError);
				else
					parent.mHandler.post(parent.handleError);
				return;
			}

			// decodeByteArray returns null for data it cannot decode, which the check below treats
			// as an error.
			parent.bitmap = BitmapFactory.decodeByteArray(result.getData(), 0,
					result.getData().length);

			if (parent.bitmap == null) {
				if (parent.getActivity() != null)
					parent.getActivity().runOnUiThread(parent.handleError);
				else
					parent.mHandler.post(parent.handleError);
				return;
			}

			// and do it on the UI Thread to make it safe, just in case!
			if (parent.getActivity() != null)
				parent.getActivity().runOnUiThread(parent.handleSuccess);
			else
				parent.mHandler.post(parent.handleSuccess);
		}
	}

	/**
	 * Expects outWidth and outHeight to be filled in, for example by a bounds-only decode. It
	 * divides the smaller image side by the matching requested side. Example: 1200x800 with a
	 * request of 400x400 takes the width > height branch, giving round(800/400) = 2. An image no
	 * larger than the request gets 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			if (width > height)
				inSampleSize = Math.round((float) height / (float) reqHeight);
			else
				inSampleSize = Math.round((float) width / (float) reqWidth);
		}
		return inSampleSize;
	}
}
