/*
 * STAND-IN for the ViewFlow widget library (org.taptwo), which is not served: a small horizontal
 * flow that shows one view of its adapter at a time, moved by a drag or by the calls below.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

public class ViewFlow extends AdapterView<Adapter> {

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	public interface OnScrollListener {
		void onStartScroll(View v);

		void onScrollFinish(View v);
	}

	private Adapter mAdapter;
	private int mCurrent;
	private CircleFlowIndicator mIndicator;
	private ViewSwitchListener mSwitchListener;
	private OnScrollListener mScrollListener;
	private float mDownX;
	private int mDrag;
	private boolean mDragging;
	private final int mTouchSlop;

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mObserver);
		mCurrent = 0;
		fill();
	}

	/** One child per adapter position; the position is kept when it still exists. */
	private void fill() {
		removeAllViewsInLayout();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View child = mAdapter.getView(i, null, this);
			addViewInLayout(child, i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		mCurrent = Math.max(0, Math.min(mCurrent, getChildCount() - 1));
		showCurrent();
	}

	private void showCurrent() {
		if (mIndicator != null) {
			mIndicator.setFlow(getChildCount(), mCurrent);
		}
		requestLayout();
		invalidate();
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		mIndicator = indicator;
		showCurrent();
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mScrollListener = listener;
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		mSwitchListener = listener;
	}

	@Override
	public int getSelectedItemPosition() {
		return mCurrent;
	}

	@Override
	public View getSelectedView() {
		return getChildAt(mCurrent);
	}

	/** Shows the view at position and tells the switch listener; out of range is ignored. */
	@Override
	public void setSelection(int position) {
		if (position < 0 || position >= getChildCount()) {
			return;
		}
		mCurrent = position;
		showCurrent();
		if (mSwitchListener != null) {
			mSwitchListener.onSwitched(getChildAt(position), position);
		}
	}

	public void snapToNextScreen() {
		setSelection(mCurrent + 1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	/** The children side by side, the current one in view, shifted by a drag in progress. */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		for (int i = 0; i < getChildCount(); i++) {
			int x = (i - mCurrent) * width + mDrag;
			getChildAt(i).layout(x, 0, x + width, bottom - top);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && mScrollListener != null) {
				mScrollListener.onStartScroll(this);
			}
			mDragging = true;
			mDrag = (int) (ev.getX() - mDownX);
			requestLayout();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// a third of the width moves one view on or back
			int drag = mDrag;
			mDrag = 0;
			if (drag < -getWidth() / 3) {
				snapToNextScreen();
			} else if (drag > getWidth() / 3) {
				setSelection(mCurrent - 1);
			}
			requestLayout();
			if (mDragging && mScrollListener != null) {
				mScrollListener.onScrollFinish(this);
			}
			mDragging = false;
			break;
		}
		return true;
	}
}
