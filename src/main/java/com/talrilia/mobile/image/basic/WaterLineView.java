/*
 * Draws the static chart background behind a price chart: border boxes, solid and dashed grid
 * lines, a shaded band between the main chart and the lower panel, and trading-time labels on the
 * time axis. A caller first hands over the area rectangles with setDrawRect and picks a chart kind
 * with setDrawType; onDraw then fills the centre area and switches on that kind to one routine per
 * chart layout. All routines share the one paint field and set its style, colour, anti-alias and
 * text size again before each use, while drawDottedLine uses its own Paint. The day and night
 * methods only swap colour fields, which show on the next draw.
 */
package com.talrilia.mobile.image.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.talrilia.activity.GoldImageViewActivity;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.metal.R;
import com.talrilia.util.Utility;

public class WaterLineView extends View {

	/**
	 * Label arrays for the time axis, left to right: the first entry is drawn at the left edge,
	 * the last right-aligned at the right edge, and the inner ones at their grid lines.
	 */
	private static String[] tradeTimes_forex = { "8:00","14:00","20:00","2:00","8:00"};
	private static String[] tradeTimes_forex2 = {"00:00","06:00","12:00","18:00","24:00"};
	private static String[] tradeTimes_gold = { "21:00", "9:00", "13:30","15:30" };	
	/**
	 * Static, so it is shared by every instance; drawGoldRTWaterLineTJ overwrites all five entries
	 * on each draw from the stored time range.
	 */
	private static String[] tradeTimes_gold_TJ = {"06:00","11:30","17:00","22:30","04:00"};
	private static String[] tradeTimes_futures = {"21:00","9:00","13:30","15:00"};

	// 当前绘制的图形
	private int drawType = -1;
	
	/**
	 * Fill colour of the band between the main chart and the lower panel in the K-line and futures
	 * layouts.
	 */
	private int mbgColor = 0xFFF5F5F5;
	// 背景色
	private int bgColor = 0xFFFFFFFF;
	// 边框颜色
	private int borderColor = 0xDD313544;
	/**
	 * Colour of the solid middle grid lines, as opposed to the dashed ones.
	 */
	private int midborderColor = 0x60313544;

	// 水平竖直虚线的颜色
	private int horizontalLineColor = 0xFF313544;
	private int verticalLineColor = 0xFF313544;

	/**
	 * Colour of the time-axis labels.
	 */
	private int tradeTimeColor = 0xFF383838;

	/**
	 * Copied from Utility.imageFontSize when the view is built; onDraw later updates that global
	 * but not this field, so a new size reaches it only through setTextSize.
	 */
	private int textSize = Utility.imageFontSize;

	// 画笔对象
	protected Paint paint = new Paint();
	// 各个区
	private Rect leftRect, rightRect, centerRect, bottomRect;

	/**
	 * Read once in the constructors; drawFuturesRTWaterLine shrinks its grid height by 10 px for
	 * type 5 and 8 px for type 4.
	 */
	private int screenType = 0;

	public WaterLineView(Context context) {
		super(context);
		this.screenType = ImageUtil.screenType();
	}

