/*
 * Parses the home screen response into a HomeBean from four parts of success_response: the
 * mobile_topics array, the tips array inside tip_list, the products array and the html_view
 * object. Each part is built into a local list or a pair of strings, and these are assigned to the
 * bean only at the end, after every part has been parsed.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.HomeBean;
import com.alrinor.xsg.bean.HomeNewGoodsBean;
import com.alrinor.xsg.bean.HomeTopicBean;
import com.alrinor.xsg.bean.HomeAlrinorHotBean;
import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.frame.yLog;

import java.util.ArrayList;

/**
 * 此类用于解析主页
 * 
 */
public class HomeHandler extends BaseHandler {
	@Override
	public Object parseJSON(String buffer) throws Exception {
		yLog.i("home", buffer.toString());
		HomeBean homeBean = new HomeBean();
		ArrayList<HomeTopicBean> homeTopicList = new ArrayList<HomeTopicBean>();
		yJsonNode jsonNote = new yJsonNode(buffer).getJSONObject("success_response");
		yJsonNode jsonArray = jsonNote.getJSONArray("mobile_topics");
		int topicSize = jsonArray.getArraylength();
		for (int i = 0; i < topicSize; i++) {
			yJsonNode topicItem = jsonArray.getJSONObject(i);
			HomeTopicBean homeTopicBean = new HomeTopicBean();
			homeTopicBean.id = topicItem.getString("id");// id
			homeTopicBean.type = topicItem.getString("type");// 类型
			homeTopicBean.cover = topicItem.getString("cover");// 视频预位图
			homeTopicBean.video_mode = topicItem.getString("video_mode");// 视频的播放模式

			homeTopicBean.title = topicItem.getString("title");// 标题
			homeTopicBean.classid = topicItem.getString("classid");// 二级类目id
			homeTopicBean.classkey = topicItem.getString("classkey");// 二级类目的key
			// is_reserve is optional: the topic node is serialized and searched for the key text,
			// and when the key is absent the field is left unset rather than read.
			if (topicItem.toNodeString().contains("is_reserve")) {
				homeTopicBean.is_reserve = topicItem.getString("is_reserve");// 是否自动预约
			}
			homeTopicBean.appurl = topicItem.getString("appurl");// appurl
			homeTopicList.add(homeTopicBean);
		}

		ArrayList<HomeAlrinorHotBean> homeAlrinorHotList = new ArrayList<HomeAlrinorHotBean>();
		// Tips sit one level deeper than the other lists, in the tips array of the tip_list
		// object.
		yJsonNode tip_list = jsonNote.getJSONObject("tip_list");
		yJsonNode tips = tip_list.getJSONArray("tips");
		int tipsSize = tips.getArraylength();
		for (int i = 0; i < tipsSize; i++) {
			yJsonNode tipItem = tips.getJSONObject(i);
			HomeAlrinorHotBean homeAlrinorHotBean = new HomeAlrinorHotBean();
			homeAlrinorHotBean.id = tipItem.getString("id");// 唯一标识
			homeAlrinorHotBean.title = tipItem.getString("title");// 标题
			homeAlrinorHotBean.create_time = tipItem.getString("create_time");// 创建时间
			homeAlrinorHotBean.content = tipItem.getString("content");// tips的内容
			homeAlrinorHotList.add(homeAlrinorHotBean);
		}

		ArrayList<HomeNewGoodsBean> homeNewGoodsList = new ArrayList<HomeNewGoodsBean>();
		yJsonNode products = jsonNote.getJSONArray("products");
		int productsSize = products.getArraylength();
		for (int i = 0; i < productsSize; i++) {
			// Only the first eight products are kept; the loop still visits every index but reads
			// nothing past index 7. A response with 12 products gives 8 beans, and one with 5
			// gives 5.
			if (i < 8) {
				yJsonNode productItem = products.getJSONObject(i);
				HomeNewGoodsBean homeNewGoodsBean = new HomeNewGoodsBean();
				homeNewGoodsBean.product_id = productItem.getString("product_id");// 唯一标识
				homeNewGoodsBean.product_name = productItem.getString("product_name");// 商品名称
				homeNewGoodsBean.price = productItem.getString("price");// 价格
				homeNewGoodsBean.image_path = productItem.getString("image_path");// 图片路径
				homeNewGoodsBean.image_name = productItem.getString("image_name");// 图片名称
				homeNewGoodsList.add(homeNewGoodsBean);
			}
		}

		// The html_view switch and content strings are copied as read and logged; how they are
		// used is left to the bean's readers.
		yJsonNode webViewObject = jsonNote.getJSONObject("html_view");// 网页内容模块
		String switchStr = webViewObject.getString("switch");
		String content = webViewObject.getString("content");
		yLog.i("home", "开关====" + switchStr.toString());
		yLog.i("home", "内容=====" + content.toString());
		homeBean.switchStr = switchStr;
		homeBean.content = content;

		homeBean.homeTopicList = homeTopicList;
		homeBean.homeAlrinorHotList = homeAlrinorHotList;
		homeBean.homeNewGoodsList = homeNewGoodsList;
		return homeBean;
	}
}
