/*
 * Places up to ten keywords as TextViews at random spots in a FrameLayout, one word per shuffled
 * horizontal band, and swaps batches with a combined slide-and-fade. The queue that feedKeyword
 * fills is only read by go2Show, which replaces all current children with new TextViews. If the
 * view has no size yet, the request is stored and replayed from onSizeChanged. The click and touch
 * listeners set beforehand are attached to each new word.
 */
package com.alrinor.xsg.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alrinor.xsg.bean.HotKeyWordsBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * 热门品类的关键词云：feedKeyword 把词放进待显示队列，go2Show 把队列里的词以随机位置、字号和颜色
 * 显示出来，旧词随动画移出；rubKeywords 清空队列以便换一批词，clear 清空队列和屏幕上的词。
 * 每个词是一个 TextView，tag 为 Object[]{HotKeyWordsBean, int[]{x, y}}。
 */
public class KeywordsFlow extends FrameLayout {
	/** go2Show(2)：新词从右往左进入；go2Show(1)：从左往右进入 */
	private static final int ANIMATION_IN_LEFT = 2;
	/** 一次最多显示的词数 */
	private static final int MAX_WORDS = 10;
	/**
	 * Sizes are in sp, and one is picked at random for each word.
	 */
	private static final int[] TEXT_SIZES = { 14, 16, 18, 20, 24 };
	private static final int[] TEXT_COLORS = { 0xffc6262c, 0xff333333, 0xff1b6ab3, 0xffe07b00,
			0xff4a8a25, 0xff8a3fa0 };

	/**
	 * go2Show does not empty this queue, so calling it again redraws the same words in new random
	 * places until rubKeywords or clear.
	 */
	private ArrayList<HotKeyWordsBean> keywords = new ArrayList<HotKeyWordsBean>();
	/**
	 * Animation length in milliseconds. setDuration affects only animations created after the
	 * call.
	 */
	private long duration = 800;
	private View.OnClickListener itemClickListener;
	private OnWordTouchListener wordTouchListener;
	private Random random = new Random();
	/** 还没有大小时 go2Show 的动画类型，布局后再显示 */
	private int pendingAnimType = 0;

	/**
	 * 触摸某个词时回调，用于把词上的手势也交给外部处理
	 */
	public interface OnWordTouchListener {
		void onTouch(MotionEvent event);
	}

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setOnItemClickListener(View.OnClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnWordTouchListener(OnWordTouchListener listener) {
		wordTouchListener = listener;
	}

	/**
	 * 加入一个待显示的词，已满或为空时返回 false
	 */
	public boolean feedKeyword(HotKeyWordsBean bean) {
		// A null word, or an eleventh word, is refused and the queue stays as it was.
		if (bean == null || keywords.size() >= MAX_WORDS) {
			return false;
		}
		keywords.add(bean);
		return true;
	}

	/**
	 * 清空待显示的词，屏幕上的词留到下一次 go2Show 时移出
	 */
	public void rubKeywords() {
		keywords.clear();
	}

	/**
	 * 清空待显示的词和屏幕上的词
	 */
	public void clear() {
		keywords.clear();
		pendingAnimType = 0;
		removeAllViews();
	}

	/**
	 * 显示队列中的词：1 新词从左边移入、旧词向右移出；2 方向相反
	 */
	public boolean go2Show(int animType) {
		// Positions cannot be computed without a size, so the type is stored for onSizeChanged to
		// replay. Any type other than 2 brings new words in from the left.
		if (getWidth() <= 0 || getHeight() <= 0) {
			pendingAnimType = animType;
			return false;
		}
		pendingAnimType = 0;
		int direction = animType == ANIMATION_IN_LEFT ? -1 : 1;
		int width = getWidth();
		int height = getHeight();

		// 旧词随动画移出后消失
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			child.startAnimation(createAnimation(0, direction * width, 1, 0));
			removeView(child);
		}

		// 每个词占一行（打乱顺序），行内横向位置随机
		int count = keywords.size();
		if (count == 0) {
			return true;
		}
		ArrayList<Integer> rows = new ArrayList<Integer>();
		for (int i = 0; i < count; i++) {
			rows.add(i);
		}
		Collections.shuffle(rows, random);
		// Each word gets its own band of height / count. With a height of 400 and 10 words the
		// bands are 40 pixels, so a 30-pixel word in shuffled band 3 gets a y between 120 and 129.
		int rowHeight = height / count;
		for (int i = 0; i < count; i++) {
			HotKeyWordsBean bean = keywords.get(i);
			TextView text = new TextView(getContext());
			text.setText(bean.name);
			text.setSingleLine(true);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZES[random.nextInt(TEXT_SIZES.length)]);
			text.setTextColor(TEXT_COLORS[random.nextInt(TEXT_COLORS.length)]);
			text.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// Math.max(1, ...) keeps the bound passed to nextInt positive. A word wider than the
			// view, or taller than its band, is placed at offset 0.
			int x = random.nextInt(Math.max(1, width - text.getMeasuredWidth()));
			int y = rows.get(i) * rowHeight
					+ random.nextInt(Math.max(1, rowHeight - text.getMeasuredHeight()));
			// The tag lets the shared click listener read the word back from the view it receives.
			text.setTag(new Object[] { bean, new int[] { x, y } });
			text.setOnClickListener(itemClickListener);
			text.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (wordTouchListener != null) {
						wordTouchListener.onTouch(event);
					}
					// 不消费事件，点击照常触发
					return false;
				}
			});
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
			params.leftMargin = x;
			params.topMargin = y;
			addView(text, params);
			// New words slide in from the side opposite to the one the old words leave by, and
			// fade in.
			text.startAnimation(createAnimation(-direction * width, 0, 0, 1));
		}
		return true;
	}

	/**
	 * Combines a horizontal slide by pixel offsets with a fade. Both run over the current duration
	 * and share one interpolator.
	 */
	private Animation createAnimation(float fromX, float toX, float fromAlpha, float toAlpha) {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new TranslateAnimation(fromX, toX, 0, 0));
		set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
		set.setDuration(duration);
		return set;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The replay is posted, so go2Show runs after the current size change instead of adding
		// children inside it. The type is copied because the field can change before the post
		// runs.
		if (pendingAnimType != 0 && w > 0 && h > 0) {
			final int animType = pendingAnimType;
			post(new Runnable() {
				@Override
				public void run() {
					go2Show(animType);
				}
			});
		}
	}
}
