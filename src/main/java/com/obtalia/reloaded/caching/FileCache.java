/*
 * Persists objects to the app's cache directory, one file per URL, using an HttpDownloadBuffer to
 * turn objects into bytes and back. The file name is the decimal string of the URL's hashCode, so
 * put, get and contains all derive the same path from the same URL. setBuffer must be called
 * before put or get. Errors in put and get are printed and swallowed, and get returns null when it
 * fails.
 */
package com.obtalia.reloaded.caching;

import android.content.Context;

import com.obtalia.reloaded.networking.HttpDownloadBuffer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Caching class to store downloaded objects to the filesystem.
 *
 */
public class FileCache<T> implements Cache<T>{
    
    protected Context context; // Application context
    private File cacheDir; // Directory to store files in
    /**
     * Supplies encodeByteArray and decodeByteArray; null until setBuffer runs.
     */
    private HttpDownloadBuffer<T> buffer;

    /**
     * Constructor.
     * Sets up cache directory.
     * 
     * @param context
     *          The application context.
     */
    public FileCache(Context context) {
        this.context = context;
        this.cacheDir = this.context.getCacheDir();
    }
    
    public void setBuffer(HttpDownloadBuffer<T> buffer){
    	this.buffer = buffer;
    }
    
    public void put(String url, T obj){
        try {
            // Get file location for url
            String filename = String.valueOf(url.hashCode());
            File f = new File(cacheDir, filename);
            
            // Generate streams
            FileOutputStream fos = new FileOutputStream(f);
            try {
                byte[] jsonData = this.buffer.encodeByteArray(obj);
                fos.write(jsonData);
            } finally {
                // Closing in finally releases the stream even when encoding or writing throws.
                fos.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }       
    }

    public T get(String url) {
        try {
            // Get file location for url
            String filename = String.valueOf(url.hashCode());
            File f = new File(cacheDir, filename);
            
            // A URL that was never put yields null without touching the buffer.
            if(!f.exists())
                return null;
            
            FileInputStream fis = new FileInputStream(f);
            // The whole file is read in one call into an array sized by available().
            byte[] jsonData = new byte[fis.available()];
            fis.read(jsonData);
            fis.close();
            
            return this.buffer.decodeByteArray(jsonData);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }       
    }

    public void clear() {
        // Clear file data
        File[] files = cacheDir.listFiles();
        // listFiles returns null when the directory cannot be listed, and then there is nothing to
        // delete.
        if (files == null)
            return;
        // Deletes every file in the app cache directory, including files not written by this
        // class.
        for (File f : files)
            f.delete();
    }

	/**
	 * Only checks that the file exists without decoding it, so a later get can still return null.
	 */
	public boolean contains(String url) {
		String filename = String.valueOf(url.hashCode());
        File f = new File(cacheDir, filename);
        return f.exists();
	}
}
