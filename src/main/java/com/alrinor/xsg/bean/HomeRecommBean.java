package com.alrinor.xsg.bean;

/**
 * switch_ carries an underscore because switch is a reserved word in Java.
 */
public class HomeRecommBean {
	/**精品推荐*/
	public String switch_;//精品推荐的开关
	public String content;//精品推荐内容
}
