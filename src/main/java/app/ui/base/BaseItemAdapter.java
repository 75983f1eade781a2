/*
 * Serves one item list to both a RecyclerView and an AdapterView, inflating the single layoutResId
 * into SmartViewHolder instances for either. Both paths end in onBindViewHolder(SmartViewHolder,
 * int), which hands the item to the subclass's bindItem, and in animateItem, which shares
 * lastAnimatedPosition between them. setData replaces the list and notifies RecyclerView observers
 * through notifyDataSetChanged and ListAdapter observers through dataObservable, while
 * notifyItemsChanged reaches only the ListAdapter side.
 */
package app.ui.base;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.evtenia.withme.framework.base.SmartViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseItemAdapter<T> extends RecyclerView.Adapter implements ListAdapter {
    public final List<T> items;
    public final int layoutResId;
    /**
     * -1 means nothing has animated yet, so position 0 is the first to fade in.
     */
    public int lastAnimatedPosition = -1;
    public boolean animateItems = true;
    public AdapterView.OnItemClickListener itemClickListener;
    /**
     * The DataSetObservable with which observers to this adapter
     * are registered.
     */
    public final DataSetObservable dataObservable = new DataSetObservable();
    
    public BaseItemAdapter(int layoutResId) {
        setHasStableIds(false);
        items = new ArrayList<>();
        this.layoutResId = layoutResId;
    }
    
    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }
    
    @Override
    public boolean isEnabled(int position) {
        return true;
    }
    
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataObservable.registerObserver(observer);
    }
    
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataObservable.unregisterObserver(observer);
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
    
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    
    @Override
    public int getItemViewType(int position) {
        return 0;
    }
    
    @Override
    public int getViewTypeCount() {
        return 1;
    }
    
    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SmartViewHolder holder;
        
        // A recycled convertView carries its holder in its tag, set when it was inflated in the
        // branch below, so it is rebound without inflating again.
        if (convertView != null) {
            holder = (SmartViewHolder) convertView.getTag();
        } else {
            holder = createViewHolder(parent);
            convertView = holder.itemView;
            convertView.setTag(holder);
        }
        holder.setPosition(position);
        onBindViewHolder(holder, position);
        animateItem(holder, position);
        return convertView;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }
    
    public SmartViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new SmartViewHolder(itemView, itemClickListener);
    }
    
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        SmartViewHolder smartViewHolder = (SmartViewHolder) holder;
        super.onViewAttachedToWindow(smartViewHolder);
        // Attaching also tries the fade-in at the holder's layout position; animateItem skips it
        // unless that position is beyond every one animated so far.
        animateItem(smartViewHolder, smartViewHolder.getLayoutPosition());
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((SmartViewHolder) holder, position);
    }
    
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        // A position past the end binds a null item rather than throwing, so bindItem must accept
        // null.
        T item = position<items.size()? items.get(position):null;
        bindItem(holder, item, position);
    }
    
    // Fades in each item the first time it is shown at a higher position
    public final void animateItem(SmartViewHolder holder, int position) {
        // Only rising positions animate: after showing 0 to 5, lastAnimatedPosition is 5, so
        // scrolling back to 3 shows it without a fade while 6 still fades in.
        if (animateItems && lastAnimatedPosition < position) {
            holder.itemView.setAlpha(0);
            holder.itemView.animate()
                              .alpha(1.0f)
                              .start();
            lastAnimatedPosition = position;
            
        }
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }
    
    public abstract void bindItem(SmartViewHolder holder, T item, int position);
    
    public BaseItemAdapter<T> setData(Collection<T> collection) {
        items.clear();
        items.addAll(collection);
        notifyDataSetChanged();
        // Both notifications are needed because RecyclerView observers and ListAdapter observers
        // are registered separately.
        dataObservable.notifyChanged();
        // Resetting to -1 lets every item fade in again after new data arrives.
        lastAnimatedPosition = -1;
        return this;
    }
    
    public void notifyItemsChanged() {
        dataObservable.notifyChanged();
    }
}
