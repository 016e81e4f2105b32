/*
 * Lists other apps from the list bean's list. Each row shows the app's title and description, plus
 * an icon loaded from its image URL with a 70x70 default drawable. Every getView inflates a new
 * row and first stores the entry it binds in a field, so that field holds whichever entry was
 * bound last.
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
import com.alrinor.xsg.bean.MoreAlrinorAppBean;
import com.alrinor.xsg.bean.MoreAlrinorAppListBean;
import com.alrinor.xsg.frame.yLogicProcess;

/**
 * 更多应用
 */
public class MoreAlrinorAppAdapter extends BaseAdapter {

	private Context context;
	private MoreAlrinorAppListBean moreAlrinorAppListBean;
	private MoreAlrinorAppBean moreAlrinorAppBean;
	private yLogicProcess logicProcess;
	private LayoutInflater inflater;

	public MoreAlrinorAppAdapter(MoreAlrinorAppListBean  moreAlrinorAppListBean, Context context) {
		this.moreAlrinorAppListBean = moreAlrinorAppListBean;
		this.context = context;
		logicProcess = yLogicProcess.getInstanceofLogic();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return moreAlrinorAppListBean.list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the app entry, so a caller must index the bean's list
		// itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		moreAlrinorAppBean = moreAlrinorAppListBean.list.get(position);
		// convertView is not reused; every row is inflated and bound from scratch.
		View view = inflater.inflate(R.layout.more_alrinor_app_item, parent, false);
		TextView textName = (TextView) view.findViewById(R.id.textName);
		TextView textContent = (TextView) view.findViewById(R.id.textContent);
		ImageView imageIcon = (ImageView) view.findViewById(R.id.imageIcon);
		
		textName.setText(moreAlrinorAppBean.title);
		textContent.setText(moreAlrinorAppBean.description);
		String imageUrl = moreAlrinorAppBean.imgUrl;
		// The size argument is the fixed "70/" and is not scaled by screen density. The context
		// must also be a BaseActivity for this cast.
		logicProcess.setImageView((BaseActivity) context, imageIcon, imageUrl, R.drawable.default_70x70, "70/");
		return view;
	}

}