	public WaterLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.screenType = ImageUtil.screenType();
	}


	/**
	 * Errors are caught here and only printed, so a failure in sizing or drawing never leaves
	 * onDraw.
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			// Font size is 12 scaled by screen density and rounded: density 1.5 gives 18.5, cast
			// to 18.
			Utility.imageFontSize = (int) (12 * Utility.density + 0.5f);// 刻度字体
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			drawWaterLine(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 绘制水印
	 * 
	 * @param canvas
	 */
	private void drawWaterLine(Canvas canvas) {
		try {
			// Nothing is drawn until setDrawRect has supplied these areas.
			if (rightRect == null || centerRect == null) {
				return;
			}
			// Clears whatever text size, anti-alias or style the previous routine left on the
			// shared paint.
			paint.reset();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(bgColor);

			// In night mode bgColor has zero alpha, so this fill leaves the view transparent.
			canvas.drawRect(centerRect, paint);

			// 画边框
			paint.setColor(borderColor);
			paint.setStyle(Paint.Style.STROKE);

			// Cases are resource string ids plus the literal 1; the reset value -1 falls to
			// default, so only the background fill is drawn.
			switch (drawType) {
			case R.string.COMMAND_GOLD_KL:
				drawKLWaterLine(canvas);
				break;
			case R.string.COMMAND_GOLD_KL_TJ:
				drawKLWaterLine(canvas);
				break;
			case R.string.COMMAND_FUTURES_KL:
				drawKLWaterLine(canvas);
				break;
			case 1:
				drawKLWaterLine(canvas);
				break;
			case R.string.COMMAND_GOLD_RT:
				drawGoldRTWaterLine(canvas);
				break;
			case R.string.COMMAND_GOLD_RT_TJ:
				drawGoldRTWaterLineTJ(canvas);
				break;
			case R.string.COMMAND_FOREX_RT:
				drawForexRTWaterLine(canvas);
				break;
			case R.string.COMMAND_FOREX_RT2:
				drawForexRTWaterLine2(canvas);
				break;
			case R.string.COMMAND_FUTURES_RT:
				drawFuturesRTWaterLine(canvas);
				break;
			case R.string.COMMAND_FOREX_KL:
				drawKLWaterLine(canvas);
				break;
			case R.string.COMMAND_FOREX_KL2:
				drawKLWaterLine(canvas);
				break;
			default:
				break;
			}
			this.buildDrawingCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 还原矩形区（用于分时图）
	 * @param height
	 * @return
	 */
	private Rect initRect(int height){
		// Builds the shaded band between the main chart (upper four sixths of height) and the
		// lower panel (lower two sixths). With centre top 0, bottom 400 and height 300: top = 200
		// + 2 = 202, bottom = 400 - 100 - 2 = 298. If centerRect is null the exception is caught
		// and an empty Rect is returned.
		Rect tempRect = new Rect();

		try {
			tempRect.left = centerRect.left;
			tempRect.right = centerRect.right;
			tempRect.top = centerRect.top + ((height * 4) / 6) + 2;
			tempRect.bottom = centerRect.bottom - ((height * 2) / 6) - 2;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tempRect;
	}
	private void drawGoldRTWaterLine(Canvas canvas) {
		try {

			// Four labels give three intervals, so the vertical loop below visits only indices 1
			// and 2.
			int indexNums = (int) (tradeTimes_gold.length - 1);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(borderColor);
			paint.setTextSize(textSize);
			canvas.drawRect(centerRect, paint);
			// 画分隔线

			paint.setAntiAlias(false);
			int tmpY = 0;
			tmpY = centerRect.top;
			// Three horizontal lines at quarter heights; with top 0 and height 200 they fall at
			// 50, 100 and 150, the middle one solid and the others dashed.
			for (int ii = 1; ii < 4; ii++) {
				tmpY = centerRect.top + centerRect.height() * ii / 4;
				if (ii == 2) {
					paint.setColor(midborderColor);
					canvas.drawLine(centerRect.left, tmpY, centerRect.right,
							tmpY, paint);
				} else {
					paint.setColor(borderColor);

					drawDottedLine(centerRect.left, tmpY, centerRect.right,tmpY, canvas);
				}

			}
			int tmpX = 0;
			tmpX = centerRect.left;
			// Label baseline sits one font height plus 1 px below the top of the bottom area.
			int timeY = bottomRect.top
					+ ImageUtil
							.getFontHeight(paint.getFontMetrics()) + 1;
			paint.setAntiAlias(false);
			int ii = 1;
			int totalTime = 600;
			// Inner verticals are placed by minutes out of a 600-minute session, not evenly: with
			// width 600 and left 0 they land at x = 331 and 481.
			int[] timeSep = new int[] { 0, 331, 481, 600 };
			for (ii = 1; ii < indexNums; ii++) {
				tmpX = centerRect.left + timeSep[ii] * centerRect.width()
						/ totalTime;
				if (ii == 1 || ii == 2) {
					paint.setColor(midborderColor);
					canvas.drawLine(tmpX, centerRect.top, tmpX,
							centerRect.bottom, paint);
				}

				// Skips a label whose width times 1.5 exceeds one interval; with width 300 and
				// three intervals the limit is 100 px, so a 70 px label (105) is not drawn.
				// Integer division is used for the interval.
				if (paint.measureText(tradeTimes_gold[ii]) * 1.5 > centerRect
						.width()
						/ indexNums) {
					continue;
				}
				paint.setColor(tradeTimeColor);
				paint.setAntiAlias(true);
				paint.setTextSize(textSize);
				paint.setStyle(Paint.Style.FILL);
				// For the Ag(T+D) and Au(T+D) instruments the label at index 3 is shifted 20 px
				// right of centre.
				if(ii == 3 && GoldImageViewActivity.name!=null&&(GoldImageViewActivity.name.equals("Ag(T+D)")||GoldImageViewActivity.name.equals("Au(T+D)")))
					ImageUtil.drawText(tradeTimes_gold[ii], tmpX- paint.measureText(tradeTimes_gold[ii])/2+20,timeY, paint, canvas);
				else if(ii==4)
					ImageUtil.drawText(tradeTimes_gold[ii], tmpX- paint.measureText(tradeTimes_gold[ii])/2+10,timeY, paint, canvas);
				else 
					ImageUtil.drawText(tradeTimes_gold[ii], tmpX- paint.measureText(tradeTimes_gold[ii])/2,timeY, paint, canvas);
			}

			paint.setColor(tradeTimeColor);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);

			String timeStart = tradeTimes_gold[0];
			String timeEnd = tradeTimes_gold[tradeTimes_gold.length - 1];

			// Edge labels are aligned inward (left edge, right edge minus text width) so they stay
			// inside the rectangle.
			ImageUtil.drawText(timeStart, centerRect.left,
					timeY, paint, canvas);
			ImageUtil.drawText(timeEnd,
					centerRect.right - paint.measureText(timeEnd),
					timeY, paint, canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void drawForexRTWaterLine(Canvas canvas) {
		try {

			// Five labels give four equal intervals; inner verticals sit at quarter widths, e.g. x
			// = 100, 200, 300 for width 400, with the middle one solid.
			int indexNums = (int) (tradeTimes_forex.length - 1);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(borderColor);
			paint.setTextSize(textSize);
			canvas.drawRect(centerRect, paint);
			// 画分隔线

			paint.setAntiAlias(false);
			int tmpY = 0;
			tmpY = centerRect.top;
			for (int ii = 1; ii < 4; ii++) {
				tmpY = centerRect.top + centerRect.height() * ii / 4;
				if (ii == 2) {
					paint.setColor(midborderColor);
					canvas.drawLine(centerRect.left, tmpY, centerRect.right,
							tmpY, paint);
				} else {
					paint.setColor(borderColor);

					drawDottedLine(centerRect.left, tmpY, centerRect.right,tmpY, canvas);
				}

			}
			int tmpX = 0;
			tmpX = centerRect.left;
			int timeY = bottomRect.top
					+ ImageUtil
							.getFontHeight(paint.getFontMetrics()) + 1;
			paint.setAntiAlias(false);
			for (int ii = 1; ii < indexNums; ii++) {
				tmpX = centerRect.left + centerRect.width() * ii / indexNums;
				if (ii == 2) {
					paint.setColor(midborderColor);
					canvas.drawLine(tmpX, centerRect.top, tmpX,
							centerRect.bottom, paint);
				} else {
					paint.setColor(borderColor);
					drawDottedLine(tmpX, centerRect.top, tmpX,
							centerRect.bottom, canvas);
				}


				// Same fit test as the gold layout: a label needing more than two thirds of an
				// interval is left out.
				if (paint.measureText(tradeTimes_forex[ii]) * 1.5 > centerRect
						.width()
						/ indexNums) {
					continue;
				}

				paint.setColor(tradeTimeColor);
				paint.setAntiAlias(true);
				paint.setTextSize(textSize);
				paint.setStyle(Paint.Style.FILL);
				ImageUtil.drawText(tradeTimes_forex[ii], tmpX
								- paint.measureText(tradeTimes_forex[ii]) / 2,timeY, paint,
						canvas);
			}

			paint.setColor(tradeTimeColor);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);

			String timeStart = tradeTimes_forex[0];
			String timeEnd = tradeTimes_forex[tradeTimes_forex.length - 1];

			ImageUtil.drawText(timeStart, centerRect.left,
					timeY, paint, canvas);
			ImageUtil.drawText(timeEnd,
					centerRect.right - paint.measureText(timeEnd),
					timeY, paint, canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void drawForexRTWaterLine2(Canvas canvas) {
		try {

			// Same layout as drawForexRTWaterLine, but with the 00:00 to 24:00 label set.
			int indexNums = (int) (tradeTimes_forex2.length - 1);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(borderColor);
			paint.setTextSize(textSize);
			canvas.drawRect(centerRect, paint);
			// 画分隔线

			paint.setAntiAlias(false);
			int tmpY = 0;
			tmpY = centerRect.top;
			for (int ii = 1; ii < 4; ii++) {
				tmpY = centerRect.top + centerRect.height() * ii / 4;
				if (ii == 2) {
					paint.setColor(midborderColor);
					canvas.drawLine(centerRect.left, tmpY, centerRect.right,
							tmpY, paint);
				} else {
					paint.setColor(borderColor);

					drawDottedLine(centerRect.left, tmpY, centerRect.right,
							tmpY, canvas);
				}

			}
			int tmpX = 0;
			tmpX = centerRect.left;
			int timeY = bottomRect.top
					+ ImageUtil
							.getFontHeight(paint.getFontMetrics()) + 1;
			paint.setAntiAlias(false);
			for (int ii = 1; ii < indexNums; ii++) {
				tmpX = centerRect.left + centerRect.width() * ii / indexNums;
				if (ii == 2) {
					paint.setColor(midborderColor);
					canvas.drawLine(tmpX, centerRect.top, tmpX,
							centerRect.bottom, paint);
				} else {
					paint.setColor(borderColor);
					drawDottedLine(tmpX, centerRect.top, tmpX,
							centerRect.bottom, canvas);
				}


				if (paint.measureText(tradeTimes_forex2[ii]) * 1.5 > centerRect
						.width()
						/ indexNums) {
					continue;
				}

				paint.setColor(tradeTimeColor);
				paint.setAntiAlias(true);
				paint.setTextSize(textSize);
				paint.setStyle(Paint.Style.FILL);
				ImageUtil.drawText(tradeTimes_forex2[ii], tmpX
								- paint.measureText(tradeTimes_forex2[ii]) / 2,timeY, paint,
						canvas);
			}

			paint.setColor(tradeTimeColor);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);

			String timeStart = tradeTimes_forex2[0];
			String timeEnd = tradeTimes_forex2[tradeTimes_forex2.length - 1];

			ImageUtil.drawText(timeStart, centerRect.left,
					timeY, paint, canvas);
			ImageUtil.drawText(timeEnd,
					centerRect.right - paint.measureText(timeEnd),
					timeY, paint, canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void drawGoldRTWaterLineTJ(Canvas canvas) {
		try {
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(borderColor);
			paint.setTextSize(textSize);
			canvas.drawRect(centerRect, paint);
			// 画分隔线

			paint.setAntiAlias(false);
			int tmpY = 0;
			tmpY = centerRect.top;
			for (int ii = 1; ii < 4; ii++) {
				tmpY = centerRect.top + centerRect.height() * ii / 4;
				if (ii == 2) {
					paint.setColor(midborderColor);
					canvas.drawLine(centerRect.left, tmpY, centerRect.right,
							tmpY, paint);
				} else {
					paint.setColor(borderColor);

					drawDottedLine(centerRect.left, tmpY, centerRect.right,tmpY, canvas);
				}

			}
			int tmpX = 0;
			tmpX = centerRect.left;
			int ii = 1;
			
			// The stored range is read by fixed offsets: characters 0-5 and 7-12 as two six-digit
			// numbers, hours at 0-1 and 7-8, minutes at 2-3 and 9-10. A shorter or null string
			// throws an exception not caught here; it reaches the catch in drawWaterLine.
			String tmpArray = SharedPreferencesManager.readTimes(GoldImageViewActivity.goldImageViewActivity);
			double startTime = Integer.parseInt(tmpArray
					.substring(0, 6));
			double endTime = Integer.parseInt(tmpArray.substring(7, 13));
			double startHour = Double
					.parseDouble(tmpArray.substring(0, 2));
			double endHour = Double.parseDouble(tmpArray.substring(7, 9));
			double startMin = Double
					.parseDouble(tmpArray.substring(2, 4));
			double endMin = Double.parseDouble(tmpArray.substring(9, 11));
			double part = 0;
			int twoHour=0;
			int twoMin=0;
			String twoHourS = "";
			String twoMinS = "";
			// A larger end value means the range lies within one day; otherwise it crosses
			// midnight and the hour span wraps.
			if (endTime - startTime > 0) {
				double totalHour = endHour - startHour;
				// The span is cut into four equal parts. For 090000 to 150000: 6 h, part = 90 min,
				// labels 9:00, 10:30, 12:00, 13:30, 15:00. Fractional minutes are truncated by the
				// int casts.
				part = (totalHour * 60 + endMin - startMin) / 4;
				for (int i = 0; i < 5; i++) {
					double two = startHour * 60 + startMin + i * part;
					twoHour = (int) (two / 60);
					twoMin = (int) (two % 60);
					
					  // Only an exact hour 0 becomes "00"; other hours use the value mod 24
					  // unpadded, and minutes other than 0 are also unpadded, so 5 minutes gives
					  // ":5".
					  if (twoHour == 0) {
					  twoHourS = "00";
					  } else { twoHourS = (twoHour%24) + "";
					  
					  } if(twoMin ==0 ){ 
						  twoMinS = "00"; 
					  }
					  else { twoMinS = twoMin + ""; } 
					  tradeTimes_gold_TJ[i] =twoHourS + ":"+ twoMinS;
				}
			} else {
				// Wrapping span: for 200000 to 020000 the hours are 24 - 20 + 2 = 6, part = 90,
				// and the minute totals 1200 to 1560 give 20:00, 21:30, 23:00, 0:30 (hour 24 mod
				// 24) and 2:00.
				double totalHour = 24 - startHour + endHour;
				part = (totalHour * 60 + endMin - startMin) / 4;
				for (int i = 0; i < 5; i++) {
					double two = startHour * 60 + startMin + i * part;
					twoHour = (int) (two / 60);
					twoMin = (int) (two % 60);
					
					  if (twoHour ==0 ) { 
						  twoHourS = "00"; 
					  } 
					  else {
							twoHourS = (twoHour%24) + "";
					  }
					  if (twoMin == 0 ) {
							twoMinS = "00"; } 
					  else { twoMinS = twoMin + ""; }
					 
					tradeTimes_gold_TJ[i] = twoHourS + ":"+ twoMinS;
				}
			}
			
			int indexNums = (int) (tradeTimes_gold_TJ.length - 1);
			
			int timeY = bottomRect.top
					+ ImageUtil
							.getFontHeight(paint.getFontMetrics()) + 1;
			paint.setAntiAlias(false);
			for (ii = 1; ii < indexNums; ii++) {
				// Evenly spaced inner verticals at quarter widths, unlike the minute-weighted gold
				// layout; the ii == 3 branch for Ag/Au draws the same dashed line as the plain
				// branch.
				tmpX = centerRect.left + centerRect.width() * ii / indexNums;
				if (ii == 2) {
					paint.setColor(midborderColor);
					canvas.drawLine(tmpX, centerRect.top, tmpX,
							centerRect.bottom, paint);
				} else if(ii == 3  && GoldImageViewActivity.name!=null&&(GoldImageViewActivity.name.equals("Ag(T+D)")||GoldImageViewActivity.name.equals("Au(T+D)"))){
					paint.setColor(borderColor);

					drawDottedLine(tmpX, centerRect.top, tmpX,
							centerRect.bottom, canvas);
				}else {
					paint.setColor(borderColor);

					drawDottedLine(tmpX, centerRect.top, tmpX,
							centerRect.bottom, canvas);
				}
				
				
				// Style must be FILL before any label is drawn in this pass; the paint was left on
				// STROKE by the grid lines.
				paint.setStyle(Paint.Style.FILL);
				if (paint.measureText(tradeTimes_gold_TJ[ii]) * 1.5 > centerRect
						.width()
						/ indexNums) {
					continue;
				}
				paint.setColor(tradeTimeColor);
				paint.setAntiAlias(true);
				paint.setTextSize(textSize);
				if(ii == 3 && GoldImageViewActivity.name!=null&&(GoldImageViewActivity.name.equals("Ag(T+D)")||GoldImageViewActivity.name.equals("Au(T+D)")))
					ImageUtil.drawText(tradeTimes_gold_TJ[ii], tmpX- paint.measureText(tradeTimes_gold_TJ[ii])/2+20,timeY, paint, canvas);
				else if(ii==4)
					ImageUtil.drawText(tradeTimes_gold_TJ[ii], tmpX- paint.measureText(tradeTimes_gold_TJ[ii])/2+10,timeY, paint, canvas);
				else 
					ImageUtil.drawText(tradeTimes_gold_TJ[ii], tmpX- paint.measureText(tradeTimes_gold_TJ[ii])/2,timeY, paint, canvas);
					
			}

			paint.setColor(tradeTimeColor);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);

			String timeStart = tradeTimes_gold_TJ[0];
			String timeEnd = tradeTimes_gold_TJ[tradeTimes_gold_TJ.length - 1];

			
			ImageUtil.drawText(timeStart, centerRect.left,
					timeY, paint, canvas);
			ImageUtil.drawText(timeEnd,
					centerRect.right - paint.measureText(timeEnd),
					timeY, paint, canvas);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 画集合竞价分时图分时水印
	 * 
	 * @param canvas
	 */

	private void drawFuturesRTWaterLine(Canvas canvas) {
		// The centre is split into a main chart, a shaded label band from initRect and a lower
		// panel; grid lines skip the band and the time labels are drawn inside it.
		try {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(bgColor);
			paint.setTextSize(textSize);	
				
			// 分时时间线区域
			int height = centerRect.height()
					- ImageUtil.getRTMidLineHieght(paint);
			
			// Extra height taken off for screen types 5 and 4; other types keep the full value.
			if (screenType == 5) {
				height -= 10;
			} else if (screenType == 4) {
				height -= 8;
			}
			
			

			Rect tempRect = initRect(height);
			paint.setColor(mbgColor);
			canvas.drawRect(tempRect, paint);
			paint.setAntiAlias(true);
			// 画边框
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(borderColor);
			paint.setTextSize(textSize);
			int mainImgHieght  = tempRect.top;
			// On a 320 px high screen the upper box is extended by one pixel to meet the band.
			if (Utility.systemHeight == 320) {
				mainImgHieght = mainImgHieght + 1;
			}
			canvas.drawRect(centerRect.left, centerRect.top, centerRect.right,mainImgHieght, paint);
			canvas.drawRect(centerRect.left,tempRect.bottom, centerRect.right,centerRect.bottom, paint);

			paint.setAntiAlias(false);
			// 画分割水平实线
			for (int ii = 1; ii < 4; ii++) {
				if (ii == 2) {
					paint.setColor(midborderColor);
					canvas.drawLine(centerRect.left, centerRect.top + ii * height / 6,
							centerRect.right, centerRect.top + ii * height / 6, paint);
				} else {
					paint.setColor(borderColor);
					drawDottedLine(centerRect.left, centerRect.top + ii * height / 6,centerRect.right, centerRect.top + ii * height / 6, canvas);
				}
			}
			
			// 画分割水平虚线
			for (int ii = 1; ii <= 2; ii++) {		
				// Two dashed lines in the lower panel at integer multiples of height/6*2/3; with
				// height 300 that is 50*2/3 = 33, so bottom - 33 and bottom - 66.
				drawDottedLine(centerRect.left, centerRect.bottom - (height/6*2/3)*ii, centerRect.right, centerRect.bottom - (height/6*2/3)*ii, canvas);
			}
			
			// 画刻度
			int indexNums = (int) (tradeTimes_futures.length - 1);
			// Baseline centres the text vertically in the band: band top plus half its height plus
			// half a font height.
			int timeY = tempRect.top + tempRect.height() / 2 + ImageUtil.getFontHeight(paint.getFontMetrics()) / 2;
			int totalTime = 572;
			// Minute-weighted positions out of 572; for width 572 the inner lines sit at x = 331
			// and 465. Only indices 1 and 2 are visited.
			int[] timeSep = new int[] { 0, 331, 465, 572 };
			int index = 1;
			for (; index < indexNums; index++) {
				// 画垂直虚线
				paint.setAntiAlias(false);
				if (index == 2) {
					paint.setColor(midborderColor);
					// Each vertical is drawn in two pieces, above and below the band, so the band
					// stays free for the labels; the solid lines reach 2 px further into the band
					// edges than the dashed ones.
					canvas.drawLine(centerRect.left + timeSep[index]* centerRect.width() / totalTime, centerRect.top, centerRect.left + timeSep[index] * centerRect.width() / totalTime, centerRect.top + ((height * 4) / 6) + 2, paint);
					canvas.drawLine(centerRect.left + timeSep[index]* centerRect.width() / totalTime, centerRect.bottom - ((height * 2) / 6) - 2, centerRect.left + timeSep[index]* centerRect.width() / totalTime, centerRect.bottom, paint);
				} else {
					paint.setColor(borderColor);
					drawDottedLine(centerRect.left + timeSep[index] * centerRect.width() / totalTime, centerRect.top,	centerRect.left + timeSep[index] * centerRect.width()/ totalTime, centerRect.top + ((height * 4) / 6), canvas);
					drawDottedLine(centerRect.left + timeSep[index] * centerRect.width() / totalTime, centerRect.bottom - ((height * 2) / 6) ,	centerRect.left + timeSep[index] * centerRect.width()/ totalTime, centerRect.bottom, canvas);
				}

				// 画文本
				if (paint.measureText(tradeTimes_forex[index]) * 1.5 > centerRect.width() / indexNums) {
					continue;
				}
				paint.setColor(tradeTimeColor);
				paint.setAntiAlias(true);
				paint.setTextSize(textSize);
				String time = tradeTimes_futures[index];
				float startX = centerRect.left + timeSep[index]* centerRect.width() / totalTime - paint.measureText(time) / 2;

				// A label near the right edge, where twice its width plus 4 px would pass the
				// right side, is moved 4 px left.
				if ((startX + (paint.measureText(time) * 2) + 4) > centerRect.right) {
					startX -= 4;
				}
				paint.setStyle(Paint.Style.FILL);
				ImageUtil.drawText(time, startX, timeY - 0, paint,canvas);
			}

			// 画文本 最左和最右
			paint.setColor(tradeTimeColor);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);

			String timeStart = tradeTimes_futures[0];
			String timeEnd = tradeTimes_futures[tradeTimes_futures.length - 1];

			ImageUtil.drawText(timeStart, centerRect.left + 0, timeY - 0, paint,	canvas);
			ImageUtil.drawText(timeEnd, centerRect.right - paint.measureText(timeEnd), timeY - 0, paint,canvas);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 画K线图水印
	 * 
	 * @param canvas
	 */

	private void drawKLWaterLine(Canvas canvas) {
		// Same split as the futures layout, but sized from the K-line mid-line height; no vertical
		// lines or time labels are drawn here.
		try {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(mbgColor);
			paint.setTextSize(textSize);

			// 主图区域
			int height = centerRect.height()
					- ((ImageUtil.getKLMidLineHieght(paint) * 2));

			// 主图高度
			int mainHeight = height * 4 / 6 -2;

			// KL10区域
			int time_axis_margin_height = height * 2 / 6 ;	

			// Local value shadows the field; for screen type 7 the band's lower edge moves 40 px
			// down.
			int screenType = ImageUtil.screenType();
			int tmpHeight = 0;
			if(screenType == 7) {
				tmpHeight = 40;
			}
			// Band example: centre 0 to 400 with a mid-line height of 20 gives height 360, main
			// height 238, axis margin 120, so the band runs from 238 to 278 and is filled with
			// mbgColor set above.
			Rect tempRect = new Rect();
			tempRect.left = centerRect.left;
			tempRect.right = centerRect.right;
			tempRect.top = centerRect.top + mainHeight;
			tempRect.bottom = centerRect.bottom - time_axis_margin_height - 2 + tmpHeight;//移动坐标轴
			canvas.drawRect(tempRect, paint);

			paint.setAntiAlias(true);
			// 画边框
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(borderColor);
			paint.setTextSize(textSize);
			int mainImgHieght  = tempRect.top;
			if (Utility.systemHeight == 320) {
				mainImgHieght = mainImgHieght + 1;
			}
			canvas.drawRect(centerRect.left, centerRect.top, centerRect.right,
					mainImgHieght, paint);
			canvas.drawRect(centerRect.left, tempRect.bottom, centerRect.right,
					centerRect.bottom, paint);

			paint.setAntiAlias(false);
			// 主图水平虚线

			for (int ii = 1; ii < 4; ii++) {
				if (ii == 2) {
					paint.setColor(midborderColor);
					canvas.drawLine(centerRect.left,
							centerRect.top + ii * height / 6,
							centerRect.right,
							centerRect.top + ii * height / 6, paint);
				} else {
					paint.setColor(borderColor);
					
					drawDottedLine(	 centerRect.left,
							centerRect.top + ii * height / 6, 	 
							centerRect.right,
							centerRect.top + ii * height / 6,canvas);
				}
			}
			
			// ==画分割线
			paint.setColor(borderColor);
			// Lower-panel dashed lines at bottom - 40 and bottom - 80 for height 360 (360/6*2/3 =
			// 40).
			for (int ii = 1; ii <= 2; ii++) {
				drawDottedLine(centerRect.left,
						centerRect.bottom - ((height/6*2/3)*ii), centerRect.right,
						centerRect.bottom - ((height/6*2/3)*ii), canvas);	
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * Takes the size part of each spec whatever its mode, so the view claims all the space it is
	 * offered.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);

		super.setMeasuredDimension(measuredWidth, measuredHeight);
	}

	/**
	 * 设置绘制区域
	 * 
	 * @param left
	 * @param right
	 * @param center
	 * @param bottom
	 */
	public void setDrawRect(Rect left, Rect right, Rect center, Rect bottom) {
		// The Rect objects are stored by reference, so later changes the caller makes to them show
		// on the next draw; nothing here triggers a redraw.
		try {
			this.rightRect = right;
			this.leftRect = left;
			this.centerRect = center;
			this.bottomRect = bottom;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置当前的绘制类型
	 * 
	 * @param drawType
	 */
	public void setDrawType(int drawType) {
		// Expects one of the resource ids tested in drawWaterLine; the caller must request the
		// redraw.
		this.drawType = drawType;
	}

	/**
	 * 归位当前绘制状态
	 */
	public void resetDrawState() {
		try {
			// After this the next draw fills only the background, since -1 matches no layout.
			this.paint.reset();
			this.drawType = -1;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTextSize(int textSize) {
		// Takes effect on the next draw only.
		this.textSize = textSize;
	}


	/**
	 * 画虚线
	 * 
	 * @param startX
	 * @param startY
	 * @param endX
	 * @param endY
	 * @param canvas
	 */
	private void drawDottedLine(int startX, int startY, int endX, int endY,
			Canvas canvas) {
		try {
			// Builds a fresh Paint each call, so the line always uses the current borderColor and
			// ignores the colour set on the shared paint; the pattern is 3 px on, 3 px off with a
			// phase of 1.
			Paint tempPaint = new Paint();
			tempPaint.setStyle(Paint.Style.STROKE);
			tempPaint.setColor(borderColor);
			Path path = new Path();
			path.moveTo(startX, startY);
			path.lineTo(endX, endY);
			PathEffect effects = new DashPathEffect(new float[] { 3, 3, 3,3 }, 1);
			tempPaint.setPathEffect(effects);
			canvas.drawPath(path, tempPaint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 夜间模式
	 */
	public void nightModeScene(){
		// Zero-alpha fills let whatever is behind the view show through; lines and labels switch
		// to grey.
		mbgColor = 0X00000000;
		bgColor = 0X00000000;
		borderColor = 0xFF5B5B5B;
		midborderColor = 0xFF5B5B5B;
		horizontalLineColor = 0xFF5B5B5B;
		verticalLineColor = 0xFF5B5B5B;
		tradeTimeColor = 0xFF999999;
	}
	
	/**
	 * 白天模式
	 */
	public void dayModeScene(){
		// Restores the same values as the field initializers.
		mbgColor = 0xFFF5F5F5;
		bgColor = 0xFFFFFFFF;
		borderColor = 0xDD313544;
		midborderColor = 0x60313544;
		horizontalLineColor = 0xFF313544;
		verticalLineColor = 0xFF313544;
		tradeTimeColor = 0xFF383838;
	}
}
