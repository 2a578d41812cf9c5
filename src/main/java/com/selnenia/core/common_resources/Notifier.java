package com.selnenia.core.common_resources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton class that handles the notification operation based on notification names
 */
public class Notifier {

    private static final Notifier ourInstance = new Notifier();
    /**
     * Keys are notification names. Each list holds every listener registered for that name,
     * without duplicates.
     */
    private Map<String, ArrayList<NotifierListener>> Listeners = new HashMap<>();

    private Notifier() {
    }

    public static Notifier getInstance() {
        return ourInstance;
    }

    /**
     * to Add listener
     *
     * @param NotificationName notification name that will act like flag
     *                         it can be any string
     * @param notifierListener listener to this notificaion name
     */
    public void AddListener(String NotificationName, NotifierListener notifierListener) {
        if (NotificationName == null)
            return;

        if (notifierListener == null)
            return;


        ArrayList<NotifierListener> listenerArrayList = Listeners.get(NotificationName);

        if (listenerArrayList == null)
            listenerArrayList = new ArrayList<>();

        // Duplicates are checked by identity, so registering the same listener twice keeps one
        // entry.
        for (NotifierListener listener : listenerArrayList) {
            if (listener == notifierListener) return;
        }

        listenerArrayList.add(notifierListener);

        Listeners.put(NotificationName, listenerArrayList);
        return;
    }

    /**
     * to remove a listener
     *
     * @param notifierListener listener
     * @param notificationName name of the noification
     */
    public void RemoveListener(String notificationName, NotifierListener notifierListener) {
        if (notifierListener == null)
            return;

        if (notificationName == null)
            return;

        ArrayList<NotifierListener> listenerArrayList = Listeners.get(notificationName);
        if (listenerArrayList == null)
            return;

        // ArrayList.remove drops the first element equal to the listener; an empty list stays in
        // the map.
        listenerArrayList.remove(notifierListener);

        Listeners.put(notificationName, listenerArrayList);
    }

    public <T> void Notify(String NotificationName, T object, NotifierListener sender) {
        if (NotificationName == null)
            return;

        ArrayList<NotifierListener> listenerArrayList = Listeners.get(NotificationName);
        if (listenerArrayList == null)
            return;

        // Iterates over a copy, so listeners may be added or removed for this name from inside
        // onNotify; such changes take effect from the next notification.
        for (NotifierListener listener : new ArrayList<>(listenerArrayList)) {
            // The sender never receives its own notification; pass null to reach every listener.
            if (listener != sender)
                try {

                    listener.onNotify(NotificationName, object);

                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

    }

    /**
     * To remove a listener from every notification name group
     *
     * @param notifierListener the listener to be removed
     */
    public void UnregisterAll(NotifierListener notifierListener) {
        if (notifierListener == null)
            return;

        // Entries emptied here are kept in the map as empty lists.
        for (Map.Entry<String, ArrayList<NotifierListener>> entry : Listeners.entrySet()) {
            ArrayList<NotifierListener> listenerArrayList = entry.getValue();
            if (listenerArrayList != null && listenerArrayList.size() > 0) {
                listenerArrayList.remove(notifierListener);
                Listeners.put(entry.getKey(), listenerArrayList);
            }
        }
    }

    public interface NotifierListener<T> {
        void onNotify(String notificationName, T object);
    }
}
