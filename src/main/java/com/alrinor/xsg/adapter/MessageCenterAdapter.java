/*
 * Lists message center entries, each with a photo or the default app icon, a title, a summary and
 * an unread count badge. The list starts empty or with one bean, grows through addList and
 * addObjectToList, or is swapped whole by setList. None of these methods refresh the view. For
 * grouped entries the unread count is read from the message database on every bind.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.frame.yLogicProcess;
import com.alrinor.xsg.pullinfo.bean.NewPublicMessageBean;
import com.alrinor.xsg.pullinfo.db.NewMessageCenterDBAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterAdapter extends BaseAdapter {
	/**
	 * After setList this field refers to the caller's list, so later addList and addObjectToList
	 * calls change that list as well.
	 */
	private List<NewPublicMessageBean> list = new ArrayList<NewPublicMessageBean>();
	private Context context;
	private yLogicProcess logicProcess;
	public MessageCenterAdapter(Context context) {
		this.context = context;
		logicProcess = yLogicProcess.getInstanceofLogic();
	}
	public MessageCenterAdapter(Context context, NewPublicMessageBean bean) {
		this.context = context;
		list.add(bean);
		logicProcess = yLogicProcess.getInstanceofLogic();
	}
	public void addList(List<NewPublicMessageBean> msgList) {
		this.list.addAll(msgList);
	}

	public void setList(List<NewPublicMessageBean> msgList) {
		this.list = msgList;
	}

	public void addObjectToList(NewPublicMessageBean bean) {
		this.list.add(bean);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the bean's own id rather than its position, so an id stays with its message when
		// the order changes.
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_center_item, null);
			holder.leftImage = (ImageView) convertView
					.findViewById(R.id.leftImage);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.newPoint = (TextView) convertView.findViewById(R.id.newPoint);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewPublicMessageBean temp = this.list.get(position);
		String tempUrl = temp.getPhoto();
		// A null or empty photo URL skips the image request and sets the default icon as the
		// background.
		if (null != tempUrl && tempUrl.length() > 0) {
			
			logicProcess.setImageView((BaseActivity)context, holder.leftImage, tempUrl, R.drawable.icon_alrinor, "");
		} else {
			holder.leftImage.setBackgroundResource(R.drawable.icon_alrinor);
		}
		holder.title.setText(temp.getSubTitle());
		holder.content.setText(temp.getSubContent());

		int unReadNum = 0;
		// A dimension id of "0" counts a single message, as one unread when isRead is 0 and none
		// otherwise. Any other id takes the database's unread count for that dimension; a group
		// with 3 unread shows "3".
		if ("0".equals(temp.dimensionId)) {
			unReadNum = temp.isRead == 0 ? 1 : 0;
		} else {
			unReadNum = NewMessageCenterDBAdapter.getInstance(context).getCountOfUnReadForDimensionId(temp.dimensionId);
		}
		// A count of zero or less hides the badge with GONE, so it takes no space in the row.
		if (unReadNum > 0) {
			holder.newPoint.setVisibility(View.VISIBLE);
			holder.newPoint.setText(unReadNum + "");
		} else {
			holder.newPoint.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView leftImage;
		TextView title;
		TextView content;
		TextView newPoint;
	}

}
