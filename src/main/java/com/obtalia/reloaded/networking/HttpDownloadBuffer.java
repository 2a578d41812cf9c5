/*
 * Loads values of type T for HTTP requests through an optional memory cache, then an optional disk
 * Cache, then the network, and calls a listener with the result. Each task is keyed by
 * HttpDownload.generateHash. A loader on mainExecutor checks the caches and, on a miss, hands the
 * task to secondaryExecutor, which downloads with startSync, converts the bytes with
 * decodeByteArray and fills both caches; this keeps cache hits from queuing behind downloads.
 * Listeners run on executor threads, and a flag in the constructor's cache argument chooses FIFO
 * or LIFO task order.
 */
package com.obtalia.reloaded.networking;

import com.obtalia.reloaded.caching.Cache;
import com.obtalia.reloaded.caching.FileCache;
import com.obtalia.reloaded.caching.MemoryCache;
import com.obtalia.reloaded.utils.lists.LinkedBlockingStack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpStatus;

public class HttpDownloadBuffer<T> {
    @Deprecated
    public static final int CACHE_ENABLE = 2;
    @Deprecated
    public static final int CACHE_DISABLE = 0;

    /**
     * Tested as bit 0 of the constructor's cache argument: a value of 1 or 3 selects LIFO, 0 or 2
     * selects FIFO.
     */
    public static final int ORDER_FIFO = 0;
    public static final int ORDER_LIFO = 1;

    /**
     * Null when the buffer was built with useMemory false; each loader that reads it checks for
     * null first.
     */
    private MemoryCache<T> memory;
    private Cache<T> cache;

    /**
     * Thread count for each of the two executors, so up to twice this many tasks can run at once.
     */
    private int concurrent = 1;

    protected ExecutorService mainExecutor;
    protected ExecutorService secondaryExecutor;

    /**
     * Pairs a download with its cache key, which is computed once here; changes to the request
     * made after the task is added do not change the key.
     */
    protected class DataToLoad {
        public HttpDownload download;
        public String key;

        public DataToLoad(HttpDownload download) {
            this.download = download;
            this.key = download.generateHash();
        }
    }

    public void setCache(Cache<T> cache) {
        this.cache = cache;
    }

    public static interface HttpBufferListener<T>{
        void OnDownloadCompleted(HttpDownload task, T data);
    }

    @Deprecated
    public HttpDownloadBuffer(int cache, int concurrent) {
        this(cache, concurrent, null);

        if((cache & CACHE_ENABLE) == CACHE_ENABLE) {}
        else if((cache & CACHE_DISABLE) == CACHE_DISABLE) {}
    }

    public HttpDownloadBuffer(int cache, int concurrent, Cache<T> diskCache) {
        this(cache, concurrent, diskCache, true);
    }

    /**
     * A MemoryCache passed as diskCache is dropped rather than used as the disk level. Any other
     * non-null one must be a FileCache, since it is cast to that type and given this buffer. The
     * cache argument carries the order flag.
     */
    public HttpDownloadBuffer(int cache, int concurrent, Cache<T> diskCache, boolean useMemory) {

        this.concurrent = concurrent;

        if(useMemory)
            this.memory = new MemoryCache<T>();
        else
            this.memory = null;

        if(!(diskCache instanceof MemoryCache)) {
            this.cache = diskCache;
        }
        else
            this.cache = null;

        if(this.cache != null) {
            ((FileCache)diskCache).setBuffer(this);
        }

        // newFixedThreadPool queues work first-in first-out; the other branch builds equivalent
        // fixed pools whose work queue is a LinkedBlockingStack. Example: a cache argument of 1
        // takes the else branch, 2 takes this one.
        if((cache & ORDER_LIFO) != ORDER_LIFO) {
            mainExecutor = Executors.newFixedThreadPool(concurrent);
            secondaryExecutor = Executors.newFixedThreadPool(concurrent);
        }
        else {
            mainExecutor = new ThreadPoolExecutor(concurrent, concurrent, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingStack());
            secondaryExecutor = new ThreadPoolExecutor(concurrent, concurrent, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingStack());
        }
    }

