/*
 * Creates two download buffers and hands them out. The image buffer is backed by a file cache of
 * bitmaps, and the data buffer by an in-memory cache of byte arrays.
 */
package com.selnenia.jamhour.data.server;

import android.content.Context;
import android.graphics.Bitmap;

import com.obtalia.reloaded.caching.FileCache;
import com.obtalia.reloaded.caching.MemoryCache;
import com.obtalia.reloaded.networking.HttpDownloadBuffer;
import com.obtalia.reloaded.networking.HttpImageBuffer;

/**
 * Holds the image and data buffers used by the network layer.
 */
public class BufferProvider
{
    private FileCache<Bitmap> fileCache;
    private MemoryCache<byte[]> memoryCache;
    private HttpImageBuffer imageBuffer;
    private HttpDownloadBuffer<byte[]> dataBuffer;

    public BufferProvider(Context p_context)
    {
        this.fileCache = new FileCache<Bitmap>(p_context);
        this.memoryCache = new MemoryCache<byte[]>();

        // Both buffers use ORDER_LIFO, so the most recently queued download is taken first. The
        // image buffer stores results through fileCache and the data buffer through memoryCache.
        this.imageBuffer = new HttpImageBuffer(HttpDownloadBuffer.ORDER_LIFO, 5, this.fileCache);
        this.dataBuffer = new HttpDownloadBuffer<byte[]>(HttpDownloadBuffer.ORDER_LIFO, 5, this.memoryCache);

    }

    public HttpImageBuffer getImageBuffer()
    {
        return this.imageBuffer;
    }

    public HttpDownloadBuffer<byte[]> getDataBuffer()
    {
        return this.dataBuffer;
    }

}
