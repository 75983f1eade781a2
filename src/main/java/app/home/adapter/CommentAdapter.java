/*
 * Renders comment rows showing the author's photo, nickname and formatted creation time. Each row
 * view is inflated once and then recycled. Its child views are cached in a holder kept as the
 * view's tag.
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
import com.evtenia.withme.home.bean.CommentBean;

import java.util.List;

import app.common.CommonUtils;
import app.ui.base.BaseListAdapter;
import app.util.TimeUtils;

public class CommentAdapter extends BaseListAdapter<CommentBean> {

	public Context context;

	public CommentAdapter(Context context, List<CommentBean> itemList) {
		super(context, itemList);

		this.context = context;
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// With a null parent, the layout root's layout_ attributes are ignored; the
			// InflateParams lint check is suppressed for this.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null, false);
			convertView.setTag(new CommentHolder(convertView));
		}

		CommentHolder holder = (CommentHolder) convertView.getTag(); // 获取视图容器成员变量
		// A null items list yields null here instead of throwing; otherwise position must lie
		// within the list.
		CommentBean data = items != null ? items.get(position) : null; // 获取当前位置数据

		// A null item leaves recycled content in place.
		if (data != null) {
			CommonUtils.loadImage(context, data.getPhoto(), holder.avatar);
			holder.nameText.setText(data.getNickname());
			holder.timeText.setText(TimeUtils.formatTime(data.getCreateTime()));
		}

		return convertView;
	}

	/**
	 * Caches the three child views so recycled rows skip findViewById.
	 */
	public class CommentHolder {
		public RoundedImageView avatar;
		public TextView nameText;
		public TextView timeText;

		public CommentHolder(View convertView) {
			avatar = convertView.findViewById(R.id.civ_avatar);
			nameText = convertView.findViewById(R.id.tv_name);
			timeText = convertView.findViewById(R.id.tv_time);
		}
	}

}
