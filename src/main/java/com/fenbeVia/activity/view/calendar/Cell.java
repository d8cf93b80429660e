/*
 * Draws one day cell of a month calendar onto an Android Canvas. The cell draws a grey framed box
 * when its date is today, then badges built from the CalendarCellBean entries set by setTypeList,
 * then the day number. Type codes "1", "2" and "3" become red, blue and grey rounded badges,
 * labelled with a fixed prefix plus the entry's cnt. One entry gets a single badge; two entries
 * split into an upper and a lower badge; three entries get three stacked bands. draw must run
 * before any helper, because it fills the size fields that the helpers read.
 */
package com.fenbeVia.activity.view.calendar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import com.fenbeVia.activity.android.activity.CalendarActivity;
import com.fenbeVia.activity.bean.CalendarCellBean;

import java.util.Calendar;
import java.util.List;

/**
 * 日历项
 */
public class Cell {
	/**
	 * Month is 1-based: draw compares it with Calendar.MONTH + 1 to decide whether this cell is
	 * today.
	 */
	protected int year;// 所在年
	protected int month;// 所在月
	/**
	 * Pixel rectangle of the cell on the canvas; every drawing offset is measured from its centre,
	 * and hitTest and getBound read it too.
	 */
	protected Rect mBound = null;// 范围
	protected int mDayOfMonth = 1;// 日
	/**
	 * Paint for the day number only; the constructor sets its size, colour and optional fake bold,
	 * and it also supplies the dx and dy metrics.
	 */
	protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
	/**
	 * Applied to the canvas at the start of draw so that shapes and bitmaps drawn there are
	 * anti-aliased and filtered.
	 */
	private PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	/**
	 * Badge entries for this day; null or empty means only the day number (and the today box) is
	 * drawn.
	 */
	List<CalendarCellBean> typeList;
	/**
	 * Half the width of the day-number text, e.g. 10 for text 20 px wide; badge widths are
	 * multiples of it.
	 */
	int dx = 0;
	/**
	 * Sum of ascent (negative) and descent (positive), so usually negative, e.g. -30 + 8 = -22;
	 * used as a vertical offset.
	 */
	int dy = 0;
	/**
	 * These size fields are zero until draw fills them from mBound, so helpers called before draw
	 * use zero sizes.
	 */
	int height = 0;
	int height_half = 0;
	int height_third = 0;
	int width = 0;
	int width_third = 0;

	/**
	 * Last box built by drawToday; it is rebuilt on each call.
	 */
	Rect rectHall; // 小正方形
	/**
	 * Shared scratch rectangle that each badge helper overwrites before drawing, so it only holds
	 * the most recent badge.
	 */
	RectF rectRound;
	Rect rectHalfTop;  //上半部分
	Rect rectHalfBottom; //下半部分
	Rect rectThreeTop;
	Rect rectThreeMiddle;
	Rect rectThreeBottom;

	/** 重载 */
	public Cell(int year, int month, int dayOfMon, Rect rect, float textSize) {
		// Delegates with bold set to false.
		this(year, month, dayOfMon, rect, textSize, false);
	}

	/** 重载 */
	public Cell(int year, int month, int dayOfMon, Rect rect, float textSize, boolean bold) {
		this.year = year;// 年
		this.month = month;// 月
		mDayOfMonth = dayOfMon;
		mBound = rect;// 格子位置大小
		mPaint.setTextSize(textSize);
		mPaint.setColor(Color.BLACK);
		// Fake bold must be set before the text is measured below so that dx reflects the bold
		// width.
		if (bold) {
			mPaint.setFakeBoldText(true);
		}
		// Integer division halves the measured width after truncation, e.g. 21.6 becomes 21, then
		// 10.
		dx = (int) mPaint.measureText(String.valueOf(mDayOfMonth)) / 2;// 获取当前字
																		// 在x方向的长度
		dy = (int) (mPaint.ascent() + mPaint.descent());
	}
	
	/**
	 * Keeps the caller's list reference; changes to that list show up on the next draw.
	 */
	public void setTypeList(List<CalendarCellBean> typeList) {
		this.typeList = typeList;
	}

