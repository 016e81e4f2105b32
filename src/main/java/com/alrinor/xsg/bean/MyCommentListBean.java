/*
 * One page of the user's comments, with integer paging counters and an initially empty comment
 * list.
 */
package com.alrinor.xsg.bean;

import java.util.ArrayList;

public class MyCommentListBean {
	public int totalPages;   //      "total_pages": 2,
	public int currPage;     //      "curr_page": 1,
	public int totalCount;   //      "total_count": 3
	public ArrayList<MyCommentBean> comments = new ArrayList<MyCommentBean>();
}
