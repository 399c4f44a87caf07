/*
 * Inflates layoutResId for each row and sets the row's text from the list at its position.
 * setLayoutResId must be called before the first row is created, since the default 0 is not a
 * valid resource id.
 */
package com.tuyasmart.stencil.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of plain texts; each row is the layout set by setLayoutResId, whose root is a TextView.
 */
public class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private int layoutResId;
    /**
     * Starts as an empty list so getItemCount works before setData; setData keeps the caller's
     * list object itself.
     */
    private List<String> data = new ArrayList<>();

    public TextAdapter(Context context) {
        this.context = context;
    }

    public void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutResId, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
