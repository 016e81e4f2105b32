package com.alrinor.xsg.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupBuyDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;

	// {
	// status: 2, // 1：团购进行中；2：团购结束自动下单；3：团购流标 4:本商品不再参团
	// statusName: "团购进行中",
	// tuanPrice: "10.00", // 团购价格
	// storage: "10", // 库存量
	// sizeList: [{ //尺寸数组（要天在下拉列表框中）
	// sizeName: "XXXS", // 尺寸名
	// productId: "840933",
	// isOff: false, // 是否下架
	// isOutOfStock: false // 是否无货
	// }, {...}, { ... }],
	// joinPersons: "10103", // 参团人数
	// buyLimit: "1", // 可购数量
	// endTime: "2013-03-06 00:00:00" // 团购结束时间 (datetime)
	// carriageFree:"满97包邮" // 运费
	// tuanId: "1101872562", // 团购ID
	// price: "4.00", // 原始售价
	// imagePath: "...", // 图片url的路径部分
	// imageName: "201303061642373038.gif?20130306164237", // 图片url的文件名部分
	// wapUrl:
	// "http://localhost:8589/comgroupdata/getProductDetailFromTrial.action?productId=840255"
	// // 团购信息下载失败－去产品原详情页
	// sizeDetail:'尺寸说明',
	// imageList: [{ //图片数组
	// imagePath:'http://.../10_1003_b.jpg?...', //已经拼好的完整图片地址
	// imageName:'' //图片格式后缀
	// },
	// {...},
	// {...}
	// ],
	// attributesList: [{ //属性数组
	// name: "材质",
	// value: "面料-69%聚酯纤维（聚酯纤维）；31%粘纤（粘胶纤维） 里料-60套棉（棉）；40%涤纶（聚酯纤维）"
	// },
	// {...},
	// {...}
	// ],
	// customerScore: "4", // 客户评分
	// styleDescription: "美体，韩国皮，百搭包型", // 促销活动/描述
	// discountsList: [ // 参加网站已有的促销的信息（来自WEB）
	// discountsInfo: "全场满26送Converse文化衫+双肩包"
	// ],
	// colorList: [ // 颜色
	// productId: "331539",
	// colorUrl: "...",
	// sellOff:"已下架",
	// colorName: "黄色"
	// ]
	// }

	public String buyLimit;
	/**
	 * The buy limit and stock arrive as numeric strings, such as "1" and "10". Parse them before
	 * comparing a quantity against them.
	 */
	public String storage; // 库存
	public String productName;	
	/**
	 * Group-buy price. price holds the original one, and both must be parsed before comparing.
	 */
	public String tuanPrice; // 售价
	public String sizeDetail;
	public String discountImage;
	public String wapUrl;	
	/**
	 * Text in the form yyyy-MM-dd HH:mm:ss, as in the sample. It is not parsed here.
	 */
	public String endTime; // 团购结束时间
	public String sysTime;
	public String productId;
	public String joinPersons; // 已参团人数
	public String statusName; // 状态名称
	public String imageName;
	public String styleId; // 风格编号
	/**
	 * Path part of the image URL. imageName is the file part and may carry a query string.
	 */
	public String imagePath;
	/**
	 * Per the sample: 1 in progress, 2 ended and ordered, 3 failed, 4 no longer in the group buy.
	 * Kept as a string.
	 */
	public String status; // 状态
	public String tuanType;
	public String carriageFree;
	public String styleDescription; // 风格描述
	public String price; // 原始售价
	public String customerScore; // 顾客评分
	public String tuanId; // 团购编号
	/**
	 * All lists start empty, so a reply without one still iterates without a null check.
	 */
	public ArrayList<ImageBean> imageList = new ArrayList<ImageBean>();
	public ArrayList<SizeBean> sizeList = new ArrayList<SizeBean>();
	public ArrayList<DiscountsBean> discountsList = new ArrayList<DiscountsBean>();
	public ArrayList<ColorBean> colorList = new ArrayList<ColorBean>();

	public ArrayList<AttributesBean> attributesList = new ArrayList<AttributesBean>();

	@Override
	public String toString() {
		return "GroupBuyDetailBean [sysTime=" + sysTime + ", tuanPrice="
				+ tuanPrice + ", storage=" + storage + ", joinPersons="
				+ joinPersons + ", buyLimit=" + buyLimit + ", status=" + status
				+ ", statusName=" + statusName + ", carriageFree="
				+ carriageFree + ", tuanType=" + tuanType + ", tuanId="
				+ tuanId + ", endTime=" + endTime + ", styleId=" + styleId
				+ ", styleDescription=" + styleDescription
				+ ", customerScore=" + customerScore + ", productId="
				+ productId + ", productName=" + productName + ", price="
				+ price + ", imagePath=" + imagePath + ", imageName="
				+ imageName + ", wapUrl=" + wapUrl + ", sizeDetail="
				+ sizeDetail + ", discountImage=" + discountImage
				+ ", imageList=" + imageList + ", sizeList=" + sizeList
				+ ", discountsList=" + discountsList + ", colorList="
				+ colorList + ", attributesList=" + attributesList + "]";
	}

}
