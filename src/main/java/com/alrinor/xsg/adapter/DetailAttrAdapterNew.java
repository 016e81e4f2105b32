/*
 * Lays out product attributes as "name:value" TextViews inside a caller-supplied container, all
 * during construction, so nothing else needs calling. adapteAttr sorts each text into short (10
 * characters or fewer) or long, and createLin packs the short ones two per horizontal row. All
 * short rows are then added before every long TextView, and each long one gets its own line. The
 * original attribute order survives only within each group.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrinor.xsg.bean.AttributesBean;

import java.util.ArrayList;

public class DetailAttrAdapterNew
{
	private Context mContext;
	private LinearLayout linAttrDetail;
	/**
	 * 存放短的tv
	 */
	private ArrayList<TextView> tvsShort = new ArrayList<TextView>();
	/**
	 * 存放长的tv
	 */
	private ArrayList<TextView> tvsLong = new ArrayList<TextView>();
	
	private ArrayList<LinearLayout> lins = new ArrayList<LinearLayout>();
	public DetailAttrAdapterNew(Context mContext,LinearLayout lin,ArrayList<AttributesBean> tmpAttrs)
	{
		this.mContext = mContext;
		this.linAttrDetail = lin;
		adapteAttr(tmpAttrs);
		
	}
	
	/**
	 * 适配商品属性项
	 * @param tmpAttrs 商品属性列表
	 */
	private void adapteAttr(ArrayList<AttributesBean> tmpAttrs)
	{
		//这里将商品属性分为两种，超长一行放一个，短点的一行放两个
		int tempLength = tmpAttrs.size();
		for (int i = 0; i < tempLength; i++)
		{
			// Weight 1 on each TextView lets two short ones split a row evenly.
			TextView tv = new TextView(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
			tv.setTextColor(0xff333333);
			tv.setTextSize(14);
			tv.setGravity(Gravity.LEFT);
			tv.setLayoutParams(lp);
			String tempString = tmpAttrs.get(i).name+":"+tmpAttrs.get(i).value;
			tv.setText(tempString);
			// The length counts the whole joined string, colon included: "Size:XL" has 7
			// characters and is short, while "Material:Cotton" has 15 and is long.
			if(tempString.length() > 10){
				tvsLong.add(tv);
			}else{
				tvsShort.add(tv);
			}
		}
		createLin(tvsShort);
		int tempLinLength = lins.size();
		for (int i = 0; i < tempLinLength; i++)
		{
			linAttrDetail.addView(lins.get(i));
		}
		
		int tempLongTvLength = tvsLong.size();
		for (int i = 0; i < tempLongTvLength; i++)
		{
			linAttrDetail.addView(tvsLong.get(i));
		}
	}
	
	private void createLin(ArrayList<TextView> tvs)
	{
		//确定创建多少行
		int tvSize = tvs.size();
		int tempLength;
		// The row count is half the count rounded up. For example, 5 short TextViews give 3 rows
		// holding indices 0-1, 2-3 and 4 alone.
		if (tvSize % 2 == 0)
		{
			tempLength = tvSize/2;
		}else{
			tempLength = tvSize/2+1;
		}
		
		for (int i = 0; i < tempLength; i++)
		{
			int num = i+1;
			LinearLayout tempLin = new LinearLayout(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tempLin.setLayoutParams(lp);
			//有两个的时候
			if(tvSize >= num*2 ){
				tempLin.addView(tvs.get(num*2-2));
				tempLin.addView(tvs.get(num*2-1));
			}else{
				tempLin.addView(tvs.get(num*2-2));
			}
			lins.add(tempLin);
		}

	}
}
