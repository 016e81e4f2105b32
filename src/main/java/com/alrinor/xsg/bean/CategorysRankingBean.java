/*
 * Wraps a single categorys string for one ranking entry.
 */
package com.alrinor.xsg.bean;

// {
// categorys: ""
// }
public class CategorysRankingBean {

	public String categorys;
}
