package com.obtalia.reloaded.caching;

/**
 * A store of downloaded objects keyed by url (MemoryCache, FileCache).
 */
public interface Cache<T> {

    void put(String url, T obj);

    T get(String url);

    void clear();

    boolean contains(String url);
}
