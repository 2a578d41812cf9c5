/*
 * Same shape as BodyBundle but holds its own map: addBodyDetail puts into hmHead, adding a key
 * again overwrites it, and getIterator returns the live entry-set view.
 */
package com.selnenia.b_app_repositories.network;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HeadBundle {
    private HashMap<String, Object> hmHead;

    public HeadBundle() {
        hmHead = new HashMap<>();
    }


    public void addBodyDetail(String key, String value) {
        hmHead.put(key, value);
    }

    public void remove(String key){
        hmHead.remove(key);
    }

    public Set<Map.Entry<String, Object>> getIterator(){
        return hmHead.entrySet();
    }

}
