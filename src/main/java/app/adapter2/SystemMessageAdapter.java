/*
 * Renders system-message rows in a list view, each showing a formatted creation time and the
 * message content. Rows are inflated once and recycled through a ViewHolder kept in the view tag.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.base.BaseListAdapter;
import app.util.TimeUtils;

import com.evtenia.withme.R;
import com.evtenia.withme.message.bean.SystemMessageBean;

public class SystemMessageAdapter extends BaseListAdapter<SystemMessageBean> {
    public Context context;

    public SystemMessageAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.items_message, null, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        SystemMessageBean messageBean = null;
        // With a null items list or a null entry, the recycled row keeps its previous time and
        // content.
        if (items != null) {
            messageBean = items.get(position);
        }
        if (messageBean != null) {
            viewHolder.time.setText(TimeUtils.formatTime(messageBean.getCreateTime()));
            viewHolder.content.setText(messageBean.getContent());
        }

        return convertView;
    }

    /**
     * Caches the two text views of a row, so getView looks them up only when the row is first
     * inflated.
     */
    public class ViewHolder {

        public TextView time;
        public TextView content;

        public ViewHolder(View view) {
            time = view.findViewById(R.id.cell_creat_time_tv);
            content = view.findViewById(R.id.item_content_tv);
        }
    }
}
