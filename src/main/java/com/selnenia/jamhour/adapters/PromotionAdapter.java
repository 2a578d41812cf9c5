/*
 * Lists promotions in a RecyclerView, with a title and two logo images per row, and reports row
 * clicks to an optional listener. Rows are drawn from visibleObjects, a filtered copy of
 * allObjects. setFilter rebuilds that copy from allObjects, and notifyAdapter appends to it
 * directly.
 */
package com.selnenia.jamhour.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.Promotion;
import com.selnenia.jamhour.utilities.Methods;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PromotionAdapter extends RecyclerView.Adapter<PromotionAdapter.ViewHolder> {

    private Activity context;
    private OnItemClickListener onItemClickListener;
    private ArrayList<Promotion> allObjects;
    /**
     * A separate list, so filtering never changes allObjects; the constructor copies the caller's
     * items into it.
     */
    private List<Promotion> visibleObjects;

    public PromotionAdapter(Activity context, ArrayList<Promotion> allObjects) {
        this.allObjects = allObjects;
        this.visibleObjects = new ArrayList<>();
        this.visibleObjects.addAll(allObjects);
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_promotion, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The localized prefix and the title with HTML tags removed are joined by a space. The
        // same logo URL fills both images, each with its own placeholder.
        holder.title.setText(context.getResources().getString(R.string.promotion) + " " + Methods.removeHtmlTags(visibleObjects.get(position).getPromotionTitle()));
        Picasso.get().load(visibleObjects.get(position).getPromotionLogo()).placeholder(R.drawable.default_big_rect).into(holder.imgViewIcon);
        Picasso.get().load(visibleObjects.get(position).getPromotionLogo()).placeholder(R.drawable.default_small_square).into(holder.logo);

        // The position is captured at bind time. setFilter and notifyAdapter both call
        // notifyDataSetChanged, which rebinds the rows so the captured index matches
        // visibleObjects again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    onItemClickListener.onItemClicked(visibleObjects.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return visibleObjects.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView imgViewIcon;
        public ImageView logo;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            imgViewIcon = (ImageView) view.findViewById(R.id.img_thumbnail);
            logo = view.findViewById(R.id.logo);
        }
    }

    /**
     * Matches a case-insensitive substring of the promotion title, so an empty string matches
     * every title and restores the full list. For "sum", "Summer Sale" stays and "Winter Deal" is
     * dropped.
     */
    public void setFilter(String txt) {
        visibleObjects = new ArrayList<>();
        txt = txt.toString().toLowerCase();

        for (Promotion object : allObjects) {
            if (object.getPromotionTitle().toLowerCase().contains(txt)) {
                visibleObjects.add(object);
            }
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener{
        void onItemClicked(Promotion promotion);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Appends to visibleObjects only. allObjects is the caller's own list, which PromotionActivity
     * has already extended with the same batch.
     */
    public void notifyAdapter(ArrayList<Promotion> promotions){
        // New items go after the current visible rows and are not checked against any active
        // filter text.
        for(Promotion p : promotions){
            this.visibleObjects.add(p);
        }
        this.notifyDataSetChanged();
    }
}
