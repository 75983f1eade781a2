/*
 * Renders selectable skill rows with name, picture and a check mark shown only when the skill's
 * check status is 2. Selection state lives in each item, so every bind redraws the mark from the
 * data.
 */
package app.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtenia.withme.R;
import com.evtenia.withme.home.bean.SkillBean;

import app.common.CommonUtils;
import app.ui.base.BaseListAdapter;

public class SkillSelectAdapter extends BaseListAdapter<SkillBean> {

	public Context context;

	public SkillSelectAdapter(Context context) {
		super(context);

		this.context = context;
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_skill_select, null, false);
			convertView.setTag(new SkillSelectHolder(convertView));
		}

		SkillSelectHolder holder = (SkillSelectHolder) convertView.getTag(); // 获取视图容器成员变量
		// A null items list or entry skips binding, leaving the recycled row's previous name,
		// picture and mark.
		SkillBean data = items != null ? items.get(position) : null; // 获取当前位置数据

		if (data != null) {
			holder.nameText.setText(data.getName());
			CommonUtils.loadImage(context, data.getPic(), holder.picView);

			// Any status other than 2 hides the mark.
			if (data.getCheckStatus() == 2) {
				holder.checkMark.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the mark's space, so the row layout doesn't shift as items
				// toggle.
				holder.checkMark.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

	/** 技能选择项视图容器类 */
	public class SkillSelectHolder {
		public TextView nameText;
		public ImageView picView;

		public TextView checkMark;

		public SkillSelectHolder(View convertView) {
			nameText = convertView.findViewById(R.id.tv_name);
			picView = convertView.findViewById(R.id.iv_pic);

			checkMark = convertView.findViewById(R.id.tv_checked);
		}
	}

}
