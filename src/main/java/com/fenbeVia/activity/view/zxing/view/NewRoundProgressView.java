/*
 * Paints a fixed-size circular progress gauge: a grey ring, a coloured arc over it with a round
 * dot at its end, a filled centre disc, and text labels inside the disc. All geometry is derived
 * from a hard-coded 430-pixel square, not from the view's measured size. The labels come from
 * static fields of Constant, not from this view's own state. setProgress stores a value and
 * invalidates, which schedules onDraw. A single Paint is reused for every step, so the order of
 * style, width and colour calls decides how each shape looks.
 */
package com.fenbeVia.activity.view.zxing.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fenbeVia.activity.R;
import com.fenbeVia.activity.utils.Constant;

import java.text.SimpleDateFormat;

public class NewRoundProgressView extends View {
    private int mOutRoundColor = Color.BLACK; //外圆的颜色
    private int mProgressRoundColor = Color.parseColor("#4BA9DB"); //进度圆的颜色
    private int mProgressRoundBgColor = Color.parseColor("#E4E4E4"); //进度圆的背景颜色
    /**
     * Stroke width shared by the grey ring and the progress arc.
     */
    private int mProgressWidth = 7; //外圆的宽度
    //渐变效果
    private int[] colors = {Color.WHITE, Color.RED};
    private int mTextColor = Color.WHITE;
    private int mTextColor1 = Color.parseColor("#A2CFEB");
    /**
     * Static, so changing it recolours the centre disc of every instance on its next draw.
     */
    public static int mCenterRoundColor = Color.parseColor("#4BA9DB"); //中间圆的颜色
    private float mPencentTextSize = 42;
    private float mProgress = 0f; //进度值
    private float mMax = 100f; //最大值

    private SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm:ss.S");

    public String name;
    public String Round_lv = "";

    private Paint mPaint = new Paint();
    private Paint mPaint_one = new Paint();

    private int mPaddingX; //padding值

    private int mWidth;
    private int mHeight;

    private Context context;
    public int cons_type = Constant.lend_type; //标类型

    public NewRoundProgressView(Context context) {
        super(context);
        init();
    }

    public NewRoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewRoundProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {

    }

    @SuppressLint({"DrawAllocation", "ResourceAsColor"})
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width and height are both set to 430, so the squaring branch below does not run and
        // mPaddingX keeps its default of 0.
        mWidth = 320 + 100 + 10;
        mHeight = 320 + 100 + 10;
        //保证空间的完整性
        if (mWidth > mHeight) {
            mPaddingX = (mWidth - mHeight) / 2;
            mWidth = mHeight;
        }
        mPaint.setAntiAlias(true);
        /**
         * 绘制最外面的圆
         */
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(mOutRoundColor);
        Rect rect = new Rect(0, 0, 0, 0);
        RectF rectF = new RectF(rect);
        canvas.drawArc(rectF, 0, 0, true, mPaint);

        /*
        绘制灰色进度圆
          */
        int mRoundRadius = mWidth / 6; //半径
        mPaint.setStrokeWidth(mProgressWidth); //设置圆环的宽度
        mPaint.setColor(mProgressRoundBgColor);
        mPaint.setStyle(Paint.Style.STROKE);
        // Radius is 430/6 = 71 with integer division. The box spans 71 to 355, giving a ring 284
        // pixels across centred near 213.
        Rect rect_a = new Rect(mPaddingX + mRoundRadius, mRoundRadius,
                mRoundRadius * 5 + mPaddingX, mRoundRadius * 5);
        RectF rectF_a = new RectF(rect_a);
        canvas.drawArc(rectF_a, 0, 360, false, mPaint);

        /**
         * 绘制进度圆
         */

        mPaint.setColor(mProgressRoundColor);
        // Android measures angles clockwise from three o'clock, so 270 is the top. For example,
        // progress 25 of max 100 sweeps 90 degrees, ending at three o'clock.
        canvas.drawArc(rectF_a, 270, 360 * mProgress / mMax, false, mPaint);

        /**
         * 绘制进度圆上的小圆点
         *
         */

        mPaint.setStrokeWidth(23);
        mPaint.setStrokeCap(Paint.Cap.ROUND);  //实心圆点
        // Starts where the progress arc ends, since -90 equals 270 mod 360. A 0.1-degree sweep
        // with a 23-pixel round cap renders as a solid dot.
        canvas.drawArc(rectF_a, (360 * mProgress / mMax) - 90, 0.1f, false, mPaint);

        /**小三角**/
        mPaint.setStrokeWidth(10);   //圆点的小三角
        mPaint.setStyle(Paint.Style.FILL);
        int kMuch = (int) (360 * (mProgress / mMax));
        int yMuch = 0;
        int xMuch = 0;
        if (kMuch - 90 <= 0) {
            yMuch = (int) (65 + kMuch * 1.6);
            xMuch = (int) (200 + kMuch * 1.6);
        } else if (kMuch - 180 <= 0 && kMuch - 90 > 0) {
            yMuch = (int) (200 + (kMuch - 90) * 1.6);
            xMuch = (int) (336 - (kMuch - 90) * 1.6);
        } else if (kMuch - 180 > 0 && kMuch - 270 <= 0) {
            yMuch = (int) (200 - (kMuch - 270) * 2.6);
            xMuch = (int) (65 + (kMuch - 270) * 22.6);
        } else if (kMuch - 270 > 0) {
            yMuch = (int) (335 - (kMuch - 180) * 1.6);
            xMuch = (int) (200 - (kMuch - 180) * 1.6);
        }


