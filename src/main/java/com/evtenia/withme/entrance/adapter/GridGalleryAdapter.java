/*
 * Backs a photo grid where each cell shows an image and a checkbox, and tapping either one toggles
 * that photo's selection. Selection is held twice, as the checked flag on each PhotoInfo and in
 * selectedPhotos, and the click handler keeps both in step while capping the list at maxCount.
 * After every tap the selected list goes to the CheckListener and the grid redraws from the flags.
 * photos starts empty and is filled by callers; the constructor does not build it from paths.
 */
package com.evtenia.withme.entrance.adapter;

import app.common.CommonUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class GridGalleryAdapter extends BaseAdapter {

    public Context context;
    /**
     * The grid shows exactly these items; getCount is their size.
     */
    public List<PhotoInfo> photos = new ArrayList<>();
    public List<PhotoInfo> selectedPhotos = new ArrayList<>();
    public CheckListener listener;
    public int maxCount;
    public List<String> paths = new ArrayList<>();


    public GridGalleryAdapter(Context context, int maxCount, List<String> paths, CheckListener listener) {
        this.context = context;
        this.maxCount = maxCount;
        this.paths = paths;
        this.listener = listener;

    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Recycled cells keep their holder in the view tag; checkbox state and both click listeners
     * are set again on every bind so a reused cell never acts for its old position.
     */
    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        if (v == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.item_grid_gallery, parent, false);
            holder.image = v.findViewById(R.id.item_grid_gallery_image);
            holder.checkBox = v.findViewById(R.id.item_grid_gallery_checkbox);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        PhotoInfo photo = photos.get(position);
        holder.checkBox.setChecked(photo.isChecked());
        CommonUtils.loadImage(context, photo.getPath(),holder.image);
        // A fresh listener holding this position replaces whatever the recycled cell had.
        holder.image.setOnClickListener(new onClick(position));
        holder.checkBox.setOnClickListener(new onClick(position));
        return v;
    }

    public class onClick implements View.OnClickListener {
        public int position;
        public onClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            PhotoInfo photo =  photos.get(position);

            // Example with maxCount 3: at 2 selected, tapping an unchecked photo adds it, making
            // 3; at 3, tapping an unchecked photo changes nothing, while tapping a selected one
            // removes it. The redraw below rebinds each box from isChecked, so a refused tap
            // undoes the box's own toggle.
            if(selectedPhotos.size() < maxCount){
                if(photo.isChecked()){
                    photo.setChecked(false);
                    selectedPhotos.remove(photo);
                }else{
                    photo.setChecked(true);
                    selectedPhotos.add(photo);
                }
            }else {
                if(selectedPhotos.contains(photo)){
                    photo.setChecked(false);
                    selectedPhotos.remove(photo);
                }
            }

            // Runs even when the tap changed nothing, and hands over the adapter's own list
            // object.
            listener.notifyChecked(selectedPhotos);
            GridGalleryAdapter.this.notifyDataSetChanged();
        }
    }


    public static class ViewHolder {
        public ImageView image;
        public CheckBox checkBox;
    }

    public interface CheckListener {
        void notifyChecked(List<PhotoInfo> photos);
    }
}
