/*
 * Subclass of the flash-sale detail screen; its constructor sets the page name and label before
 * onCreate runs.
 */
package com.alrinor.xsg.activity;

/**
 * 抢购商品详情：与秒杀详情相同的请求和流程，文字为“抢购”，结算页来源为 "panic"
 */
public class PanicBuyProductDetailActivity extends SecondKillProductDetailActivity {

	public PanicBuyProductDetailActivity() {
		killPageName = "panic";
		killName = "抢购";
	}
}
