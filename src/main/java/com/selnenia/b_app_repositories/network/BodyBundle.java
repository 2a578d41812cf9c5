/*
 * Collects string key-value pairs in a HashMap, so adding a key again replaces its earlier value;
 * getIterator returns the map's live entry-set view rather than a copy.
 */
package com.selnenia.b_app_repositories.network;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BodyBundle {
    private HashMap<String, Object> hmBody;

    public BodyBundle() {
        hmBody = new HashMap<>();
    }


    public void addBodyDetail(String key, String value) {
        hmBody.put(key, value);
    }

    public void remove(String key){
        hmBody.remove(key);
    }

    public Set<Map.Entry<String, Object>> getIterator(){
        return hmBody.entrySet();
    }

}
