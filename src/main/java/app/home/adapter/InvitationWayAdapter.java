/*
 * Renders invitation-method rows with a name, a count followed by 次, a type icon and a selection
 * background. Context and items come from the base class, since no fields are declared here.
 */
package app.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtenia.withme.R;
import com.evtenia.withme.home.bean.InvitationWayBean;

import app.common.CommonUtils;
import app.ui.base.BaseListAdapter;

public class InvitationWayAdapter extends BaseListAdapter<InvitationWayBean> {

	public InvitationWayAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_invitation_way, null, false);
			convertView.setTag(new InvitationWayHolder(convertView));
		}

		InvitationWayHolder holder = (InvitationWayHolder) convertView.getTag(); // 获取视图容器成员变量
		InvitationWayBean data = items != null ? items.get(position) : null; // 获取当前位置数据

		// A null entry leaves the recycled row's previous contents untouched.
		if (data != null) {
			holder.titleText.setText(data.getName());
			// The count is concatenated as text, so 3 becomes "3次".
			holder.countText.setText(data.getCount() + "次");

			// Only type 1 gets its own icon; every other value falls to the shared icon.
			if (1 == data.getType()) {
				holder.typeIcon.setImageResource(R.mipmap.ic_way_type_one);
			} else {
				holder.typeIcon.setImageResource(R.mipmap.ic_way_type_other);
			}

			// Both branches set the background, so a recycled row that was selected doesn't keep
			// the highlight.
			if (data.isSelected()) {
				holder.container.setBackground(CommonUtils.getDrawable(R.drawable.bg_invitation_way_selected));
			} else {
				holder.container.setBackground(null);
			}
		}

		return convertView;
	}

	/** 邀请方式视图容器类 */
	public class InvitationWayHolder {
		public ImageView typeIcon;
		public TextView titleText;
		public TextView countText;

		public LinearLayout container;

		public InvitationWayHolder(View convertView) {
			typeIcon = convertView.findViewById(R.id.iv_pic);
			titleText = convertView.findViewById(R.id.tv_way_title);
			countText = convertView.findViewById(R.id.tv_count);

			container = convertView.findViewById(R.id.ll_invitation_container);
		}
	}

}
