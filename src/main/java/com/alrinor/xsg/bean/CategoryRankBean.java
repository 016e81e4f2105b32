/*
 * Holds one category ranking entry: sort order, ranking type, value and a list of ranked category
 * entries that starts empty.
 */
package com.alrinor.xsg.bean;

import java.util.ArrayList;

/**
 * 分类排行榜
 * 
 */
public class CategoryRankBean {

	// {
	// sort: '0',
	// rankingType: '0',
	// value: '',
	// rankingCategorysList: undefined
	// }

	public String sort;
	public String rankingType;
	public String value;
	public ArrayList<CategorysRankingBean> rankingCategorysList = new ArrayList<CategorysRankingBean>();
}
