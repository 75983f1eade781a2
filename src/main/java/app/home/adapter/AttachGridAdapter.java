/*
 * Feeds a grid of attachment thumbnails, plus one trailing add-picture cell while fewer than the
 * maximum are attached. getCount, getItem and getView all compare positions against the list size.
 * The extra cell is therefore the position just past the last attachment, and it has no item.
 */
package app.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtenia.withme.R;
import com.evtenia.withme.framework.widgets.rounded.RoundedImageView;
import com.evtenia.withme.home.bean.AttachBean;

import java.util.List;

import app.common.CommonUtils;

public class AttachGridAdapter extends BaseAdapter {

	public Context context;
	public List<AttachBean> attachments;

	public int maxCount;

	public AttachGridAdapter(Context context, List<AttachBean> attachments, int maxCount) {
		this.context = context;
		this.attachments = attachments;

		this.maxCount = maxCount;
	}

	@Override
	public int getCount() {
		int currentCount = attachments.size();
		// Adds one slot for the add cell until the cap is reached. With maxCount 9, 3 attachments
		// give 4 cells and 9 give 9. A list longer than maxCount shows only its first maxCount
		// entries.
		return currentCount < maxCount ? ++currentCount : maxCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for the add cell.
		return attachments.size() - 1 >= position ? attachments.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_attach_grid, null, false);
			convertView.setTag(new AttachHolder(convertView));
		}

		AttachHolder holder = (AttachHolder) convertView.getTag(); // 获取视图容器成员变量

		if (attachments.size() > position) {
			AttachBean data = attachments.get(position);

			// A null entry skips loading, leaving whatever image the recycled view last showed.
			if (data != null) {
				CommonUtils.loadImage(context, data.getUrl(), holder.image);
			}
		} else {
			holder.image.setImageResource(R.mipmap.ic_add_picture);
		}

		return convertView;
	}

	/** 附件视图容器类 */
	public class AttachHolder {
		public RoundedImageView image;

		public AttachHolder(View convertView) {
			image = convertView.findViewById(R.id.civ_avatar);
		}
	}

}
