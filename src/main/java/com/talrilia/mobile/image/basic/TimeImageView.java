/*
 * Renders a price chart in an Android View: an intraday price line with price and percentage
 * scales, a futures variant that adds average, VH and volume traces, or a candlestick chart with
 * 5/10/20 moving averages and a MACD or volume pane, plus a crosshair and a value box. The host
 * calls setDrawRect, then setDrawType, then setImageData, since setImageData branches on drawType
 * and initKLine divides imageRect's width. onDraw dispatches on drawType, and the draw steps share
 * one Paint and the mapping helpers index2PosX, posX2Index and index2PosY. Candlestick window
 * state is moved by onScroll, moveIndex, changeKLineWidth and scaleKLineWidth, which shift the
 * window and redraw.
 */
package com.talrilia.mobile.image.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.com.CommonUtils;
import com.talrilia.metal.R;
import com.talrilia.mobile.data.entity.IElementData;
import com.talrilia.mobile.data.entity.IEntityData;
import com.talrilia.util.Utility;
import com.talrilia.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 实时分时和K线画面控件
 */
public class TimeImageView extends View{
	/**
	 * One Paint reused by the drawing steps; drawImage and drawInfo reset it first, but
	 * drawIndexLine does not, so the color, style and text size left by drawImage carry into the
	 * crosshair unless it sets them itself.
	 */
	private Paint paint;
	//画面显示区域
	private Rect imageRect;
	//画面左边的区域
	private Rect leftRect;
	//画面右边的区域
	private Rect rightRect;
	//画面底部的区域
	private Rect bottomRect;
	//显示画面的数据
	private IEntityData imageData;
	//当前显示指标线的位置
	private int indexPosi;
	//字体大小
	private int textSize = Utility.imageFontSize;
	/**
	 * Both text sizes are copied from Utility.imageFontSize when the view is built; onDraw later
	 * rewrites that global from the screen density, but textSize only changes through setTextSize
	 * and klInfoTextSize keeps its first value.
	 */
	private int klInfoTextSize = Utility.imageFontSize + 2;

	/**
	 * Crosshair mode. While false, indexPosi is pinned to the last element by setImageData,
	 * initKLine and setDrawIndexLine, and onScroll pans the candlestick window instead of moving
	 * the crosshair. moveIndex switches it on through setDrawIndexLine(true).
	 */
	private boolean isDrawIndexLine = false;
	//实时线的颜色
	private int RTPriceLineColor = -16483130;
	//分析周期线颜色
	private int CalChartPriceLineColor = Color.parseColor("#A52A2A");
	//实时图均价线
	private int RTAveragePriceLineColor = -1490785;
	//指标线的颜色
	private int indexLineColor = -13290187;

	//虚线的颜色
	private int borderColor = -583977660;
	//是否显示5，10，20日均线
	private boolean isShowAverageLine = false;
	//画面类型
	private int drawType = 0;
	//k线的宽度
	private int kLineWidth = 8;
	//平均价格数值
	private Map<String, double[]> averageMap = null;
	//5日均线颜色
	private int colorAvlData5 = -16396338;
	//10日均线颜色
	private int colorAvlData10 = -348849;
	//20日均线颜色
	private int colorAvlData20 = -3407668;

	//是否绘制macd线
	private boolean isDrawMacdLine = true;

	//macd数据
	private Map<String, double[]> macdMap = null;
	/**
	 * Number of candle slots that fit in imageRect at the current kLineWidth, e.g. a 400 px wide
	 * area at 8 px per candle gives 50; set by initKLine and scaleKLineWidth and 0 until one of
	 * them runs.
	 */
	private int kLineNum;

	/**
	 * Price range of the candles and moving averages in the visible window, filled by
	 * calcKLineCurrentMax; in candlestick modes getMaxPrice and getMinPrice return these instead
	 * of the whole data set's range.
	 */
	private double kMaxPrice;
	private double kMinPrice;
	/**
	 * Largest volume in the visible window, used as the full height of the candlestick volume
	 * pane.
	 */
	private double kQuanMax;

	private String klDescription = "日线";
	//k线图导航线
	private String targetDescription = "MACD";
	private String fqDescription = "除权";
	/**
	 * Index of the data element drawn in the leftmost candle slot; the methods that move it clamp
	 * it to between 0 and the data size minus kLineNum.
	 */
	private int kLineIndexOffset;
	//K线放大控制按钮
	private Rect zoomInRect;
	//K线缩小控制按钮
	private Rect zoomOutRect;
	/**
	 * Together these let onScroll apply only the change since its previous call within one drag:
	 * lastScrollStartX identifies the gesture by its start x, lastScrollKLineNum holds the candle
	 * count already applied.
	 */
	private int lastScrollKLineNum;
	private int lastScrollStartX;
	/**
	 * Chooses the zoom button images in drawKLineInfo: 1 when the width has reached the 4 px
	 * minimum (the zoomout image is swapped for its _no variant), 2 at the 16 px maximum (the
	 * zoomin image is swapped), 0 otherwise.
	 */
	private int klStep = 0;
	//竖屏-横屏
	private boolean isHorizontalBoo;
	/**
	 * Single Path reused for each filled segment under the price line; getRtPath resets it before
	 * each use so earlier segments are not filled again.
	 */
	private Path rtPath;

	/**
	 * Static, so all instances share these paints; the gradient bounds of rtLinearPaint come from
	 * whichever view built it first, until resetLinearPaint or resetDrawState clears it.
	 */
	private static Paint rtLinearPaint;
	private static Paint fallVolLinearPaint;
	private static Paint riseVolLinearPaint;
	/**
	 * Screen class from ImageUtil.screenType(), read once at construction; values 4, 5, 6 and 7
	 * trigger pixel adjustments in the layout code below.
	 */
	private int screenType;
	public TimeImageView(Context context) {
		super(context);
		if(paint == null){
			paint = new Paint();
		}
		screenType=ImageUtil.screenType();
	}

