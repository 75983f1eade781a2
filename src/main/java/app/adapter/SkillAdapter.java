/*
 * Renders skills as selectable tags, each row showing the skill's name and picture. A selected
 * skill gets an orange background and text, and any other gets gray. BaseListAdapter supplies the
 * items list, and this class only binds rows, caching view lookups in a ViewHolder kept in each
 * row's tag.
 */
package app.adapter;

import app.common.CommonUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.base.BaseListAdapter;

import com.evtenia.withme.R;
import com.evtenia.withme.home.bean.SkillBean;

public class SkillAdapter extends BaseListAdapter<SkillBean> {

    public Context context;

    public SkillAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        // New rows get a ViewHolder stored as their tag, and recycled rows already carry one, so
        // the cast below relies on every row being created here.
        if (null == convertView) {
            itemView = LayoutInflater.from(context).inflate(
                    R.layout.item_mychoices, null, false);
            itemView.setTag(new ViewHolder(itemView));
        } else {
            itemView = convertView;
        }

        ViewHolder holder = (ViewHolder) itemView.getTag();

        // If the items list or the entry is null, the row keeps whatever it showed before.
        SkillBean skillBean = items == null ? null : items.get(position);
        if(null != skillBean){
            holder.nameView.setText(skillBean.getName());
            CommonUtils.loadImage(context,skillBean.getPic(),holder.picView);
            // Both branches set the background and the text color, so a recycled row never keeps
            // the look of the skill it showed before.
            if(skillBean.isSelected()){
                holder.picView.setBackground(CommonUtils.getDrawable(R.drawable.bg_orange_tag));
                holder.nameView.setTextColor(CommonUtils.getColor(R.color.orange));
            }else{
                holder.picView.setBackground(CommonUtils.getDrawable(R.drawable.bg_gray_tag));
                holder.nameView.setTextColor(CommonUtils.getColor(R.color.textColorL));
            }
        }

        return itemView;
    }

    /**
     * Holds the name and picture views, found once for each inflated row.
     */
    public class ViewHolder {
        public TextView nameView;
        public ImageView picView;

        public ViewHolder(View itemView){
            nameView = itemView.findViewById(R.id.mychoice_name);
            picView = itemView.findViewById(R.id.mychoice_pic);
        }
    }
}