    @Deprecated
    public void setMaxCached(int count){

    }

    @Deprecated
    public void destroy(){

    }

    @Deprecated
    public HttpDownload.HttpDownloadResult waitForTask(HttpDownload.HttpDownloadRequest task){
        // Blocks the calling thread, polling the listener's volatile flag until DataLoader
        // reports, then returns the raw HttpDownloadResult.
        MyHttpDownloadListener listener = new MyHttpDownloadListener();

        addTask(task, listener);

        while(!listener.isFinished()){

        }

        return listener.result;
    }


    @Deprecated
    public void addTask(HttpDownload download, HttpDownload.HttpDownloadListener listener){
        DataToLoad dataToLoad = new DataToLoad(download);

        Runnable runnable = new DataLoader(dataToLoad, listener);

        mainExecutor.submit(runnable);
    }

    @Deprecated
    public void addTask(HttpDownload.HttpDownloadRequest task, HttpDownload.HttpDownloadListener listener){
        addTask(new HttpDownload(task), listener);
    }

    /**
     * The default conversions are plain casts, so they only work when T is byte[].
     */
    public byte[] encodeByteArray(T object){
        return (byte[])object;
    }

    public T decodeByteArray(byte[] data){
        return (T)data;
    }

    /**
     * The default returns null, so addTask with a URL string reports null unless this returns a
     * value for the path.
     */
    public T decodeFile(String filePath){
        return null;
    }

    public void addTask(HttpDownload download, HttpBufferListener<T> listener){
        DataToLoad dataToLoad = new DataToLoad(download);

        Runnable runnable = new PrimaryBufferDataLoader(dataToLoad, listener);

        mainExecutor.submit(runnable);
    }

    public void addTask(HttpDownload.HttpDownloadRequest task, HttpBufferListener<T> listener){
        addTask(new HttpDownload(task), listener);
    }

    /**
     * Agrega una tarea de decoding del UrlString de un objeto T
     * @param url ruta al recurso
     * @param listener interfaz para monitoreo de la carga del recurso
     */
    public void addTask(String url, HttpBufferListener<T> listener){
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(url, HttpDownload.HttpDownloadRequest.METHOD_GET);
        HttpDownload download = new HttpDownload(request);

        DataToLoad dataToLoad = new DataToLoad(download);
        // This path skips both caches and the network: the URL itself is passed to decodeFile as a
        // file path.
        Runnable runnable = new LocalBufferLoader(dataToLoad, listener);

        mainExecutor.submit(runnable);
    }

    private class LocalBufferLoader implements Runnable {

        private DataToLoad dataToLoad;
        private HttpBufferListener<T> listener;


        public LocalBufferLoader(DataToLoad dataToLoad, HttpBufferListener<T> listener) {
            this.dataToLoad = dataToLoad;
            this.listener = listener;
        }

        @Override
        public void run() {
            HttpDownload download = dataToLoad.download;
            String key = download.getRequest().getUrl();
            T data = null;

            try {
                data = decodeFile(key);
            }
            catch (OutOfMemoryError error){
                error.printStackTrace();
            }

            listener.OnDownloadCompleted(download, data);
        }
    }

    private class PrimaryBufferDataLoader implements Runnable {

        private DataToLoad dataToLoad;
        private HttpBufferListener<T> listener;


        public PrimaryBufferDataLoader(DataToLoad dataToLoad, HttpBufferListener<T> listener) {
            this.dataToLoad = dataToLoad;
            this.listener = listener;
        }

        @Override
        public void run() {
            String key = dataToLoad.key;
            T data = null;

            // Memory first, then disk; a disk hit is copied into memory so the next lookup for the
            // key stops at the first level.
            try {
                if(memory != null)
                    data = memory.get(key);

                if (data == null) {
                    if (cache != null) {
                        data = cache.get(key);

                        if (memory != null && data != null)
                            memory.put(key, data);
                    }
                }
            }
            catch (OutOfMemoryError error){
                error.printStackTrace();
            }

            // An OutOfMemoryError during lookup is printed and treated as a miss. Misses go to the
            // secondary executor with the same listener, keeping the main threads free for cache
            // lookups.
            if(data == null) {
                SecondaryBufferDataLoader runnable = new SecondaryBufferDataLoader(dataToLoad, listener);
                secondaryExecutor.submit(runnable);
            }
            else{
                listener.OnDownloadCompleted(dataToLoad.download, data);
            }
        }
    }

