/*
 * Parses a paged group-buy list. Each tuan_list entry becomes a GroupBuyListBean holding its
 * products. Every product is also appended to one flat groupBuyProductList on the returned
 * GroupBuyBean, so the same GroupBuyProductBean object sits in two lists. Paging values and the
 * rule URL are copied from success_response as strings.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.GroupBuyBean;
import com.alrinor.xsg.bean.GroupBuyListBean;
import com.alrinor.xsg.bean.GroupBuyProductBean;
import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.frame.yLog;

/**
 * 此类用于解析团购列表中的数据
 * 
 */
public class GroupBuyHandler extends BaseHandler {
	private String LOG = "GroupBuyHandler";

	@Override
	public Object parseJSON(String buffer) throws Exception {
		yLog.i(LOG, "团购列表数据=" + buffer.toString());
		GroupBuyBean groupBuyBean = new GroupBuyBean();
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		groupBuyBean.sysTime = jsonObject.getString("sys_time");// 系统时间
		groupBuyBean.tuanRule = jsonObject.getString("tuan_rule");// 团购规则URL
		groupBuyBean.totalPages = jsonObject.getString("total_pages");// 总分页数
		groupBuyBean.currentPage = jsonObject.getString("current_page");// 当前页码
		groupBuyBean.totalCount = jsonObject.getString("total_count");// 商品总数

		yJsonNode jsonArray = jsonObject.getJSONArray("tuan_list");
		int length = jsonArray.getArraylength();
		for (int i = 0; i < length; i++) {
			yJsonNode jsonItem = jsonArray.getJSONObject(i);
			GroupBuyListBean groupBuyListBean = new GroupBuyListBean();
			groupBuyListBean.tuanId = jsonItem.getString("tuan_id");// 该条团购的id
			groupBuyListBean.recommand = jsonItem.getString("recommand");// 推荐理由
			groupBuyListBean.beginTime = jsonItem.getString("begin_time");// 开始时间
			groupBuyListBean.endTime = jsonItem.getString("end_time");// 该条团购的结束时间
			// Products are nested per deal; an empty products array leaves the deal in
			// groupBuyList with no products.
			yJsonNode groupBuyProducts = jsonItem.getJSONArray("products");

			int productsLength = groupBuyProducts.getArraylength();
			for (int j = 0; j < productsLength; j++) {
				yJsonNode groupBuyProduct = groupBuyProducts.getJSONObject(j);
				GroupBuyProductBean groupBuyProductBean = new GroupBuyProductBean();
				groupBuyProductBean.tuanPrice = groupBuyProduct.getString("tuan_price");// 团购价
				groupBuyProductBean.storage = groupBuyProduct.getString("storage");// 库存
				groupBuyProductBean.joinPersons = groupBuyProduct.getString("join_persons");// 参与人数
				groupBuyProductBean.buyLimit = groupBuyProduct.getString("buy_limit");// 商品购买限量
				groupBuyProductBean.status = groupBuyProduct.getString("status");// 商品当前状态
				groupBuyProductBean.carriageFree = groupBuyProduct.getString("carriage_free");// 是否包邮
				groupBuyProductBean.productId = groupBuyProduct.getString("product_id");// 商品ID
				groupBuyProductBean.imagePath = groupBuyProduct.getString("image_path");// 商品图片路径
				groupBuyProductBean.imageName = groupBuyProduct.getString("image_name");// 商品图片
				groupBuyProductBean.price = groupBuyProduct.getString("price");
				// The deal's recommend text and begin and end times are copied onto each product,
				// so a row built from the flat list has them without looking up its deal. For a
				// deal with three products, all three get the same three values.
				groupBuyProductBean.recommand = groupBuyListBean.recommand;
				groupBuyProductBean.beginTime = groupBuyListBean.beginTime;
				groupBuyProductBean.endTime = groupBuyListBean.endTime;
				// The flat list runs across all deals in response order; deals with 2 and 3
				// products give 5 entries, the first 2 from the first deal.
				groupBuyBean.groupBuyProductList.add(groupBuyProductBean);
				// 商品也挂在所属团购下，列表行据此找到 tuan_id
				groupBuyListBean.groupBuyProductList.add(groupBuyProductBean);
			}
			groupBuyBean.groupBuyList.add(groupBuyListBean);
		}

		return groupBuyBean;
	}
}
