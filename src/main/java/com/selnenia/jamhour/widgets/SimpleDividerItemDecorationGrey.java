package com.selnenia.jamhour.widgets;

import android.content.Context;
import android.graphics.Color;

/**
 * A one-pixel grey line under each item of a vertical list.
 */
public class SimpleDividerItemDecorationGrey extends SimpleDividerItemDecorationWhite {

    public SimpleDividerItemDecorationGrey(Context context) {
        super(context, Color.LTGRAY);
    }
}