        /**
         * 中间的小圆
         */
        int mCenterRoundRadius = mWidth / 4; //半径
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mCenterRoundColor);

        // Radius is 430/4 = 107. Widening the box by 13 on each side gives a disc 240 pixels
        // across, spanning 94 to 334, which covers the ring's inner area.
        Rect rect_b = new Rect(mPaddingX + mCenterRoundRadius - 13, mCenterRoundRadius - 13,
                mCenterRoundRadius * 3 + mPaddingX + 13, mCenterRoundRadius * 3 + 13);
        RectF rectF_b = new RectF(rect_b);
        canvas.drawArc(rectF_b, 0, 360, false, mPaint);
        // Clears stroke width, cap and style from the shapes so the text starts from default paint
        // settings.
        mPaint.reset();

        /**
         * 文字
         */
        mPaint.setTextSize(mPencentTextSize);
        mPaint.setColor(mTextColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Progress as a whole percent of max, truncated: 37.9 of 100 gives "37". It is used only
        // for measuring.
        String text = (int) (mProgress * 100 / mMax) + "";
        float textWidth;
        int len = 0;
        int len2 = 0;
        /**
         * 判断是那种标绘制
         */
        if (Constant.lend_type == 1) {
        	mPaint.setTextSize(52);
            // Baseline y is 215 + 42/5 + 20 = 243.4, placing the rate just below the disc's
            // centre.
            canvas.drawText(Constant.lenderyearRate+"%", (mWidth / 2 + mPaddingX) + 1,
            		(mHeight / 2) + mPencentTextSize / 5 + 20, mPaint);//年化比率


        	textWidth = mPaint.measureText(text);
        	mPaint.setTextSize(30);
            // Splits the rate string around its decimal point: "8.50" gives len 1 for the digits
            // before it and len2 2 for the digits after.
            if(Constant.lenderyearRate.contains(".")){
                len = Constant.lenderyearRate.indexOf(".");
                len2 = Constant.lenderyearRate.length() - Constant.lenderyearRate.indexOf(".")-1;
                
            }
            mPaint.setTextSize(mPencentTextSize);
            // Term text size is 42/1.7, about 24.7.
            mPaint.setTextSize((float) Math.abs(mPencentTextSize / 1.7));
            // Only this branch appends the days suffix. The other branch shows the period string
            // unchanged.
            Round_lv = Constant.new_loanPeriod+"天";//项目期限
            // y = 215 + (107/4)*3 = 215 + 78 = 293 with integer division, placing the term below
            // the rate.
            canvas.drawText(Round_lv, (mWidth / 2 + mPaddingX), (mHeight / 2) + mCenterRoundRadius / 4 * 3, mPaint);
        } else {
           
        	
        	mPaint.setTextSize(50);
        	canvas.drawText(Constant.lenderyearRate+"%", (mWidth / 2 + mPaddingX) + 5,
            		(mHeight / 2) + mPencentTextSize / 5 + 10, mPaint);//年化比率
            textWidth = mPaint.measureText(text);
            mPaint.setTextSize(33);
            mPaint.setTextSize(mPencentTextSize);
            mPaint.setTextSize((float) Math.abs(mPencentTextSize / 1.7));
            Round_lv  = Constant.new_loanPeriod;//项目期限
            canvas.drawText(Round_lv, (mWidth / 2 + mPaddingX), (mHeight / 2) + mCenterRoundRadius / 4 * 3, mPaint);
        }

        mPaint.setColor(mTextColor1);
        // Sits 130 pixels above the term line, at y 163, so it appears above the rate.
        canvas.drawText("预期年化", (mWidth / 2 + mPaddingX), (mHeight / 2) + mCenterRoundRadius / 4 * 3-130, mPaint);
        
        /*---画线---*/
        mPaint.setColor(mTextColor1);
        mPaint.setStrokeWidth(1);
        // Fixed coordinates: a horizontal line at y 400 from x 200 to 450, independent of the
        // computed geometry.
        canvas.drawLine(200,400,450, 400, mPaint);
        mPaint.setColor(R.color.text_color_gray);
    }

    public void setMax(float max) {
        // Does not invalidate, so the new max shows only on the next redraw, such as the one
        // triggered by setProgress.
        this.mMax = max;
    }

    public void setProgress(float progress) {
        this.mProgress = progress;
        // Schedules onDraw, which recomputes the arc sweep from the new value.
        this.invalidate();
    }

    public float getMax() {
        return mMax;
    }

    public float getProgress() {
        return this.mProgress;
    }
}
