/*
 * Holds one product attribute as a display name and value pair, matching the name/value objects in
 * the sample below.
 */
package com.alrinor.xsg.bean;

public class AttributesBean {

	/*
	 * {\"name\":\"描述\",\"value\":\"描述\"},
	 * {\"name\":\"材质\",\"value\":\"面料-69%聚酯纤维（聚酯纤维）；31%粘纤（粘胶纤维） 里料-60套棉（棉）；40%涤纶（聚酯纤维）\"},
	 * {\"name\":\"品牌\",\"value\":\"幸运草\"},{\"name\":\"货号\",\"value\":\"11002664\"},
	 * {\"name\":\"总部SKU\",\"value\":\"110005599708\"}
	 */

	public String name;// ："材质"
	public String value;// ："面料-68.5%聚酯纤维（涤纶）；21%醋酯纤维（醋纤）； 里料-52.2%聚酯纤维（涤纶）；47.2%尼龙"

}
