/*
 * Draws the background grid of a stock chart into a View: outline, dashed and solid guide lines,
 * and time labels along the time axis. Callers supply the drawing areas through setDrawRect, pick
 * the chart kind through setDrawType and may switch colors with nightModeScene or dayModeScene.
 * onDraw then fills the centre area and passes control, by drawType, to one of five grid routines.
 * Those routines share one Paint field and set style, color and anti-aliasing again before each
 * stroke, while dashed lines go through drawDottedLine with a Paint of their own. The intraday
 * variants split the area into an upper panel and a lower panel, with a band between them where
 * the time labels sit.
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

import com.talrilia.util.Utility;

/**
 *
 * 分时图/K线图的网格线视图
 */
public class WaterLineView2 extends View {

    /**
     * Shared by every drawing routine and changed as they go, so each step sets the style, color
     * and text size it needs instead of relying on what an earlier step left.
     */
    protected Paint paint = new Paint();

    private Rect leftRect;       
    private Rect rightRect;

    /**
     * The grid area; every routine measures from this rectangle, and initRect derives the label
     * band from it.
     */
    private Rect centerRect;
    private Rect bottomRect;

    /**
     * Picks the grid in drawWaterLine: 0 intraday, 1 K-line, 18 the uneven intraday layout, 19 the
     * futures intraday layout, 100 even sixths; any other value, including the initial -1, draws
     * only the background fill.
     */
    private int drawType = -1;

    /**
     * Fill color of the label band between the upper and lower panels.
     */
    private int mbgColor = 0xffe8e8e8;
    private int bgColor = 0xffffffff;
    private int borderColor = 0xdd313544;
    private int midborderColor = 0x60313544;
    private int horizontalLineColor = 0xff313544;
    private int verticalLineColor = 0xff313544;
    private int tradeTimeColor = 0xff383838;

    /**
     * Five labels: index 0 and 4 sit on the left and right edges, and indices 1 to 3 sit on the
     * vertical lines at quarter widths.
     */
    private String[] tradeTimes = {"8:00", "14:00", "20:00", "2:00", "8:00"};

    /**
     * Read only by drawHKRTWaterLine, which places index 1 and 2 inside the left 5/11 of the width
     * and index 3 in the middle of the rest.
     */
    private String[] tradeTimes_HK = {"9:30", "10:45", "12:00", "14:30", "16:00"};
    
    private String[] tradeTimes_STOCKFURTURES = {"9:15", "10:30", "13:00", "14:00", "15:15"};

    /**
     * Copied once, when the view is built; later changes to Utility.imageFontSize do not reach it,
     * and only setTextSize does.
     */
    private int textSize = Utility.imageFontSize;

    /**
     * Scratch buffer reused by getMinImageWeight; it is cleared at the start of each call.
     */
    StringBuffer sb = new StringBuffer();
    
    /**
     * Read once, when the view is built; it picks the pixel adjustments in the intraday and K-line
     * routines.
     */
    private int screenType = ImageUtil.screenType();
    
	public WaterLineView2(Context context) {
		super(context);
	}

