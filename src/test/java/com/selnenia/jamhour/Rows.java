package com.selnenia.jamhour;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.data.server.ServerProxy;

/** Reading and tapping the rows of a list as a user would, and the token the splash would fetch. */
public final class Rows {

    private Rows() {
    }

    /** Asks the stub server for a token, as the splash does, and stores it. */
    public static void fetchToken() throws Exception {
        Config.savePre(TestHost.context(), new ServerProxy(TestHost.context()).getToken().getToken(), Config.KEY_TOKEN);
    }

    /** The number of rows of the list's adapter; -1 while it has none. */
    public static int count(View list) {
        RecyclerView.Adapter<?> a = ((RecyclerView) list).getAdapter();
        return a == null ? -1 : a.getItemCount();
    }

    /** The row at the position, laid out on a tall screen. */
    public static View row(View list, int position) {
        RecyclerView rv = (RecyclerView) list;
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Scrolls the list, laid out on a phone-sized screen, down to its end. */
    public static void scrollToEnd(View list) {
        RecyclerView rv = (RecyclerView) list;
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        rv.scrollBy(0, 100000);
    }

    /** Pulls the list, laid out on a phone-sized screen, down from its top as a finger does. */
    public static void pullToRefresh(View list) {
        RecyclerView rv = (RecyclerView) list;
        rv.scrollToPosition(0);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        long now = SystemClock.uptimeMillis();
        rv.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 240, 10, 0));
        rv.onTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 240, 700, 0));
    }

    public static String text(View list, int position, int id) {
        View row = row(list, position);
        return row == null ? "" : ((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString();
    }

    /** The first position whose view of the id shows the text. */
    public static int find(View list, int id, String text) {
        for (int i = 0; i < count(list); i++)
            if (text(list, i, id).contains(text))
                return i;
        throw new AssertionError("no row shows " + text);
    }

    /** The activity's fragment of the type, or null. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return type.cast(f);
        return null;
    }

    /** Taps the row (id 0) or its view of the id. */
    public static void tap(View list, int position, int id) {
        View row = row(list, position);
        (id == 0 ? row : row.findViewById(id)).performClick();
    }
}
