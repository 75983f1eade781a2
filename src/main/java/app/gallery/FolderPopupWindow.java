/*
 * Shows a folder list in a full-width popup. The inflated layout's list gets the given adapter and
 * click listener. The popup closes when a touch is released above the list area or lands outside
 * the window. It takes focus and uses a ColorDrawable background and the popupAnimation style.
 */
package app.gallery;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.adapter.FolderAdapter;

import com.evtenia.withme.R;

public class FolderPopupWindow extends PopupWindow {

    public ListView listView;

    public FolderPopupWindow(Context context, FolderAdapter folderAdapter, AdapterView.OnItemClickListener listener) {

        // Inflated with no parent, so the root's own layout params are dropped and the width and
        // height set below decide the popup's size.
        final View contentView = LayoutInflater.from(context).inflate(R.layout.layout_folder, null);
        listView = contentView.findViewById(R.id.folder_list);
        listView.setAdapter(folderAdapter);
        listView.setOnItemClickListener(listener);
        setOutsideTouchable(true);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // a touch released above the folder list closes the popup
                View list = contentView.findViewById(R.id.fly_folder);
                int listTop = list.getTop();

                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < listTop) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the content view, including ACTION_DOWN,
                // so the rest of each gesture keeps arriving here.
                return true;
            }
        });
        setContentView(contentView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setAnimationStyle(R.style.popupAnimation);
    }

}
