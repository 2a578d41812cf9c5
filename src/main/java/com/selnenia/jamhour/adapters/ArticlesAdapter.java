/*
 * The adapter shows an event's Article list in row_article rows, putting each article's url into
 * the row's text. The list is assigned, not copied, so the caller's later changes show once the
 * adapter is notified. The click handler reads the row's current adapter position at tap time and
 * passes the article found there.
 */
package com.selnenia.jamhour.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.Article;

import java.util.ArrayList;

/**
 * An event's articles, one link per row; a tap hands the article to the listener.
 */
public class ArticlesAdapter extends RecyclerView.Adapter<ArticlesAdapter.ViewHolder> {
    private Activity context;
    private ArrayList<Article> list;
    private onLinkClickedListener listener;

    public ArticlesAdapter(Activity context, ArrayList<Article> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_article, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.link.setText(list.get(position).getUrl());
        holder.link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the position at tap time rather than capturing the bound position keeps
                // it right after rows move. NO_POSITION appears while the row is being removed or
                // laid out, and such taps are dropped.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION)
                    listener.onLinkClicked(pos, list.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters, there is no null check, so the list must not be null.
        return list.size();
    }

    /**
     * The field is read on each tap, so a listener set after binding still applies, and null
     * silences taps.
     */
    public void setListener(onLinkClickedListener listener) {
        this.listener = listener;
    }

    public interface onLinkClickedListener {
        void onLinkClicked(int pos, Article obj);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView link;

        public ViewHolder(View v) {
            super(v);
            link = v.findViewById(R.id.articleLink);
        }
    }
}
