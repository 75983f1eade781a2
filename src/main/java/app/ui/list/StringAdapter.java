/*
 * Shows each string of the inherited item list as the text of one inflated item_string row in an
 * AdapterView.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.base.BaseListAdapter;

import com.evtenia.withme.R;

public class StringAdapter extends BaseListAdapter<String> {
    
    public Context layoutContext;
    
    public StringAdapter(Context context) {
        super(context);
        this.layoutContext = context;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.layoutContext).inflate(R.layout.item_string, null, false);
            // The holder stored in the tag keeps the label lookup, so recycled rows skip
            // findViewById.
            convertView.setTag(new TextViewHolder(convertView));
        }
        TextViewHolder holder = (TextViewHolder) convertView.getTag();
        // A null list sets null text; otherwise the list is indexed directly by position.
        holder.label.setText(items!=null?items.get(position):null);
        return convertView;
    }
    
    
    public class TextViewHolder {
        public TextView label;
        
        public TextViewHolder(View convert) {
            label = convert.findViewById(R.id.label);
        }
    }
}
