/*
 * Downloads images and turns the bytes into Bitmaps, optionally shrinking them while decoding, and
 * turns Bitmaps back into bytes. The HttpDownloadBuffer base class calls decodeByteArray,
 * encodeByteArray and decodeFile. Scaling is on by default and aims at about 500x500. The
 * setScaleBitmap overloads change the flag and target size, and those values only affect decodes
 * made after the call.
 */
package com.obtalia.reloaded.networking;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.obtalia.reloaded.caching.Cache;

import java.io.ByteArrayOutputStream;

public class HttpImageBuffer  extends HttpDownloadBuffer<Bitmap> {

	private final static int WIDTH = 500;
	private final static int HEIGHT = 500; 
	
	/**
	 * Target size used by decodeBitmapScaled. If either value is zero or negative, scaling is
	 * skipped and the image is decoded at full size.
	 */
	private int approximativeWidth =  WIDTH;
	private int approximativeHeight =  HEIGHT;
	
	private boolean mScaleBitmap = true;
	
	public HttpImageBuffer(int order,
			int concurrent, Cache<Bitmap> cache) {
		super(order, concurrent, cache, false);
	}
	
	public HttpImageBuffer(int order,
			int concurrent, Cache<Bitmap> cache, boolean scaleBitmap) {
		super(order, concurrent, cache, false);
		mScaleBitmap = scaleBitmap;
	}
	

	@Override
	public Bitmap decodeByteArray(byte[] buffer) {
		// Scaling reduces memory by subsampling during decoding, so a large image never has to be
		// loaded at full resolution.
		if(!mScaleBitmap)
			return BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
		else
			return decodeBitmapScaled(buffer);
	}
	
	public void setScaleBitmap(boolean scaleBitmap){
		mScaleBitmap = scaleBitmap;
	}
	
	public void setScaleBitmap(boolean scaleBitmap, int approximativeWidth, int approximativeHeight){
		mScaleBitmap = scaleBitmap;
		this.approximativeWidth = approximativeWidth;
		this.approximativeHeight = approximativeHeight;
	}

	@Override
	public byte[] encodeByteArray(Bitmap data) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect and the encoded bytes keep
		// every pixel.
		data.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}

	@Override
	public Bitmap decodeFile(String filepath) {
		return BitmapFactory.decodeFile(filepath);
	}

	public Bitmap decodeBitmapScaled(byte[] byteArray) {
		
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first pass reads only the width and height, without allocating pixels, so the sample
		// size can be picked before the real decode.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, o);

		final int originalWidth = o.outWidth;
		final int originalHeight = o.outHeight;

		int scale = 1;

		if (approximativeWidth > 0 && approximativeHeight > 0) {

			// Each axis gets a rounded ratio, and the larger one wins so that neither side exceeds
			// the target by much. For example, 2000x1200 with a 500x500 target gives width
			// (int)(4+0.5)=4 and height (int)(2.4+0.5)=2, so scale=4 and the result is about
			// 500x300.
			int scaleWidth = approximativeWidth < originalWidth ? (int) ((float) originalWidth / (float) approximativeWidth + 0.5f)
					: 1; 
			int scaleHeight = approximativeHeight < originalHeight ? (int) ((float) originalHeight / (float) approximativeHeight + 0.5f)
					: 1;
			scale = scaleWidth > scaleHeight ? scaleWidth : scaleHeight;
		}

		final BitmapFactory.Options scalePictureOptions = new BitmapFactory.Options();
		// Android's decoder treats inSampleSize as a power of two and rounds other values down, so
		// the real reduction can be smaller than the computed scale.
		scalePictureOptions.inSampleSize = scale;

		Bitmap sampled = BitmapFactory.decodeByteArray(byteArray, 0,
				byteArray.length, scalePictureOptions);
		// The decode returns null when the bytes are not a readable image, and the caller receives
		// that null.
		if (sampled == null)
			return null;
		
		Log.d("IMAGE_BUFFER", 
				"original:" + originalWidth + "," + originalHeight + 
				"   resized:" + sampled.getWidth() + "," + sampled.getHeight() +
				"   approximative:" + approximativeWidth + "," + approximativeHeight);

		return sampled;
	}


}
