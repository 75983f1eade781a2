/*
 * Renders professional names with one highlighted row, the row whose position equals
 * selectedPosition. The highlight depends only on position, never on the item's contents.
 */
package app.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtenia.withme.R;
import com.evtenia.withme.home.bean.ProfessionalBean;

import app.common.CommonUtils;
import app.ui.base.BaseListAdapter;

public class ProfessionalSelectAdapter extends BaseListAdapter<ProfessionalBean> {

	public Context context;

	/**
	 * Index of the highlighted row. It starts at 0, so the first row is highlighted until the
	 * index is changed, and a value outside the list highlights none. getView reads it only as
	 * rows bind, so a change shows once rows are rebound.
	 */
	public int selectedPosition;

	public ProfessionalSelectAdapter(Context context) {
		super(context);

		this.context = context;
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_professional_select, null, false);
			convertView.setTag(new ProfessionalSelectHolder(convertView));
		}

		ProfessionalSelectHolder holder = (ProfessionalSelectHolder) convertView.getTag(); // 获取视图容器成员变量
		ProfessionalBean data = items != null ? items.get(position) : null; // 获取当前位置数据

		if (data != null) holder.nameText.setText(data.getName());
		
		// The color is set on every bind, even for a null item, so recycled rows never keep a
		// stale highlight.
		if (position == selectedPosition) {
			holder.nameText.setBackgroundColor(CommonUtils.getColor(R.color.color_item_selected));
		} else {
			holder.nameText.setBackgroundColor(CommonUtils.getColor(R.color.color_item_unselected));
		}

		return convertView;
	}

	public class ProfessionalSelectHolder {
		public TextView nameText;

		public ProfessionalSelectHolder(View convertView) {
			nameText = convertView.findViewById(R.id.tv_name);
		}
	}

}
