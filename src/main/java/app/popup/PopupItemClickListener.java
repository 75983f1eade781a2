/*
 * Handles taps in a CustomPopupWindow's list by closing the window and passing the tapped string
 * and its index to the window's own click callback.
 */
package app.popup;

import android.view.View;
import android.widget.AdapterView;

import com.evtenia.withme.framework.widgets.CustomPopupWindow;

import java.util.List;

public class PopupItemClickListener implements AdapterView.OnItemClickListener {
    public final CustomPopupWindow window;

    public PopupItemClickListener(CustomPopupWindow window) {
        this.window = window;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a callback, the tap is ignored and the window stays open.
        if (window.itemClickListener != null) {
            window.dismiss();
            // A null list passes null along with the tapped position.
            List<String> items = window.adapter.items;
            window.itemClickListener.onClick(
                    items == null ? null : items.get(position),
                    position);
        }
    }
}
