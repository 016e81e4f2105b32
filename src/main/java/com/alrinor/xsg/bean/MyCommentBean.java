package com.alrinor.xsg.bean;

/**
 * Field names differ from the source keys noted beside them; map by key, not by name.
 */
public class MyCommentBean {
	public String productId;  //     "product_id"
	public String productName;//     "product_name"
	public String imagePath;  //     "image_path"
	public String imageName;  //     "image_name"
	public String sumScore;   //     "rate"
	public String dateTime;   //     "comment_time"
	public String title;      //     "title"
	public String content;    //     "comment"
}