    private class SecondaryBufferDataLoader implements Runnable {

        private DataToLoad dataToLoad;
        private HttpBufferListener<T> listener;


        public SecondaryBufferDataLoader(DataToLoad dataToLoad, HttpBufferListener<T> listener) {
            this.dataToLoad = dataToLoad;
            this.listener = listener;
        }

        @Override
        public void run() {
            String key = dataToLoad.key;
            T data = null;

            // The caches are checked again because an earlier task with the same key may have
            // stored the value while this one was queued, which saves a second download.
            try {
                if(memory != null)
                    data = memory.get(key);

                if (data == null) {
                    if (cache != null) {
                        data = cache.get(key);

                        if (memory != null && data != null)
                            memory.put(key, data);
                    }
                }
            }
            catch (OutOfMemoryError error){
                error.printStackTrace();
            }

            if(data == null) {
                HttpDownload.HttpDownloadResult httpResult = dataToLoad.download.startSync();

                // Only a 200 result is decoded; a failed download, a null decode or an
                // OutOfMemoryError leaves data null. The contains checks keep an entry stored
                // meanwhile by another task from being overwritten.
                if(httpResult.getSuccess()) {
                    try {
                        data = decodeByteArray(httpResult.getData());

                        if (data != null) {
                            if (memory != null && !memory.contains(key))
                                memory.put(key, data);

                            if (cache != null && !cache.contains(key))
                                cache.put(key, data);
                        }
                    }
                    catch(OutOfMemoryError error){
                        error.printStackTrace();
                    }
                }
            }

            // The listener is called in every case, with null when nothing could be loaded.
            listener.OnDownloadCompleted(this.dataToLoad.download, data);
        }
    }

    private class MyHttpDownloadListener implements HttpDownload.HttpDownloadListener{
        /**
         * done is volatile and written after result, so a thread that reads done as true also sees
         * the result.
         */
        volatile boolean done = false;
        HttpDownload.HttpDownloadResult result = null;

        public boolean isFinished(){
            return done;
        }

        @Override
        public void OnDownloadCompleted(HttpDownload task, HttpDownload.HttpDownloadResult data) {
            result = data;
            done = true;
        }
    }

    @Deprecated
    private class DataLoader implements Runnable {
        HttpDownloadBuffer.DataToLoad dataToLoad;
        HttpDownload.HttpDownloadListener listener;

        public DataLoader(DataToLoad dataToLoad, HttpDownload.HttpDownloadListener listener) {
            this.dataToLoad = dataToLoad;
            this.listener = listener;
        }

        @Override
        public void run() {
            HttpDownload.HttpDownloadResult httpData = null;

            T data = null;
            String key = dataToLoad.key;

            try {
                if(memory != null)
                    data = memory.get(key);

                if (data == null) {
                    if (cache != null) {
                        data = cache.get(key);
                    }
                }
            }
            catch (OutOfMemoryError error){
            }

            // A cache hit is turned back into a result through encodeByteArray and reported as
            // success with status 200; here a disk hit is not copied into memory.
            if(data != null){
                httpData = new HttpDownload.HttpDownloadResult();

                httpData.setData(encodeByteArray(data));
                httpData.setSuccess(true);
                httpData.setResultCode(HttpStatus.SC_OK);
            }
            else{
                // On a miss, the decoded value is stored in both caches without contains checks,
                // and the listener receives the HttpDownloadResult rather than T.
                httpData = dataToLoad.download.startSync();

                if(httpData.getSuccess()) {
                    try {
                        data = decodeByteArray(httpData.getData());

                        if(memory != null)
                            memory.put(key, data);

                        if (cache != null)
                            cache.put(dataToLoad.key, data);
                    }
                    catch(OutOfMemoryError error){

                    }
                }
            }

            this.listener.OnDownloadCompleted(this.dataToLoad.download, httpData);
        }
    }
}
