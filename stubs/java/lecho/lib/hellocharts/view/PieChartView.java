// 替身（stand-in）：代替 hellocharts 图表库的 lecho.lib.hellocharts.view.PieChartView。
// 一个简单的饼图 View：按 PieChartData 中各块的数值比例和颜色画扇形，可带中心圆和中心文字。不处理触摸。
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;

public class PieChartView extends View {
	/** 中心圆占饼半径的比例，与 hellocharts 默认值相同 */
	private static final float CENTER_CIRCLE_SCALE = 0.6f;

	private PieChartData data = new PieChartData();
	private float circleFillRatio = 1.0f;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public PieChartView(Context context) {
		this(context, null);
	}

	public PieChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PieChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPieChartData(PieChartData data) {
		this.data = data == null ? new PieChartData() : data;
		invalidate();
	}

	public PieChartData getPieChartData() {
		return data;
	}

	/** 饼的直径占 View 较短一边的比例（0..1） */
	public void setCircleFillRatio(float fillRatio) {
		circleFillRatio = Math.max(0f, Math.min(1f, fillRatio));
		invalidate();
	}

	/**
	 * This switch and the two below do nothing here. In hellocharts they let a tap select a slice
	 * and a drag rotate the pie, and this view does neither.
	 */
	public void setValueSelectionEnabled(boolean enabled) {
	}

	public void setChartRotationEnabled(boolean enabled) {
	}

	public void setValueTouchEnabled(boolean enabled) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		float radius = Math.min(w, h) / 2f * circleFillRatio;
		if (radius <= 0) {
			return;
		}
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

		float sum = 0;
		for (SliceValue v : data.getValues()) {
			sum += Math.abs(v.getValue());
		}
		paint.setStyle(Paint.Style.FILL);
		if (sum > 0) {
			// 从 12 点钟方向顺时针画，每块的角度与数值成正比
			float start = -90f;
			for (SliceValue v : data.getValues()) {
				float sweep = 360f * Math.abs(v.getValue()) / sum;
				paint.setColor(v.getColor());
				canvas.drawArc(oval, start, sweep, true, paint);
				start += sweep;
			}
			// 块与块之间的间隔：沿每条分界线画一条背景色的线
			float spacing = dp(data.getSlicesSpacing());
			if (spacing > 0 && data.getValues().size() > 1) {
				paint.setColor(Color.WHITE);
				paint.setStrokeWidth(spacing);
				start = -90f;
				for (SliceValue v : data.getValues()) {
					double a = Math.toRadians(start);
					canvas.drawLine(cx, cy, cx + radius * (float) Math.cos(a), cy + radius * (float) Math.sin(a), paint);
					start += 360f * Math.abs(v.getValue()) / sum;
				}
			}
		}
		if (data.hasCenterCircle()) {
			paint.setColor(Color.WHITE);
			canvas.drawCircle(cx, cy, radius * CENTER_CIRCLE_SCALE, paint);
		}
		String text = data.getCenterText1();
		if (text != null && text.length() > 0) {
			paint.setColor(data.getCenterText1Color());
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
					data.getCenterText1FontSize(), getResources().getDisplayMetrics()));
			Paint.FontMetrics fm = paint.getFontMetrics();
			canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2f, paint);
		}
	}

	private float dp(int value) {
		return value * getResources().getDisplayMetrics().density;
	}
}