	public WaterLineView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			// Rounds 12 scaled pixels to the nearest pixel, e.g. density 2.0 gives 24.5, stored as
			// 24; it updates the shared value but not this view's textSize field.
			Utility.imageFontSize = (int)(12 * Utility.density + 0.5f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// A failure while drawing is printed and swallowed, so the view simply shows less grid
			// instead of crashing the draw pass.
			drawWaterLine(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    private void drawWaterLine(Canvas canvas) {
        try {
            // Nothing is drawn until both rightRect and centerRect are set.
            if (rightRect == null || centerRect == null) {
                return;
            }
            paint.reset();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(bgColor);
            // The whole centre area is filled with bgColor before any grid, so a drawType outside
            // the switch still gives a plain background.
            canvas.drawRect(centerRect, paint);
            paint.setColor(borderColor);
            paint.setStyle(Paint.Style.STROKE);
            switch (drawType) {
                case 0:
                    drawRTWaterLine(canvas);
                    break;
                case 1:
                    drawKLWaterLine(canvas);
                    break;
                case 18:
                    drawHKRTWaterLine(canvas);                
                    break;
                case 19://股指分时
                	drawStockFuturesRTWaterLine(canvas);
                	break;
                case 100:
                    drawCalCharLine(canvas);
                    break;
            }
            // Reached only when the chosen routine did not throw; an exception, such as a null
            // bottomRect for drawType 0, lands in the catch below and skips this.
            buildDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 设置绘图区域的大小
     *
     * @param lr
     *            左视图区域
     * @param rr
     *            右视图区域 为空时不绘制
     * @param cr
     *            中心图区域 为空时不绘制
     * @param br
     *            底层图区域
     */

    public void setDrawRect(Rect lr, Rect rr, Rect cr, Rect br) {
        // Stores the caller's Rect references, so later changes to those objects show up on the
        // next draw; nothing here asks for a redraw.
        rightRect = rr;
        leftRect = lr;
        centerRect = cr;
        bottomRect = br;
    }

    /**
     * 设置图像的绘制类型
     */

    public void setDrawType(int type) {
        // Takes effect only on the next onDraw.
        drawType = type;
    }
    
    /**
     * 
     * 初始化分时图Rect
     */
    private Rect initRect(int height){
        // Builds the label band between the panels. Example: centerRect top 0, bottom 600 and
        // height 540 give top 0+360+2=362 and bottom 600-180-2=418, a band 56 pixels tall.
        Rect tempRect = new Rect();
        tempRect.left = centerRect.left;
        tempRect.right = centerRect.right;
        tempRect.top = centerRect.top + height * 4 / 6+2;
        tempRect.bottom = centerRect.bottom - height * 2 / 6-2;
        return tempRect;
    }
    

    /**
     * 绘制实时分时图的网格
     */

    private void drawRTWaterLine(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mbgColor);
        // This grid uses the full centre height and no label band; the four rows are quarters of
        // it.
        int height = centerRect.height();
        
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setTextSize(textSize);
        // The outline is stroked with borderColor and anti-aliasing, which is then turned off for
        // the thin grid lines.
        canvas.drawRect(centerRect.left, centerRect.top, centerRect.right, centerRect.top+ centerRect.height(), paint);
        paint.setAntiAlias(false);
        for (int ii = 1; ii < 4; ii++) {
            if (ii == 2) {
            	paint.setColor(midborderColor);
                canvas.drawLine(centerRect.left, centerRect.top + ii * height / 4,
                        centerRect.right, centerRect.top + ii * height / 4, paint);
            } else {
            	paint.setColor(borderColor);
                // The dashed line takes its color from the borderColor field inside
                // drawDottedLine, not from this paint.
                drawDottedLine(centerRect.left, centerRect.top + ii * height / 4,
                        centerRect.right, centerRect.top + ii * height / 4, canvas);
            }
        }

        String[] tempTimes;
        // Chooses the HK labels when drawType is 18, and the default labels otherwise.
        if(drawType == 18){//恒生分时	
        	tempTimes = tradeTimes_HK;
        }else{
        	tempTimes = tradeTimes;
        }
        
        if (tempTimes != null) {
            // Five labels give four columns, so the inner vertical lines fall at 1/4, 2/4 and 3/4
            // of the width; index 2 is the solid middle line.
            int indexNums = tempTimes.length - 1;
            // Labels sit on the bottom edge of bottomRect, so bottomRect must be set for this
            // grid.
            int timeY = bottomRect.bottom;
            for (int index = 1; index < indexNums; index++) {
                paint.setAntiAlias(false);
                if (index == 2) {
                	paint.setColor(midborderColor);
                    canvas.drawLine(centerRect.left + centerRect.width() * index / indexNums,
                    		centerRect.top, centerRect.left + centerRect.width() * index / indexNums,
                    		centerRect.top + centerRect.height(), paint);
                } else {
                	paint.setColor(borderColor);
                    drawDottedLine(centerRect.left + centerRect.width() * index / indexNums,
                    		centerRect.top, centerRect.left + centerRect.width() * index / indexNums,
                    		centerRect.top + centerRect.height(), canvas);
                }
                
                // When the area is narrower than the full default label row, odd labels (1 and 3)
                // are dropped and only the middle one is kept, to stop them overlapping.
                if (index % 2 != 0 && centerRect.width() < getMinImageWeight()) {
                    continue;
                }

                paint.setColor(tradeTimeColor);
                paint.setAntiAlias(true);
                paint.setTextSize(textSize);
                String time = tempTimes[index];
                paint.setStyle(Paint.Style.FILL);
                // Centres the label on its line; with width 400 and a 30-pixel label, index 1
                // starts at left+100-15.
                ImageUtil.drawText(time, centerRect.left + centerRect.width()
                        * index / indexNums - paint.measureText(time) / 2, timeY, paint, canvas);
            }
            paint.setColor(tradeTimeColor);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            String timeStart = tempTimes[0];
            String timeEnd = tempTimes[tempTimes.length - 1];
            
            // The first label is left-aligned to the area and the last is right-aligned, so both
            // stay inside it.
            ImageUtil.drawText(timeStart, centerRect.left, timeY, paint, canvas);
            ImageUtil.drawText(timeEnd, centerRect.right
                    - paint.measureText(timeEnd), timeY, paint, canvas);
        }
    }

    /**
     * 绘制股指分时图的网格
     */
    
    private void drawStockFuturesRTWaterLine(Canvas canvas) {
    	paint.setStyle(Paint.Style.FILL);
        paint.setColor(mbgColor);  
        // Grid height is the centre height minus the space ImageUtil reports for the middle label
        // strip, less a few pixels on screen types 5 and 4.
        int height =centerRect.height()-ImageUtil.getRTMidLineHieght(paint);
        if(screenType == 5){
        	height = height-10;
        }else if(screenType == 4){
        	height = height-8;
        }
        // The band between the panels is filled with mbgColor while the paint is still in FILL
        // mode.
        Rect tempRect = initRect(height);
        canvas.drawRect(tempRect,paint);  
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setTextSize(textSize);
        
        // Upper panel outline ends where the band starts, one pixel lower when
        // Utility.systemHeight is 320.
        int mainImgHieght=tempRect.top;
        if(Utility.systemHeight==320){
        	mainImgHieght++;
        }
        canvas.drawRect(centerRect.left, centerRect.top, centerRect.right, mainImgHieght, paint);
        // Lower panel outline runs from the band's bottom to the bottom of the area.
        canvas.drawRect(centerRect.left, tempRect.bottom, centerRect.right, centerRect.bottom, paint);
        
        paint.setAntiAlias(false);
        // The upper panel is about 4/6 of height tall, so lines at 1/6, 2/6 and 3/6 of height
        // split it into quarters, with the solid one in the middle.
        for (int ii = 1; ii < 4; ii++) {
            if (ii == 2) {
            	paint.setColor(midborderColor);
                canvas.drawLine(centerRect.left, centerRect.top+ ii*height/6, 
                		centerRect.right, centerRect.top + ii*height/6, paint);
            } else {
            	paint.setColor(borderColor);
            	drawDottedLine(centerRect.left, centerRect.top + ii * height / 6,
                        centerRect.right, centerRect.top + ii*height/6, canvas);
            }
        }
        
        // height/6*2/3 is about height/9, a third of the lower panel; with height 540 the lines
        // fall at bottom-60 and bottom-120 inside a 182-pixel panel.
        for (int ii = 1; ii <=2; ii++) {
        	drawDottedLine(centerRect.left, centerRect.bottom -height/6*2/3*ii,
                    centerRect.right, centerRect.bottom -height/6*2/3*ii, canvas);
        }
        
        if (tradeTimes_STOCKFURTURES != null) {
        	int indexNums = tradeTimes_STOCKFURTURES.length - 1;
            // Labels are placed two thirds of the way down the band, e.g. 362+56*2/3=399 for the
            // band above.
            int timeY = tempRect.top+  tempRect.height()*2/3;
            for (int index = 1; index < indexNums; index++) {
                paint.setAntiAlias(false);
                if (index == 2) {
                	paint.setColor(midborderColor);
                	// The solid middle line is drawn as two pieces that reach 2 pixels into the
                	// band, so it does not cross the labels.
                	canvas.drawLine(centerRect.left + centerRect.width() * index/indexNums,
                			centerRect.top, centerRect.left + centerRect.width() * index/indexNums,
                			centerRect.top+height*4/6 + 2, paint);
                	canvas.drawLine(centerRect.left + centerRect.width() * index/indexNums,
                			centerRect.bottom-height*2/6 - 2, centerRect.left + centerRect.width() * index/indexNums,
                			centerRect.bottom, paint);
				}else{
					paint.setColor(borderColor);
			        drawDottedLine(centerRect.left + centerRect.width() * index
			        		/indexNums, centerRect.top, centerRect.left + centerRect.width()
			        		* index/indexNums, centerRect.top + height*4/6, canvas);
			        drawDottedLine(centerRect.left + centerRect.width() * index
			        		/indexNums, centerRect.bottom - height*2/6, centerRect.left + centerRect.width()
			        		* index/indexNums, centerRect.bottom, canvas);
				}

                // Index 2 is even and so always passes the first test, and the inner check then
                // lets only index 2 through; the middle label therefore shows at any width and
                // indices 1 and 3 never do.
                if (index % 2 == 0 || centerRect.width() >= getMinImageWeight()) {
                	if (index ==2 ) {
                		paint.setColor(tradeTimeColor);
                        paint.setAntiAlias(true);
                        paint.setTextSize(textSize);
                        String time = tradeTimes_STOCKFURTURES[index];
                        ImageUtil.drawText(time, centerRect.left + centerRect.width()
                                * index / indexNums - paint.measureText(time) / 2, timeY, paint, canvas);
					}
                }
            }
            paint.setColor(tradeTimeColor);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            String timeStart = tradeTimes_STOCKFURTURES[0];
            String timeEnd = tradeTimes_STOCKFURTURES[tradeTimes_STOCKFURTURES.length - 1];
            
            ImageUtil.drawText(timeStart, centerRect.left, timeY, paint, canvas);
            ImageUtil.drawText(timeEnd, centerRect.right
                    - paint.measureText(timeEnd), timeY, paint, canvas);
        }
	}  
    
    /**
     * 绘制恒生分时图的网格
     */
        
    private void drawHKRTWaterLine(Canvas canvas) {
    	try {
    		paint.setStyle(Paint.Style.FILL);
            paint.setColor(mbgColor);
            // Same panel, band and row layout as the futures grid; only the columns and labels
            // differ.
            int height = centerRect.height()-ImageUtil.getRTMidLineHieght(paint);
            if(screenType == 5){
            	height = height-10;
            }else if(screenType == 4){
            	height = height-8;
            }
            Rect tempRect = initRect(height);
            canvas.drawRect(tempRect,paint);  
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            paint.setTextSize(textSize);
            
            int mainImgHieght=tempRect.top;
            if(Utility.systemHeight==320){
            	mainImgHieght++;
            }
            canvas.drawRect(centerRect.left, centerRect.top, centerRect.right, mainImgHieght, paint);
            canvas.drawRect(centerRect.left, tempRect.bottom, centerRect.right, centerRect.bottom, paint);
            
            paint.setAntiAlias(false);
            for (int ii = 1; ii < 4; ii++) {
                if (ii == 2) {
                	paint.setColor(midborderColor);
                    canvas.drawLine(centerRect.left, centerRect.top+ ii*height/6, 
                    		centerRect.right, centerRect.top + ii*height/6, paint);
                } else {
                	paint.setColor(borderColor);
                	drawDottedLine(centerRect.left, centerRect.top + ii * height / 6,
                            centerRect.right, centerRect.top + ii*height/6, canvas);
                }
            }
            
            for (int ii = 1; ii <=2; ii++) {
            	drawDottedLine(centerRect.left, centerRect.bottom -height/6*2/3*ii,
                        centerRect.right, centerRect.bottom -height/6*2/3*ii, canvas);
            }
            
            // The labels must hold at least four entries, since indices 1, 2 and 3 and the last
            // one are read below.
            String []tempTimes = tradeTimes_HK;//时间
            if (tempTimes == null) {
				return;
			} 
            Rect tempLeftRect = new Rect();//左侧标准线
            tempLeftRect.left = centerRect.left;
            // Splits the width 5 to 6: with width 440 the left part spans 200 pixels and the right
            // part spans 240.
            tempLeftRect.right = centerRect.left+ centerRect.width()*5/11;
            tempLeftRect.top = centerRect.top;
            tempLeftRect.bottom = centerRect.bottom;                   
        	// Two columns in the left part: index 1 is a dashed line at its middle and index 2 is
        	// a solid line on its right edge, the split point.
        	int indexNums = 2;
            Rect tempRightRect = new Rect();//右侧小线
            tempRightRect.left = centerRect.left+ centerRect.width()*5/11;
            tempRightRect.right = centerRect.right;
            tempRightRect.top = centerRect.top;
            tempRightRect.bottom = centerRect.bottom;
            int timeY = tempRect.top+  tempRect.height()*2/3;
            
            // Each left column line gets a label, with no width check as in the other intraday
            // grids.
            for (int index = 1; index <= indexNums; index++) {//左侧格子
            	paint.setAntiAlias(false);
            	if (index == 2) {
                	paint.setColor(midborderColor);
                	canvas.drawLine(tempLeftRect.left + tempLeftRect.width() * index 
                			/indexNums, tempLeftRect.top, tempLeftRect.left + tempLeftRect.width() * index 
                			/indexNums, tempLeftRect.top+height*4/6 + 2, paint);
                	canvas.drawLine(tempLeftRect.left + tempLeftRect.width() * index 
                			/indexNums, tempLeftRect.bottom-height*2/6 - 2, tempLeftRect.left + tempLeftRect.width() * index 
                			/indexNums, tempLeftRect.bottom, paint);
				}else{
					paint.setColor(borderColor);
			        drawDottedLine(tempLeftRect.left + tempLeftRect.width() * index
			        		/indexNums, tempLeftRect.top, tempLeftRect.left + tempLeftRect.width()
			        		* index/indexNums, tempLeftRect.top + height*4/6, canvas);
			        drawDottedLine(tempLeftRect.left + tempLeftRect.width() * index
			        		/indexNums, tempLeftRect.bottom - height*2/6, tempLeftRect.left + tempLeftRect.width()
			        		* index/indexNums, tempLeftRect.bottom, canvas);
				}
            	paint.setColor(tradeTimeColor);
                paint.setAntiAlias(true);
                paint.setTextSize(textSize);
                String time = tempTimes[index];
                ImageUtil.drawText(time, tempLeftRect.left + tempLeftRect.width() * index
                        / indexNums - paint.measureText(time) / 2, timeY, paint, canvas);                       	
			}
            
            // The dashed line below still uses borderColor from drawDottedLine; verticalLineColor
            // set here affects nothing it draws.
            paint.setColor(verticalLineColor);//右侧格子
            paint.setAntiAlias(false);
            drawDottedLine(tempRightRect.left + tempRightRect.width()/2
	        		, tempRightRect.top, tempRightRect.left + tempRightRect.width()/2, 
	        		tempRightRect.top + height*4/6, canvas);
            drawDottedLine(tempRightRect.left + tempRightRect.width() /2
	        		, tempRightRect.bottom - height*2/6, tempRightRect.left + tempRightRect.width()/2, 
	        		tempRightRect.bottom, canvas);//右侧小线
           
            paint.setColor(tradeTimeColor);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            // Label for the middle of the right part, e.g. x = 200+120 from left for width 440,
            // centred on that line.
            String time = tempTimes[3];
            ImageUtil.drawText(time, tempRightRect.left + tempRightRect.width()/2 
            		- paint.measureText(time) / 2, timeY, paint, canvas);
            
            String timeStart = tempTimes[0];
            String timeEnd = tempTimes[tempTimes.length - 1];            
            ImageUtil.drawText(timeStart, centerRect.left, timeY, paint, canvas);
            ImageUtil.drawText(timeEnd, centerRect.right
                    - paint.measureText(timeEnd), timeY, paint, canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}         
	}
	
    /**
     * 
     * 转换时间为字符串
     */
    private String tradeTime2Str(int time) {
        // Turns an hhmm integer into zero-padded text: 930 gives hour 9 and minute 30, so "09:30";
        // 1405 gives "14:05".
        StringBuffer sbf = new StringBuffer();
        int hour = time / 100;
        if (hour < 10)
            sbf.append('0');
        sbf.append(hour);
        sbf.append(':');
        int min = time % 100;
        if (min < 10)
            sbf.append("0");
        sbf.append(min);
        return sbf.toString();
    }

    /**
     * 绘制K线图的网格
     */
    private void drawKLWaterLine(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mbgColor);
        int intTempRect = 0;
        // The K-line grid reserves the middle strip size that ImageUtil.getKLMidLineHieght2
        // reports, then trims more by screen.
        int height = centerRect.height()- ImageUtil.getKLMidLineHieght2(paint);
        // 按屏幕类型与高度微调网格高度
        if (screenType == 7) {
        	height = height-10;
        	// On screen type 7 the band is stretched 105 pixels downward below, shrinking the
        	// lower panel outline by the same amount.
        	intTempRect = 105;
		}else if(Utility.systemHeight==1280){
        	height = height-8;
        }
        
        // This chain runs after the one above, so the trims add up: screen type 7 with
        // systemHeight 854 loses 10+6=16 pixels.
        if(Utility.systemHeight==854){
        	height = height-6;
        }else if(screenType == 5 || screenType == 4){
        	height = height-4;
        }else if(screenType == 3){
        	height=height-2;
        }
        Rect tempRect = initRect(height);
        tempRect.top = tempRect.top;
        // Only the bottom of the band moves; its top stays where initRect put it.
        tempRect.bottom = tempRect.bottom + intTempRect;
        canvas.drawRect(tempRect,paint);  
        
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setTextSize(textSize);
        int mainImgHeight=tempRect.top;
        if (Utility.systemHeight == 320) {
        	mainImgHeight ++;
        }         
        canvas.drawRect(centerRect.left, centerRect.top, centerRect.right, mainImgHeight, paint);
        // No vertical lines or time labels are drawn for the K-line grid.
        canvas.drawRect(centerRect.left, tempRect.bottom, centerRect.right, centerRect.bottom, paint);
        
        paint.setAntiAlias(false);
        for (int ii = 1; ii < 4; ii++) {
            // Rows at 1/6, 2/6 and 3/6 of the trimmed height split the upper panel into quarters,
            // as in the intraday grids.
            int tmpY = centerRect.top + ii * height / 6;
            if (ii == 2) {
            	paint.setColor(midborderColor);
                canvas.drawLine(centerRect.left, tmpY,centerRect.right, tmpY, paint);
            } else {
            	paint.setColor(borderColor);
            	drawDottedLine(centerRect.left, tmpY, centerRect.right, tmpY, canvas);
            }
        }
        
        paint.setColor(borderColor);
        for (int ii = 1; ii <=2; ii++) {
        	// Two dashed lines about height/9 apart, counted up from the bottom of the area.
        	int Ytmp = centerRect.bottom -height/6*2/3*ii;
        	// On screen type 7 both lines are moved 40 pixels down to follow the stretched band.
        	if (screenType == 7) {
        		Ytmp += 40;
			}
        	drawDottedLine(centerRect.left, Ytmp, centerRect.right, Ytmp, canvas);
        }           
    }


    /**
     * 绘制等分网格
     */
    private void drawCalCharLine(Canvas canvas) {

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setTextSize(textSize);
        // Outline of the whole area, then five dashed lines at 1/6 to 5/6 of its height; e.g.
        // height 600 gives lines every 100 pixels.
        canvas.drawRect(centerRect.left, centerRect.top, centerRect.right,
                centerRect.bottom, paint);
        paint.setAntiAlias(false);
        int height = centerRect.height();
        for (int ii = 1; ii <= 5; ii++) {
            paint.setColor(borderColor); 
            drawDottedLine(centerRect.left, centerRect.top + ii * height / 6,
                    centerRect.right, centerRect.top + ii * height / 6, canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size part of both specs whatever their mode, so the view fills the space its
        // parent offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        super.setMeasuredDimension(width, height);
    }

    /**
     * 重置绘制状态
     */

    public void resetDrawState() {
        // Clears the shared paint and sets drawType back to -1, so the next draw shows only the
        // background; rectangles and colors stay as they were.
        paint.reset();
        drawType = -1;
    }

    /**
     * Changes the label size for the next draw and the threshold from getMinImageWeight.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
    
    private int getMinImageWeight(){
        // Measures all default labels run together plus four spaces, in textSize; the intraday
        // grids drop labels 1 and 3 when the area is narrower than this. It always uses the
        // default labels, even for the HK grid.
        sb.delete(0, sb.length());
        for(int index = 0; index < tradeTimes.length; index++){
            sb.append(tradeTimes[index]);
        }
        sb.append(" ");
        sb.append(" ");
        sb.append(" ");
        sb.append(" ");
        return ImageUtil.getStringWeight(sb.toString(), textSize);
    }
    
    private void drawDottedLine(int x, int y, int x2, int y2, Canvas canvas) {

        // A fresh Paint per call, always in borderColor, so the caller's paint color and
        // anti-alias settings do not reach dashed lines.
        Paint tempPaint = new Paint();
        tempPaint.setStyle(Paint.Style.STROKE);
        tempPaint.setColor(borderColor);
        
        Path path = new Path();
        path.moveTo(x, y);
        path.lineTo(x2, y2);
        // Three pixels drawn, three skipped, starting one pixel into the pattern.
        PathEffect effects = new DashPathEffect(new float[] { 3.0f, 3.0f, 3.0f, 3.0f }, 1.0f);

        tempPaint.setPathEffect(effects);
        canvas.drawPath(path, tempPaint);
    }
    
    /**
     * 夜间模式配色
     */
    public void nightModeScene() {
        // Background fills become fully transparent, so whatever lies behind the view shows
        // through; like dayModeScene it only changes fields, and the colors take effect on the
        // next onDraw.
        mbgColor = 0x0;
        bgColor = 0x0;
        borderColor = 0xff5b5b5b;
        midborderColor = 0xff5b5b5b;
        horizontalLineColor = 0xff5b5b5b;
        verticalLineColor = 0xff5b5b5b;
        tradeTimeColor = 0xff999999;
    }
    
    /**
     * 日间模式配色
     */
    public void dayModeScene() {
        // The band fill is set to 0xfff5f5f5 here, not the 0xffe8e8e8 the field starts with.
        mbgColor = 0xfff5f5f5;
        bgColor = 0xffffffff;
        borderColor = 0xdd313544;
        midborderColor = 0x60313544;
        horizontalLineColor = 0xff313544;
        verticalLineColor = 0xff313544;
        tradeTimeColor = 0xff383838;
    }
}
