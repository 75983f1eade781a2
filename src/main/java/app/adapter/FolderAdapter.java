/*
 * Backs a list of media folders, one row per folder, showing the folder's cover photo (loaded with
 * Glide) and its name followed by its photo count. Rows are read by position from the public
 * folders list, which callers fill.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.FolderInfo;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {

    /**
     * Starts empty rather than null, and getCount also treats a null list as zero rows.
     */
    public List<FolderInfo> folders = new ArrayList<>();
    public Context context;
    public LayoutInflater inflater;

    public FolderAdapter(Context context){
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return folders==null?0:folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id belongs to a slot, not to a folder, if the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and its child views are looked up again on every
        // bind.
        if(convertView ==null){
            convertView = inflater.inflate(R.layout.folder_item,parent,false);
        }
        FolderInfo folderInfo = folders.get(position);
        ImageView coverImage = convertView.findViewById(R.id.cover_img);
        TextView tvName = convertView.findViewById(R.id.folder_name_tv);

        com.bumptech.glide.Glide.with(context).load(folderInfo.getCoverPhoto().getPath()).into(coverImage);
        // Example: a folder "Camera" holding 12 photos shows as "Camera  (12)", with two spaces
        // before the bracket.
        tvName.setText(folderInfo.getFolderName()+"  ("+folderInfo.getPhotoList().size()+")");
        return convertView;
    }
}