	public TimeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(paint == null){
			paint = new Paint();
		}
		screenType=ImageUtil.screenType();
	}

	/**
	 * Draws in a fixed order so later layers cover earlier ones: series and axis labels first,
	 * then the crosshair, then the info box on top.
	 */
	protected void onDraw(Canvas canvas) {
		try {

			super.onDraw(canvas);
			try {
				// Recomputes the shared font size from the density on each frame: 12 scaled and
				// rounded, e.g. density 2.0 gives 24 and 1.5 gives 18.
				Utility.imageFontSize=(int) (12.0f*Utility.density+0.5f);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Nothing is drawn, and no rectangle is read, while the data is null or empty.
			if(imageData == null || imageData.size() <= 0){
				//如果没有数据，不进行绘制
				return ;
			}
			try {
				//绘制画面内容
				drawImage(canvas);
				//绘制指标线
				if(!(drawType == R.string.COMMAND_GOLD_RT || drawType == R.string.COMMAND_GOLD_KL || 
						drawType == R.string.COMMAND_GOLD_RT_TJ || drawType == R.string.COMMAND_GOLD_KL_TJ)) {
					// The crosshair lines are skipped for the four gold command types, although
					// drawInfo still draws the gold candlestick overlays.
					drawIndexLine(canvas);
				}
				//绘制画面信息
				drawInfo(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 根据画面类型绘制画面内容
	 * @param canvas
	 */
	private void drawImage(Canvas canvas) {
		// drawType is 0, 1, 18, 19 or one of the R.string command ids used as mode tags; 0, 18 and
		// 19 draw the plain intraday chart, and the gold intraday modes reuse the forex axis
		// labels. An unknown type, such as the -1 set by resetDrawState, draws nothing.
		try {
			paint.reset();
			switch(drawType){
				//实时图
				case 0:
				case 18:
				case 19:
					drawRT(canvas);
					drawRTLeft(canvas);
					drawRTRight(canvas);
					break;
					//K线
				case 1:
				case R.string.COMMAND_GOLD_KL_TJ:
				case R.string.COMMAND_GOLD_KL:
				case R.string.COMMAND_FOREX_KL:
				case R.string.COMMAND_FUTURES_KL:
				case R.string.COMMAND_FOREX_KL2:
					drawKLine(canvas);
					break;
					//外汇图
				case R.string.COMMAND_FOREX_RT2:
				case R.string.COMMAND_FOREX_RT:
					drawFOREXRT(canvas);
					drawFOREXRTLeft(canvas);
					drawFOREXRTRight(canvas);
					break;
					//现货实时
				case R.string.COMMAND_FUTURES_RT:
					drawFUTURESRT(canvas);
					drawFUTURESRTLeft(canvas);
					drawFUTURESRTRight(canvas);
					break;
				case R.string.COMMAND_GOLD_RT:
					drawGOLDRT(canvas);
					drawFOREXRTLeft(canvas);
					drawFOREXRTRight(canvas);
					break;
				case R.string.COMMAND_GOLD_RT_TJ:
					drawGOLDRT(canvas);
					drawFOREXRTLeft(canvas);
					drawFOREXRTRight(canvas);
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 进行画面信息的绘制
	 * @param canvas
	 */
	private void drawInfo(Canvas canvas) {
		// Only the modes listed here get an overlay; 18, 19 and the gold intraday modes draw none.
		try {
			paint.reset();
			switch(drawType){
				//实时
				case 0:
				case R.string.COMMAND_FOREX_RT:
				case R.string.COMMAND_FOREX_RT2:
				case R.string.COMMAND_FUTURES_RT:
					drawRTInfo(canvas);
					break;
					//K线
				case 1:
				case R.string.COMMAND_FOREX_KL:
				case R.string.COMMAND_FUTURES_KL:
				case R.string.COMMAND_FOREX_KL2:
				//黄金
				case R.string.COMMAND_GOLD_KL_TJ:
				case R.string.COMMAND_GOLD_KL:
					drawKLineInfo(canvas);
					break;
				default:
					break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 黄金画面实时线的绘制
	 * @param canvas
	 */
	private void drawGOLDRT(Canvas canvas) {
		// Maps each close to a y coordinate with y = top + height - (close - min) * height /
		// range. For example top 10, height 200, min 100, range 20 and close 105 give an offset of
		// 50 and y 160. Each point after the first is joined to the previous one, and the quad
		// beneath that segment is filled with the gradient paint.
		try {
			paint.setAntiAlias(true);
			//实时线颜色
			paint.setColor(RTPriceLineColor);
			paint.setTextSize(textSize);
			//上一个点的坐标
			int rtStartX = -1, rtStartY = -1;
			int startX = -1, startY = -1;
			int height = imageRect.height() - 2;
			double temp = 0;

			//价格差值
			Double maxSubMin = getMaxSubMin();
			rtLinearPaint = getRTLinearPaint();
			for(int ii = 0; ii < imageData.size(); ii++){
				paint.setAntiAlias(true);
				startX = index2PosX(ii);
				temp = ((imageData.elementAt(ii).getClose() - getMinPrice()) * height) / maxSubMin;
				startY = imageRect.top + height - (int)temp;

				//有上一个点时绘制连线
				if(rtStartY > 0) {
					paint.setColor(RTPriceLineColor);
					canvas.drawLine(startX , startY , rtStartX, rtStartY, paint);
				}
				// Both joins need rtStartY > 0: the -1 seed means no previous point yet, so the
				// first element only sets the start of the next segment.
				if(rtLinearPaint != null && rtStartY > 0) {
					Path path = getRtPath();
					// The fill quad runs from the segment down to the price-area bottom, shifted
					// one pixel right and down so it sits under the stroked line.
					path.moveTo(rtStartX + 1, rtStartY + 1);
					path.lineTo(startX + 1, startY + 1);
					path.lineTo(startX + 1, imageRect.top + height);
					path.lineTo(rtStartX + 1, imageRect.top + height);
					path.close();
					canvas.drawPath(path, rtLinearPaint);
				}

				rtStartX = startX;
				rtStartY = startY;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 外汇画面实时线的绘制
	 * @param canvas
	 */
	private void drawFOREXRT(Canvas canvas) {
		// Same mapping and fill as drawGOLDRT; both use a price area two pixels shorter than
		// imageRect, matching the label positions in drawFOREXRTLeft.
		try {
			paint.setAntiAlias(true);
			//实时线颜色
			paint.setColor(RTPriceLineColor);
			paint.setTextSize(textSize);
			//上一个点的坐标
			int rtStartX = -1, rtStartY = -1;
			int startX = -1, startY = -1;
			int height = imageRect.height() - 2;
			double temp = 0;

			//价格差值
			Double maxSubMin = getMaxSubMin();
			rtLinearPaint = getRTLinearPaint();
			for(int ii = 0; ii < imageData.size(); ii++){
				paint.setAntiAlias(true);
				startX = index2PosX(ii);
				temp = ((imageData.elementAt(ii).getClose() - getMinPrice()) * height) / maxSubMin;
				startY = imageRect.top + height - (int)temp;

				//有上一个点时绘制连线
				if(rtStartY > 0) {
					paint.setColor(RTPriceLineColor);
					canvas.drawLine(startX , startY , rtStartX, rtStartY, paint);
				}
				if(rtLinearPaint != null && rtStartY > 0) {
					Path path = getRtPath();
					path.moveTo(rtStartX + 1, rtStartY + 1);
					path.lineTo(startX + 1, startY + 1);
					path.lineTo(startX + 1, imageRect.top + height);
					path.lineTo(rtStartX + 1, imageRect.top + height);
					path.close();
					canvas.drawPath(path, rtLinearPaint);
				}


				rtStartX = startX;
				rtStartY = startY;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 外汇画面数据Left的绘制
	 * @param canvas
	 */
	private void drawFOREXRTLeft(Canvas canvas) {
		// Writes five price labels on the left edge at the top, first quarter, middle, third
		// quarter and bottom of the price area. With max 110 and min 90 the range is 20 and the
		// labels read 110, 105, 100, 95 and 90. Upper labels use one fixed color, the middle label
		// follows the day/night mode and lower labels use a second fixed color.
		try {
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			paint.setStyle(Paint.Style.FILL);
			//外汇里面的高度
			int height = imageRect.height() - 2;
			//字体的高度
			int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
			//获取当前的最大值
			Double maxPrice = getMaxPrice();
			Double minPrice = getMinPrice();
			//中间价格
			Double averagePrice = (maxPrice + minPrice) / 2;
			//得到价格的分割数
			Double maxSubMin = getMaxSubMin();


				paint.setColor(-6804186);
				//先获取最大值，然后算出线条之间的价格 和 当前的坐标
				ImageUtil.drawText(ImageUtil.formatDouble(maxPrice), leftRect
						.left, imageRect.top + fontHeight - 6, paint, canvas);
				// Runs only for ii equal to 1, so just the quarter-way label is written here.
				for(int ii = 1; ii < 2; ii++) {
					ImageUtil.drawText(ImageUtil.formatDouble(maxPrice - (maxSubMin / 4) * ii), leftRect.left,
							imageRect.top + height * ii / 4 + (fontHeight >> 1) - 3,
							paint, canvas);
				}
			// getDayNightMode() returning -1 selects the first color set; any other value uses the
			// second.
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				paint.setColor(0xFF999999);
			}else {
				paint.setColor(0xFF383838);
			}
				ImageUtil.drawText(ImageUtil.formatDouble(averagePrice), leftRect
						.left, imageRect.top + (height >> 1) + (fontHeight >> 1) - 3, paint, canvas);
				paint.setColor(-14783988);
				for(int ii = 1; ii < 2; ii++) {
					//最小价格+（最大值和最小值）/4
					ImageUtil.drawText(ImageUtil.formatDouble(minPrice + (maxSubMin / 4) * ii), leftRect
							.left, imageRect.top + height * (4 - ii) / 4
							+ (fontHeight >> 1) - 3, paint, canvas);
				}
				ImageUtil.drawText(ImageUtil.formatDouble(minPrice), leftRect
						.left, imageRect.top + height, paint, canvas);

			if (SharedPreferencesManager.getDayNightMode() == -1) {
				paint.setColor(0xFF999999);
			}else {
				paint.setColor(0xFF383838);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Writes percentage labels against the previous close on the right. The value given to
	 * int2Percentage is the percentage times 1000: a maximum of 102 over a previous close of 100
	 * gives 2 * 100 * 1000 / 100 = 2000. The middle label is the literal 0.00%.
	 */
	private void drawFOREXRTRight(Canvas canvas) {
		try {
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			//获取当前的最大值
			Double maxPrice = getMaxPrice();
			//得到价格的分割数
			Double maxSubMin = getMaxSubMin();
			//昨收价
			Double closePrice = imageData.lastClosePrice();
			//外汇里面的高度
			int height = imageRect.height() - 2;
			//字体的高度
			int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());

				paint.setColor(-6804186);
				// Without a positive previous close the top label keeps this 0 and the quarter
				// label falls back to the literal 0.00%, so no division by zero occurs.
				Double markUp = Double.valueOf(0);
				//--用于计算涨跌比
				if(closePrice > 0.0){
					markUp = (maxPrice - closePrice) * 100 * 1000 / closePrice;
				}
				String markUpStr = ImageUtil.int2Percentage(markUp
						.longValue());
				String[] markUpArray = new String[1];
				Double temp_long = Double.valueOf(0);
				for(int ii = 1; ii < 2; ii++) {
					temp_long = maxPrice - (maxSubMin / 4)
							* ii;
					if(closePrice > 0.0){
						markUpArray[ii - 1] = ImageUtil.int2Percentage((long)((temp_long - closePrice) * 100 * 1000 / closePrice));
					}else{
						markUpArray[ii - 1] = "0.00%";
					}
				}
				int padding=3;
				// Labels here are left-aligned 3 px inside rightRect, whereas drawRTRight
				// right-aligns them inside imageRect.
				float startX= rightRect.left+padding;
				ImageUtil.drawText(markUpStr,startX
						, imageRect.top + fontHeight - 4, paint, canvas);
				for(int ii = 1; ii < 2; ii++) {
					ImageUtil.drawText(markUpArray[ii - 1], startX
							, imageRect.top + (height * ii / 4)
							+ (fontHeight >> 1) - 3, paint, canvas);
				}
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				paint.setColor(0xFF999999);
			}else {
				paint.setColor(0xFF383838);
			}
				ImageUtil.drawText("0.00%", startX, imageRect.top
						+ (height >> 1) + (fontHeight >> 1) - 3, paint, canvas);

				paint.setColor(-14783988);
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				paint.setColor(0xFF999999);
			}else {
				paint.setColor(0xFF383838);
			}
				//最小比例
				for(int ii = 1; ii < 2; ii++) {
					ImageUtil.drawText(markUpArray[ii - 1], startX
							, imageRect.top + (height * (4 - ii) / 4)
							+ (fontHeight >> 1) - 3, paint, canvas);
				}
				ImageUtil.drawText(markUpStr, startX
						, imageRect.top + height - 2, paint, canvas);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 现货画面实时线的绘制
	 * @param canvas
	 */
	private void drawFUTURESRT(Canvas canvas) {
		// Splits the chart vertically: the height left after subtracting the middle band (and a
		// further 10 or 8 px on screen types 5 and 4) goes 4/6 to prices and 2/6 to the lower
		// pane. For imageRect height 300 and band height 30 that is 180 px of price and 90 px of
		// pane. The lower pane holds per-element volume bars and the VH line in its upper half.
		try {
			paint.setAntiAlias(true);
			//实时线颜色
			paint.setColor(RTPriceLineColor);
			paint.setTextSize(textSize);
			//上一个点的坐标
			int rtStartX = -1, rtStartY = -1, rtAverageStartY = -1, VHStartY=-1;
			int startX = -1, startY = -1, averageY = -1, VHY=-1, volY=-1;
			int height = ImageUtil.getRTMidLineHieght(paint);
			height = imageRect.height() - height;
			//位置调整,超小屏幕数据画面向上移动，实时完全展示画面
			if(screenType == 5){
				height -= 10;
			}else if(screenType == 4){
				height -= 8;
			}
			//成交量 持仓量的画面大小
			int heightVolume = height * 2/6;
			//价格画面的大小
			height = height * 4/6;

			double temp = 0;

			//价格差值
			Double maxSubMin = getMaxSubMin();
			//持仓量的差值
			Double maxVh=imageData.maxVh()-imageData.minVh();
			// Guards the VH scaling against a zero range when the largest and smallest VH are
			// equal.
			if(maxVh==0){
				maxVh=1.0;
			}
			rtLinearPaint = getRTLinearPaint();
			for(int ii = 0; ii < imageData.size(); ii++){
				paint.setAntiAlias(true);
				startX = index2PosX(ii);
				temp = ((imageData.elementAt(ii).getClose() - getMinPrice()) * height) / maxSubMin;
				// Closes below the range minimum are clamped to the bottom of the price area
				// instead of dropping into the lower pane.
				if(temp < 0.0 ){
					temp = 0.0;
				}
				startY = imageRect.top + height - (int)temp;

				//有上一个点时绘制连线
				if(rtStartY > 0) {
					paint.setColor(RTPriceLineColor);
					canvas.drawLine(startX , startY , rtStartX, rtStartY, paint);
				}

				if(rtLinearPaint != null && rtStartY > 0) {
					Path path = getRtPath();
					path.moveTo(rtStartX + 1, rtStartY + 1);
					path.lineTo(startX + 1, startY + 1);
					path.lineTo(startX + 1, imageRect.top + height);
					path.lineTo(rtStartX + 1, imageRect.top + height);
					path.close();
					canvas.drawPath(path, rtLinearPaint);
				}

				//实时图均线的绘制
				//如果有值 进行绘制否则不进行绘制
				if(imageData.elementAt(ii).getAverage() > 0){
					// Elements without a positive average are skipped; rtAverageStartY keeps the
					// last averaged y so the next averaged point joins to it.
					averageY = imageRect.top + height - (int)((imageData.elementAt(ii).getAverage() - getMinPrice())
							* height / maxSubMin);
					if(rtAverageStartY > 0){
						paint.setColor(RTAveragePriceLineColor);
						canvas.drawLine(startX , averageY ,
								rtStartX, rtAverageStartY, paint);
					}
					rtAverageStartY = averageY;
				}

				//持仓量
				if(imageData.elementAt(ii).getVH() >0){
					// Scales VH into the upper half of the lower pane: y = bottom - pane/2 - (VH -
					// minVh) * pane / (2 * range). With pane 90, minVh 1000, maxVh 2000 and VH
					// 1500 the offset is 22 and y = bottom - 67; minVh sits at the pane's middle
					// and maxVh at its top.
					VHY=imageRect.bottom-heightVolume/2-(int)((imageData.elementAt(ii).getVH()-imageData.minVh())*heightVolume/(2*maxVh));

					if(VHStartY >0){
						paint.setColor(RTAveragePriceLineColor);
						canvas.drawLine(startX , VHY ,
								rtStartX, VHStartY, paint);
					}
					VHStartY = VHY;
				}
				//成交量画面的绘制
				if(imageData.elementAt(ii).getVol()>0){
					// Bar height is volume over the largest volume times the pane height, so the
					// largest bar reaches exactly the pane top; the bars share the price line
					// color.
					volY=imageRect.bottom-(int)(imageData.elementAt(ii).getVol()*heightVolume/getVoltotalMaxPrice());
					paint.setColor(RTPriceLineColor);
					canvas.drawLine(startX , volY ,
							startX, imageRect.bottom, paint);
				}

				rtStartX = startX;
				rtStartY = startY;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 现货画面数据Left的绘制
	 * @param canvas
	 */
	private void drawFUTURESRTLeft(Canvas canvas) {
		// Repeats the intraday price labels on the same reduced price height, then right-aligns
		// volume labels inside leftRect: the maximum at the pane top, two thirds and one third of
		// it below, and 成交 at the bottom. A maximum of 9000 gives 9000, 6000 and 3000.
		try {
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			int height = ImageUtil.getRTMidLineHieght(paint);
			height = imageRect.height() - height;
			//位置调整,超小屏幕数据画面向上移动，实时完全展示画面
			if(screenType == 5){
				height -= 10;
			}else if(screenType == 4){
				height -= 8;
			}
			//成交量 持仓量的画面大小
			int heightVolume = height * 2/6;
			//价格画面的大小
			height = height * 4/6;

			//字体的高度
			int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
			//获取当前的最大值
			Double maxPrice = getMaxPrice();
			Double minPrice = getMinPrice();
			//中间价格
			Double averagePrice = (maxPrice + minPrice) / 2;
			//得到价格的分割数
			Double maxSubMin = getMaxSubMin();


			paint.setColor(-6804186);
			//先获取最大值，然后算出线条之间的价格 和 当前的坐标
			ImageUtil.drawText(ImageUtil.formatDouble(maxPrice), leftRect
					.left, imageRect.top + fontHeight - 6, paint, canvas);
			for(int ii = 1; ii < 2; ii++) {
				ImageUtil.drawText(ImageUtil.formatDouble(maxPrice - (maxSubMin / 4) * ii), leftRect.left,
						imageRect.top + height * ii / 4 + (fontHeight >> 1) - 3,
						paint, canvas);
			}
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				paint.setColor(0xFF999999);
			}else {
				paint.setColor(0xFF383838);
			}
			ImageUtil.drawText(ImageUtil.formatDouble(averagePrice), leftRect
					.left, imageRect.top + (height >> 1) + (fontHeight >> 1) - 3, paint, canvas);
			paint.setColor(-14783988);
			for(int ii = 1; ii < 2; ii++) {
				//最小价格+（最大值和最小值）/4
				ImageUtil.drawText(ImageUtil.formatDouble(minPrice + (maxSubMin / 4) * ii), leftRect
						.left, imageRect.top + height * (4 - ii) / 4
						+ (fontHeight >> 1) - 3, paint, canvas);
			}
			ImageUtil.drawText(ImageUtil.formatDouble(minPrice), leftRect
					.left, imageRect.top + height, paint, canvas);

			//成交量的绘制
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				paint.setColor(0xFF999999);
			}else {
				paint.setColor(0xFF383838);
			}
			//显示的最大量
			ImageUtil.drawText(ImageUtil.utilFuncLongToVol(getVoltotalMaxPrice().longValue()), leftRect
					.right - paint.measureText(ImageUtil.utilFuncLongToVol(getVoltotalMaxPrice()
							.longValue())) - 6, imageRect.bottom - heightVolume + fontHeight - 6, paint, canvas);
			for(int ii=1;ii<3;ii++){
				long vol=(3-ii)*getVoltotalMaxPrice().longValue()/3;
				ImageUtil.drawText(ImageUtil.utilFuncLongToVol(vol), leftRect
						.right - paint.measureText(ImageUtil.utilFuncLongToVol(vol)) - 6, imageRect.bottom - heightVolume*(3-ii)/3+ (fontHeight >> 1)-3 , paint, canvas);
			}
			ImageUtil.drawText("成交", leftRect
					.right - paint.measureText("成交") - 6, imageRect.bottom - 1, paint, canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Draws the percentage scale as drawFOREXRTRight does, then VH labels for the lower pane.
	 * Their step is twice the VH range over three because the VH line fills only the pane's upper
	 * half: with maxVh 2000 and minVh 1000 the labels read 2000, 1333 and 666 at the pane top, two
	 * thirds and one third height, which are the positions drawFUTURESRT uses for those values.
	 */
	private void drawFUTURESRTRight(Canvas canvas) {
		try {
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			//获取当前的最大值
			Double maxPrice = getMaxPrice();
			//得到价格的分割数
			Double maxSubMin = getMaxSubMin();
			//昨收价
			Double closePrice = imageData.lastClosePrice();
			int height = ImageUtil.getRTMidLineHieght(paint);
			height = imageRect.height() - height;
			//位置调整,超小屏幕数据画面向上移动，实时完全展示画面
			if(screenType == 5){
				height -= 10;
			}else if(screenType == 4){
				height -= 8;
			}
			//成交量 持仓量的画面大小
			int heightVolume = height * 2/6;
			//价格画面的大小
			height = height * 4/6;
			//字体的高度
			int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());

			paint.setColor(-6804186);
			Double markUp = Double.valueOf(0);
			//--用于计算涨跌比
			if(closePrice > 0.0){
				markUp = (maxPrice - closePrice) * 100 * 1000 / closePrice;
			}
			String markUpStr = ImageUtil.int2Percentage(markUp
					.longValue());
			String[] markUpArray = new String[1];
			Double temp_long = Double.valueOf(0);
			for(int ii = 1; ii < 2; ii++) {
				temp_long = maxPrice - (maxSubMin / 4)
						* ii;
				if(closePrice > 0.0){
					markUpArray[ii - 1] = ImageUtil.int2Percentage((long)((temp_long - closePrice) * 100 * 1000 / closePrice));
				}else{
					markUpArray[ii - 1] = "0.00%";
				}
			}
			int padding=3;
			float startX= rightRect.left+padding;
			ImageUtil.drawText(markUpStr,startX
					, imageRect.top + fontHeight - 4, paint, canvas);
			for(int ii = 1; ii < 2; ii++) {
				ImageUtil.drawText(markUpArray[ii - 1], startX
						, imageRect.top + (height * ii / 4)
						+ (fontHeight >> 1) - 3, paint, canvas);
			}
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				paint.setColor(0xFF999999);
			}else {
				paint.setColor(0xFF383838);
			}
			ImageUtil.drawText("0.00%", startX, imageRect.top
					+ (height >> 1) + (fontHeight >> 1) - 3, paint, canvas);
			paint.setColor(-14783988);
			//最小比例
			for(int ii = 1; ii < 2; ii++) {
				ImageUtil.drawText(markUpArray[ii - 1], startX
						, imageRect.top + (height * (4 - ii) / 4)
						+ (fontHeight >> 1) - 3, paint, canvas);
			}
			ImageUtil.drawText(markUpStr, startX
					, imageRect.top + height - 2, paint, canvas);

			if (SharedPreferencesManager.getDayNightMode() == -1) {
				paint.setColor(0xFF999999);
			}else {
				paint.setColor(0xFF383838);
			}
			//持仓量的最大量
			ImageUtil.drawText(ImageUtil.utilFuncLongToVol((long)imageData.maxVh()), startX, imageRect.bottom
					- heightVolume + fontHeight - 6,
					paint, canvas);

			double temp=(imageData.maxVh()-imageData.minVh())*2;
			for(int ii = 1; ii < 3; ii++) {
				long vol=(long)(imageData.maxVh()-temp*ii/3);
				ImageUtil.drawText(ImageUtil.utilFuncLongToVol(vol), startX, imageRect.bottom
						- heightVolume * (3 - ii) / 3
						+ (fontHeight >> 1) - 3, paint, canvas);
			}
			ImageUtil.drawText("持仓", startX, imageRect.bottom
					- 1, paint, canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 实时线的绘制
	 * @param canvas
	 */
	private void drawRT(Canvas canvas) {
		// Plain intraday line with the same close-to-y mapping and gradient fill as drawGOLDRT; it
		// also writes each element's timestamp and index to the log on every draw.
		try{
			paint.setAntiAlias(true);
			//实时线颜色
			paint.setColor(RTPriceLineColor);
			paint.setTextSize(textSize);
			int startX = -1, startY = -1,tempX = 0, tempY = 0;
			int height = imageRect.height() - 1;
			double temp = 0;
			//价格差值
			Double maxSubMin = getMaxSubMin();
			rtLinearPaint = getRTLinearPaint();
			for(int ii = 0; ii < imageData.size(); ii++){
				Log.i("",imageData.elementAt(ii).getTimestamp() + ":" + ii);
				paint.setAntiAlias(true);
				tempX = index2PosX(ii);
				temp = ((imageData.elementAt(ii).getClose() - getMinPrice()) * height) / maxSubMin;
				tempY = imageRect.top + height - (int)temp;
				//有上一个点时绘制连线
				if(startY > 0) {
					paint.setColor(RTPriceLineColor);
					canvas.drawLine(tempX , tempY , startX, startY, paint);
				}

				//下面走势线的渐变式绘制
				if(rtLinearPaint != null && startY > 0) {
					Path path = getRtPath();
					path.moveTo(startX + 1, startY + 1);
					path.lineTo(tempX + 1, tempY + 1);
					path.lineTo(tempX + 1, imageRect.top + height);
					path.lineTo(startX + 1, imageRect.top + height);
					path.close();
					canvas.drawPath(path, rtLinearPaint);
				}

				startX = tempX;
				startY = tempY;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 实时画面数据Left的绘制
	 * @param canvas
	 */
	private void drawRTLeft(Canvas canvas) {
		// Same five-label price scale as drawFOREXRTLeft, taken from the whole data set's extremes
		// because getMaxPrice and getMinPrice ignore the candlestick window outside candlestick
		// modes.
		try{
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			//获取当前的最大值
			Double maxPrice = getMaxPrice();
			Double minPrice = getMinPrice();
			//中间价格
			Double averagePrice = (maxPrice + minPrice) / 2;

			int height = imageRect.height() - 2;

			//得到价格的分割数
			double maxSubMin = getMaxSubMin();
			//字体的高度
			int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
			paint.setColor(-6804186);

			//先获取最大值，然后算出线条之间的价格 和 当前的坐标
			ImageUtil.drawText(ImageUtil.formatDouble(maxPrice), leftRect
					.left, imageRect.top + fontHeight - 6, paint, canvas);
			for(int ii = 1; ii < 2; ii++){
				ImageUtil.drawText(ImageUtil.formatDouble(maxPrice - (maxSubMin / 4) * ii)
						, leftRect.left, imageRect.top + height * ii / 4
						 + (fontHeight >> 1) - 3
						, paint, canvas);
			}
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				paint.setColor(0xFF999999);
			}else {
				paint.setColor(0xFF383838);
			}
			ImageUtil.drawText(ImageUtil.formatDouble(averagePrice)
					, leftRect.left, imageRect.top + (height >> 1) + (fontHeight >> 1)
					 - 3, paint, canvas);
			paint.setColor(-14783988);
			for(int ii = 1; ii < 2; ii++){
				//最小价格+（最大值和最小值）/4
				ImageUtil.drawText(ImageUtil.formatDouble(minPrice + (maxSubMin / 4) * ii)
						, leftRect.left, imageRect.top + height * (4 - ii) / 4
						 + (fontHeight >> 1) - 3
						, paint, canvas);
			}

			ImageUtil.drawText(ImageUtil.formatDouble(minPrice)
					, leftRect.left, imageRect.top + height
					, paint, canvas);

			if (SharedPreferencesManager.getDayNightMode() == -1) {
				paint.setColor(0xFF999999);
			}else {
				paint.setColor(0xFF383838);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Right-aligns the percentage labels 3 px inside imageRect's right edge, using the full
	 * imageRect height for the quarter positions; the bottom label is lifted 2 px to stay inside
	 * the area.
	 */
	private void drawRTRight(Canvas canvas) {
	    try{
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			//获取当前的最大值
			Double maxPrice = getMaxPrice();
			//得到价格的分割数
			Double maxSubMin = getMaxSubMin();
			//昨收价
			Double closePrice = imageData.lastClosePrice();
			int height = imageRect.height();
			//字体的高度
			int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());

			paint.setColor(-6804186);
			Double markUp = Double.valueOf(0);
			//--用于计算涨跌比
			if(closePrice > 0.0){
				markUp = (maxPrice - closePrice) * 100 * 1000 / closePrice;
			}
			String markUpStr = ImageUtil.int2Percentage(markUp
					.longValue());
			String[] markUpArray = new String[1];
			Double temp_long = Double.valueOf(0);
			for(int ii = 1; ii < 2; ii++){
				temp_long = maxPrice - (maxSubMin / 4)
						* ii;
				if(closePrice > 0.0){
					markUpArray[ii - 1] = ImageUtil.int2Percentage((long)((temp_long - closePrice) * 100 * 1000 / closePrice));
				}else{
					markUpArray[ii - 1] = "0.00%";
				}
			}

			int padding=3;
			ImageUtil.drawText(markUpStr,imageRect.right - paint.measureText(markUpStr)-padding
					, imageRect.top + fontHeight - 4, paint, canvas);
			for(int ii = 1; ii < 2; ii++){
				ImageUtil.drawText(markUpArray[ii - 1],imageRect.right - paint.measureText(markUpArray[ii-1])-padding
						, imageRect.top + (height * ii / 4)
						 + (fontHeight >> 1) - 3,
						paint, canvas);
			}
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				paint.setColor(0xFF999999);
			}else {
				paint.setColor(0xFF383838);
			}
			ImageUtil.drawText("0.00%",imageRect.right - paint.measureText("0.00%")-padding, imageRect.top
					+ (height >> 1) + (fontHeight >> 1) - 3,
					 paint, canvas);
			paint.setColor(-14783988);
			//最小比例
			for(int ii = 1; ii < 2; ii++){
				ImageUtil.drawText(markUpArray[ii - 1],
						imageRect.right - paint.measureText(markUpArray[ii-1])-padding, imageRect.top + (height * (4 - ii) / 4)
						 + (fontHeight >> 1) - 3,
						paint, canvas);
			}

			ImageUtil.drawText(markUpStr,
					imageRect.right - paint.measureText(markUpStr)-padding, imageRect.top + height
					 - 2,
					paint, canvas);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 绘制常见的实时数据
	 * @param canvas
	 */
	private void drawRTInfo(Canvas canvas) {
        // Shows a box for the crosshair element with time, price, change from the previous close
        // and its percentage, plus volume for the futures request id. It draws only in crosshair
        // mode and stops early when the formatted time is empty.
        try{
			double closePrice = imageData.elementAt(indexPosi).getClose();
			double lastPrice = imageData.lastClosePrice();

			double vol = imageData.elementAt(indexPosi).getVol();
			int startX = imageRect.left;
			int startY = imageRect.top;
			paint.setTextSize(textSize);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);

			if(isDrawIndexLine){
				String tmpDate;
			// Elements without their own timestamp fall back to the data set's getTM() value.
			tmpDate = imageData.elementAt(indexPosi).getTimestamp();
			if(tmpDate == null || tmpDate.equals("")){
				tmpDate = imageData.getTM();
			}
				// 更换时间格式
				String time = ImageUtil.formatDate(tmpDate);
				if (time == null || "".equals(time)) {
					return;
				} else {
					// Keeps only the last five characters of the formatted date for the header
					// row.
					time = time.substring(time.length() - 5);
				}
				String closePriceStr = ImageUtil.formatDouble(closePrice);
				if (CommonUtils.isNull(closePriceStr)) {
					closePriceStr = "--";
				}
				Double zhangdie = closePrice - lastPrice;

				String zhangdieStr = ImageUtil.formatDouble(zhangdie);
				if (CommonUtils.isNull(zhangdieStr)) {
					zhangdieStr = "--";
				}
				String markUp = ImageUtil.int2Percentage((long) ((closePrice - lastPrice)
						* 100 * 1000 / lastPrice));
				paint.setTextSize(textSize);
				paint.setAntiAlias(true);

				int maxWidth = 0;
				maxWidth = (int) paint.measureText(time);

				maxWidth = Math.max(maxWidth, (int) paint.measureText(closePriceStr));
				maxWidth = Math.max(maxWidth, (int) paint.measureText(zhangdieStr));
				maxWidth = Math.max(maxWidth, (int) paint.measureText(markUp));
				// Box width is the widest value string plus the width of "开盘: ", leaving room for
				// the left labels beside the right-aligned values.
				maxWidth += ((int) paint.measureText("开盘: ") + 1);

				Rect temp = new Rect();
				temp.top = startY;
				// The box goes on the side away from the crosshair: left when the crosshair is
				// right of centre, right otherwise, to keep it off the vertical line.
				if (index2PosX(indexPosi) > imageRect.centerX()) {
					temp.left = startX;
					temp.right = temp.left + maxWidth + 2;
				} else {
					temp.left = imageRect.right - maxWidth - 2;
					temp.right = imageRect.right;
				}
				// Five line heights tall; the first row is a header strip filled in its own color
				// and underlined.
				temp.bottom = startY + ImageUtil.getLineHeight(paint) * 5;

				if (SharedPreferencesManager.getDayNightMode() == -1) {
					paint.setColor(Color.GRAY);
				}else {
					paint.setColor(Color.BLACK);
				}
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawRect(temp, paint);

				temp.inset(1, 1);
				if (SharedPreferencesManager.getDayNightMode() == -1) {
					paint.setColor(Color.BLACK);
				}else {
					paint.setColor(0xEEFFFFFF);
				}
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(temp, paint);
				startX = temp.left;
				startY = temp.top + ImageUtil.getFontHeight(paint.getFontMetrics()) - 2;
				if (SharedPreferencesManager.getDayNightMode() == -1) {
					paint.setColor(Color.BLACK);
				}else {
					paint.setColor(0xFFE8E8E8);
				}
				canvas.drawRect(temp.left, temp.top, temp.right, startY + 2, paint);
				if (SharedPreferencesManager.getDayNightMode() == -1) {
					paint.setColor(Color.GRAY);
				}else {
					paint.setColor(Color.BLACK);
				}
				canvas.drawLine(temp.left, startY + 2, temp.right, startY + 2, paint);
				paint.setStyle(Paint.Style.STROKE);
				if (SharedPreferencesManager.getDayNightMode() == -1) {
					paint.setColor(0xFF999999);
				}else {
					paint.setColor(0xFF383838);
				}
				paint.setStyle(Paint.Style.FILL);
				ImageUtil.drawText(time,
						temp.left + ((temp.width() - (int) paint.measureText(time)) / 2),
						startY, paint, canvas);

				startY += ImageUtil.getLineHeight(paint);

				if (SharedPreferencesManager.getDayNightMode() == -1) {
					paint.setColor(0xFF999999);
				}else {
					paint.setColor(0xFF383838);
				}
				ImageUtil.drawText("价格:", startX, startY, paint, canvas);
				paint.setColor(ImageUtil
						.utilFuncGetPriceColor(closePrice - lastPrice));
				ImageUtil.drawText(closePriceStr,
						temp.right - (int)paint.measureText(closePriceStr),
						startY, paint, canvas);

				startY += ImageUtil.getLineHeight(paint);
				if (SharedPreferencesManager.getDayNightMode() == -1) {
					paint.setColor(0xFF999999);
				}else {
					paint.setColor(0xFF383838);
				}
				ImageUtil.drawText("涨跌:", startX, startY, paint, canvas);
				paint.setColor(ImageUtil
						.utilFuncGetPriceColor(closePrice - lastPrice));
				ImageUtil.drawText(zhangdieStr,
						temp.right - (int)paint.measureText(zhangdieStr), startY,
						paint, canvas);

				startY += ImageUtil.getLineHeight(paint);
				if (SharedPreferencesManager.getDayNightMode() == -1) {
					paint.setColor(0xFF999999);
				}else {
					paint.setColor(0xFF383838);
				}
				ImageUtil.drawText("涨幅:", startX, startY, paint, canvas);
				paint.setColor(ImageUtil
						.utilFuncGetPriceColor(closePrice - lastPrice));
				ImageUtil.drawText(markUp,
						temp.right - (int)paint.measureText(markUp),
						startY, paint, canvas);
				startY += ImageUtil.getLineHeight(paint);
				String volStr;
				int strLength;
				// The volume row is added only when the data's request id is COMMAND_FUTURES_RT.
				if(imageData.getRequestID() == R.string.COMMAND_FUTURES_RT){
					volStr = ImageUtil.utilFuncLongToVol((long)vol);
					strLength = (int)paint.measureText(volStr) + 1;
					if (SharedPreferencesManager.getDayNightMode() == -1) {
						paint.setColor(0xFF999999);
					}else {
						paint.setColor(0xFF383838);
					}
					ImageUtil.drawText("成交量:", startX, startY, paint, canvas);
					ImageUtil.drawText(volStr, temp.right - strLength, startY,
							paint, canvas);
				}

			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * 绘制k线的画面
	 * @param canvas
	 */
	private void drawKLine(Canvas canvas) {
       // Lays out the candlestick chart: after removing a middle band of twice getKLMidLineHieght,
       // the height goes 4/6 to prices (minus 2 px) and 2/6 to the lower pane, which loses another
       // 40 px on screen type 7. For imageRect height 400 and a 20 px band half that is 238 px of
       // price and 120 px of pane. Each visible element then gets moving-average segments, a
       // candle, and either MACD bars and lines or a volume bar, followed by the axis labels.
       try{
			int firstIndex = getFirstIndex();
			int lastIndex = getLastIndex();
			DebugLog.i("kLineIndexOffset2:"+kLineIndexOffset);
			DebugLog.i("firstIndex:"+firstIndex);
			DebugLog.i("lastIndex:"+lastIndex);
			int KLineWidthDiv2 = kLineWidth / 2;
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(textSize);
			paint.setAntiAlias(true);
			int avgHeight = ImageUtil.getKLMidLineHieght(paint)*2;
			int height = (imageRect.height() - avgHeight) * 4 / 6 - 2;
			//成交量高度
			int VolHeight = (imageRect.height() - avgHeight) * 2/ 6;
			if(ImageUtil.screenType() ==7){
				VolHeight = VolHeight -40;
			}
			//成交量区域的上边界
			int top = imageRect.bottom - VolHeight;
            //价格差值
			Double maxSubMin = getMaxSubMin();
			//均线上一个点的坐标
			int endX = -1, startY5 = -1, startY10 = -1, startY20 = -1;
			double[] MA5 = null, MA10 = null, MA20 = null;
			if (averageMap != null) {
				MA5 = averageMap.get("5");
				MA10 = averageMap.get("10");
				MA20 = averageMap.get("20");
			}
			double[] macdData = null, deaData = null, diffData = null, maxMixData = null;
			double Macd_Max = 0, Macd_Min = 0;
			int MacdAverageY = 0;
			int deaEndX = -1, deaY = -1, diffEndX = -1, diffY = -1;

		 	// The largest and smallest values over the macd, dea and diff series are taken as
		 	// magnitudes, and the zero axis is placed so the positive part gets max/(max+min) of
		 	// the pane. With max 3, min -1 and a 120 px pane the axis lies 90 px below the pane
		 	// top; both branches compute the same position, one measured from the top and one from
		 	// the bottom.
		 	if (isDrawMacdLine && macdMap != null) {
				//获取macd的数值范围
		 		deaData = macdMap.get("dea");
				diffData = macdMap.get("diff");
				macdData = macdMap.get("macd");
				maxMixData = macdMap.get("macdMaxMix");
				double[] deaMaxMix = macdMap.get("deaMaxMix");
				double[] diffMaxMix = macdMap.get("diffMaxMix");
				//三组数据的最大值和最小值
				Macd_Max = maxMixData[0];
				Macd_Min = maxMixData[1];
				Macd_Max = Math.max(Macd_Max, deaMaxMix[0]);
				Macd_Min = Math.min(Macd_Min, deaMaxMix[1]);
				Macd_Max = Math.max(Macd_Max, diffMaxMix[0]);
				Macd_Min = Math.min(Macd_Min, diffMaxMix[1]);
				Macd_Max = Math.abs(Macd_Max);
				Macd_Min = Math.abs(Macd_Min);
				//按正负两部分的比例确定0轴的位置
				if(Macd_Max>Macd_Min){
					MacdAverageY = top + (int)(VolHeight * Macd_Max / (Macd_Max + Macd_Min));
				}else{
					MacdAverageY = imageRect.bottom - (int)(VolHeight * Macd_Min / (Macd_Max + Macd_Min));
				}

			}

            for(int ii = firstIndex; ii <= lastIndex; ii++){
				int startX = index2PosX(ii);
				//开高低收中的最小值
                double lowTmp = Math.min(imageData.elementAt(ii).getHigh(), imageData.elementAt(ii).getOpen());
                // Continuing with low and close, lowTmp ends as the lowest of the four prices, so
                // the lower wick still reaches the body even if the low field lies above open or
                // close.
                lowTmp = Math.min(lowTmp, imageData.elementAt(ii).getLow());
                lowTmp = Math.min(lowTmp, imageData.elementAt(ii).getClose());
            	int highY =(int)(imageRect.top + height -
            			((imageData.elementAt(ii).getHigh() - getMinPrice()) * height / maxSubMin));
				int openY =(int)(imageRect.top + height -
					((imageData.elementAt(ii).getOpen() - getMinPrice()) * height / maxSubMin));
				int lowY =(int)(imageRect.top + height -
						((lowTmp - getMinPrice()) * height / maxSubMin));
				int closeY =(int)(imageRect.top + height -
            			((imageData.elementAt(ii).getClose() - getMinPrice()) * height / maxSubMin));

            	//均线的绘制
            	if(MA5 != null && MA10 != null && MA20 !=null){
					// Segments are drawn only when all three series exist. -1 marks positions with
					// too little history; since it occurs only at the start of each series, a
					// segment is drawn only once its previous point was a real value.
					int MA5_ = -1, MA10_ = -1, MA20_ = -1;
					if(MA5[ii] >= 0.0){
						MA5_ = (int)(imageRect.top + height -
								((MA5[ii] - getMinPrice()) * height / maxSubMin));
					}
					if(MA10[ii] >= 0.0){
						MA10_ = (int)(imageRect.top + height -
								((MA10[ii] - getMinPrice()) * height / maxSubMin));
					}

					if(MA20[ii] >= 0.0){
						MA20_ = (int)(imageRect.top + height -
								((MA20[ii] - getMinPrice()) * height / maxSubMin));
					}

					if(startY5 > 0){
						paint.setColor(colorAvlData5);
						canvas.drawLine(startX , MA5_ ,
								endX, startY5, paint);
					}
					if(startY10 > 0){
						paint.setColor(colorAvlData10);
						canvas.drawLine(startX , MA10_ ,
								endX, startY10, paint);
					}
					if(startY20 > 0){
						paint.setColor(colorAvlData20);
						canvas.drawLine(startX , MA20_,
								endX, startY20, paint);
					}

		            endX = startX;
					startY5 = MA5_;
					startY10 = MA10_;
					startY20 = MA20_;
				}

                //k线的绘制
                double distance = imageData.elementAt(ii).getOpen() - imageData.elementAt(ii).getClose();
                double closeSubLast = -1;
                paint.setStyle(Paint.Style.STROKE);
                    // distance is open minus close: negative means a rise (hollow body, wicks high
                    // to close and low to open), positive a fall (filled body, wicks high to open
                    // and low to close), zero a flat candle colored by close against the previous
                    // close. The body spans centre - width/2 + 1 for width - 2 px, e.g. centre 100
                    // and width 8 give 97 to 103; a zero-height body is drawn 1 px tall.
                    if(distance < 0.0){
						//涨
                    	paint.setColor(-6804186);
                		DebugLog.i("closeY1:"+closeY);
                    	DebugLog.i("YY:"+closeY+(openY-closeY==0?1:openY-closeY));
                    	canvas.drawRect(startX - KLineWidthDiv2+1, closeY+1, startX - KLineWidthDiv2+1
                				+ kLineWidth-2, (openY-closeY==0?1:openY-closeY)+closeY, paint);
                		canvas.drawLine(startX, highY, startX, closeY, paint);
                		canvas.drawLine(startX, lowY, startX, openY, paint);
					}else if(distance > 0.0){
						//跌
                    	DebugLog.i("closeY2:"+closeY);
                    	DebugLog.i("YY2:"+openY+(closeY-openY==0?1:closeY-openY));
	                	paint.setColor(-14783988);
	            		canvas.drawRect(startX - KLineWidthDiv2+1, openY+1, startX - KLineWidthDiv2+1
	            				+ kLineWidth-2, (closeY-openY==0?1:closeY-openY)+openY, paint);
						//实心部分绘制
	                    paint.setStyle(Paint.Style.FILL);
	            		canvas.drawRect(startX - KLineWidthDiv2+1, openY, startX - KLineWidthDiv2+1
	            				+ kLineWidth-2, (closeY-openY==0?1:closeY-openY)+openY, paint);

	            		paint.setStyle(Paint.Style.STROKE);
	            		canvas.drawLine(startX, highY, startX, openY, paint);
	            		canvas.drawLine(startX, lowY, startX, closeY, paint);
					}else{
					    //当开盘价格等于收盘价的，与昨日收盘价比较
						closeSubLast = imageData.elementAt(ii).getClose() - imageData.elementAt(ii).getPreClose();
						// closeSubLast is set only in this flat branch, and the volume branch
						// below reads it only for the same flat candle, so these two blocks must
						// keep their order.
						if (closeSubLast >= 0.0) {
							paint.setColor(-6804186);
						} else {
							paint.setColor(-14783988);
						}
					    //只绘制横线和最高最低价的竖线
						canvas.drawLine(startX - KLineWidthDiv2+1, openY+1
								, startX + KLineWidthDiv2-1, openY+1, paint);
                        canvas.drawLine(startX, highY, startX, lowY, paint);
					}

                if(isDrawMacdLine) {//绘制macd信息
					DebugLog.i("isDrawMacdLine");
					//macd红柱绿柱
					paint.setColor(ImageUtil.utilFuncGetPriceColor(Math.round(macdData[ii])));
					// Bars grow from the zero axis by value / (max + min) of the pane height; the
					// color comes from the value rounded to a whole number, so values from -0.5 up
					// to just under 0.5 are passed as 0.
					canvas.drawLine(startX,MacdAverageY, startX,MacdAverageY -(int)(VolHeight*macdData[ii]/(
							Macd_Max+Macd_Min)),paint);
					int deaAverageY = MacdAverageY-(int)(VolHeight *deaData[ii]/(
							Macd_Max+Macd_Min));
					// dea and diff use the same zero axis and scale as the bars; the > 0 test
					// skips the first visible element, which only seeds its line.
					if (deaY > 0) {
                        DebugLog.i("deaY");
						paint.setColor(colorAvlData10);
						canvas.drawLine(startX, deaAverageY, deaEndX, deaY, paint);
					}
					deaEndX = startX;
					deaY=deaAverageY;
					int diffAverageY = MacdAverageY-(int)(VolHeight *diffData[ii]/(
							Macd_Max+Macd_Min));
					if (diffY > 0) {
                        DebugLog.i("diffY");
						paint.setColor( colorAvlData20);
						canvas.drawLine(startX, diffAverageY, diffEndX, diffY, paint);
					}
					diffEndX = startX;
					diffY = diffAverageY;
				}else{
 					//绘制成交量部分信息
					double diffQuan = getVoltotalMaxPrice();
					// Volume bars use kQuanMax from the visible window, so the tallest visible bar
					// fills the pane; falling bars are filled, rising bars hollow, and flat
					// candles follow the previous-close comparison.
					if (diffQuan <= 0) {
						diffQuan = 0d;
					}
					if(diffQuan > 0){
                        int YY=imageRect.bottom- (int)(imageData.elementAt(ii).getVol()*VolHeight/diffQuan);
						if(distance > 0.0){
							paint.setColor(-14783988);
							paint.setStyle(Paint.Style.FILL);
							canvas.drawRect(startX - KLineWidthDiv2, YY, startX
	                                - KLineWidthDiv2 + 1 + kLineWidth -2 , imageRect.bottom, paint);
						}else if(distance<0.0){
							//涨的成交量画为空心的
							paint.setColor(-6804186);
							paint.setStyle(Paint.Style.STROKE);
							canvas.drawRect(startX - KLineWidthDiv2+1, YY+1, startX - KLineWidthDiv2+1 + kLineWidth-3 ,
	                                imageRect.bottom , paint);
						}else{
							if (closeSubLast >= 0.0) {
								paint.setColor(-6804186);
								paint.setStyle(Paint.Style.STROKE);
							} else {
								paint.setColor(-14783988);
								paint.setStyle(Paint.Style.FILL);
							}
							canvas.drawRect(startX - KLineWidthDiv2 +1, YY ,
									startX - KLineWidthDiv2 +1+kLineWidth-2,
									imageRect.bottom, paint);
						}
					}
				}
			}
            // The price labels use the candlestick price height, so they line up with the candles
            // drawn above.
            paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			//获取当前的最大值
			Double maxPrice = getMaxPrice();
			Double minPrice = getMinPrice();
			//中间价格
			Double averagePrice = (maxPrice + minPrice) / 2;
			DebugLog.i("maxPrice:"+maxPrice+" minPrice:"+minPrice+" averagePrice"+averagePrice);
			//字体的高度
			int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
			
				if (SharedPreferencesManager.getDayNightMode() == -1) {
					paint.setColor(0xFF999999);
				}else {
					paint.setColor(0xFF383838);
				}
				paint.setStyle(Paint.Style.FILL);
                //绘制坐标最高价格，平均的中间均衡线，最低的三条价格线
				ImageUtil.drawText(ImageUtil.formatDouble(maxPrice), leftRect
						.left+1, imageRect.top + fontHeight - 6, paint, canvas);
				for(int ii = 1; ii < 2; ii++) {
					//根据最高价格算出相应的线的价格
					ImageUtil.drawText(ImageUtil.formatDouble(maxPrice - (maxSubMin / 4) * ii), leftRect.left+1,
							imageRect.top + height * ii / 4 + (fontHeight >> 1) - 3,
							paint, canvas);
				}
				if (SharedPreferencesManager.getDayNightMode() == -1) {
					paint.setColor(0xFF999999);
				}else {
					paint.setColor(0xFF383838);
				}
				ImageUtil.drawText(ImageUtil.formatDouble(averagePrice), leftRect
						.left+1, imageRect.top + (height >> 1) + (fontHeight >> 1) - 3, paint, canvas);
				for(int ii = 1; ii < 2; ii++) {
					ImageUtil.drawText(ImageUtil.formatDouble(minPrice + (maxSubMin / 4) * ii), leftRect
							.left+1, imageRect.top + height * (4 - ii) / 4
							+ (fontHeight >> 1) - 3, paint, canvas);
				}
				ImageUtil.drawText(ImageUtil.formatDouble(minPrice), leftRect
						.left+1, imageRect.top + height, paint, canvas);

				// In MACD mode the pane is labelled with the maximum at its top, 0 at the axis and
				// the minimum at its bottom, right-aligned in leftRect; otherwise with the volume
				// maximum, two thirds, one third and 0.
				if (isDrawMacdLine) { //绘制macd信息
					if (maxMixData != null) {
						if (SharedPreferencesManager.getDayNightMode() == -1) {
							paint.setColor(0xFF999999);
						}else {
							paint.setColor(0xFF383838);
						}
						String macdMaxStr = ImageUtil.formatDouble(Macd_Max);
						String macdMinStr = ImageUtil.formatDouble(Macd_Min);
						ImageUtil.drawText(macdMaxStr,leftRect.right
								-paint.measureText(macdMaxStr)-2, top+fontHeight-4,paint,canvas);
						int y =MacdAverageY + (fontHeight >> 1);
						// Keeps the 0 label inside the pane: moved above the bottom when too low,
						// one line down when above the top label, and omitted unless it sits more
						// than 8 px below the top label.
						if(y>imageRect.bottom - fontHeight){
							y =imageRect.bottom-fontHeight-2;
						}else if(y <top+fontHeight -4){
							y +=fontHeight;
						}
						if( y - (top+fontHeight -4) > 8){
							ImageUtil.drawText("0",leftRect.right
									-paint.measureText("0")-2, y,paint,canvas);
						}

						// Macd_Min holds a magnitude, so a minus sign is added for display when
						// the formatted text lacks one.
						macdMinStr = !macdMinStr.startsWith("-") ? "-" + macdMinStr
								: macdMinStr;
						ImageUtil.drawText(macdMinStr, leftRect.right
								-paint.measureText(macdMinStr)-2, imageRect.bottom, paint, canvas);
					}
				}else{
					if (SharedPreferencesManager.getDayNightMode() == -1) {
						paint.setColor(0xFF999999);
					}else {
						paint.setColor(0xFF383838);
					}
					double volMax= getVoltotalMaxPrice();
					String volStr = ImageUtil.utilFuncLongToVol((long) volMax);
					ImageUtil.drawText(volStr, leftRect
							.right - paint.measureText(volStr) - 2, top + fontHeight - 4, paint, canvas);
					for(int ii=1;ii<3;ii++){
						double vol=(3-ii)*getVoltotalMaxPrice()/3;
						String volStr1 = ImageUtil.utilFuncLongToVol((long)vol);
						ImageUtil.drawText(volStr1, leftRect
								.right - paint.measureText(volStr1) - 2, imageRect.bottom - (3-ii)*VolHeight/3+ (fontHeight >> 1)-4, paint, canvas);
					}

				ImageUtil.drawText("0", leftRect
						.right - paint.measureText("0") - 2, imageRect.bottom, paint, canvas);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Draws the candlestick overlays: the middle band background and zoom buttons, the crosshair
	 * value box, the M5/M10/M20 values above the chart, the MACD or volume readout in the band,
	 * and the first and last visible timestamps. It also fills the zoom button rectangles returned
	 * by getZoomInRect and getZoomOutRect, so those stay null until the first candlestick frame.
	 */
	private void drawKLineInfo(Canvas canvas) {
        try{
			Bitmap midBg,zoominBg,zoomoutBg,zoominNoBg,zoomoutNoBg;
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				midBg = ImageUtil.getBitmap(R.drawable.yj_klmidbg);
				zoominBg = ImageUtil.getBitmap(R.drawable.yj_zoomin);
				zoomoutBg = ImageUtil.getBitmap(R.drawable.yj_zoomout);
				zoominNoBg = ImageUtil.getBitmap(R.drawable.yj_zoomin_no);
				zoomoutNoBg = ImageUtil.getBitmap(R.drawable.yj_zoomout_no);
			}else {
				midBg = ImageUtil.getBitmap(R.drawable.klmidbg);
				zoominBg = ImageUtil.getBitmap(R.drawable.zoomin);
				zoomoutBg = ImageUtil.getBitmap(R.drawable.zoomout);
				zoominNoBg = ImageUtil.getBitmap(R.drawable.zoomin_no);
				zoomoutNoBg = ImageUtil.getBitmap(R.drawable.zoomout_no);
			}
			int height = imageRect.height() - ImageUtil.getKLMidLineHieght(paint) * 2;
			int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
			//上方信息的绘制
			Rect klTopRect = new Rect();
			klTopRect.top = 0;
			klTopRect.left = 0;
			// klTopRect ends 5 px above the chart; its bottom is the baseline for the
			// moving-average values.
			klTopRect.bottom = imageRect.top - 5;
			klTopRect.right = imageRect.right;

			int intTimeRect=0;
			//导航的绘制
			Rect midRect = new Rect();
			midRect.left = 0;
			midRect.right = imageRect.right;
			// midRect is the band between the price area and the lower pane; timeRect takes its
			// upper half (starting 18 px higher on screen type 7) for timestamps and targetRect
			// the rest for the indicator readout.
			midRect.top = imageRect.top + height * 4/6;
			midRect.bottom = imageRect.bottom - height * 2/6 - 2;
			if(ImageUtil.screenType()==7){
				intTimeRect=-18;
			}

			//k线图下方的时间绘制
			Rect timeRect = new Rect();
			timeRect.left = imageRect.left;
			timeRect.right = imageRect.right;
			timeRect.top = midRect.top+intTimeRect;
			timeRect.bottom = midRect.centerY();

			//指标信息区域
			Rect targetRect = new Rect();
			targetRect.left = imageRect.left;
			targetRect.right = imageRect.right;
            if(screenType == 6){
                targetRect.top = timeRect.bottom - 8;
                targetRect.bottom = midRect.bottom - 8;
            }else if(screenType == 7){
				targetRect.top = timeRect.bottom - 8;
				targetRect.bottom = midRect.bottom - 8;
            }else {
                targetRect.top = timeRect.bottom - 7;
                targetRect.bottom = midRect.bottom - 7;
            }

			// Tiles the band background by drawing the bitmap at each x from 0 to the right edge,
			// one pixel apart.
			for(int ii = 0; ii < targetRect.right; ii++){
				canvas.drawBitmap(midBg, ii, targetRect.top, null);
			}

                if (zoomOutRect == null) {
                    zoomOutRect = new Rect();
                }
                // Zoom-out sits at the band's right end and zoom-in directly left of it, both 5 px
                // above the band.
                zoomOutRect.right = midRect.right;
                zoomOutRect.left = midRect.right - zoomoutBg.getWidth();
                zoomOutRect.top = targetRect.top - 5;
                zoomOutRect.bottom = zoomOutRect.top + zoomoutBg.getHeight();

                if (zoomInRect == null) {
                    zoomInRect = new Rect();
                }
                zoomInRect.right = zoomOutRect.left;
                zoomInRect.left = zoomInRect.right - zoominBg.getWidth();
                zoomInRect.top = targetRect.top - 5;
                zoomInRect.bottom = zoomInRect.top + zoominBg.getHeight();

                if (klStep == 1) {
                    canvas.drawBitmap(zoomoutNoBg, zoomOutRect.left, zoomOutRect.top, null);
                } else {
                    canvas.drawBitmap(zoomoutBg, zoomOutRect.left, zoomOutRect.top, null);
                }
                if (klStep == 2) {
                    canvas.drawBitmap(zoominNoBg, zoomInRect.left, zoomInRect.top, null);
                } else {
                    canvas.drawBitmap(zoominBg, zoomInRect.left, zoomInRect.top, null);
                }
			
			int verticalOffset = 0;
			// dayNum is the text size for the moving-average values and verticalOffset lifts the
			// band readout; both depend on screenType.
			int dayNum = klInfoTextSize;
			if(screenType == 1){
				paint.setTextSize(8f);
				verticalOffset = 4;
				dayNum = Utility.imageFontSize + 1;
			}else if(screenType == 2){
				verticalOffset = 2;
				dayNum = Utility.imageFontSize + 1;
			}else if(screenType == 3){
				verticalOffset = 2;
				paint.setTextSize(12);
				dayNum = Utility.imageFontSize;
			}else if(screenType == 4){
				paint.setTextSize(18f);
			}else if(screenType == 5){
				if(Utility.systemWidth <= 580){
					verticalOffset = 2;
					paint.setTextSize(18f);
				}else{
					paint.setTextSize(22f);
				}
			}

			
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				paint.setColor(0xFF999999);
			}else {
				paint.setColor(0xFF383838);
			}
			paint.setAntiAlias(true);
			//计算数量
			int firstIndex = getFirstIndex();
			int lastIndex = getLastIndex();

			int startX;
			paint.setTextSize(textSize);
			paint.setAntiAlias(true);

			paint.setStyle(Paint.Style.FILL);

			// The crosshair box is skipped for gold candlestick modes. Time types 1 to 4 pass the
			// type to formatDate; other types use its default format.
			if(isDrawIndexLine && drawType != R.string.COMMAND_GOLD_KL && drawType != R.string.COMMAND_GOLD_KL_TJ){
					int timeType = imageData.getTimeType();
					boolean isShowTime = false;
					if(timeType == 1
							|| timeType == 2
							|| timeType == 3
							|| timeType == 4){
						isShowTime = true;
					}
					String day;
					if(isShowTime){
						day = ImageUtil.formatDate(imageData
								.elementAt(indexPosi).getTimestamp(), timeType);
					}else{
						day = ImageUtil.formatDate(imageData
								.elementAt(indexPosi).getTimestamp());
					}
						double heightPrice = imageData.elementAt(indexPosi)
								.getHigh();
						double closePrice = imageData.elementAt(indexPosi).getClose();
						double openPrice = imageData.elementAt(indexPosi).getOpen();
						double lowPrice = imageData.elementAt(indexPosi).getLow();
						double yesterDataClose = imageData.elementAt(indexPosi)
								.getPreClose();
						// For futures candles with time type 5 or 6, a positive SP from the
						// previous element replaces the previous close as the reference for colors
						// and the percentage.
						if(imageData.getRequestID() == R.string.COMMAND_FUTURES_KL && indexPosi-1>=0){
                            double yesterDaySp = imageData.elementAt(indexPosi-1).getSP();
                            if(yesterDaySp > 0 && (imageData.getTimeType() == 5 || imageData.getTimeType() == 6)){
                                yesterDataClose = yesterDaySp;
                            }
                        }

						paint.setTextSize(textSize);
						paint.setAntiAlias(true);
						
						
						String heightPriceStr = ImageUtil
								.formatDouble(heightPrice);
						String closePriceStr = ImageUtil
								.formatDouble(closePrice);
						String openPriceStr = ImageUtil
								.formatDouble(openPrice);
						String lowPriceStr = ImageUtil
								.formatDouble(lowPrice);

						
						// Percentage is (close - reference) * 100 * 1000 / reference, e.g. 103
						// against 100 gives 3000 for int2Percentage.
						String markUp = ImageUtil
								.int2Percentage((long) ((closePrice - yesterDataClose) * 100 * 1000 / yesterDataClose));
						int maxWidth = 0;
						maxWidth = (int) paint.measureText(day );

						// 根据各个字符串的大小，选择最大的字符串的长度
						maxWidth = Math.max(maxWidth, (int) paint
								.measureText("高:" +heightPriceStr));

						maxWidth = Math.max(maxWidth, (int) paint.measureText("收:"
								+ closePriceStr));

						maxWidth = Math.max(maxWidth, (int) paint.measureText("开:"
								+ openPriceStr));
						maxWidth = Math.max(maxWidth, (int) paint.measureText("低:"
								+ lowPriceStr));
						maxWidth = Math.max(maxWidth, (int) paint.measureText("涨:"
								+ markUp));
						
						Rect temp = new Rect();

						temp.top = imageRect.top;
						// Same side rule as the intraday box; six lines tall for the date header
						// and the open, high, low, close and change rows.
						if (index2PosX(indexPosi) > imageRect.centerX()) {
							temp.left = imageRect.left;
							temp.right = temp.left + maxWidth + 2;
						} else {
							temp.left = imageRect.right - maxWidth - 2;
							temp.right = imageRect.right;
						}
						
						temp.bottom = imageRect.top + ImageUtil.getLineHeight(paint) * 6;
						
						if (SharedPreferencesManager.getDayNightMode() == -1) {
							paint.setColor(Color.GRAY);
						}else {
							paint.setColor(Color.BLACK);
						}
						paint.setStyle(Paint.Style.STROKE);
						canvas.drawRect(temp, paint);
						
						temp.inset(1, 1);
						
						if (SharedPreferencesManager.getDayNightMode() == -1) {
							paint.setColor(0xEF000000);
						}else {
							paint.setColor(0xEFFFFFFF);
						}
						paint.setStyle(Paint.Style.FILL);
						canvas.drawRect(temp, paint);
						startX = temp.left;
						int startY = temp.top + ImageUtil.getFontHeight(paint.getFontMetrics()) - 2;
						if (SharedPreferencesManager.getDayNightMode() == -1) {
							paint.setColor(0xEF000000);
						}else {
							paint.setColor(0xFFE8E8E8);
						}
						canvas.drawRect(temp.left, temp.top, temp.right, startY + 2, paint);
						
						if (SharedPreferencesManager.getDayNightMode() == -1) {
							paint.setColor(Color.GRAY);
						}else {
							paint.setColor(Color.BLACK);
						}
						canvas.drawLine(temp.left, startY + 3, temp.right, startY + 3, paint);
						paint.setStyle(Paint.Style.STROKE);
						if (SharedPreferencesManager.getDayNightMode() == -1) {
							paint.setColor(0xFF999999);
						}else {
							paint.setColor(0xFF383838);
						}
						paint.setStyle(Paint.Style.FILL);
						
						ImageUtil.drawText(day,
								temp.right - (int) paint.measureText(day),
									startY, paint, canvas);
							startY += ImageUtil.getLineHeight(paint);

							if (SharedPreferencesManager.getDayNightMode() == -1) {
								paint.setColor(0xFF999999);
							}else {
								paint.setColor(0xFF383838);
							}
						ImageUtil.drawText("开:", startX, startY,
								paint, canvas);
						paint.setColor(ImageUtil
								.utilFuncGetPriceColor(openPrice - yesterDataClose));
						ImageUtil.drawText(openPriceStr,
								temp.right - (int) paint.measureText(openPriceStr),
								startY, paint, canvas);

						startY += ImageUtil.getLineHeight(paint);

						if (SharedPreferencesManager.getDayNightMode() == -1) {
							paint.setColor(0xFF999999);
						}else {
							paint.setColor(0xFF383838);
						}
						ImageUtil.drawText("高:", startX, startY,
								paint, canvas);
						paint.setColor(ImageUtil.utilFuncGetPriceColor(heightPrice
								- yesterDataClose));
						ImageUtil.drawText(heightPriceStr,
								temp.right - (int) paint.measureText(heightPriceStr),
								startY, paint, canvas);

						startY += ImageUtil.getLineHeight(paint);

						if (SharedPreferencesManager.getDayNightMode() == -1) {
							paint.setColor(0xFF999999);
						}else {
							paint.setColor(0xFF383838);
						}
						ImageUtil.drawText("低:", startX, startY,
								paint, canvas);
						paint.setColor(ImageUtil
								.utilFuncGetPriceColor(lowPrice - yesterDataClose));
						ImageUtil.drawText(lowPriceStr,
								temp.right - (int) paint.measureText(lowPriceStr),
								startY, paint, canvas);

						startY += ImageUtil.getLineHeight(paint);
						
						if (SharedPreferencesManager.getDayNightMode() == -1) {
							paint.setColor(0xFF999999);
						}else {
							paint.setColor(0xFF383838);
						}
						ImageUtil.drawText("收:", startX, startY,
								paint, canvas);
						paint.setColor(ImageUtil.utilFuncGetPriceColor(closePrice
								- yesterDataClose));
						ImageUtil.drawText(closePriceStr,
								temp.right - (int) paint.measureText(closePriceStr),
								startY, paint, canvas);

						
						startY += ImageUtil.getLineHeight(paint);
						
						if (SharedPreferencesManager.getDayNightMode() == -1) {
							paint.setColor(0xFF999999);
						}else {
							paint.setColor(0xFF383838);
						}
						ImageUtil.drawText("涨:", startX, startY,
								paint, canvas);
						paint.setColor(ImageUtil.utilFuncGetPriceColor(closePrice
								- yesterDataClose));
						ImageUtil.drawText(markUp,
								temp.right - (int) paint.measureText(markUp),
								startY, paint, canvas);
			}

			//均线数值的绘制
			int averageY = klTopRect.bottom;
			// Each average shows its value at the crosshair index, or -- where the series holds -1
			// for too little history.
			if(averageMap != null && averageMap.size() > 0){
				startX = imageRect.left;
				paint.setTextSize(dayNum);
				paint.setColor(colorAvlData5);
				String temp;
				if(averageMap.get("5")[indexPosi] >= 0.0){
					temp = "M5:"
							+ ImageUtil.formatDouble(averageMap.get("5")[indexPosi]);
				}else{
					temp = "M5:--";
				}
				ImageUtil.drawText(temp, startX,
						averageY,
						paint, canvas);

				startX += (paint.measureText(temp) + 5);
				paint.setTextSize(dayNum);
				paint.setColor(colorAvlData10);
				if(averageMap.get("10")[indexPosi] >= 0.0){
					temp = "M10:"
							+ ImageUtil.formatDouble(averageMap.get("10")[indexPosi]);
				}else{
					temp = "M10:--";
				}
				ImageUtil.drawText(temp, startX,
						averageY,
						paint, canvas);

				startX += (paint.measureText(temp) + 5);
				paint.setTextSize(dayNum);
				paint.setColor(colorAvlData20);
				if(averageMap.get("20")[indexPosi] >= 0.0){
					temp = "M20:"
							+ ImageUtil.formatDouble(averageMap.get("20")[indexPosi]);
				}else{
					temp = "M20:--";
				}
				ImageUtil.drawText(temp, startX,
						averageY,
						paint, canvas);
			}

			// The readout baseline is targetRect's vertical middle from ImageUtil.getInRectMidY
			// less verticalOffset, moved down 7 px on screen type 6 and 28 px on screen type 7.
			int targetInt = ImageUtil.getInRectMidY(targetRect, fontHeight) - verticalOffset;
			if(screenType == 6){
				targetInt += 7;
			}else if(screenType == 7){
				targetInt += 28;
			}
			startX = leftRect.left + 10;
			if(isDrawMacdLine){
				if(macdMap != null){
					paint.setTextSize(klInfoTextSize);
					paint.setColor(colorAvlData10);
					String dea = "DEA : " + ImageUtil.formatDouble(macdMap.get("dea")[indexPosi]);
					ImageUtil.drawText(dea,
							startX, targetInt, paint,
							canvas);
					startX += paint.measureText(dea);
					paint.setTextSize(klInfoTextSize);
					paint.setColor(colorAvlData20);
					String diff = " DIF : " + ImageUtil.formatDouble(macdMap.get("diff")[indexPosi]);
					ImageUtil.drawText(diff,
							 startX, targetInt, paint,
							canvas);
					startX += paint.measureText(diff);
					paint.setTextSize(klInfoTextSize);
					paint.setColor(colorAvlData5);
					String macd = " MACD : " + ImageUtil.formatDouble(macdMap.get("macd")[indexPosi]);
					ImageUtil.drawText(macd,
								startX, targetInt, paint,
								canvas);
				}
			} else {
				paint.setTextSize(klInfoTextSize);
				if (SharedPreferencesManager.getDayNightMode() == -1) {
					paint.setColor(0xFF999999);
				}else {
					paint.setColor(0xFF383838);
				}
				Double vol = imageData.elementAt(indexPosi).getVol();
				String volStr = "量 : "
						+ ImageUtil.utilFuncLongToVol(vol.longValue());
				ImageUtil.drawText(volStr, startX, targetInt, paint, canvas);
			}
			paint.setTextSize(klInfoTextSize);
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				paint.setColor(0xFF999999);
			}else {
				paint.setColor(0xFF383838);
			}
			paint.setAntiAlias(true);

			// Timestamps of the first and last visible candles go at the band's left and right
			// ends.
			String startTime = imageData.elementAt(firstIndex).getTimestamp();
			String endTime = imageData.elementAt(lastIndex).getTimestamp();

			paint.setTextSize(textSize);
			ImageUtil.drawText(startTime, timeRect.left
					, timeRect.top
					+ ImageUtil.getLineHeight(paint) / 2
					, paint, canvas);
			ImageUtil.drawText(endTime, timeRect.right
							- paint.measureText(endTime)
					, timeRect.top
							+ ImageUtil.getLineHeight(paint) / 2
					, paint, canvas);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 绘制十字线
	 * @param canvas
	 */
	private void drawIndexLine(Canvas canvas) {
		// Draws the crosshair: a vertical line at the element's x and a horizontal line at its
		// close. macdHeight is passed to index2PosY so the horizontal line uses the series' own
		// price scale: the intraday band height, plus 10 or 8 px on screen types 5 and 4 for
		// futures to match drawFUTURESRT, or twice the candlestick band height in candlestick
		// modes.
		try{
			//有数据并且十字光标显示的状态下才进行绘制
			if(imageData != null && imageData.size() != 0 && isDrawIndexLine){
				paint.setTextSize(textSize);
				if(getIndexPosi() >= 0){
					int volNums = 0;
					int volNums2 = 0;
					int macdHeight = ImageUtil.getRTMidLineHieght(paint);
					if(drawType != 1 &&  drawType != R.string.COMMAND_FOREX_KL
							&& drawType != R.string.COMMAND_FOREX_KL2 && drawType != R.string.COMMAND_GOLD_KL
							&& drawType != R.string.COMMAND_GOLD_KL_TJ
							&& drawType != R.string.COMMAND_FUTURES_KL){
						if(drawType == R.string.COMMAND_FUTURES_RT){
							if(screenType == 5){
								macdHeight += 10;
							}else if(screenType == 4){
								macdHeight += 8;
							}
						}
					}else{
						if(screenType==7){
						 volNums2 =38;
						}else{
						volNums=-2;
						}
						macdHeight = ImageUtil.getKLMidLineHieght(paint)*2;
					}
					int startX = index2PosX(getIndexPosi());
					int startY = index2PosY(getIndexPosi(), macdHeight);
					if (SharedPreferencesManager.getDayNightMode() == -1) {
						paint.setColor(0xFF999999);
					}else {
						paint.setColor(indexLineColor);
					}
					paint.setStyle(Paint.Style.FILL);
					paint.setTextSize(textSize);

					// Plain, forex and gold intraday charts get one full-height vertical line;
					// futures intraday and candlestick modes get two segments, one down the price
					// area and one up the lower pane, leaving the band clear, with volNums and
					// volNums2 adjusting their ends.
					if(drawType == 0 || drawType ==  R.string.COMMAND_FOREX_RT2
							|| drawType == R.string.COMMAND_FOREX_RT|| drawType == R.string.COMMAND_GOLD_RT_TJ || drawType == R.string.COMMAND_GOLD_RT){
						canvas.drawLine(startX, imageRect.top, startX, imageRect.top + imageRect.height(), paint);
					} else {
						//竖线分别绘制在价格区域和成交量区域
						canvas.drawLine(startX, imageRect.top, startX,
								 imageRect.top + (imageRect.height() - (macdHeight))* 4/6+volNums,paint);
						canvas.drawLine(startX, imageRect.bottom, startX,
								imageRect.bottom- (imageRect.height() - (macdHeight))* 2/6+volNums2,paint);
					}
					//横向的线
					canvas.drawLine(imageRect.left, startY, imageRect.right, startY, paint);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 根据位置获取当前的数据
	 * @param x x坐标
	 * @param y y坐标
	 * @return 数据的index
	 */
	public int pos2Index(int x,int y){
        // Returns -1 when there is no data or the point is outside imageRect; otherwise the index
        // from the x coordinate alone, which can exceed the last index and is clamped by
        // moveIndex.
        try{
			int index = -1;
			if(imageData != null){
				if(imageRect.contains(x,y)){
					index = posX2Index(x);
				}
			}
			return index;
		}catch(Exception e){
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * In candlestick modes returns 0 for the price area and 1 for the lower pane, split around a
	 * fixed 25 px band; a point in imageRect but between the two gives -1. Intraday charts give 0
	 * anywhere inside imageRect. Points outside imageRect give -1.
	 */
	public int getTouchArea(int x,int y){
        try{
			if(drawType == 1 || drawType == R.string.COMMAND_FOREX_KL
					|| drawType == R.string.COMMAND_FOREX_KL2 || drawType == R.string.COMMAND_GOLD_KL
					|| drawType == R.string.COMMAND_GOLD_KL_TJ
					|| drawType == R.string.COMMAND_FUTURES_KL){
				if(imageRect.contains(x,y)){
					//K线价格区域返回0，成交量区域返回1
					if(imageRect.top < y && y < imageRect.top + (imageRect.height() - 25)* 4/6) {
						return 0;
					} else if(imageRect.bottom > y && y > imageRect.bottom - (imageRect.height() - 25)* 2/6) {
						return 1;
					}
				}else{
					return -1;
				}
			}else{
				if(imageRect.contains(x,y)){
					return 0;
				}else{
					return -1;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			return -1;
		}
		return -1;

	}

	/**
	 * 根据x 位置获取到画面的数据坐标索引号
	 * @param x x坐标
	 * @return 数据索引
	 */
	private int posX2Index(int x){
		// Intraday modes spread capability() slots evenly over the width: with width 240 and
		// capability 240, x 120 px from the left gives index 120. Candlestick modes subtract half
		// a candle, divide by the width and add kLineIndexOffset; with width 8, 20 px gives (20 -
		// 4) / 8 = 2, so a point maps to the nearest candle centre at or left of it, and
		// truncation also maps the first 4 px to slot 0.
		int index = -1;
        try{
			switch (drawType){
				case 0:
				case R.string.COMMAND_FOREX_RT:
				case R.string.COMMAND_FOREX_RT2:
				//现货
				case R.string.COMMAND_FUTURES_RT:
				//黄金
				case R.string.COMMAND_GOLD_RT:
				case R.string.COMMAND_GOLD_RT_TJ:
					index = (x - imageRect.left)  * imageData.capability()
							/ imageRect.width();
					break;
				case 1:
				case R.string.COMMAND_FOREX_KL:
				case R.string.COMMAND_FOREX_KL2:
				case R.string.COMMAND_FUTURES_KL:
				//黄金
				case R.string.COMMAND_GOLD_KL_TJ:
				case R.string.COMMAND_GOLD_KL:
					int i = (x - imageRect.left - kLineWidth / 2) / kLineWidth;
					index = kLineIndexOffset + i;
					break;
				default:
					break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return index;
	}

	/**
	 * 根据数据索引号获取到画面的数据的x坐标位置
	 * @param index 数据索引
	 * @return x坐标
	 */
	private int index2PosX(int index){
		// Inverse of posX2Index: candles sit at the centre of their slot, left + (index - offset)
		// * width + width / 2, e.g. offset 50, index 52 and width 8 give left + 20; intraday
		// points go to left + width * index / capability().
		try{
			switch (drawType){
				case 1:
				case R.string.COMMAND_FOREX_KL:
				case R.string.COMMAND_FOREX_KL2:
				case R.string.COMMAND_FUTURES_KL:
				//黄金
				case R.string.COMMAND_GOLD_KL_TJ:
				case R.string.COMMAND_GOLD_KL:
					return imageRect.left
							+ (index - kLineIndexOffset) * kLineWidth
							+ kLineWidth / 2;
				default:
					break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return imageRect.left + imageRect.width()
				* index / imageData.capability();
	}

	/**
	 * 根据数据索引号获取到画面的数据的y坐标位置
	 * @param index 数据索引
	 * @param macdHeight 中间信息区域的高度
	 * @return y坐标
	 */
	private int index2PosY(int index, int macdHeight){
		// The price-area height here has to match the drawing method: (height - macdHeight) * 4/6
		// for futures intraday and candlestick modes, the full imageRect height otherwise. The
		// result is top + area - (close - min) * area / range.
		int volNum = 0;
		double temp = 0;
		//价格差值
		double maxSubMin = getMaxSubMin();
        try{
			if(drawType != 1 && drawType != R.string.COMMAND_FOREX_KL
					&& drawType != R.string.COMMAND_FOREX_KL2 && drawType != R.string.COMMAND_GOLD_KL
					&& drawType != R.string.COMMAND_GOLD_KL_TJ && drawType != R.string.COMMAND_FUTURES_KL
			){
				if(drawType == R.string.COMMAND_FUTURES_RT){
					volNum = (imageRect.height() - macdHeight) * 4/6;
					temp = (((imageData.elementAt(index).getClose() - getMinPrice()) * volNum)) / maxSubMin;
				}else{
					volNum = imageRect.height();
					temp = (((imageData.elementAt(index).getClose() - getMinPrice()) * volNum)) / maxSubMin;
				}
			}else{
				//K线画面
				volNum = (imageRect.height() - macdHeight) * 4/6;
				temp = (((imageData.elementAt(index).getClose() - getMinPrice()) * volNum)) / maxSubMin;
			}
			return imageRect.top + volNum - (int)temp;
		}catch(Exception e){
			e.printStackTrace();
		}
		return imageRect.top + volNum - (int)temp;
	}

	/**
	 * 对画面指定大小
	 * @param widthMeasureSpec 宽度
	 * @param heightMeasureSpec 高度
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the sizes from both specs as given, whatever their mode, so the parent alone
		// decides the view's size.
		try{
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);
			super.setMeasuredDimension(width, height);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置画面数据
	 * @param imageData_ 画面数据
	 * @param isSame 是否相同
	 */
	public void setImageData(IEntityData imageData_,boolean isSame) {
        // A null argument leaves everything unchanged. In candlestick modes the cached average and
        // MACD maps are cleared and nulled first, because getInitAverageData and getInitMacdData
        // return an existing map as is. isSame false also restores the 8 px default width and zoom
        // state; either way initKLine re-anchors the window to the newest candle. Other modes only
        // pin the index to the last element outside crosshair mode.
        try{
			 if(imageData_ != null){
				 imageData = imageData_;
				 if(drawType == 1 || drawType == R.string.COMMAND_FOREX_KL
						 || drawType == R.string.COMMAND_FOREX_KL2 || drawType == R.string.COMMAND_GOLD_KL
						 || drawType == R.string.COMMAND_GOLD_KL_TJ || drawType == R.string.COMMAND_FUTURES_KL
				 ){
					 if(averageMap != null){
						 averageMap.clear();
						 averageMap = null;
					 }
					 averageMap = getInitAverageData();
					 if(macdMap != null){
						 macdMap.clear();
						 macdMap = null;
					 }
					 if(isDrawMacdLine){
						 //初始化macd数据
						 macdMap = getInitMacdData();
					 }
					 
					if(!isSame){
						DebugLog.a("a:" + indexPosi);
						kLineWidth = 8;
						klStep = 0;
						initKLine();
					}else{
						initKLine();
					}

				}else{
					//在其他画面的情况下如果没有十字光标的话就默认为画面的最后一个端点
					if(!isDrawIndexLine){
						indexPosi = imageData.size() - 1 ;
					}
				}
			 }
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Needs imageRect set. Example: 100 elements (last index 99) and 400 px at 8 px give 50 slots
	 * and an offset of 50; a crosshair at 30 is 69 from the end, at least 50, so it moves to 50,
	 * the first visible candle. With fewer elements than slots the offset goes negative and is
	 * clamped to 0.
	 */
	private void initKLine() {
       try{
			//没有十字光标的话就默认为画面的最后一个端点
			if(!isDrawIndexLine){
				indexPosi = imageData.size() - 1 ;
			}
			if(indexPosi < 0){
				indexPosi = 0;
			}
			int size = imageData.size() - 1;

			DebugLog.a("aa-size:" + size);
			kLineNum = imageRect.width() / kLineWidth;
			int tempIndex = size - indexPosi;
			if(tempIndex >= kLineNum){
				indexPosi = size - kLineNum + 1;
			}

			kLineIndexOffset = size - kLineNum + 1;

			DebugLog.a("aa:" + indexPosi);
			if(kLineIndexOffset < 0){
				kLineIndexOffset = 0;
			}
			calcKLineCurrentMax();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	//计算当前显示范围内的最大值和最小值
	private void calcKLineCurrentMax(){
        // Seeds the extremes from the first visible element and widens them with each visible
        // high, open, low and volume, plus the three moving averages. The maximum takes all three
        // averages, while the minimum skips the -1 placeholders so they cannot pull the scale
        // down.
        try{
			if (imageData.size() == 0) {
				return;
			}

			int firstIndex = getFirstIndex();
			int lastIndex = getLastIndex();

			IElementData elementData = imageData.elementAt(firstIndex);
			kMaxPrice = elementData.getHigh();
			kMinPrice = elementData.getLow();
			kQuanMax = elementData.getVol();

            double[] MA5 = null;
            double[] MA10 = null;
			double[] MA20 = null;

			// getInitAverageData returns averageMap itself when it is set, so this takes the
			// cached averages, which are indexed by absolute data position.
			if(getInitAverageData() != null && averageMap != null){
				MA5 = averageMap.get("5");
				MA10 = averageMap.get("10");
				MA20 = averageMap.get("20");
			}

			for(int ii = firstIndex; ii <= lastIndex; ii++){
				elementData = imageData.elementAt(ii);
                kMaxPrice = Math.max(kMaxPrice, elementData.getHigh());
				kMaxPrice = Math.max(kMaxPrice, elementData.getOpen());
				kMinPrice = Math.min(kMinPrice, elementData.getLow());
				kMinPrice = Math.min(kMinPrice, elementData.getOpen());

				if(MA5 != null && MA10 != null && MA20 !=null){
					try {
                        kMaxPrice = Math.max(kMaxPrice, Math.max(Math.max(MA5[ii], MA10[ii]), MA20[ii]));
                        if (MA5[ii] >= 0.0) {
							kMinPrice = Math.min(kMinPrice, MA5[ii]);
						}
						if (MA10[ii] >= 0.0) {
							kMinPrice = Math.min(kMinPrice, MA10[ii]);
						}
						if (MA20[ii] >= 0.0) {
							kMinPrice = Math.min(kMinPrice, MA20[ii]);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				kQuanMax = Math.max(kQuanMax, elementData.getVol());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public boolean isDrawMacdLine() {
		return isDrawMacdLine;
	}

	/**
	 * Passing true while MACD is already on is ignored. Turning it on builds the MACD data if
	 * missing and redraws; turning it off only clears the flag and does not call invalidate.
	 */
	public void setDrawMacdLine(boolean isDrawMacdLine) {
        try{
			if(!this.isDrawMacdLine || !isDrawMacdLine){
				this.isDrawMacdLine = isDrawMacdLine;
				if(this.isDrawMacdLine && macdMap == null){
					//初始化macd数据
					macdMap = getInitMacdData();
				}
				if(this.isDrawMacdLine){
					invalidate();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Switches from MACD to the volume pane only when MACD is on and true is passed; passing false
	 * changes nothing.
	 */
	public void setDrawVolLine(boolean isDrawVolLine) {
       try{
		    if(isDrawMacdLine && isDrawVolLine){
			isDrawMacdLine = false;
			invalidate();
		    }
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public int getIndexPosi() {
		return indexPosi;
	}

	/**
	 * 设置指标位置
	 * @param indexPosi 点位置
	 */
	public void setIndexPosi(int indexPosi) {
		this.indexPosi = indexPosi;
	}

	/**
	 * 判断是否有十字光标
	 * @return true有十字光标false otherwise
	 */
	public boolean isDrawIndexLine() {
		return isDrawIndexLine;
	}

	/**
	 * 设置是否有十字光标
	 * @param isDraw
	 */
	public void setDrawIndexLine(boolean isDraw) {
        // Turning crosshair mode on while it is already on does nothing. Turning it off moves
        // indexPosi back to the last element when there is data.
        try{
			if(!isDraw || !isDrawIndexLine){
				this.isDrawIndexLine = isDraw;
				if(!isDrawIndexLine){
					//没有十字光标的话就默认为画面的最后一个端点
					if(imageData != null && imageData.size() >= 1){
						indexPosi = imageData.size() - 1 ;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 根据索引位置控制十字光标位置
	 * @param pos 数据的index位置
	 */
	public void moveIndex(int pos){
		// Clamps pos to the data range. The same index just switches crosshair mode on and
		// redraws. In candlestick modes an index past the right edge shifts the window half a page
		// right, and one before the left edge half a page left, each clamped and followed by
		// calcKLineCurrentMax; with 50 slots, offset 50 and index 100, 100 - 49 = 51 exceeds 50,
		// so the offset becomes 75, then is clamped to size - 50.
		try{
			int newIndex = pos;
			if(imageData != null){
				if(newIndex > imageData.size() - 1){
					//如果索引位置大于最大的绘制数据
					newIndex = imageData.size() - 1;
				}else if(newIndex < 0){
					newIndex = 0;
				}
				if(newIndex == indexPosi){
					setDrawIndexLine(true);
					//重新绘制十字光标line
					invalidate();
				}else{
					if(drawType == 1 || drawType == R.string.COMMAND_FOREX_KL
							|| drawType == R.string.COMMAND_FOREX_KL2 || drawType == R.string.COMMAND_GOLD_KL
							|| drawType == R.string.COMMAND_GOLD_KL_TJ || drawType == R.string.COMMAND_FUTURES_KL
					){
						if(newIndex - kLineNum + 1 > kLineIndexOffset){
							kLineIndexOffset += kLineNum / 2;
							if(kLineIndexOffset > imageData.size() - kLineNum){
								kLineIndexOffset = imageData.size() - kLineNum;
							}
							calcKLineCurrentMax();
						}else if(newIndex < kLineIndexOffset){
							kLineIndexOffset -= kLineNum / 2;
							if(kLineIndexOffset < 0){
								kLineIndexOffset = 0;
							}
							calcKLineCurrentMax();
						}
						indexPosi = newIndex;
					}else{
						// Intraday charts accept the index only when that element has a timestamp
						// or date-time; crosshair mode is switched on and the view redrawn either
						// way.
						if(imageData.elementAt(newIndex).getTimestamp() != null
								|| imageData.elementAt(newIndex).getDateTime() != null){
							IElementData ie = imageData.elementAt(newIndex);
							if (ie != null) {
								indexPosi = newIndex;
							}
						}
					}
					//设置状态可以绘制十字光标
					setDrawIndexLine(true);
					//重新绘制十字光标line
					invalidate();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * 滑动的处理
	 * @param x1 开始的x坐标
	 * @param y1 开始的y坐标
	 * @param x2 结束的x坐标
	 * @param y2 结束的y坐标
	 */
	public void onScroll(int x1, int y1, int x2, int y2){
		// Panning works in whole candles: the drag distance x2 - x1 divided by the width gives a
		// candle count, and only its change since the previous call is applied. Dragging right
		// lowers the offset and shows older data. With width 8, calls at 30 px and then 45 px give
		// counts 3 and 5, so the second call moves the offset back by 2.
		try{
            if(drawType == 1 || drawType == R.string.COMMAND_FOREX_KL
                    || drawType == R.string.COMMAND_FOREX_KL2 || drawType == R.string.COMMAND_GOLD_KL
                    || drawType == R.string.COMMAND_GOLD_KL_TJ || drawType == R.string.COMMAND_FUTURES_KL) {
                if (!isDrawIndexLine) {
                    //数据量如果超过显示数量进行左右滑动查看
                    if (imageData.size() > kLineNum) {
                        // A new start x means a new drag, so the applied count restarts from 0.
                        if (lastScrollStartX != x1) {
                            lastScrollStartX = x1;
                            lastScrollKLineNum = 0;
                        }

                        int kLineNum2 = (x2 - x1) / kLineWidth;
                        if (kLineNum2 != lastScrollKLineNum) {
                            int sub = kLineNum2 - lastScrollKLineNum;

                            kLineIndexOffset -= sub;
                            lastScrollKLineNum = kLineNum2;
                            if (kLineIndexOffset > imageData.size() - kLineNum) {
                                kLineIndexOffset = imageData.size() - kLineNum;
                            }
                            if (kLineIndexOffset < 0) {
                                kLineIndexOffset = 0;
                            }

                            calcKLineCurrentMax();

                            int firstIndex = getFirstIndex();
                            int lastIndex = getLastIndex();
                            // Keeps the crosshair index inside the new window so the value texts
                            // refer to a visible candle.
                            if (indexPosi < firstIndex) {
                                indexPosi = firstIndex;
                            }
                            if (indexPosi > lastIndex) {
                                indexPosi = lastIndex;
                            }
                            invalidate();
                        }
                    }
                } else {
                    // In crosshair mode, and in intraday charts, dragging moves the crosshair to
                    // the finger instead.
                    int index = pos2Index(x2, y2);
                    if (index > -1) {
                        moveIndex(index);
                    }
                }
            }else {
                int index = pos2Index(x2, y2);
                if (index > -1) {
                    moveIndex(index);
                }
            }
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * 设置画面信息绘制区域
	 * @param leftRect 左边的区域
	 * @param rightRect 右边的区域
	 * @param centerRect 中间绘制的区域
	 * @param bottomRect 底部的区域
	 */
	public void setDrawRect(Rect leftRect,Rect rightRect,Rect centerRect,Rect bottomRect){
		// Stores the caller's Rect objects themselves, so later changes to them move the drawing;
		// this must run before setImageData and the first draw, which read imageRect.
		this.rightRect = rightRect;
		this.leftRect = leftRect;
		imageRect = centerRect;
		this.bottomRect = bottomRect;
	}


	public int getDrawType() {
		return drawType;
	}

	public void setDrawType(int drawType) {
		this.drawType = drawType;
	}

	/**
	 * 判断是否绘制5，10，20日均线
	 * @return true 绘制 false otherwise
	 */
	public boolean isShowAverageLine() {
		return isShowAverageLine;
	}
	/**
	 * 设置是否绘制5，10，20日均线
	 * @param isShow true 绘制 false otherwise
	 */
	public void setIsShowAverageLine(boolean isShow) {
		// Same guard as setDrawMacdLine: true while already true is skipped, false is always
		// stored.
		if(!isShowAverageLine || !isShow){
			isShowAverageLine = isShow;
		}
	}

	/**
	 * 按步长调整K线的宽度
	 * @param step 步长
	 */
	public void changeKLineWidth(int step){
       // Each step changes the width by 2 px within 4 to 16; a step that would leave that range is
       // ignored. From 8, step 1 gives 10 and step -2 gives 4, which sets klStep to 1. initKLine
       // then re-anchors the window to the newest candles.
       try{
		   if(imageData == null){
			   return;
		   }
		   if(drawType == 1 || drawType == R.string.COMMAND_FOREX_KL
				   || drawType == R.string.COMMAND_FOREX_KL2 || drawType == R.string.COMMAND_GOLD_KL
				   || drawType == R.string.COMMAND_GOLD_KL_TJ || drawType == R.string.COMMAND_FUTURES_KL
		   ){
			   //超出宽度范围就不进行放大缩小
			   if(kLineWidth+(step*2) < 4 || kLineWidth+(step*2) > 16){
				   return;
			   }
			   if (kLineWidth + (step*2) == 4) {
					klStep = 1;
				} else if(kLineWidth + (step*2) == 16){
					klStep = 2;
				}else{
					klStep = 0;
				}

			   kLineWidth += (step*2);

               initKLine();

			   invalidate();
		   }
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	public Rect getZoomInRect() {
		return zoomInRect;
	}

	public Rect getZoomOutRect() {
		return zoomOutRect;
	}

	/**
	 * k线的放大和缩小
	 * @param index 数据的index位置
	 * @param scale 缩小和放大比例
	 */
    public void scaleKLineWidth(int index, float scale) {
       // Multiplies the width by scale, truncating, bounded below by 4 px and above by a fifteenth
       // of the chart width, then centres the window on index (the middle candle when -1, the
       // crosshair when past the end). With a 450 px chart, width 8 and scale 1.5 the width
       // becomes 12, giving 37 slots, and index 60 yields offset 60 - 18 + 1 = 43. Nothing happens
       // when the new width equals the current one.
       try{
		   if(imageData == null){
			   return;
		   }
		   if(drawType == 1 || drawType == R.string.COMMAND_FOREX_KL
				   || drawType == R.string.COMMAND_FOREX_KL2 || drawType == R.string.COMMAND_GOLD_KL
				   || drawType == R.string.COMMAND_GOLD_KL_TJ || drawType == R.string.COMMAND_FUTURES_KL){
			   if(index == -1){
				   index = posX2Index(imageRect.centerX());
			   }
			   if(index > imageData.size() - 1){
				   index = indexPosi;
			   }
			   int width = (int)(kLineWidth * scale);
			   if(width < 4){
					width = 4;
				}

			   //最大宽度限制
			   if(width > (imageRect.width()/15)){
				   width = imageRect.width()/15;
			   }
			   if (kLineWidth != width) {
				   kLineWidth = width;
				   kLineNum = imageRect.width() / kLineWidth;
				   kLineIndexOffset = index - (kLineNum / 2) + 1;
				   if(kLineIndexOffset > imageData.size() - kLineNum){
					   kLineIndexOffset = imageData.size() - kLineNum;
				   }
				   if (kLineIndexOffset < 0) {
					   kLineIndexOffset = 0;
				   }
				   calcKLineCurrentMax();
				   invalidate();
			   }
		   }

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取5，10，20日的均线数据
	 */
	private  Map<String, double[]>  getInitAverageData() {
		// Returns null for missing or empty data, the existing averageMap when one is cached, and
		// otherwise a new map keyed "5", "10" and "20" built from each element's close.
		Map<String, double[]> map = new HashMap<String, double[]>();
        try{
			if(imageData == null || imageData.size() == 0){
				map = null;
			}else{
				if(averageMap == null){
					int averageSize = imageData.size();
					double[] data = new double[averageSize];
					//从数据中获取到收盘价格
					for (int ii = 0; ii < averageSize; ii++) {
						data[ii] = imageData.elementAt(ii).getClose();
					}
					map.put("5", calcAverageData(data, 5));
					map.put("10", calcAverageData(data, 10));
					map.put("20", calcAverageData(data, 20));
				}else{
					map = averageMap;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return map;
	}

	private double[] MA(double[] Data, int para) {
		double[] average = new double[Data.length];
		try {
			for (int i = 0; i < Data.length; i++) {
				if (i >= (para - 1)) {
					double p = 0;
					for (int j = i - para + 1; j <= i; j++) {
						p += Data[j];
					}
					average[i] = p / para;
				} else {
					average[i] = -1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return average;
	}

	private double[] avgdev(double[] closeData, double[] avgData, int para) {
		double[] average = new double[closeData.length];
		try {
			for (int i = 0; i < closeData.length; i++) {
				double avg = avgData[i];
				if (i >= (para - 1)) {
					double p = 0;
					for (int j = i - para + 1; j <= i; j++) {
						p += Math.abs(closeData[j] - avg);
					}
					average[i] = p / para;
				} else {
					average[i] = -1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return average;
	}

	/**
	 * 计算平均值，数据不足的位置为-1
	 * @param data
	 * @param para
	 * @return
	 */
	private  double[] calcAverageData(double[] data, int para){
        // Simple moving average over the last para values, costing para additions per element.
        // With para 5 and closes 1 to 5, positions 0 to 3 hold -1 and position 4 holds 3.
        double[] average = new double[data.length];
		try{
			for(int i = 0; i < data.length; i++){
				if(i >= (para - 1)){
					double p = 0;
					for (int j = i - para + 1; j <= i; j++) {
						p += data[j];
					}
					average[i] = p / para;
				}else{
					average[i] = -1;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return average;
	}
	
	/**
	 * 获取macd数据
	 */
	private Map<String, double[]> getInitMacdData() {
		// Builds MACD from the closes: 12- and 26-period exponential averages seeded with the
		// first close, their difference rounded to two decimals as diff, dea as a running average
		// of diff with weight 2/10, and macd as twice diff minus dea. The coefficients are 2/13
		// and 2/27 rounded to four places. A cached macdMap is returned unchanged.
		Map<String, double[]> map = new HashMap<String, double[]>();
       try{
			if(imageData == null || imageData.size() == 0){
				map = null;
			}else{
				if(macdMap == null){
					double[] data = new double[imageData.size()];
					for (int ii = 0; ii < imageData.size(); ii++) {
						data[ii] = imageData.elementAt(ii).getClose();
					}
					double[] diff = new double[data.length];
					double[] dea = new double[data.length];
					double[] macd = new double[data.length];
					double[] ema12 = new double[data.length];
					double[] ema26 = new double[data.length];

					ema12[0] = data[0];
					ema26[0] = data[0];
					//12日和26日指数平均的系数
					double kL12 = 0.1538;
					double kL26 = 0.0741;
					for (int ii = 1; ii < data.length; ii++) {
						// The test reduces to the current close being non-zero; a zero close
						// leaves that slot's average at 0, and the next slot then smooths from 0.
						if(ema12[ii - 1] + (data[ii] - ema12[ii - 1]) != 0){
							ema12[ii] = data[ii] * kL12 + (1 - kL12) * ema12[ii - 1];
						}
						if(ema26[ii - 1] + (data[ii] - ema26[ii - 1]) != 0){
							ema26[ii] = data[ii] * kL26 + (1 - kL26) * ema26[ii - 1];
						}
					}
					for (int ii = 0; ii < data.length; ii++) {
						if((ema12[ii] - ema26[ii])!= 0){
							// Rounds to two decimals, e.g. 0.12345 becomes 12.345, then 12, then
							// 0.12.
							diff[ii] = Math.round((ema12[ii] - ema26[ii]) * 100) / 100.0;
						}
					}

					if(diff[0] != 0){
						dea[0] = diff[0];
					}
					for (int ii = 1; ii < data.length; ii++) {
						if(dea[ii - 1] + (diff[ii] - dea[ii - 1]) != 0){
							// dea[i] = dea[i-1] + (diff[i] - dea[i-1]) * 0.2, e.g. a previous dea
							// of 1.0 and a diff of 2.0 give 1.2.
							dea[ii] = dea[ii - 1] + (diff[ii] - dea[ii - 1])
									* 2 / 10.0;
						}
					}

					for (int ii = 0; ii < data.length; ii++) {
						if((diff[ii] - dea[ii])!= 0){
							macd[ii] = (diff[ii] - dea[ii]) * 2;
						}
					}
					map.put("diff", diff);
					map.put("dea", dea);
					map.put("macd", macd);

					//计算3个的最大值和最小值
					double[] deaMax = getMaxMix(diff);
					double[] deffMax = getMaxMix(dea);
					double[] macdMax = getMaxMix(macd);

					// The [max, min] pairs of the three series are stored so drawKLine can take
					// their combined range.
					if(deaMax != null) map.put("deaMaxMix", deaMax);
					if(deffMax != null) map.put("diffMaxMix", deffMax);
					if(macdMax != null) map.put("macdMaxMix", macdMax);
				}else{
					map = macdMap;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Returns {max, min} of the array, or null when it is missing or empty.
	 */
	private double[] getMaxMix(double[] data) {
		if(data == null || data.length == 0){
			return null;
		}
		double[] maxMix = new double[2];
		try{
			maxMix[0] = data[0];
			maxMix[1] = data[0];
			for (int ii = 1; ii < data.length; ii++) {
				maxMix[0] = Math.max(maxMix[0], data[ii]);
				maxMix[1] = Math.min(maxMix[1], data[ii]);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return maxMix;
	}

	private static int getA(int n, int index, long[] datas) {
		int a = 0;
		for (int ii = 0; ii <= n - 1; ii++) {
			try {
				long data = datas[index - ii];
				long preData = datas[index - ii - 1];
				int temp = (int) (data - preData);
				if (temp > 0) {
					a += temp;
				}
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		return a;
	}

	private static int getB(int n, int index, long[] datas) {
		int b = 0;
		for (int ii = 0; ii <= n - 1; ii++) {
			try {
				long data = datas[index - ii];
				long preData = datas[index - ii - 1];
				int temp = (int) (data - preData);
				if (temp < 0) {
					b += temp;
				}
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		return -b;
	}

	/**
	 * @param n 参数
	 * @param closePrices 价格数据
	 * @return 结果
	 */
	private static int[] getLongResult(int n, long[] closePrices) {
		if (closePrices == null || n > closePrices.length) {
			return null;
		}
		int[] result = new int[closePrices.length];
		try{
			for (int ii = 0; ii < n; ii++) {
				result[ii] = -1;
			}

			for (int ii = n; ii < closePrices.length; ii++) {
				int tempA = getA(n, ii, closePrices);
				int tempB = getB(n, ii, closePrices);
				if ((tempA + tempB) == 0) {
					result[ii] = 0;
				} else {
					result[ii] = (int) (((long) tempA * 100L * 100L) / (tempA + tempB));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Clears the drawing state: drawType -1 matches no drawing case and the data is dropped, so
	 * onDraw returns at once until new data arrives. The static paints are cleared too, which
	 * affects every instance sharing them.
	 */
	public void resetDrawState() {
		try {
			drawType = -1;
			paint.reset();
			indexPosi = -1;
			isDrawIndexLine = false;
			isShowAverageLine = true;
			kLineIndexOffset = 0;
			kLineWidth = 8;
			kLineNum = 0;
			if (averageMap != null) {
				averageMap.clear();
				averageMap = null;
			}
			if (macdMap != null) {
				macdMap.clear();
				macdMap = null;
			}
			if (imageData != null) {
				imageData = null;
			}

			lastScrollKLineNum = 0;
			lastScrollStartX = -1;
			rtLinearPaint=null;
			fallVolLinearPaint=null;
			riseVolLinearPaint=null;
			System.gc();

		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 价格差值
	 * @return 返回差值，为0时返回1
	 */
	private Double getMaxSubMin(){
		// Falls back to 1 when max and min are equal, so the scaling divisions do not divide by
		// zero; flat data then plots at the bottom of the price area.
		Double maxSubMin = getMaxPrice() - getMinPrice();
		if(maxSubMin.doubleValue() == 0){
			maxSubMin = 1.0;
		}
		return maxSubMin;
	}
	
	/**
	 * 取得K线的开始点
	 * @return 开始数据的位置
	 */
	private int getFirstIndex(){
		// In candlestick modes posX2Index(left) equals kLineIndexOffset, because -width/2 divided
		// by width truncates to 0.
		return Math.max(posX2Index(imageRect.left), kLineIndexOffset);
	}

	/**
	 * Smallest of the slot under the right edge, the window's last slot and the last element; with
	 * 400 px at 8 px the right edge maps to offset + 49, the same as offset + kLineNum - 1.
	 */
	private int getLastIndex(){
        return Math.min(posX2Index(imageRect.right), Math.min(kLineIndexOffset + kLineNum - 1, imageData.size() - 1));
    }

	/**
	 * 获取最大值的价格
	 * @return 最大值
	 */
	private Double getMaxPrice() {
        // Candlestick modes use the visible-window maximum from calcKLineCurrentMax; other modes
        // use the whole data set's maxPrice().
        try{
			if(drawType == 1 || drawType == R.string.COMMAND_FOREX_KL
					|| drawType == R.string.COMMAND_FOREX_KL2 || drawType == R.string.COMMAND_GOLD_KL
					|| drawType == R.string.COMMAND_GOLD_KL_TJ || drawType == R.string.COMMAND_FUTURES_KL){
				//如果在K线模式下
				return kMaxPrice;
			}else{
				//在其他模式下 获取全部的最大值
				return imageData.maxPrice();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return imageData.maxPrice();
	}

	/**
	 * 最小的值
	 * @return 最小价格的数据
	 */
	private Double getMinPrice() {
        try{
			if(drawType == 1 || drawType == R.string.COMMAND_FOREX_KL
					|| drawType == R.string.COMMAND_FOREX_KL2 || drawType == R.string.COMMAND_GOLD_KL
					|| drawType == R.string.COMMAND_GOLD_KL_TJ || drawType == R.string.COMMAND_FUTURES_KL){
				//如果在K线模式下
				return kMinPrice;
			}else{
				//在其他模式下 获取全部的最小值
				return imageData.minPrice();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return imageData.minPrice();
	}

	/**
	 * 最多的成交量
	 * @return 返回成交量
	 */
	private Double getVoltotalMaxPrice() {
       // Candlestick modes use the visible-window volume from calcKLineCurrentMax; other modes use
       // the whole data set's maxVol().
       try{
			if(drawType == 1 || drawType == R.string.COMMAND_FOREX_KL
					|| drawType == R.string.COMMAND_FOREX_KL2 || drawType == R.string.COMMAND_GOLD_KL
					|| drawType == R.string.COMMAND_GOLD_KL_TJ || drawType == R.string.COMMAND_FUTURES_KL){
				return  kQuanMax;
			}else{
				return  imageData.maxVol();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return imageData.maxVol();
	}


	//设置字体大小
	public void setTextSize(int textSize_) {
		this.textSize = textSize_;
	}

	/**
	 * Builds the fill paint once: a vertical gradient from the chart top to two thirds of its
	 * height with three equal stops, clamped beyond, at alpha 230. It stays null while imageRect
	 * is unset, and the drawing methods then skip the fill.
	 */
	private Paint getRTLinearPaint(){
		try {
			if(rtLinearPaint == null && imageRect != null){
				rtLinearPaint = new Paint();
			    //渐变线的设置
			    Shader mShader = new LinearGradient(0, imageRect.top, 0, imageRect.top + imageRect.height() * 6 / 9,  
		                new int[] {     
		                       546151856, 546151856, 546151856}, null, Shader.TileMode.CLAMP);
			    rtLinearPaint.setShader(mShader);
				rtLinearPaint.setStyle(Paint.Style.FILL);
				rtLinearPaint.setAlpha(230);
			}
			return rtLinearPaint;
		}catch(Exception e){
			e.printStackTrace();
		}
		return rtLinearPaint;
	}

	/**
	 * The next draw rebuilds the fill paint from that view's current imageRect.
	 */
	public void resetLinearPaint(){
        try{
			rtLinearPaint = null;
			fallVolLinearPaint = null;
			riseVolLinearPaint = null;
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void setKlDescription(String klDescription) {
		this.klDescription = klDescription;
	}


	public void setTargetDescription(String targetDescription) {
		this.targetDescription = targetDescription;
	}


	public void setFqDescription(String fqDescription) {
		this.fqDescription = fqDescription;
	}

	/**
	 * 设置横竖屏
	 * @param isHorizontalBoo
	 */
	public void setHorizontalBoo(boolean isHorizontalBoo) {
		this.isHorizontalBoo = isHorizontalBoo;
	}
	
	/**
	 * Hands out the shared path emptied, so each filled segment starts from nothing.
	 */
	private Path getRtPath(){
		try{
			if(rtPath == null){
				rtPath = new Path();
			}else{
				rtPath.reset();
			}
			return rtPath;
		}catch(Exception e){
			e.printStackTrace();
		}
		return rtPath;
	}


	/**
	 * 绘制虚线
	 * @param startX x开始坐标
	 * @param startY y开始坐标
	 * @param endX   x结束坐标
	 * @param endY   y结束坐标
	 * @param canvas 画布
	 */
	private void drawDottedLine(int startX, int startY, int endX, int endY, Canvas canvas) {
      try{
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(borderColor);

			Path path = new Path();
			path.moveTo(startX, startY);
			path.lineTo(endX, endY);
			PathEffect effects = new DashPathEffect(new float[]{3, 3, 3, 3}, 1);
			paint.setPathEffect(effects);

			canvas.drawPath(path, paint);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void nightModeScene() {
	}

	public void dayModeScene() {
	}
}
