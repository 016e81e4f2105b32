package com.alrinor.xsg.handler;

/**
 * 专题商品列表(九宫格浏览)解析: crm_basecrm_productlist 的应答与搭配列表同形, 每个款式取其默认商品
 */
public class NineGridBrowseHandler extends SuitHander {
}
