/*
 * Flattened row for an expandable order list; per the type comment, each row is a group title
 * (type 0), a child (type 1) or a footer (type 2). Rows carry display fields plus the scan-to-buy
 * payment and refund fields. The constructors set id, type and content and hide type 1 rows, while
 * fatherId ties a child to its group.
 */
package com.alrinor.xsg.bean;

public class MyOrderParentDisplayBean {
	/**
	 * listView 显示时的数据，包括图片或其他数据显示
	 */
	public String id;
	public int type; //0表示 title=ExpandabelListView的第一个item => textView，1 表示child， 而2表示footerView
	public String content;
	public String fatherId;  //避免GroupItem排序时打乱了ItemChild的
	
	public boolean isChildVisible = false;  //用来控制childItem的显示与否
	public boolean isVisible = true;        //type 为1的child默认不显示
	public boolean hasChild;
	
	public String  imagePath;
	public String  imageName;
	public String  price;
	public String  time;
	public String  status;
	public String  paymentMethodType;
	public String  sourceType;
	public String  payType;
	public String deliver_status;
	
/***扫码购使用的额外内容*/
	public String total_price_online;    //"total_price_online": "200.00",
	public String total_price_cod;       //"total_price_cod": "0.00",
	public String allow_pay;             //"allow_pay": "",允许支付
	public String allow_pay_type;        //"allow_pay_type": "",运输方式
	public String allow_cancel;          //"allow_cancel": "",允许取消
	public String refund_or_barter_target_url; //"refund_or_barter_target_url": "2",退款的url
	public String refund_or_barter_label;      //"refund_or_barter_label",退款文本
	public String refund_or_barter_status;     //"refund_or_barter_status",退款Status
	public String  belongedType;//表示订单类型
	/**
	 * The no-arg form yields a type 0 row with placeholder content "default"; id stays null.
	 */
	public MyOrderParentDisplayBean(){
		type = 0;//GroupItem
		content = "default";
	}
	
	/**
	 * Field initializers run first, so isVisible is true unless _type is 1; a type 0 or type 2 row
	 * stays visible.
	 */
	public MyOrderParentDisplayBean(String _id,int _type,String _content){
		this.type = _type;
		this.id = _id;
		this.content = _content;
		if(_type == 1){//parentChildItem
			this.isVisible = false;
		}
	}
	/**
	 * fatherId is stored only for type 1; for example ("7",0,"t","3") leaves fatherId null, while
	 * ("7",1,"t","3") sets it to "3" and isVisible to false.
	 */
	public MyOrderParentDisplayBean(String _id,int _type,String _content,String _fatherId){
		this.id = _id;
		this.type = _type;
		this.content = _content;
		if(_type == 1){//parentChildItem
			this.isVisible = false;
			this.fatherId = _fatherId;
		}
	}
}
