/*
 * Renders skill rows with picture, name, level and the total count across the skill's invitation
 * types. The total is recomputed on every bind by summing the type list. Rows are inflated once
 * and their views cached in a holder tag.
 */
package app.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtenia.withme.R;
import com.evtenia.withme.framework.widgets.rounded.RoundedImageView;
import com.evtenia.withme.home.bean.InvitationWayBean;
import com.evtenia.withme.home.bean.SkillBean;

import java.util.List;

import app.common.CommonUtils;
import app.ui.base.BaseListAdapter;

public class SkillDetailAdapter extends BaseListAdapter<SkillBean> {

	public Context context;

	public SkillDetailAdapter(Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_skill_detail, null, false);
			convertView.setTag(new SkillDetailHolder(convertView));
		}

		SkillDetailHolder holder = (SkillDetailHolder) convertView.getTag(); // 获取视图容器成员变量
		// A null items list gives null data, leaving a recycled row's old contents.
		SkillBean data = items != null ? items.get(position) : null; // 获取当前位置数据

		if (data != null) {
			CommonUtils.loadImage(context, data.getPic(), holder.avatar);
			holder.nameText.setText(data.getName());
			holder.levelText.setText(data.getLevel());

			// The type list may be null or hold null entries; both cases are tolerated below.
			List<InvitationWayBean> typeList = data.getTypes();
			// The total sums the counts of non-null entries. For example, counts 2, 0 and 5 show
			// "7次". When CommonUtils.isEmpty(typeList) is true, the loop is skipped and the total stays 0.
			int total = 0;

			if (!CommonUtils.isEmpty(typeList)) {
				for (InvitationWayBean wayBean : typeList) {
					if (wayBean != null) {
						total += wayBean.getCount();
					}
				}
			}

			// Written even when the total is 0, so a recycled row shows "0次" and not an earlier
			// total.
			holder.totalText.setText(total + "次");
		}

		return convertView;
	}

	/**
	 * Caches the child views written in getView so recycled rows skip lookups.
	 */
	public class SkillDetailHolder {
		public RoundedImageView avatar;
		public TextView nameText;
		public TextView levelText;
		public TextView totalText;

		public SkillDetailHolder(View convertView) {
			avatar = convertView.findViewById(R.id.civ_avatar);
			nameText = convertView.findViewById(R.id.tv_name);
			levelText = convertView.findViewById(R.id.tv_level);
			totalText = convertView.findViewById(R.id.tv_total_count);
			TextView barText = convertView.findViewById(R.id.tv_bar);
		}
	}

}
