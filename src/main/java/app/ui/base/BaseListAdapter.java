/*
 * Base AdapterView adapter over a list that may be null, which getCount treats as empty and
 * getItem answers with null. addItems appends to the current list, or adopts the given list itself
 * when there is none, and setItems replaces the list; both ignore null input and otherwise call
 * notifyDataSetChanged.
 */
package app.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    
    public Context context;
    public List<T> items;
    
    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        LayoutInflater.from(context);
    }
    public BaseListAdapter(Context context) {
        this.context = context;
        LayoutInflater.from(context);
    }
    public void addItems(List<T> data){
        if (data!=null){
            if (items!=null){
                items.addAll(data);
            }else{
                items=data;
            }
            notifyDataSetChanged();
        }
    }
    public void setItems(List<T> data){
        if (data!=null){
            items=data;
            notifyDataSetChanged();
        }
    }
    
    @Override
    public int getCount() {
        return items!=null?items.size():0;
    }
    
    @Override
    public T getItem(int position) {
        return items==null?null:items.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }
}
