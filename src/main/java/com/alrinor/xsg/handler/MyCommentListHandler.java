/*
 * Turns a page of the user's comments into a MyCommentListBean. Each entry of the mycomment array
 * becomes a MyCommentBean in array order. The page counters are read after the loop and converted
 * from strings to integers.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.MyCommentBean;
import com.alrinor.xsg.bean.MyCommentListBean;
import com.alrinor.xsg.frame.yJsonNode;

import org.json.JSONException;

/*
 * 我的评论列表
 */
public class MyCommentListHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws JSONException {
		MyCommentListBean myCommentListBean = new MyCommentListBean();

		yJsonNode successObj = new yJsonNode(buffer).getJSONObject("success_response");
		yJsonNode commentsArray = successObj.getJSONArray("mycomment");
		int arrayCount = commentsArray.getArraylength();
		// Every comment field is kept as the raw string, sumscore and datetime included.
		for (int i = 0; i < arrayCount; i++) {
			yJsonNode commentOjb = commentsArray.getJSONObject(i);
			MyCommentBean myCommentBean = new MyCommentBean();

			myCommentBean.productId = commentOjb.getString("product_id");
			myCommentBean.productName = commentOjb.getString("product_name");
			myCommentBean.imageName = commentOjb.getString("image_name");
			myCommentBean.imagePath = commentOjb.getString("image_path");
			myCommentBean.title = commentOjb.getString("title");
			myCommentBean.content = commentOjb.getString("content");
			myCommentBean.sumScore = commentOjb.getString("sumscore");
			myCommentBean.dateTime = commentOjb.getString("datetime");

			myCommentListBean.comments.add(myCommentBean);
		}
		// Paging is converted only after all comments are read. "3" becomes 3, but text that is
		// not a whole number makes Integer.valueOf throw NumberFormatException out of parseJSON,
		// so the partly filled bean is never returned.
		myCommentListBean.totalPages = Integer.valueOf((successObj.getString("total_pages")));
		myCommentListBean.currPage = Integer.valueOf(successObj.getString("current_page"));
		myCommentListBean.totalCount = Integer.valueOf(successObj.getString("total_count"));
		return myCommentListBean;
	}

}
