package com.obtalia.reloaded.caching;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Caching class to store downloaded objects in memory.
 * Uses Java soft references to prevent memory leaks.
 *
 */
public class MemoryCache<T> implements Cache<T> {

    /**
     * Keys are the url's hashCode as a string, the same naming FileCache uses for files.
     */
    private Map<String, SoftReference<T>> cache;
    
    /**
     * Constructor. 
     * Synchronizes the HashMap in case this object is used in multiple threads.
     */
    public MemoryCache(){
        cache = Collections.synchronizedMap(new HashMap<String, SoftReference<T>>());
    }
    
    public void put(String url, T obj){
        // A null url throws NullPointerException here, unlike get and contains, which accept null.
        cache.put(String.valueOf(url.hashCode()), new SoftReference<T>(obj));
    }

    public T get(String url){
    	if(url != null){
	        SoftReference<T> ref = cache.get(String.valueOf(url.hashCode()));
	        if(ref != null)
	            return ref.get();
	        else
	            return null;
    	}else{
    		return null;
    	}
    }

    public void clear(){
        cache.clear();
    }

	public boolean contains(String url) {
		return (url != null)? cache.containsKey(String.valueOf(url.hashCode())) : false;
	}
}
