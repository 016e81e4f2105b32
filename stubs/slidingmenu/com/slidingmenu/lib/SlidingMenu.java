// Stand-in for the SlidingMenu library's com.slidingmenu.lib.SlidingMenu (jfeinstein10), written from
// its callers (HomeActivity, GuidPageActivityGroup, ShopcarActivity). A RelativeLayout holding the menu
// (behind) under the activity's content (above): opening slides the content to the right until only
// behindOffset of it is left on screen; closing slides it back. The state changes at once, the slide
// is animated.
package com.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {
	/** 菜单在左边（唯一支持的方向） */
	public static final int LEFT = 0;
	/** 菜单收起时，只有从内容左边缘开始的拖动能拉出菜单 */
	public static final int TOUCHMODE_MARGIN = 0;
	/** attachToActivity：滑动 Activity 的内容区（android.R.id.content 里的视图） */
	public static final int SLIDING_CONTENT = 1;

	/** 左边缘可拖动的宽度 dp */
	private static final int MARGIN_DP = 48;
	/** 滑动动画时长 ms */
	private static final int DURATION = 250;

	public interface OnOpenListener {
		public void onOpen();
	}

	public interface OnClosedListener {
		public void onClosed();
	}

	private View behind;
	private View above;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	/** 菜单打开时内容留在屏幕上的宽度 */
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadowDrawable;
	/** 菜单收起时盖在菜单上的黑色的透明度 0..1 */
	private float fadeDegree;
	private final Paint fadePaint = new Paint();

	private boolean menuShowing;
	private ValueAnimator animator;
	private OnOpenListener onOpenListener;
	private OnClosedListener onClosedListener;

	private final int touchSlop;
	private final int marginWidth;
	private boolean tracking;
	private boolean dragging;
	private float downX;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		marginWidth = (int) (MARGIN_DP * getResources().getDisplayMetrics().density + 0.5f);
		fadePaint.setColor(Color.BLACK);
	}

	/**
	 * The mode is stored but never read, so the menu always sits on the left; in the library,
	 * RIGHT and LEFT_RIGHT put a menu on the right side.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Only TOUCHMODE_MARGIN is handled: any other value means a closed menu cannot be dragged open
	 * here, whereas the library's TOUCHMODE_FULLSCREEN lets a drag start anywhere on the content.
	 */
	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getContext().getDrawable(resId);
		invalidate();
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/**
	 * There is no range check in this stub; the library throws IllegalStateException for a degree
	 * outside 0..1.
	 */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
		invalidate();
	}

	public void setOnOpenListener(OnOpenListener listener) {
		onOpenListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		onClosedListener = listener;
	}

	/**
	 * Takes the activity's content view out of android.R.id.content, puts this menu there instead and
	 * the content view into it as the sliding part. Only SLIDING_CONTENT is known here.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		// The slideStyle argument is ignored and the content view is always the sliding part; the
		// library's SLIDING_WINDOW slides the whole window decor instead. This stub also lacks the
		// library's check that throws IllegalStateException when the menu is already attached.
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		View content = contentParent.getChildAt(0);
		contentParent.removeView(content);
		contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContent(content);
	}

	/** 内容在菜单之上 */
	private void setContent(View view) {
		if (above != null) {
			removeView(above);
		}
		above = view;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 菜单在内容之下，收起时不可见 */
	public void setMenu(View view) {
		if (behind != null) {
			removeView(behind);
		}
		behind = view;
		addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		view.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void toggle() {
		if (menuShowing) {
			showContent(true);
		} else {
			showMenu(true);
		}
	}

	private void showMenu(boolean animate) {
		boolean changed = !menuShowing;
		menuShowing = true;
		if (behind != null) {
			behind.setVisibility(View.VISIBLE);
		}
		slideTo(menuWidth(), animate);
		if (changed && onOpenListener != null) {
			onOpenListener.onOpen();
		}
	}

	public void showContent(boolean animate) {
		boolean changed = menuShowing;
		menuShowing = false;
		slideTo(0, animate);
		if (changed && onClosedListener != null) {
			onClosedListener.onClosed();
		}
	}

	/** 菜单宽度 = 本身宽度 - behindOffset */
	private int menuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	/** 内容左边缘的位置 */
	private float contentLeft() {
		return above.getLeft() + above.getTranslationX();
	}

	private void setContentOffset(float x) {
		if (above != null) {
			above.setTranslationX(x);
		}
		invalidate();
	}

	private void cancelSlide() {
		ValueAnimator old = animator;
		animator = null;
		if (old != null) {
			old.cancel();
		}
	}

	private void slideTo(float x, boolean animate) {
		cancelSlide();
		if (above == null || !animate || above.getTranslationX() == x) {
			setContentOffset(x);
			onSlideEnd();
			return;
		}
		final ValueAnimator a = ValueAnimator.ofFloat(above.getTranslationX(), x);
		a.setDuration(DURATION);
		a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator va) {
				setContentOffset((Float) va.getAnimatedValue());
			}
		});
		a.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator an) {
				// 被下一次滑动取消的动画不再收尾
				if (animator == a) {
					animator = null;
					onSlideEnd();
				}
			}
		});
		animator = a;
		a.start();
	}

	/** 收起之后菜单隐藏，不再收触摸 */
	private void onSlideEnd() {
		if (!menuShowing && behind != null) {
			behind.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (behind != null) {
			behind.getLayoutParams().width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// 宽度变了（或第一次布局），内容按当前状态重新放好
		if (animator == null && !dragging) {
			setContentOffset(menuShowing ? menuWidth() : 0);
		}
	}

	private void startDrag() {
		dragging = true;
		cancelSlide();
		behind.setVisibility(View.VISIBLE);
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (above == null || behind == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			dragging = false;
			if (menuShowing) {
				// 菜单打开时，点在内容上的触摸归侧滑：拖回去或点一下收起
				tracking = ev.getX() >= contentLeft();
				return tracking;
			}
			tracking = touchModeAbove == TOUCHMODE_MARGIN && ev.getX() <= marginWidth;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (tracking && Math.abs(ev.getX() - downX) > touchSlop) {
				startDrag();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!tracking) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				startDrag();
			}
			if (dragging) {
				float start = menuShowing ? menuWidth() : 0;
				setContentOffset(Math.max(0, Math.min(menuWidth(), start + ev.getX() - downX)));
			}
			break;
		case MotionEvent.ACTION_UP:
			tracking = false;
			if (dragging) {
				// 拉过一半就打开，否则收起
				dragging = false;
				if (above.getTranslationX() > menuWidth() / 2f) {
					showMenu(true);
				} else {
					showContent(true);
				}
			} else if (menuShowing) {
				showContent(true);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			if (dragging) {
				dragging = false;
				if (menuShowing) {
					showMenu(true);
				} else {
					showContent(true);
				}
			}
			break;
		}
		return true;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = super.drawChild(canvas, child, drawingTime);
		// 菜单露出越少越暗
		if (child == behind && above != null && fadeDegree > 0 && menuWidth() > 0) {
			float open = Math.min(1f, (contentLeft() - above.getLeft()) / menuWidth());
			fadePaint.setAlpha((int) (255 * fadeDegree * (1 - open)));
			canvas.drawRect(child.getLeft(), child.getTop(), contentLeft(), child.getBottom(), fadePaint);
		}
		return more;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// 内容左边的阴影
		if (above != null && shadowDrawable != null && shadowWidth > 0) {
			int left = (int) contentLeft();
			shadowDrawable.setBounds(left - shadowWidth, above.getTop(), left, above.getBottom());
			shadowDrawable.draw(canvas);
		}
	}
}
