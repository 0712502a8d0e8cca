package com.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表: pulling down at the top of the list, or tapping its header, calls the OnRefreshListener;
 * the owner calls onRefreshComplete() when the new data is in.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener mOnRefreshListener;
	private TextView mHeader;
	private int mPadding;
	private float mDownY = -1;
	private boolean mRefreshing;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPadding = (int) (12 * getResources().getDisplayMetrics().density);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setPadding(0, mPadding, 0, mPadding);
		mHeader.setText("点击刷新");
		mHeader.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		addHeaderView(mHeader);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setText("点击刷新");
	}

	private void refresh() {
		if (mRefreshing) {
			return;
		}
		mRefreshing = true;
		mHeader.setText("正在刷新...");
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}

	// 拉过的距离超过表头高度的两倍时，松开即刷新
	private boolean pulledFar(float y) {
		return y - mDownY > 2 * (mHeader.getLineHeight() + 2 * mPadding) + mPadding;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDownY >= 0 && !mRefreshing && ev.getY() > mDownY) {
				mHeader.setPadding(0, mPadding + (int) (ev.getY() - mDownY) / 2, 0, mPadding);
				mHeader.setText(pulledFar(ev.getY()) ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mHeader.setPadding(0, mPadding, 0, mPadding);
			if (mDownY >= 0 && ev.getAction() == MotionEvent.ACTION_UP && pulledFar(ev.getY())) {
				refresh();
			} else if (!mRefreshing) {
				mHeader.setText("点击刷新");
			}
			mDownY = -1;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
