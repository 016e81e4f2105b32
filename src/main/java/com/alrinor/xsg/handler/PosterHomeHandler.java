/*
 * Reads the posters array under success_response and returns an ArrayList of PosterHomeBean in
 * array order, copying every field as a string whatever the entry's type.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.PosterHomeBean;
import com.alrinor.xsg.frame.yJsonNode;

import java.util.ArrayList;

/**
 * 海报首页解析
 */
public class PosterHomeHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		ArrayList<PosterHomeBean> posterList = new ArrayList<PosterHomeBean>();
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		yJsonNode posters = jsonObject.getJSONArray("posters");
		for (int i = 0; i < posters.getArraylength(); i++) {
			yJsonNode jsonItem = posters.getJSONObject(i);
			PosterHomeBean posterHomeBean = new PosterHomeBean();
			posterHomeBean.id = jsonItem.getString("id");
			posterHomeBean.type = jsonItem.getString("type");// poster或videoPoster
			posterHomeBean.title = jsonItem.getString("title");
			posterHomeBean.sub = jsonItem.getString("sub");
			posterHomeBean.cover = jsonItem.getString("cover");
			posterHomeBean.textcover = jsonItem.getString("textcover");
			// video is read for every entry regardless of type, so plain posters also carry
			// whatever string the server sends here.
			posterHomeBean.video = jsonItem.getString("video");
			posterHomeBean.classid = jsonItem.getString("classid");
			posterHomeBean.classkey = jsonItem.getString("classkey");
			posterList.add(posterHomeBean);
		}
		return posterList;
	}
}
