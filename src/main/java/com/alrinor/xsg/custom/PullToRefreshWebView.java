/*
 * Stacks a header tip, a WebView and a footer tip vertically; both tips start hidden at zero
 * height. Touches go to the WebView until a vertical move past the touch slop starts a pull. From
 * then on onInterceptTouchEvent takes the gesture, and onTouchEvent grows the matching tip to half
 * the finger travel. On release that height is compared with triggerHeight to decide whether to
 * load the other channel, and then both tips collapse.
 */
package com.alrinor.xsg.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可上下拉动切换频道的 WebView：页面在顶部时下拉，头部显示上一个频道的名称，拉够距离松手后加载
 * 上一个频道（setChannelUrlUp）；页面在底部时上拉，底部显示下一个频道的名称，松手后加载下一个频道
 * （setChannelUrlDown）。没有对应频道地址时不能拉动。
 */
public class PullToRefreshWebView extends LinearLayout {
	private static final int STATE_NONE = 0;
	private static final int STATE_PULL_DOWN = 1;
	private static final int STATE_PULL_UP = 2;

	private WebView webView;
	private TextView headerView;
	private TextView footerView;
	private String channelUrlUp;
	private String channelUrlDown;
	/**
	 * STATE_NONE until a pull starts. Only one tip can be pulled in a gesture.
	 */
	private int pullState = STATE_NONE;
	private float downY;
	private int touchSlop;
	/** 拉出的高度达到此值松手才切换频道 */
	private int triggerHeight;

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60dp in pixels. The tip grows by half the finger travel, so at density 2 the trigger is
		// 120 pixels and the finger must move 240.
		triggerHeight = (int) (60 * getResources().getDisplayMetrics().density);

		headerView = createTipView(context);
		webView = new WebView(context);
		footerView = createTipView(context);
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// A height of zero with weight 1 lets the WebView take whatever space the two tips leave.
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	private TextView createTipView(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(0xff666666);
		view.setVisibility(GONE);
		return view;
	}

	public WebView getRefreshableView() {
		return webView;
	}

	/** 下拉时加载的频道（上一个） */
	public void setChannelUrlUp(String url) {
		channelUrlUp = url;
	}

	/** 上拉时加载的频道（下一个） */
	public void setChannelUrlDown(String url) {
		channelUrlDown = url;
	}

	public void setHeadChannelName(String name) {
		headerView.setText(name);
	}

	public void setFooterChannelName(String name) {
		footerView.setText(name);
	}

	/**
	 * A down event is never intercepted, so the WebView always sees the start of a gesture. Once a
	 * move starts a pull, returning true sends the rest of the gesture to onTouchEvent.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pullState = STATE_NONE;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && pullState == STATE_NONE) {
			checkPull(ev.getY() - downY);
		}
		return pullState != STATE_NONE;
	}

	/**
	 * 页面在顶部且向下拉、或在底部且向上拉，并且有对应频道时开始拉动
	 */
	private void checkPull(float dy) {
		// dy is positive when the finger has moved down. canScrollVertically(-1) being false means
		// the page is at its top, and (1) being false means it is at its bottom. A move within the
		// touch slop starts nothing.
		if (dy > touchSlop && !webView.canScrollVertically(-1) && hasUrl(channelUrlUp)) {
			pullState = STATE_PULL_DOWN;
		} else if (dy < -touchSlop && !webView.canScrollVertically(1) && hasUrl(channelUrlDown)) {
			pullState = STATE_PULL_UP;
		}
	}

	/**
	 * Always returns true so the rest of the gesture keeps arriving here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pullState = STATE_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (pullState == STATE_NONE) {
				checkPull(dy);
			}
			if (pullState == STATE_PULL_DOWN) {
				// Moving back past the start point clamps the tip to 0 and hides it, but the pull
				// state stays until the finger lifts.
				setTipHeight(headerView, (int) (Math.max(0, dy) / 2));
			} else if (pullState == STATE_PULL_UP) {
				setTipHeight(footerView, (int) (Math.max(0, -dy) / 2));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a release loads a page; a cancel just collapses the tips. The URL matches the
			// pull direction and was non-empty when the pull began.
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				if (pullState == STATE_PULL_DOWN && headerView.getLayoutParams().height >= triggerHeight) {
					webView.loadUrl(channelUrlUp);
				} else if (pullState == STATE_PULL_UP
						&& footerView.getLayoutParams().height >= triggerHeight) {
					webView.loadUrl(channelUrlDown);
				}
			}
			setTipHeight(headerView, 0);
			setTipHeight(footerView, 0);
			pullState = STATE_NONE;
			break;
		}
		return true;
	}

	/**
	 * Edits in place the params that the constructor supplied through addView, and hides the tip
	 * at height 0.
	 */
	private void setTipHeight(TextView view, int height) {
		view.getLayoutParams().height = height;
		view.setVisibility(height > 0 ? VISIBLE : GONE);
		view.requestLayout();
	}

	private boolean hasUrl(String url) {
		return url != null && url.length() > 0;
	}
}