	/**
	 * Order matters: the today box is drawn first, then the badges over it, then the day number on
	 * top.
	 */
	protected void draw(Canvas canvas) {
		canvas.setDrawFilter(pfd);
		// Recomputed on every draw, so a bound resized between draws is picked up; the thirds and
		// halves truncate, e.g. height 100 gives 33 and 50.
		height = mBound.height();
		height_third = height / 3;
		height_half = height / 2;
		width = mBound.width();
		width_third = width / 3;
		// Reads the device clock on each draw, so the today box moves once the date changes.
		Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); 
        int mMonth = c.get(Calendar.MONTH) + 1;//获取当前月份 
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        if(year == mYear && month == mMonth && mDayOfMonth == mDay){
        	drawToday(canvas);
        }
		// A null type on any inspected entry throws NullPointerException from equals.
		if(typeList != null && typeList.size()>0){
			// An unknown type code draws no badge, but the day number is still drawn.
			if(typeList.size() == 1){   //单个原点
				if(typeList.get(0).type.equals("1")){//到期红色
					drawSingleRed(canvas,"到期"+typeList.get(0).cnt);
				}else if(typeList.get(0).type.equals("2")){  //回款中蓝色
					drawSingleBlue(canvas,"回款中"+typeList.get(0).cnt);
				}else if(typeList.get(0).type.equals("3")){ //已回款灰色
					drawSingleGray(canvas,"已回款"+typeList.get(0).cnt);
					System.out.println("已回款 "+typeList.get(0).cnt);
				}
			}else if(typeList.size() == 2){
				// The body reads only positions 0 and 1 and ignores i, so the same badges are
				// drawn once per entry.
				for (int i = 0; i < typeList.size(); i++) {
					if(typeList.get(0).type.equals("1")){  //第一个为红色
						drawHalfRedUp(canvas,"到期"+typeList.get(0).cnt);
						if(typeList.get(1).type.equals("2")){   //第二个为蓝色
							drawHalfBlueDown(canvas,"回款中"+typeList.get(1).cnt);
						}else if(typeList.get(1).type.equals("3")){ //第二个为灰色
							drawHalfGrayDown(canvas,"已回款"+typeList.get(1).cnt);
						}
					}else if(typeList.get(0).type.equals("2")){  //第一个是蓝色
						String bluenum = typeList.get(0).cnt;
						if(typeList.get(1).type.equals("1")){//第二个为红色
							drawHalfRedUp(canvas,"到期"+typeList.get(1).cnt);
							drawHalfBlueDown(canvas,"回款中"+bluenum);
						}else if(typeList.get(1).type.equals("3")){ //第二个为灰色
							drawHalfBlueUp(canvas,"回款中"+bluenum);
							drawHalfGrayDown(canvas,"已回款"+typeList.get(1).cnt);
						}
					}else if(typeList.get(0).type.equals("3")){ //第一个为灰色
						drawHalfGrayDown(canvas,"已回款"+typeList.get(0).cnt);
						if(typeList.get(1).type.equals("1")){  //第二个为红色
							drawHalfRedUp(canvas,"到期"+typeList.get(1).cnt);
						}else if(typeList.get(1).type.equals("2")){ //第二个为蓝色
							drawHalfBlueUp(canvas,"回款中"+typeList.get(1).cnt);
						}
					}
				}
			}else if(typeList.size() == 3){ //红蓝灰3个点都在
				String redtv = "";
				String bluetv = "";
				String graytv = "";
				for (int i = 0; i < typeList.size(); i++) {
					// If the first type is not 1, 2 or 3, all three labels stay empty strings, but
					// drawAllColor still draws the three bands.
					if(typeList.get(0).type.equals("1")){  //第一个为红色
						redtv = "到期"+typeList.get(0).cnt;
						if(typeList.get(1).type.equals("2")){   //第二个为蓝色
							bluetv = "回款中"+typeList.get(1).cnt;
							graytv = "已回款"+typeList.get(2).cnt;
						}else if(typeList.get(1).type.equals("3")){ //第二个为灰色
							bluetv = "回款中"+typeList.get(2).cnt;
							graytv = "已回款"+typeList.get(1).cnt;
						}
					}else if(typeList.get(0).type.equals("2")){  //第一个是蓝色
						bluetv = "回款中"+typeList.get(0).cnt;
						if(typeList.get(1).type.equals("1")){//第二个为红色
							redtv = "到期" + typeList.get(1).cnt;
							graytv = "已回款"+typeList.get(2).cnt;
						}else if(typeList.get(1).type.equals("3")){ //第二个为灰色
							redtv = "到期" + typeList.get(2).cnt;
							graytv = "已回款"+typeList.get(1).cnt;
						}
					}else if(typeList.get(0).type.equals("3")){ //第一个为灰色
						graytv = "已回款"+typeList.get(0).cnt;
						if(typeList.get(1).type.equals("1")){  //第二个为红色
							redtv = "到期"+typeList.get(1).cnt;
							bluetv = "回款中"+typeList.get(2).cnt;
						}else if(typeList.get(1).type.equals("2")){ //第二个为蓝色
							redtv = "到期"+typeList.get(2).cnt;
							bluetv = "回款中"+typeList.get(1).cnt;
						}
					}
					// Runs inside the loop, so the three bands are drawn once per entry with the
					// same labels.
					drawAllColor(canvas,redtv,bluetv,graytv);
				}
			}
			// The baseline sits two dy above the centre, e.g. dy -22 puts it 44 px above centreY,
			// keeping the number clear of the badges below.
			canvas.drawText(String.valueOf(mDayOfMonth), mBound.centerX() - dx, mBound.centerY() + dy + dy, mPaint);
		} else {
			canvas.drawText(String.valueOf(mDayOfMonth), mBound.centerX() - dx, mBound.centerY() + dy + dy, mPaint);
		}

	}

    /**
     * Builds the highlight box from dx and height_half, which is why draw must set height_half
     * before calling this.
     */
    public void drawToday(Canvas canvas){
    	Paint todayPaint = new Paint();
    	todayPaint.setARGB(255, 44, 146, 209);
    	todayPaint.setStrokeWidth(3f);
    	todayPaint.setStyle(Style.STROKE);
    	Paint todayPaintBg = new Paint();
    	todayPaintBg.setARGB(255, 242, 242, 242);
    	// Digit count sets the box width because dx scales with it; a single digit has a small dx,
    	// so it gets a larger multiplier.
    	if((String.valueOf(mDayOfMonth)).length() == 2){
    		// Example for dx 10: the box spans centreX - 30 to centreX + 30. Vertically it extends
    		// half the cell height plus 2 px on each side of the centre.
    		rectHall = new Rect(mBound.centerX() - (dx*4) +10, mBound.centerY() + height_half +2,
    				mBound.centerX() + (dx*4) -10, mBound.centerY() - height_half -2);
    	}else{
    		rectHall = new Rect(mBound.centerX() - (dx*7), mBound.centerY() + height_half +2,
    				mBound.centerX() + (dx*7), mBound.centerY() - height_half -2);
    	}
		// The fill is drawn before the 3 px blue stroke so the outline stays visible on top.
		canvas.drawRect(rectHall, todayPaintBg);
		canvas.drawRect(rectHall, todayPaint);
    }
    //单个红色
    public void drawSingleRed(Canvas canvas,String redTxt){
    	// New Paint objects are created on every call; the label size comes from
    	// CalendarActivity.resizeTextSize with base 20 and its static screen dimensions.
    	Paint redPaint = new Paint();
    	Paint redPaintBg = new Paint();
    	redPaint.setColor(Color.WHITE);
		redPaint.setAntiAlias(true);
    	redPaintBg.setARGB(255, 227, 86, 85);
    	redPaint.setTextSize(CalendarActivity.resizeTextSize(CalendarActivity.screenWidth,
    			CalendarActivity.screenHeight, 20));
		// Same width rule as drawToday with insets of 12 or 10 px. Vertically the badge runs
		// between centreY - 2 and centreY + height_half - dy + 15.
		if((String.valueOf(mDayOfMonth)).length() == 2){
			rectRound = new RectF();
			rectRound.left = mBound.centerX() - (dx*4) +12  ;
			rectRound.right = mBound.centerX() + (dx*4) - 12 ;
			rectRound.top =  mBound.centerY() + height_half - dy +15   ;
			rectRound.bottom = mBound.centerY() - 2 ;
    	}else{
    		rectRound = new RectF();
			rectRound.left = mBound.centerX() - (dx*7) +10  ;
			rectRound.right = mBound.centerX() + (dx*7) - 10 ;
			rectRound.top =  mBound.centerY() + height_half - dy +15   ;
			rectRound.bottom = mBound.centerY() - 2 ;
    	}
		canvas.drawRoundRect(rectRound, 5, 5, redPaintBg);
		// The red label starts about a sixth of the cell width left of centre, e.g. width_third 30
		// gives centreX - 15. Its baseline is dy/3 from the centre.
		canvas.drawText(redTxt, mBound.centerX() - width_third + (width_third/2), mBound.centerY() + dy/3, redPaint);
    }
    //蓝色
    public void drawSingleBlue(Canvas canvas,String blueTxt){
    	Paint bluePaint = new Paint();
    	Paint bluePaintBg = new Paint();
    	bluePaint.setColor(Color.WHITE);
    	bluePaint.setAntiAlias(true);
    	bluePaintBg.setARGB(255, 50, 147, 207);
    	bluePaint.setTextSize(CalendarActivity.resizeTextSize(CalendarActivity.screenWidth,
    			CalendarActivity.screenHeight, 20));
    	// Same single-badge geometry as the red badge, so only the colour and text position
    	// differ.
    	if((String.valueOf(mDayOfMonth)).length() == 2){
			rectRound = new RectF();
			rectRound.left = mBound.centerX() - (dx*4) +12  ;
			rectRound.right = mBound.centerX() + (dx*4) - 12 ;
			rectRound.top =  mBound.centerY() + height_half - dy +15   ;
			rectRound.bottom = mBound.centerY() - 2 ;
    	}else{
    		rectRound = new RectF();
			rectRound.left = mBound.centerX() - (dx*7) +10  ;
			rectRound.right = mBound.centerX() + (dx*7) - 10 ;
			rectRound.top =  mBound.centerY() + height_half - dy +15   ;
			rectRound.bottom = mBound.centerY() - 2 ;
    	}
		canvas.drawRoundRect(rectRound, 5, 5, bluePaintBg);
		// The blue label starts further left, at centreX - width_third - width_third/5, e.g. 30
		// gives centreX - 36, to fit the longer prefix.
		canvas.drawText(blueTxt, mBound.centerX() - width_third - (width_third/5), mBound.centerY() + dy/3, bluePaint);
    }
    //灰色
    public void drawSingleGray(Canvas canvas,String grayTxt){
    	Paint grayPaint = new Paint();
    	Paint grayPaintBg = new Paint();
    	grayPaint.setColor(Color.WHITE);
    	grayPaint.setAntiAlias(true);
    	grayPaintBg.setARGB(255, 215, 215, 215);
    	grayPaint.setTextSize(CalendarActivity.resizeTextSize(CalendarActivity.screenWidth,
    			CalendarActivity.screenHeight, 20));
    	// Same single-badge geometry as the red and blue badges.
    	if((String.valueOf(mDayOfMonth)).length() == 2){
			rectRound = new RectF();
			rectRound.left = mBound.centerX() - (dx*4) +12  ;
			rectRound.right = mBound.centerX() + (dx*4) - 12 ;
			rectRound.top =  mBound.centerY() + height_half - dy +15   ;
			rectRound.bottom = mBound.centerY() - 2 ;
    	}else{
    		rectRound = new RectF();
			rectRound.left = mBound.centerX() - (dx*7) +10  ;
			rectRound.right = mBound.centerX() + (dx*7) - 10 ;
			rectRound.top =  mBound.centerY() + height_half - dy +15   ;
			rectRound.bottom = mBound.centerY() - 2 ;
    	}
		canvas.drawRoundRect(rectRound, 5, 5, grayPaintBg);
		// Uses the same left offset as the blue label because the grey prefix has the same length.
		canvas.drawText(grayTxt, mBound.centerX() - width_third - (width_third/5), mBound.centerY() + dy/3, grayPaint);
    }
    //上半段红色
    public void drawHalfRedUp(Canvas canvas ,String redNum){
    	Paint redPaint = new Paint();
    	Paint redPaintBg = new Paint();
    	redPaint.setColor(Color.WHITE);
		redPaint.setAntiAlias(true);
    	redPaintBg.setARGB(255, 227, 86, 85);
    	redPaint.setTextSize(CalendarActivity.resizeTextSize(CalendarActivity.screenWidth,
    			CalendarActivity.screenHeight, 20));
    	// The upper badge uses the same rectangle as the single badges; only the label baseline
    	// moves up to centreY - 15.
    	if((String.valueOf(mDayOfMonth)).length() == 2){
			rectRound = new RectF();
			rectRound.left = mBound.centerX() - (dx*4) +12  ;
			rectRound.right = mBound.centerX() + (dx*4) - 12 ;
			rectRound.top =  mBound.centerY() + height_half - dy +15   ;
			rectRound.bottom = mBound.centerY() - 2 ;
    	}else{
    		rectRound = new RectF();
			rectRound.left = mBound.centerX() - (dx*7) +10  ;
			rectRound.right = mBound.centerX() + (dx*7) - 10 ;
			rectRound.top =  mBound.centerY() + height_half - dy +15   ;
			rectRound.bottom = mBound.centerY() - 2 ;
    	}
		canvas.drawRoundRect(rectRound, 5, 5, redPaintBg);
		// The fixed 15 px lift does not scale with cell size.
		canvas.drawText(redNum, mBound.centerX() - width_third - (width_third/5), mBound.centerY() - 15, redPaint);
    }
    //下半段蓝色
    public void drawHalfBlueDown(Canvas canvas,String blueNum){
    	Paint bluePaint = new Paint();
    	Paint bluePaintBg = new Paint();
    	bluePaint.setColor(Color.WHITE);
		bluePaint.setAntiAlias(true);
    	bluePaintBg.setARGB(255, 50, 147, 207);
    	bluePaint.setTextSize(CalendarActivity.resizeTextSize(CalendarActivity.screenWidth,
    			CalendarActivity.screenHeight, 20));
    	// The lower band spans from centreY to centreY - height_third + dy + 10, e.g. height_third
    	// 33 and dy -22 give centreY - 45.
    	if((String.valueOf(mDayOfMonth)).length() == 2){
    		rectRound = new RectF();
			rectRound.left = mBound.centerX() - (dx*4) +12;
			rectRound.right = mBound.centerX() + (dx*4) - 12 ;
			rectRound.top =  mBound.centerY()   ;
			rectRound.bottom = mBound.centerY() - height_third + dy+10;
    	}else{
    		rectRound = new RectF();
			rectRound.left = mBound.centerX() - (dx*7) +10  ;
			rectRound.right = mBound.centerX() + (dx*7) - 10 ;
			rectRound.top =  mBound.centerY()   ;
			rectRound.bottom = mBound.centerY() - height_third + dy+10;
    	}
		canvas.drawRoundRect(rectRound, 5, 5, bluePaintBg);
		// The baseline sits at centreY - dy + 5, which is below the centre when dy is negative,
		// e.g. dy -22 gives centreY + 27.
		canvas.drawText(blueNum, mBound.centerX() - width_third - (width_third/5), mBound.centerY() - dy+5, bluePaint);
    }
    
    //上面一段蓝色
    public void drawHalfBlueUp(Canvas canvas,String blueNum){
    	Paint bluePaint = new Paint();
    	Paint bluePaintBg = new Paint();
    	bluePaint.setColor(Color.WHITE);
		bluePaint.setAntiAlias(true);
    	bluePaintBg.setARGB(255, 50, 147, 207);
    	bluePaint.setTextSize(CalendarActivity.resizeTextSize(CalendarActivity.screenWidth,
    			CalendarActivity.screenHeight, 20));
    	// Same rectangle and baseline as drawHalfRedUp, so blue can take the upper slot when
    	// paired with grey.
    	if((String.valueOf(mDayOfMonth)).length() == 2){
			rectRound = new RectF();
			rectRound.left = mBound.centerX() - (dx*4) +12  ;
			rectRound.right = mBound.centerX() + (dx*4) - 12 ;
			rectRound.top =  mBound.centerY() + height_half - dy +15   ;
			rectRound.bottom = mBound.centerY() - 2 ;
    	}else{
    		rectRound = new RectF();
			rectRound.left = mBound.centerX() - (dx*7) +10  ;
			rectRound.right = mBound.centerX() + (dx*7) - 10 ;
			rectRound.top =  mBound.centerY() + height_half - dy +15   ;
			rectRound.bottom = mBound.centerY() - 2 ;
    	}
		canvas.drawRoundRect(rectRound, 5, 5, bluePaintBg);
		canvas.drawText(blueNum, mBound.centerX() - width_third - (width_third/5), mBound.centerY() - 15, bluePaint);
    }
    
    //下半段灰色
    public void drawHalfGrayDown(Canvas canvas,String grayNum){
    	Paint grayPaint = new Paint();
    	Paint grayPaintBg = new Paint();
    	grayPaint.setColor(Color.WHITE);
    	grayPaintBg.setAntiAlias(true);
    	grayPaintBg.setARGB(255, 215, 215, 215);
    	grayPaint.setTextSize(CalendarActivity.resizeTextSize(CalendarActivity.screenWidth,
    			CalendarActivity.screenHeight, 20));
    	// Same band as drawHalfBlueDown, which keeps grey and blue aligned whichever of them is
    	// drawn.
    	if((String.valueOf(mDayOfMonth)).length() == 2){
    		rectRound = new RectF();
			rectRound.left = mBound.centerX() - (dx*4) +12  ;
			rectRound.right = mBound.centerX() + (dx*4) - 12 ;
			rectRound.top =  mBound.centerY()   ;
			rectRound.bottom = mBound.centerY() - height_third + dy+10;
    	}else{
    		rectRound = new RectF();
			rectRound.left = mBound.centerX() - (dx*7) +10  ;
			rectRound.right = mBound.centerX() + (dx*7) - 10 ;
			rectRound.top =  mBound.centerY()   ;
			rectRound.bottom = mBound.centerY() - height_third + dy+10;
    	}
		canvas.drawRoundRect(rectRound, 5, 5, grayPaintBg);
		canvas.drawText(grayNum, mBound.centerX() - width_third - (width_third/5), mBound.centerY() - dy+5, grayPaint);
    }
    
    /**
     * Draws three stacked bands in order red, blue, grey, each with its own fresh Paint pair. The
     * later bands overlap the earlier ones where their rectangles meet.
     */
    public void drawAllColor(Canvas canvas,String redtv,String bluetv,String graytv){
    	Paint redPaint = new Paint();
    	Paint redPaintBg = new Paint();
    	redPaint.setColor(Color.WHITE);
		redPaint.setAntiAlias(true);
    	redPaintBg.setARGB(255, 227, 86, 85);
    	redPaint.setTextSize(CalendarActivity.resizeTextSize(CalendarActivity.screenWidth,
    			CalendarActivity.screenHeight, 20));
    	if((String.valueOf(mDayOfMonth)).length() == 2){
			rectRound = new RectF();
			rectRound.left = mBound.centerX() - (dx*4) +12  ;
			rectRound.right = mBound.centerX() + (dx*4) - 12 ;
			rectRound.top =  mBound.centerY() + height_half - dy +15;
			rectRound.bottom = mBound.centerY() - 2 ;
    	}else{
    		rectRound = new RectF();
			rectRound.left = mBound.centerX() - (dx*7) +10  ;
			rectRound.right = mBound.centerX() + (dx*7) - 10 ;
			rectRound.top =  mBound.centerY() + height_half - dy +15;
			rectRound.bottom = mBound.centerY() - 2 ;
    	}
    	canvas.drawRoundRect(rectRound, 5, 5, redPaintBg);
		// The red label here starts at centreX - width_third, further left than in the two-badge
		// layout.
		canvas.drawText(redtv, mBound.centerX() - width_third , mBound.centerY() - 15, redPaint);
		
		Paint bluePaint = new Paint();
    	Paint bluePaintBg = new Paint();
    	bluePaint.setColor(Color.WHITE);
    	bluePaint.setAntiAlias(true);
    	bluePaintBg.setARGB(255, 50, 147, 207);
    	bluePaint.setTextSize(CalendarActivity.resizeTextSize(CalendarActivity.screenWidth,
    			CalendarActivity.screenHeight, 20));
		// The blue band uses the same geometry as drawHalfBlueDown.
		if((String.valueOf(mDayOfMonth)).length() == 2){
    		rectRound = new RectF();
			rectRound.left = mBound.centerX() - (dx*4) +12;
			rectRound.right = mBound.centerX() + (dx*4) - 12 ;
			rectRound.top =  mBound.centerY()   ;
			rectRound.bottom = mBound.centerY() - height_third + dy+10;
    	}else{
    		rectRound = new RectF();
			rectRound.left = mBound.centerX() - (dx*7) +10  ;
			rectRound.right = mBound.centerX() + (dx*7) - 10 ;
			rectRound.top =  mBound.centerY()   ;
			rectRound.bottom = mBound.centerY() - height_third + dy+10;
    	}
		canvas.drawRoundRect(rectRound, 5, 5, bluePaintBg);
		canvas.drawText(bluetv, mBound.centerX() - width_third - (width_third/5), mBound.centerY() - dy+5, bluePaint);
		
		
		Paint grayPaint = new Paint();
    	Paint grayPaintBg = new Paint();
    	grayPaint.setColor(Color.WHITE);
    	grayPaint.setAntiAlias(true);
    	grayPaintBg.setARGB(255, 215, 215, 215);
    	grayPaint.setTextSize(CalendarActivity.resizeTextSize(CalendarActivity.screenWidth,
    			CalendarActivity.screenHeight, 20));
    	if((String.valueOf(mDayOfMonth)).length() == 2){
			rectRound = new RectF();
			rectRound.left = mBound.centerX() - (dx*4) +12  ;
			rectRound.right = mBound.centerX() + (dx*4) - 12 ;
			// The grey band runs from centreY - height_third + dy + 12 to centreY - height_half -
			// 3. For a one-digit day it is not inset, so it is wider than the others.
			rectRound.top =   mBound.centerY() -height_third +dy + 12;
			rectRound.bottom = mBound.centerY() -height_half - 3 ;
    	}else{
    		rectRound = new RectF();
			rectRound.left = mBound.centerX() - (dx*7)  ;
			rectRound.right = mBound.centerX() + (dx*7) ;
			rectRound.top =   mBound.centerY() -height_third + dy + 12;
			rectRound.bottom = mBound.centerY() -height_half - 3 ;
    	}
		canvas.drawRoundRect(rectRound, 5, 5, grayPaintBg);
		// The grey baseline is set by the cell height rather than dy: centreY - height_third + 15.
		canvas.drawText(graytv, mBound.centerX() - width_third - (width_third/5), mBound.centerY() - height_third + 15, grayPaint);
    }

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDayOfMonth() {
		return mDayOfMonth;
	}

	/**
	 * Uses Rect.contains, which includes the left and top edges but excludes the right and bottom,
	 * so adjacent cells never both claim a point.
	 */
	public boolean hitTest(int x, int y) {
		return mBound.contains(x, y);
	}

	/**
	 * Returns the stored rectangle itself, so changes made by the caller move this cell.
	 */
	public Rect getBound() {
		return mBound;
	}

	@Override
	public String toString() {
		// Formats the cell as the day number followed by its bound in parentheses.
		return new StringBuilder(String.valueOf(String.valueOf(mDayOfMonth))).append("(").append(mBound.toString())
				.append(")").toString();
	}

}
