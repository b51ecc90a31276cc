/*
 * STAND-IN for the CircleFlowIndicator of the ViewFlow library (org.taptwo), which is not served:
 * one dot per view of its ViewFlow, the current one filled.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private int mCount;
	private int mCurrent;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 3 * getResources().getDisplayMetrics().density;
		mPaint.setColor(Color.WHITE);
	}

	/** Called by ViewFlow whenever its views or its position change. */
	void setFlow(int count, int current) {
		mCount = count;
		mCurrent = current;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < mCount; i++) {
			mPaint.setStyle(i == mCurrent ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(getPaddingLeft() + mRadius * (3 * i + 1), getHeight() / 2f, mRadius, mPaint);
		}
	}
}
