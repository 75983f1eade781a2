/*
 * Renders a plain list of professional names, one text view per row, using the inflate-once holder
 * pattern over the base class's items.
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

import app.ui.base.BaseListAdapter;

public class ProfessionalAdapter extends BaseListAdapter<ProfessionalBean> {

	public Context context;

	public ProfessionalAdapter(Context context) {
		super(context);

		this.context = context;
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// With a null parent, the layout root's layout_ attributes are ignored; the
			// InflateParams lint check is suppressed for this.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_professional, null, false);
			convertView.setTag(new ProfessionalHolder(convertView));
		}

		ProfessionalHolder holder = (ProfessionalHolder) convertView.getTag(); // 获取视图容器成员变量
		ProfessionalBean data = items != null ? items.get(position) : null; // 获取当前位置数据

		// Only the name is set; a null items list or entry leaves the recycled row's old text
		// showing.
		if (data != null) holder.nameText.setText(data.getName());

		return convertView;
	}

	/**
	 * Holds the single name view, found once per inflated row.
	 */
	public class ProfessionalHolder {
		public TextView nameText;

		public ProfessionalHolder(View convertView) {
			nameText = convertView.findViewById(R.id.tv_name);
		}
	}

}
