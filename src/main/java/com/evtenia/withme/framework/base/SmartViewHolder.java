/*
 * Wraps one row view for RecyclerView or ListView adapters. text and image look up a child by id,
 * set it when present and return this, so calls can be chained. A click on the whole row goes to
 * the listener with the row's index: position when an adapter has set it, getAdapterPosition
 * otherwise.
 */
package com.evtenia.withme.framework.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * 通用 ViewHolder：按 id 设置文字和图片，点击整行时回调 OnItemClickListener
 */
public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final AdapterView.OnItemClickListener listener;
    /**
     * ListView 复用时由 adapter 设置；RecyclerView 下为 -1，改用 getAdapterPosition
     */
    public int position = -1;

    public SmartViewHolder(View itemView, AdapterView.OnItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        // The row becomes clickable only when a listener exists, so onClick never runs with a null
        // listener.
        if (listener != null) {
            itemView.setOnClickListener(this);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while an item is being
        // removed, and that value is passed on unchanged.
        int index = position >= 0 ? position : getAdapterPosition();
        // There is no AdapterView here, so parent is null and listeners must not use it.
        listener.onItemClick(null, v, index, getItemId());
    }

    public SmartViewHolder text(int id, CharSequence text) {
        TextView view = itemView.findViewById(id);
        // A missing id is skipped silently, so one holder can serve layouts that lack some of
        // these views.
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    /**
     * 加载网络或本地路径的图片
     */
    public SmartViewHolder image(int id, String url) {
        ImageView view = itemView.findViewById(id);
        if (view != null) {
            Glide.with(view.getContext()).load(url).into(view);
        }
        return this;
    }

    public SmartViewHolder image(int id, int resId) {
        ImageView view = itemView.findViewById(id);
        if (view != null) {
            view.setImageResource(resId);
        }
        return this;
    }
}
