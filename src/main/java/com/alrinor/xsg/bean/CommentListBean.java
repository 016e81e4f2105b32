/*
 * One page of comments with int paging counters; the list starts empty.
 */
package com.alrinor.xsg.bean;

import java.util.ArrayList;

public class CommentListBean {

	public int currPage;
	public int totalPages;
	public int totalCount;
	public ArrayList<CommentBean> comments = new ArrayList<CommentBean>();
}
