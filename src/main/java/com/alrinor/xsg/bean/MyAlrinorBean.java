/*
 * Counters for a personal page, all kept as strings; hasData defaults to true until a caller
 * clears it.
 */
package com.alrinor.xsg.bean;

public class MyAlrinorBean{
    public boolean hasData = true;
    public String groupBuyingProductCount;//团购产品个数
    public String favoriteProductCount;
    public String couponCount;
    public String usableGiftcardCount;
    public String undeliveredOrderCount;
    public String unCommentProductCount;
    public String allowMatchOrderCount;
}
