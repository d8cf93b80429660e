/*
 * Implements a 3x3 pattern lock. onSizeChanged lays the nine points out in the largest centred
 * square. Touch events extend mSelected one point at a time. Finishing either reports the joined
 * indexes or flags an error. mFinished blocks further touches until clearPassword resets state,
 * whether the host calls it or it is posted after an error; mError only changes the drawing
 * colour.
 */
package com.fenbeVia.activity.view.myclass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码：3×3个点，从左上角0开始按行编号到8。
 * 手指抬起时连了至少4个点回调onComplete（密码为依次连接的点的序号，如"0124"），
 * 不足4个点回调onPwdError。完成后保持显示，直到调用clearPassword。
 */
public class LocusPassWordView extends View {
	// 最少连接的点数
	private static final int MIN_LENGTH = 4;

	private static final int COLOR_NORMAL = Color.parseColor("#80FFFFFF");
	private static final int COLOR_SELECTED = Color.parseColor("#4BA9DB");
	private static final int COLOR_ERROR = Color.parseColor("#E35655");

	/**
	 * Point centres indexed 0-8 row by row; onSizeChanged fills them, so all are zero before the
	 * first layout.
	 */
	private final float[] mPointX = new float[9];
	private final float[] mPointY = new float[9];
	private float mRadius;
	private final List<Integer> mSelected = new ArrayList<Integer>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mMoveX, mMoveY;
	private boolean mDrawing = false;
	// 绘制完成，等待清除
	private boolean mFinished = false;
	private boolean mError = false;
	private OnCompleteListener mCompleteListener;

	private final Runnable mClearRunnable = new Runnable() {
		@Override
		public void run() {
			clearPassword();
		}
	};

	public LocusPassWordView(Context context) {
		super(context);
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LocusPassWordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		mCompleteListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 默认为正方形，边长取可用宽度
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// An unspecified width falls back to 300 dp; resolveSize may still give unequal sides,
		// which onSizeChanged absorbs by using the shorter one.
		int size = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? (int) (300 * getResources().getDisplayMetrics().density) : width;
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float side = Math.min(w, h);
		float cell = side / 3;
		float left = (w - side) / 2;
		float top = (h - side) / 2;
		// On a 900 px square each cell is 300 px, centres sit at 150, 450 and 750, and the radius
		// is 75.
		mRadius = cell / 4;
		for (int i = 0; i < 9; i++) {
			mPointX[i] = left + cell * (i % 3) + cell / 2;
			mPointY[i] = top + cell * (i / 3) + cell / 2;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		int lineColor = mError ? COLOR_ERROR : COLOR_SELECTED;
		// 连线
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(3 * density);
		mPaint.setColor(lineColor);
		for (int i = 1; i < mSelected.size(); i++) {
			int a = mSelected.get(i - 1);
			int b = mSelected.get(i);
			canvas.drawLine(mPointX[a], mPointY[a], mPointX[b], mPointY[b], mPaint);
		}
		// While the finger is down, a trailing segment follows it from the last joined point.
		if (mDrawing && !mSelected.isEmpty()) {
			int last = mSelected.get(mSelected.size() - 1);
			canvas.drawLine(mPointX[last], mPointY[last], mMoveX, mMoveY, mPaint);
		}
		// 点
		mPaint.setStrokeWidth(2 * density);
		for (int i = 0; i < 9; i++) {
			boolean selected = mSelected.contains(i);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(selected ? lineColor : COLOR_NORMAL);
			canvas.drawCircle(mPointX[i], mPointY[i], mRadius, mPaint);
			if (selected) {
				mPaint.setStyle(Paint.Style.FILL);
				// Selected points get a filled inner dot a third of the ring's radius.
				canvas.drawCircle(mPointX[i], mPointY[i], mRadius / 3, mPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false while finished or disabled makes the view ignore the whole gesture, not
		// just this event.
		if (mFinished || !isEnabled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			removeCallbacks(mClearRunnable);
			reset();
			mDrawing = true;
			// Stops a scrolling parent from taking over the drag once it starts here.
			getParent().requestDisallowInterceptTouchEvent(true);
			touchAt(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDrawing) {
				touchAt(x, y);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDrawing) {
				touchAt(x, y);
				mDrawing = false;
				finishDrawing();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mDrawing = false;
			reset();
			invalidate();
			break;
		}
		return true;
	}

	/**
	 * 手指经过的点加入密码，跳过中间未选的点时把中间点也加入
	 */
	private void touchAt(float x, float y) {
		mMoveX = x;
		mMoveY = y;
		for (int i = 0; i < 9; i++) {
			float dx = x - mPointX[i];
			float dy = y - mPointY[i];
			// Hit radius is sqrt(1.5), about 1.22, times the ring radius; a joined point is never
			// added twice, and the break adds at most one new point per event.
			if (!mSelected.contains(i) && dx * dx + dy * dy <= mRadius * mRadius * 1.5f) {
				if (!mSelected.isEmpty()) {
					int last = mSelected.get(mSelected.size() - 1);
					// 同一行、列或对角线上隔一个点时，中间点序号为两者平均值
					if ((last + i) % 2 == 0 && Math.abs(last % 3 - i % 3) != 1 && Math.abs(last / 3 - i / 3) != 1) {
						int middle = (last + i) / 2;
						if (!mSelected.contains(middle)) {
							mSelected.add(middle);
						}
					}
				}
				mSelected.add(i);
				break;
			}
		}
		invalidate();
	}

	private void finishDrawing() {
		// A tap that joined nothing just redraws, dropping the trailing segment.
		if (mSelected.isEmpty()) {
			invalidate();
			return;
		}
		if (mSelected.size() < MIN_LENGTH) {
			// 点数不足，显示错误后自动清除
			error();
			// clearPassword(500) also sets mFinished, so touches are ignored until the posted
			// clear runs.
			clearPassword(500);
			if (mCompleteListener != null) {
				mCompleteListener.onPwdError();
			}
			return;
		}
		// A successful pattern stays locked and drawn until the host calls clearPassword.
		mFinished = true;
		invalidate();
		if (mCompleteListener != null) {
			StringBuilder password = new StringBuilder();
			for (int index : mSelected) {
				// Indexes are single digits, so the string has one character per joined point.
				password.append(index);
			}
			mCompleteListener.onComplete(password.toString());
		}
	}

	private void reset() {
		mSelected.clear();
		// Clearing mFinished here is what unlocks touch input again.
		mFinished = false;
		mError = false;
	}

	/**
	 * 立即清除已画的手势
	 */
	public void clearPassword() {
		removeCallbacks(mClearRunnable);
		mDrawing = false;
		reset();
		invalidate();
	}

	/**
	 * 延时清除已画的手势
	 */
	public void clearPassword(long delayMillis) {
		removeCallbacks(mClearRunnable);
		// 等待期间不能再画
		mFinished = true;
		postDelayed(mClearRunnable, delayMillis);
	}

	/**
	 * 把当前手势显示为错误（红色）
	 */
	public void error() {
		mError = true;
		invalidate();
	}

	public interface OnCompleteListener {
		/**
		 * @param password 依次连接的点的序号
		 */
		void onComplete(String password);

		/** 连接的点不足4个 */
		void onPwdError();
	}
}
