package com.alrinor.xsg.bean;

import java.util.ArrayList;

public class CommentItemBean {

//	{id = "68"
//	    itemValuebeanList = (
//	                {
//	        itemName = "RMB159以下:";
//	        itemValue = "RMB159以下:";
//	    },
//	                {
//	        itemName = "RMB160-RMB209:";
//	        itemValue = "RMB160-RMB209:";
//	    },
//	                {
//	        itemName = "RMB210-RMB269:";
//	        itemValue = "RMB210-RMB269:";
//	    },
//	                {
//	        itemName = "RMB270以上:";
//	        itemValue = "RMB270以上:";
//	    }
//	    );
//	    location = "尺码";
//	    name = "尺码:";
//	
	public String id;
	/**
	 * In the sample, location holds the bare label and name holds the same label with a colon.
	 */
	public String location;
	public String name;
	/**
	 * Null until assigned. In the sample, itemName and itemValue are identical.
	 */
	public ArrayList<CommentItemValueBean> itemValuebeanList;
}
