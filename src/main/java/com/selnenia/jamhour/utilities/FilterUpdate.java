package com.selnenia.jamhour.utilities;

import com.selnenia.jamhour.data.entities.Filter;

/**
 * Told when the screen's selected filter changes (the host keeps a list of these callbacks).
 */
public interface FilterUpdate {
    void onFilterUpdated(Filter filter);
}
