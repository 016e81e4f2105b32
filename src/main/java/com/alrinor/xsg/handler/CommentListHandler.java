/*
 * Parses a comment page into a CommentListBean. Each element of "comments" yields a CommentBean
 * with the user name, title, date and content, appended in order. The paging values are then
 * parsed as integers.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.CommentBean;
import com.alrinor.xsg.bean.CommentListBean;
import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.frame.yLog;

/**
 * 评论列表数据
 */
public class CommentListHandler extends BaseHandler {
	
	private String LOG = "CommentListHandler";

	@Override
	public Object parseJSON(String jsonString) throws Exception {
	
		yLog.i(LOG, "评论数据" + jsonString);
		CommentListBean commentListBean = new CommentListBean();
		yJsonNode commentsListJSONObj = new yJsonNode(jsonString).getJSONObject("success_response");
		yJsonNode commentListJSONArray = commentsListJSONObj.getJSONArray("comments");
		
		int length = commentListJSONArray.getArraylength();
		for (int i = 0; i < length; i++){
			yJsonNode jsonCommentOjb = commentListJSONArray.getJSONObject(i);
			CommentBean commentBean = new CommentBean();
			commentBean.commentUsrName = jsonCommentOjb.getString("comment_user_name");
			commentBean.commentTitle = jsonCommentOjb.getString("comment_title");
			commentBean.commentDate = jsonCommentOjb.getString("comment_date");
			commentBean.commentContent = jsonCommentOjb.getString("comment_content");
			// Appends to the bean's own comments list, which must already exist.
			commentListBean.comments.add(commentBean);			
		}		
		// Integer.valueOf reads decimal text, so "12" gives 12. Empty or non-numeric text throws a
		// NumberFormatException, which leaves parseJSON before the bean is returned.
		commentListBean.totalPages = Integer.valueOf(commentsListJSONObj.getString("total_pages"));
		commentListBean.currPage = Integer.valueOf(commentsListJSONObj.getString("current_page"));
		commentListBean.totalCount = Integer.valueOf(commentsListJSONObj.getString("total_count"));

		return commentListBean;
	}

}
