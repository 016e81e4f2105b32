/*
 * Holds the single string result of an add-to-favourites response.
 */
package com.alrinor.xsg.bean;

public class AddFavouriteDataBackBean {
	public String result;
}
