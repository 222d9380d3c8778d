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
import android.view.View;

import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.com.CommonUtils;
import com.talrilia.metal.R;
import com.talrilia.mobile.data.entity.IElementData2;
import com.talrilia.mobile.data.entity.IEntityData2;
import com.talrilia.util.Utility;

import java.util.HashMap;
import java.util.Map;

public class TimeImageView2 extends View {
    /**
     * 当前渲染模式
     */
    private int drawType = 0;
    /**
     * 当前时间序列图(分时,日线,分钟线)数据
     */
    private IEntityData2 imageData;
    /**
     * 分时或者日线缩放的时候的极大值
     */
    private long kMaxPrice;
    /**
     * 分时或者日线缩放的时候的极小值
     */
    private long kMinPrice;

    /**
     * K线图当前界面成交量最大值
     */
    private long kQuanMax;
    /**
     * 文字大小
     */
    private int textSize = Utility.imageFontSize;
    /**
     * 图上标志文字大小
     */
    private int klInfoTextSize = Utility.imageFontSize + 2;
    /**
     * 当前x光标在图上位置
     */
    private int indexPosi;
    /**
     * 是否绘制光标线
     */
    private boolean isDrawIndexLine = false;

    /**
     * One Paint shared by every drawing method; each method sets the color, text size and style it
     * needs before drawing, and drawImage and drawInfo call reset() first, so a new drawing step
     * must not depend on settings left by an earlier one. The constructors create it, and
     * resetDrawState resets it but keeps the same object.
     */
    private Paint paint;

    /**
     * 分时图颜色设置
     */
    private int RTPriceLineColor = 0xFF047CC6;
    private int CalChartPriceLineColor = Color.parseColor("#A52A2A");
    /**
     * Color of the average price line that drawRT adds to the intraday chart when
     * isShowAverageLine is set.
     */
    private int RTAveragePriceLineColor = 0xFFE9409F;

    /**
     * Static, so one gradient fill paint is shared by every instance of this view.
     * getRTLinearPaint builds it from the imageRect of whichever instance draws first, and it
     * keeps those gradient bounds until resetLinearPaint or resetDrawState sets it back to null.
     */
    private static Paint rtLinearPaint;

    /**
     * Cross-hair color for the non -1 day/night mode; drawIndexLine uses a fixed grey value
     * instead when SharedPreferencesManager.getDayNightMode() returns -1.
     */
    private int indexLineColor = 0xFF353535;

    /**
     * 均线设置
     */
    private int borderColor = 0xDD313544;
    /**
     * Read only by drawRT, so it affects the intraday chart alone; resetDrawState turns it on, and
     * the setter below behaves like a plain assignment.
     */
    private boolean isShowAverageLine = false;

    /**
     * K线图技术分析指标平均线组
     */
    private Map<String, long[]> averageMap = null;

    /**
     * K线图前缩放位置偏移
     */
    private int kLineIndexOffset;

    /**
     * K线图宽度
     */
    private int kLineWidth = 8;

    /**
     * K线图一屏幕K线总数
     */
    private int kLineNum;

    /**
     * 屏幕类型
     */
    private int screenType;

    /**
     * Only leftRect.left is read, as the x origin of every left-side price, volume and indicator
     * label.
     */
    private Rect leftRect;
    private Rect rightRect;
    /**
     * Plot area that every coordinate conversion is measured from. It is read without a null check
     * by initKLine, the index and pixel converters and all painters, so setDrawRect must run
     * before setImageData in candle mode and before the first draw with data.
     */
    private Rect imageRect;
    private Rect bottomRect;

    /**
     * K线图技术分析指标MACD
     */
    private boolean isDrawMacdLine = true;
    /**
     * Holds the "diff", "dea" and "macd" arrays parallel to imageData plus three two-element {max,
     * min} arrays that drawKLine folds into one symmetric scale for the lower pane.
     */
    private Map<String, float[]> macdMap = null;
    /**
     * K线图技术分析指标Rsi
     */
    private boolean isDrawRSILine = false;
    private boolean isDrawKDJLine = false;
    private boolean isDrawBiasLine = false;
    private boolean isDrawCCILine = false;
    /**
     * Indicator arrays parallel to imageData, built by getRSIData, getKDJ, getBias and getCCI.
     * Values are integers with two implied decimals, for example an RSI of 75.00 stored as 7500.
     * RSI and BIAS hold -1 before their period is complete, CCI holds 0, and KDJ has a value for
     * every bar.
     */
    private Map<String, int[]> rsiMap = null;
    private Map<String, int[]> kdjMap = null;
    private Map<String, int[]> biasMap = null;
    private Map<String, int[]> cciMap = null;
    /**
     * 上次滑动后的K线图一屏幕K线总数
     */
    private int lastScrollKLineNum;

    private int lastScrollStartX;

    private String klDescription = "日线";
    /**
     * Text drawn inside targetRect by drawKLineInfo unless isHorizontalBoo is set.
     */
    private String targetDescription = "MACD";
    /**
     * Drawn in fqRect only when imageData.stockMarkt() returns "1" or "2".
     */
    private String fqDescription = "除权";

    /**
     * Hit areas exposed through the getters below; they stay null until drawKLineInfo first runs
     * and are recomputed on every candle-mode frame, so they always follow the last drawn layout.
     */
    private Rect periodRect;
    private Rect targetRect;
    private Rect fqRect;

    /**
     * Zoom button areas laid out by drawKLineInfo at the right end of the band between the candle
     * and lower panes, zoom-out outermost.
     */
    private Rect zoomInRect;
    private Rect zoomOutRect;
    /**
     * Zoom limit marker set by changeKLineWidth: 1 when candles reached the 4 pixel minimum, 2 at
     * the 16 pixel maximum, 0 otherwise; drawKLineInfo draws the matching disabled button image
     * for 1 and 2.
     */
    private int klStep = 0;

    /**
     * Reused by getRtPath for every filled strip in drawRT, so the fill loop allocates no Path per
     * element.
     */
    private Path rtPath;

    /**
     * When true the period and target boxes get zero width, the target text is not drawn, and the
     * average and indicator labels start at imageRect.left instead of after those boxes.
     */
    private boolean isHorizontalBoo;

    /**
     * paint has no initializer, so the check always creates it here. screenType is read once at
     * construction; only drawKLine asks ImageUtil.screenType() again, when sizing the volume pane.
     */
    public TimeImageView2( Context context ) {
        super(context);
        if (paint == null) {
            paint = new Paint();
        }
        screenType = ImageUtil.screenType();
    }

    /**
     * Constructor used when the view is inflated from layout attributes; it prepares the same
     * state as the one-argument constructor.
     */
    public TimeImageView2( Context context, AttributeSet attrs ) {
        super(context, attrs);
        if (paint == null) {
            paint = new Paint();
        }
        screenType = ImageUtil.screenType();
    }

    /**
     * 图形绘制方法
     *
     * @param canvas
     *            参数用于绘制图形
     * @see View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Refreshes the shared Utility.imageFontSize to 12 scaled by display density and
            // rounded, for example density 1.5 gives (int) 18.5 = 18. textSize was copied from
            // that global at construction and does not follow this change, while drawKLineInfo
            // reads the refreshed global for its average-label size on screen types 1 to 3.
            Utility.imageFontSize = (int) (12.0F * Utility.density + 0.5F);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The three steps run in this order so the cursor lines lie over the chart and the info
        // box over both. An exception thrown by drawIndexLine or drawInfo skips the remaining
        // steps for this frame.
        if (null != imageData && imageData.size() > 0) {
            try {
                drawImage(canvas);
                drawIndexLine(canvas);
                drawInfo(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the chart painter from drawType: 0, 18 and 19 share the intraday path with its two
     * label columns, 1 draws candles, and any other value, such as the -1 from resetDrawState,
     * draws nothing. Its own catch lets onDraw continue with the cursor and overlay even when
     * chart drawing fails.
     */
    private void drawImage(Canvas canvas) {
        try {
            paint.reset();
            switch (drawType) {
                case 0:
                case 18:
                case 19:
                    drawRT(canvas);
                    drawRTLeft(canvas);
                    drawRTRight(canvas);
                    break;
                case 1:
                    drawKLine(canvas);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same drawType dispatch for the overlay text. It has no catch of its own, so failures reach
     * the catch in onDraw.
     */
    private void drawInfo(Canvas canvas) {
        paint.reset();
        switch (drawType) {
            case 0:
            case 18:
            case 19:
                drawRTInfo(canvas);
                break;
            case 1:
                drawKLineInfo(canvas);
                break;
        }
    }

    /**
     * 绘制分时图
     *
     * @param canvas
     *            参数用于绘制图形
     */
    private void drawRT( Canvas canvas ) {
        // Plots one close price per element across imageRect, left to right by index2PosX, fills
        // the strip under each segment with the shared gradient paint, and optionally traces the
        // average price line on the same scale.
        paint.setAntiAlias( true );
        paint.setColor( RTPriceLineColor );
        paint.setTextSize( textSize + 2 );
        // The -1 starting values mean the first element only records its position; a segment and
        // its fill are drawn once a previous point exists.
        int lastX = -1;
        int lastY = -1;
        int lastY1 = -1;
        // 分时图趋势区域与成交量区域中间间隔的尺寸 (底部标记日期黄色)
        int volInfoHeight = ImageUtil.getRTMidLineHieght(paint);
        if (screenType == 1) {
            volInfoHeight += 2;
        }
        // 分时图趋势区域高度
        int chartAreaHeight = imageRect.height() - 1;
        // chartAreaHeight is the rect height minus 1, so the lowest price maps to bottom - 1, the
        // last row inside the rectangle, and the highest to top.
        long temp;
        // 分时图极大值减去极小值
        int maxSubMin = getMaxSubMin();
        // Fetched once per frame; it stays null until imageRect is set, in which case the fill is
        // skipped.
        rtLinearPaint = getRTLinearPaint();
        for (int i = 0; i < imageData.size(); i++) {
            paint.setAntiAlias(true);
            int x = index2PosX(i);
            // Worked example: min 1000, max 1100 (maxSubMin 100), rect height 200 so
            // chartAreaHeight 199, close 1050 gives temp = 50 * 199 / 100 = 99 and y = top + 199 -
            // 99 = top + 100.
            temp = ((imageData.elementAt(i).getClose() - getMinPrice()) * chartAreaHeight) / maxSubMin;
            int y = imageRect.top + chartAreaHeight - (int) temp;
            // Price segment from the previous point to this one, drawn only after a previous point
            // exists.
            if (lastY > 0) {
                paint.setColor(RTPriceLineColor);
                canvas.drawLine(x, y, lastX, lastY, paint);
            }
            // Each pair of neighbouring points forms a four-sided strip down to the chart
            // baseline, shifted one pixel right and down from the line; getRtPath resets the
            // single shared Path so each strip is filled on its own.
            if (rtLinearPaint != null && lastY > 0) {
                Path path = getRtPath();
                path.moveTo(lastX + 1, lastY + 1);
                path.lineTo(x + 1, y + 1);
                path.lineTo(x + 1, imageRect.top + chartAreaHeight);
                path.lineTo(lastX + 1, imageRect.top + chartAreaHeight);
                path.close();
                canvas.drawPath(path, rtLinearPaint);
            }
            /* 均价线, 均价为0时不绘制 */
            if (isShowAverageLine && imageData.elementAt(i).getAverage() != 0) {
                // Elements whose average is 0 are skipped entirely: lastY1 keeps the last plotted
                // average, so the next drawn segment joins that older height at the previous
                // element's x.
                temp = ((imageData.elementAt(i).getAverage() - getMinPrice()) * chartAreaHeight) / maxSubMin;
                int y1 = imageRect.top + chartAreaHeight - (int) temp;
                if (lastY1 > 0) {
                    paint.setColor(RTAveragePriceLineColor);
                    canvas.drawLine(x, y1, lastX, lastY1, paint);
                }
                lastY1 = y1;
            }

            // lastX and lastY advance on every element, including those without an average value.
            lastX = x;
            lastY = y;
        }
    }

    /**
     * Writes five price labels down the left edge: the maximum at the top, a quarter of the range
     * below it at one quarter height, the midpoint at half height, a quarter above the minimum at
     * three quarters, and the minimum at the bottom.
     */
    private void drawRTLeft( Canvas canvas ) {
        paint.setAntiAlias(true);
        paint.setTextSize(textSize + 2);
        // In intraday mode getMaxPrice and getMinPrice come from the whole series, not a visible
        // window.
        long maxPrice = getMaxPrice();
        // 分时图极小值
        long minPrice = getMinPrice();
        // Shifting right by one halves the sum, for example (1100 + 1000) >> 1 = 1050.
        long averagePrice = (maxPrice + minPrice) >> 1;
        // 分时图高度
        int chartAreaHeight = imageRect.height();
        // 分时图趋势区域极大值减去极小值
        int maxSubMin = getMaxSubMin();
        // Half of this font height is added to each baseline so a label sits centred on its grid
        // level; the small fixed offsets nudge the top labels inside the rectangle.
        int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
        paint.setColor(0xFF982D26);
        // Uses the series point count so labels show the same decimals as the prices.
        ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(maxPrice, imageData.getPoint()), leftRect.left, imageRect.top + fontHeight - 6, paint, canvas);
        // The loop runs exactly once (ii = 1), giving the upper quarter label; for max 1100 and
        // min 1000 it prints 1100 - 25 = 1075.
        for (int ii = 1; ii < 2; ii++) { // 忽略底部,下半方
            ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(maxPrice - (maxSubMin / 4) * ii, imageData.getPoint()), leftRect.left, imageRect.top + (ii * chartAreaHeight) / 4 + (fontHeight >> 1) - 3, paint, canvas);
        }
        // Middle label color depends on the mode: a lighter grey when getDayNightMode() returns
        // -1, a darker grey otherwise.
        if (SharedPreferencesManager.getDayNightMode() == -1) {
            paint.setColor(0xFF999999);
        } else {
            paint.setColor(0xFF383838);
        }
        // Midpoint label drawn at half height, between the color blocks of the upper and lower
        // labels.
        ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(averagePrice, imageData.getPoint()), leftRect.left, imageRect.top + (chartAreaHeight >> 1) + (fontHeight >> 1) - 3, paint, canvas);
        paint.setColor(0xFF1E6A0C);
        for (int ii = 1; ii < 2; ii++) { // 忽略底部,上半方
            ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(minPrice + (maxSubMin / 4) * ii, imageData.getPoint()), leftRect.left, imageRect.top + ((4 - ii) * chartAreaHeight) / 4 + (fontHeight >> 1) - 3, paint, canvas);
        }
        // The minimum label's baseline is the bottom edge of imageRect itself.
        ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(minPrice, imageData.getPoint()), leftRect.left, imageRect.top + chartAreaHeight, paint, canvas);
        if (SharedPreferencesManager.getDayNightMode() == -1) {
            paint.setColor(0xFF999999);
        } else {
            paint.setColor(0xFF383838);
        }
    }

    /**
     * Writes change labels on the right edge, relative to imageData.lastClosePrice(), at the same
     * five heights as drawRTLeft, right-aligned three pixels inside imageRect.right.
     */
    private void drawRTRight( Canvas canvas ) {
        paint.setAntiAlias(true);
        paint.setTextSize(textSize + 2);
        long maxPrice = getMaxPrice();
        // 分时图趋势区域极大值减去极小值
        int maxSubMin = getMaxSubMin();
        // When this close price is 0 or below, every computed label becomes 0 or "0.00%".
        long closePrice = imageData.lastClosePrice();
        // 分时图高度
        int chartAreaHeight = imageRect.height();
        int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
        paint.setColor(0xFF982D26);
        long markUp = 0, markUpTemp;
        // Change scaled by 100 * 1000 before ImageUtil.int2Percentage formats it, for example max
        // 2100 and close 2000 give 100 * 100000 / 2000 = 5000.
        if (closePrice > 0) {
            markUp = ((maxPrice - closePrice) * 100 * 1000) / closePrice;
        }
        String markUpStr = ImageUtil.int2Percentage(markUp);
        String markUpArray[] = new String[1];
        // Runs once for the quarter level, maxPrice minus a quarter of the range.
        for (int ii = 1; ii < 2; ii++) {
            markUpTemp = maxPrice - (maxSubMin / 4) * ii;
            if (closePrice > 0) {
                markUpArray[ii - 1] = ImageUtil.int2Percentage(((markUpTemp - closePrice) * 100 * 1000) / closePrice);
            } else {
                markUpArray[ii - 1] = "0.00%";
            }
        }
        // Every label is right-aligned: x is imageRect.right minus the text width minus this
        // padding.
        int padding = 3;
        // Top label from the maximum, in the same color drawRTLeft uses for its upper labels.
        ImageUtil.drawText(markUpStr, imageRect.right - paint.measureText(markUpStr) - padding, imageRect.top + fontHeight - 4, paint, canvas);
        for (int ii = 1; ii < 2; ii++) { // 忽略底部,下半方
            ImageUtil.drawText(markUpArray[ii - 1], imageRect.right - paint.measureText(markUpArray[ii - 1]) - padding, imageRect.top + (ii * chartAreaHeight) / 4 + (fontHeight >> 1) - 3, paint, canvas);
        }
        if (SharedPreferencesManager.getDayNightMode() == -1) {
            paint.setColor(0xFF999999);
        } else {
            paint.setColor(0xFF383838);
        }
        // The centre label is the literal "0.00%" string rather than a value computed from the
        // midpoint price.
        ImageUtil.drawText("0.00%", imageRect.right - paint.measureText("0.00%") - padding, imageRect.top + (chartAreaHeight >> 1) + (fontHeight >> 1) - 3, paint, canvas);

        paint.setColor(0xFF1E6A0C);
        for (int ii = 1; ii < 2; ii++) { // 忽略底部,上半方
            ImageUtil.drawText(markUpArray[ii - 1], imageRect.right - paint.measureText(markUpArray[ii - 1]) - padding, imageRect.top + ((4 - ii) * chartAreaHeight) / 4 + (fontHeight >> 1) - 3, paint, canvas);
        }
        // The two lower labels reuse the strings computed for the top and the upper quarter, drawn
        // in the lower labels' color, so the right scale shows the same values above and below the
        // centre line.
        ImageUtil.drawText(markUpStr, imageRect.right - paint.measureText(markUpStr) - padding, imageRect.top + chartAreaHeight - 2, paint, canvas);
    }

    /**
     * Draws the cursor info box for the intraday chart: time, price, change and percentage of the
     * element at indexPosi, compared with the series' last close price. Nothing is drawn while
     * isDrawIndexLine is false.
     */
    private void drawRTInfo( Canvas canvas ) {
        int point = imageData.getPoint(); // 分时图价格的小数位数
        long closePrice = imageData.elementAt(indexPosi).getClose();
        long lastPrice = imageData.lastClosePrice();
        int left = imageRect.left;
        paint.setTextSize(textSize + 2);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // indexPosi must be a valid element index here; elementAt(indexPosi) was already read
        // above.
        if (isDrawIndexLine) {
            String time = ImageUtil.formatDate(imageData.elementAt(indexPosi).getTimestamp());
            // An empty or null formatted time draws no box at all.
            if (time == null || "".equals(time)) {
                return;
            }
            // Keeps only the last five characters of the formatted timestamp; a shorter string
            // throws, and onDraw's catch swallows the error so the box is skipped that frame.
            time = time.substring(time.length() - 5);

            String closePriceStr = ImageUtil.utilFuncIntToPrice(closePrice, point);
            if (CommonUtils.isNull(closePriceStr)) {
                closePriceStr = "--";
            }

            // Absolute change against the last close price, formatted with the same decimals as
            // prices; a null or blank result is shown as "--".
            long zhangdie = closePrice - lastPrice;
            String zhangdieStr = ImageUtil.utilFuncIntToPrice(zhangdie, point);
            if (CommonUtils.isNull(zhangdieStr)) {
                zhangdieStr = "--";
            }

            String markUp = ImageUtil.int2Percentage(((closePrice - lastPrice) * 100 * 1000) / lastPrice);

            int maxWidth;
            paint.setTextSize(textSize + 5);
            paint.setAntiAlias(true);
            // Text is measured at textSize + 5, the size also used to draw it, so the box fits the
            // widest of the four values.
            maxWidth = (int) paint.measureText(time);
            maxWidth = Math.max(maxWidth, (int) paint.measureText(closePriceStr));
            maxWidth = Math.max(maxWidth, (int) paint.measureText(zhangdieStr));
            maxWidth = Math.max(maxWidth, (int) paint.measureText(markUp));
            // Room for a label is reserved by measuring "开盘: " plus one pixel, added to the widest
            // value.
            maxWidth += ((int) paint.measureText("开盘: ")) + 1;
            Rect temp = new Rect();
            temp.top = imageRect.top;
            // The box goes on the side away from the cursor: a cursor right of centre puts it at
            // the left edge of imageRect, otherwise it is right-aligned.
            if (index2PosX(indexPosi) > imageRect.centerX()) {
                temp.left = imageRect.left;
                temp.right = temp.left + maxWidth + 2;
            } else {
                temp.left = imageRect.right - maxWidth - 2;
                temp.right = imageRect.right;
            }
            // Five text line heights tall: a header row with the time and three value rows, plus
            // spare space.
            temp.bottom = imageRect.top + ((ImageUtil.getLineHeight(paint) * 5));
            if (SharedPreferencesManager.getDayNightMode() == -1) {
                paint.setColor(Color.GRAY);
            } else {
                paint.setColor(Color.BLACK);
            }
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(temp, paint);// 绘制边框
            // After the stroked border, the inset fill starts one pixel inside so the border stays
            // visible.
            temp.inset(1, 1);
            if (SharedPreferencesManager.getDayNightMode() == -1) {
                paint.setColor(Color.BLACK);
            } else {
                paint.setColor(0xEEFFFFFF);
            }
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(temp, paint);

            int startX = temp.left;
            // First baseline sits one font height below the box top, minus two pixels; the header
            // band below ends two pixels under it.
            int startY = temp.top + ImageUtil.getFontHeight(paint.getFontMetrics()) - 2;
            // 下面的矩形区域填充灰色背景色

            if (SharedPreferencesManager.getDayNightMode() == -1) {
                paint.setColor(Color.BLACK);
            } else {
                paint.setColor(0XFFE8E8E8);
            }
            paint.setStyle(Paint.Style.FILL);
            // Header band filled behind the time row, then closed with a separator line at the
            // same height.
            canvas.drawRect(temp.left, temp.top, temp.right, startY + 2, paint);
            if (SharedPreferencesManager.getDayNightMode() == -1) {
                paint.setColor(Color.GRAY);
            } else {
                paint.setColor(Color.BLACK);
            }
            canvas.drawLine(temp.left, startY + 2, temp.right, startY + 2, paint);
            paint.setStyle(Paint.Style.STROKE);
            if (SharedPreferencesManager.getDayNightMode() == -1) {
                paint.setColor(0xFF999999);
            } else {
                paint.setColor(0xFF383838);
            }
            paint.setStyle(Paint.Style.FILL);
            // The time is centred horizontally in the box; the value rows below are left-labelled
            // and right-aligned.
            ImageUtil.drawText(time, temp.left + (temp.width() - (int) paint.measureText(time)) / 2, startY, paint, canvas);
            startY += ImageUtil.getLineHeight(paint);
            if (SharedPreferencesManager.getDayNightMode() == -1) {
                paint.setColor(0xFF999999);
            } else {
                paint.setColor(0xFF383838);
            }
            ImageUtil.drawText("价格:", startX, startY, paint, canvas);
            // Each value takes its color from the sign of close minus last close, cast to int
            // before ImageUtil.utilFuncGetPriceColor picks the color.
            paint.setColor(ImageUtil.utilFuncGetPriceColor((int) (closePrice - lastPrice)));
            ImageUtil.drawText(closePriceStr, temp.right - (int) paint.measureText(closePriceStr), startY, paint, canvas);
            startY += ImageUtil.getLineHeight(paint);
            ImageUtil.drawText("涨跌:", startX, startY, paint, canvas);
            paint.setColor(ImageUtil.utilFuncGetPriceColor((int) (closePrice - lastPrice)));
            ImageUtil.drawText(zhangdieStr, temp.right - (int) paint.measureText(zhangdieStr), startY, paint, canvas);
            startY += ImageUtil.getLineHeight(paint);

            if (SharedPreferencesManager.getDayNightMode() == -1) {
                paint.setColor(0xFF999999);
            } else {
                paint.setColor(0xFF383838);
            }
            ImageUtil.drawText("涨幅:", startX, startY, paint, canvas);
            paint.setColor(ImageUtil.utilFuncGetPriceColor((int) (closePrice - lastPrice)));
            ImageUtil.drawText(markUp, temp.right - (int) paint.measureText(markUp), startY, paint, canvas);
        }
    }

    /**
     * 绘制K线图, 主要分为3个部分: <br>
     * 1. K线图部分 <br>
     * 2. 最大最小值和平均值部分 <br>
     * 3. 底部交易量模块
     *
     * @param canvas
     */
    private void drawKLine( Canvas canvas ) {
        // Both ends come from the visible window, so only candles between kLineIndexOffset and the
        // last fitting slot are drawn, and every y below uses the window extremes from
        // calcKLineCurrentMax.
        int firstIndex = getFirstIndex(); // 横坐标第一个点在K线图里的序号
        int lastIndex = getLastIndex(); // 横坐标最后一个点在K线图里的序号
        // K线图每根K线的宽度
        int KLineWidthDiv2 = kLineWidth / 2;

        // The rect height minus the middle label band is split 4 : 2 between the candle pane and
        // the lower pane; for example height 330 with a 30 pixel band gives 300, so 200 for
        // candles and 100 for the lower pane.
        paint.setTextSize(textSize + 2);
        paint.setAntiAlias(true);
        // K线图趋势区域与成交量区域中间间隔的尺寸 (底部标记日期黄色)
        int averagePriceInfoHeight = ImageUtil.getKLMidLineHieght2(paint);
        // K线图趋势区域高度
        int chartAreaHeight = ((imageRect.height() - averagePriceInfoHeight) * 4) / 6;
        // 底部柱子高度
        int volumeAreaHeight = ((imageRect.height() - averagePriceInfoHeight) * 2) / 6;

        // On screen type 7 the lower pane loses a fixed 105 pixels; the value is read from
        // ImageUtil.screenType() directly, not from the cached field.
        if (ImageUtil.screenType() == 7) {
            volumeAreaHeight -= 105;
        }

        // K线图极大最小区域最大值
        int maxSubMin = getMaxSubMin();

        // lastX is advanced only inside the moving-average block, so it tracks the previous x only
        // when all three average arrays exist.
        int lastX = -1;
        // 均线与绘制点的关系
        int lastY5 = -1, lastY10 = -1, lastY20 = -1;
        int x, y;
        long temp;
        // 5日均线 10日均线 20日均线
        long[] initAverageData5 = null, initAverageData10 = null, initAverageData20 = null;
        // All three average arrays must be present for any average line to be drawn.
        if (averageMap != null) {
            initAverageData5 = averageMap.get("5");
            initAverageData10 = averageMap.get("10");
            initAverageData20 = averageMap.get("20");
        }
        // MACD指标
        float[] dea = null;
        float[] diff = null;
        float[] macd = null;
        float[] macdMaxMix = null;
        float max = 0;
        float mix = 0;
        // macdAverageY is the y of the zero line in the lower pane; bars and lines are measured up
        // or down from it.
        int macdAverageY = 0; // 在柱子图上的那根为0横线位置的Y坐标
        int deaX = -1;
        int deaY = -1;
        int diffX = -1;
        int diffY = -1;
        // 计算MACD指标
        if (isDrawMacdLine && macdMap != null) {
            dea = macdMap.get("dea");
            diff = macdMap.get("diff");
            macd = macdMap.get("macd");
            macdMaxMix = macdMap.get("macdMaxMix");
            float[] deaMaxMix = macdMap.get("deaMaxMix");
            float[] diffMaxMix = macdMap.get("diffMaxMix");
            // The largest and smallest values of the histogram, DEA and DIFF are combined so all
            // three share one vertical scale.
            max = macdMaxMix[0];
            mix = macdMaxMix[1];
            max = Math.max(max, deaMaxMix[0]);
            mix = Math.min(mix, deaMaxMix[1]);
            max = Math.max(max, diffMaxMix[0]);
            mix = Math.min(mix, diffMaxMix[1]);
            // Both extremes become magnitudes, so max + mix is the full span between the highest
            // positive and the deepest negative value.
            max = Math.abs(max);
            mix = Math.abs(mix);
            // The zero line sits so the space above it is the positive share of the pane; both
            // branches give bottom - height * mix / (max + mix). Example: max 3, mix 1, height 100
            // gives bottom - 100 + 75 = bottom - 25.
            if (max > mix) {
                macdAverageY = imageRect.bottom - volumeAreaHeight + (int) ((volumeAreaHeight * max) / (max + mix));
            } else {
                macdAverageY = imageRect.bottom - (int) ((volumeAreaHeight * mix) / (max + mix));
            }
        }
        // 计算RSI指标
        int rsiX = -1;
        int rsi6Y = -1;
        int rsi12Y = -1;
        int rsi24Y = -1;
        int rsi6[] = null;
        int rsi12[] = null;
        int rsi24[] = null;
        // Each RSI array may be null when the series is shorter than its period; the drawing loop
        // checks for null.
        if (isDrawRSILine && rsiMap != null) {
            rsi6 = rsiMap.get("rsi6");
            rsi12 = rsiMap.get("rsi12");
            rsi24 = rsiMap.get("rsi24");
        }
        // 计算KDJ指标
        int kdjX = -1;
        int kY = -1;
        int dY = -1;
        int jY = -1;
        int k[] = null;
        int d[] = null;
        int j[] = null;
        int kdjMax = 0;
        int kdjMin = 0;
        int kdjSpace = 1;
        // KDJ extremes cover the whole series, not just the visible window, so the pane scale
        // stays fixed while scrolling.
        if (isDrawKDJLine && kdjMap != null) {
            k = kdjMap.get("k");
            d = kdjMap.get("d");
            j = kdjMap.get("j");
            kdjMax = getMaxKDJ();
            kdjMin = getMinKDJ();
            // kdjSpace is the divisor that maps hundredth-scaled values to the pane; when the
            // spread is under 100 it falls back to kdjMax itself (minimum 1) or kdjMax / 100.
            kdjSpace = (kdjMax - kdjMin) / 100;
            if (kdjSpace <= 0) { // 说明范围相差不到100
                if (kdjMax < 100) {
                    kdjSpace = kdjMax;
                    if (kdjSpace <= 0) {
                        kdjSpace = 1;
                    }
                } else {
                    kdjSpace = kdjMax / 100;
                }
            } else {
                // For spreads of 100 or more, ImageUtil.getOver of a tenth of the spread is added
                // on top of the hundredths count.
                kdjSpace += ImageUtil.getOver((kdjMax - kdjMin) / 10);
            }
        }
        // 计算BIAS指标
        int biasX = -1;
        int bias6Y = -1;
        int bias12Y = -1;
        int bias24Y = -1;
        int bias6[] = null;
        int bias12[] = null;
        int bias24[] = null;
        int biasMax = 0;
        int biasMin = 0;
        int biasSpace = 1;
        // BIAS extremes come only from the visible window [firstIndex, lastIndex], unlike KDJ and
        // CCI, which scan the whole series.
        if (isDrawBiasLine && biasMap != null) {
            bias6 = biasMap.get("bias6");
            bias12 = biasMap.get("bias12");
            bias24 = biasMap.get("bias24");
            // Placeholder -1 entries inside the window take part in these extremes like any other
            // value.
            biasMax = getMaxBias(firstIndex, lastIndex);
            biasMin = getMinBias(firstIndex, lastIndex);
            // When biasMax equals biasMin, this span is 0 and falls back to 1, since the BIAS
            // branch below divides by it.
            biasSpace = biasMax - biasMin;
            if (biasSpace == 0) {
                biasSpace = 1;
            }
        }
        // 计算CCI指标
        int cciX = -1;
        int cciY = -1;
        int cci[] = null;
        int cciMax = 0;
        int cciMin = 0;
        int cciSpace = 1;
        if (isDrawCCILine && cciMap != null) {
            cci = cciMap.get("cci");
            cciMax = getMaxCCI();
            cciMin = getMinCCI();
            // Same fallback rules as kdjSpace, applied to the CCI spread over the whole series.
            cciSpace = (cciMax - cciMin) / 100;
            if (cciSpace <= 0) { // 说明范围相差不到100
                if (cciMax < 100) {
                    cciSpace = cciMax;
                    if (cciSpace <= 0) {
                        cciSpace = 1;
                    }
                } else {
                    cciSpace = cciMax / 100;
                }
            } else {
                cciSpace += ImageUtil.getOver((cciMax - cciMin) / 10);
            }
        }
        // 绘制K线图和底部柱子图和交叉点
        for (int ii = firstIndex; ii <= lastIndex; ii++) {
            // 计算横坐标
            x = index2PosX(ii);
            // 最高价
            y = (int) (imageRect.top + chartAreaHeight - ((imageData.elementAt(ii).getHigh() - getMinPrice()) * chartAreaHeight) / maxSubMin);
            // Each price maps to y = top + h - (price - min) * h / range, with h the candle pane
            // height; heightY, openY, lowY and closeY are the high, open, low and close positions,
            // and a larger price gives a smaller y.
            int heightY = y;
            // 计算K线图开盘价格线
            y = (int) (imageRect.top + chartAreaHeight - ((imageData.elementAt(ii).getOpen() - getMinPrice()) * chartAreaHeight) / maxSubMin);
            int openY = y;
            // 最低价
            y = (int) (imageRect.top + chartAreaHeight - ((imageData.elementAt(ii).getLow() - getMinPrice()) * chartAreaHeight) / maxSubMin);
            int lowY = y;
            // 计算K线图收盘价格线
            y = (int) (imageRect.top + chartAreaHeight - ((imageData.elementAt(ii).getClose() - getMinPrice()) * chartAreaHeight) / maxSubMin);
            int closeY = y;
            // 计算5日均线 10日均线 20日均线
            int y1 = -1, y2 = -1, y3 = -1;
            // Averages still at -1 keep y at -1 and are not drawn from.
            if (initAverageData5 != null
                    && initAverageData10 != null
                    && initAverageData20 != null) {
                // Averages are placed on the same price scale as the candles, which is why
                // calcKLineCurrentMax includes them in kMaxPrice and kMinPrice.
                if (initAverageData5[ii] >= 0) {
                    y1 = (int) (imageRect.top + chartAreaHeight - ((initAverageData5[ii] - getMinPrice()) * chartAreaHeight) / maxSubMin);
                }
                if (initAverageData10[ii] >= 0) {
                    y2 = (int) (imageRect.top + chartAreaHeight - ((initAverageData10[ii] - getMinPrice()) * chartAreaHeight) / maxSubMin);
                }
                if (initAverageData20[ii] >= 0) {
                    y3 = (int) (imageRect.top + chartAreaHeight - ((initAverageData20[ii] - getMinPrice()) * chartAreaHeight) / maxSubMin);
                }
                // A segment needs the previous point's y above 0, so the first visible bar and
                // bars following -1 values start new lines.
                if (lastY5 > 0) {
                    paint.setColor(colorAvlData5);
                    canvas.drawLine(x, y1, lastX, lastY5, paint);
                }
                if (lastY10 > 0) {
                    paint.setColor(colorAvlData10);
                    canvas.drawLine(x, y2, lastX, lastY10, paint);
                }
                if (lastY20 > 0) {
                    paint.setColor(colorAvlData20);
                    canvas.drawLine(x, y3, lastX, lastY20, paint);
                }
                // lastX is shared by the three average lines and the indicator code does not use
                // it.
                lastX = x;
                lastY5 = y1;
                lastY10 = y2;
                lastY20 = y3;
            }

            // 用于比较开盘与收盘的高低
            int openSubClose = (int) (imageData.elementAt(ii).getOpen() - imageData.elementAt(ii).getClose());
            // 用于比较收盘与昨收盘的高低
            int closeSubLast = -1;
            // Stroke style makes the next body rectangle hollow; the falling branch switches to
            // fill for its second rectangle.
            paint.setStyle(Paint.Style.STROKE); // 设置绘制空心矩形
            // openSubClose below 0 means the close is above the open: a hollow body from closeY
            // down to openY, plus wicks from the high to the body top and from the low to the body
            // bottom.
            if (openSubClose < 0) {
                paint.setColor(0xFF982D26);
                // With kLineWidth 8 the body spans x - 3 to x + 3, leaving one pixel of gap on
                // each side of the slot; a zero-height body is given one pixel so it still shows.
                canvas.drawRect(x - (KLineWidthDiv2) + 1, closeY + 1, x - (KLineWidthDiv2) + 1 + kLineWidth - 2, (((openY - closeY == 0) ? 1
                        : (openY - closeY))) + closeY, paint);
                canvas.drawLine(x, heightY, x, closeY, paint);
                canvas.drawLine(x, lowY, x, openY, paint);
            } else if (openSubClose > 0) {
                paint.setColor(0xFF1E6A0C);
                canvas.drawRect(x - (KLineWidthDiv2) + 1, openY + 1, x - (KLineWidthDiv2) + 1 + kLineWidth - 2, (((closeY - openY) == 0) ? 1
                        : (closeY - openY)) + openY, paint);
                // The fill pass makes the body solid; the style goes back to stroke so the wick
                // lines and later rectangles start from stroke.
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x - (KLineWidthDiv2) + 1, openY, x - (KLineWidthDiv2) + 1 + kLineWidth - 2, ((closeY - openY == 0) ? 1
                        : (closeY - openY)) + openY, paint);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(x, heightY, x, openY, paint);
                canvas.drawLine(x, lowY, x, closeY, paint);
            } else {
                // openSubClose为0时,看当天收盘价与昨收盘价的高低
                closeSubLast = (int) (imageData.elementAt(ii).getClose() - imageData.elementAt(ii).getPreClose());
                // Open equal to close: the color comes from this close against the previous close,
                // with ties taking the rising color.
                if (closeSubLast >= 0) {
                    paint.setColor(0xFF982D26);
                } else {
                    paint.setColor(0xFF1E6A0C);
                }
                // 开盘等于收盘时绘制一字线
                canvas.drawLine(x - (KLineWidthDiv2) + 1, openY + 1, x + (KLineWidthDiv2) - 1, openY + 1, paint);
                // Flat bars get a horizontal dash at the open level and one vertical line from
                // high to low.
                canvas.drawLine(x, heightY, x, lowY, paint);
            }
            // 计算指标
            if (isDrawRSILine) { // RSI指标
                // Only one lower-pane indicator is drawn per frame: this chain checks RSI, KDJ,
                // BIAS, CCI, MACD in that order and falls back to volume bars.
                int tempRsi6Y = -1;
                if (rsi6 != null && rsi6[ii] >= 0) {
                    // RSI values run 0 to 10000; dividing by 100 and scaling by the pane height
                    // over 100 maps them from bottom to top, for example 5000 with height 100
                    // gives bottom - 50.
                    tempRsi6Y = imageRect.bottom - ((rsi6[ii] / 100) * volumeAreaHeight) / 100;
                }
                // Segments join only to a previous point above 0, so the -1 values of early bars
                // never start a line.
                if (rsi6Y > 0) {
                    paint.setColor(0xFF05CFCE);
                    canvas.drawLine(x, tempRsi6Y, rsiX, rsi6Y, paint);
                }
                int tempRsi12Y = -1;
                if (rsi12 != null && rsi12[ii] >= 0) {
                    tempRsi12Y = imageRect.bottom - ((rsi12[ii] / 100) * volumeAreaHeight) / 100;
                }
                if (rsi12Y > 0) {
                    paint.setColor(0xFFFAAD4F);
                    canvas.drawLine(x, tempRsi12Y, rsiX, rsi12Y, paint);
                }
                int tempRsi24Y = -1;
                if (rsi24 != null && rsi24[ii] >= 0) {
                    tempRsi24Y = imageRect.bottom - ((rsi24[ii] / 100) * volumeAreaHeight) / 100;
                }
                if (rsi24Y > 0) {
                    paint.setColor(0xFFCC00CC);
                    canvas.drawLine(x, tempRsi24Y, rsiX, rsi24Y, paint);
                }
                rsiX = x;
                rsi6Y = tempRsi6Y;
                rsi12Y = tempRsi12Y;
                rsi24Y = tempRsi24Y;
            } else if (isDrawKDJLine) { // KDJ指标
                // tempKDJ_Y is where the value 0 sits: the pane top moved down by (kdjMax / 100) *
                // height / kdjSpace. Each value is divided by 100 before scaling, then drawn above
                // that level.
                int tempKDJ_Y = imageRect.bottom - volumeAreaHeight + (kdjMax / 100) * volumeAreaHeight / kdjSpace;
                int tempkY = -1;
                if (k != null && k[ii] >= 0) {
                    tempkY = tempKDJ_Y - (k[ii] / 100) * volumeAreaHeight / kdjSpace;
                }
                // Without a previous point, a short two-pixel vertical tick marks the value so a
                // lone bar at the window edge is still visible.
                if (kY > 0) {
                    paint.setColor(0xFF05CFCE);
                    canvas.drawLine(x, tempkY, kdjX, kY, paint);
                } else {
                    // 考虑滚屏时,小于2或3个点的情况也要画圆点
                    paint.setColor(0xFF05CFCE);
                    // The tick spans y + 2 to y + 3 below the computed position.
                    canvas.drawLine(x, tempkY + 2, x, tempkY + 3, paint);
                }
                int tempdY = -1;
                if (d != null && d[ii] >= 0) {
                    tempdY = tempKDJ_Y - (d[ii] / 100) * volumeAreaHeight / kdjSpace;
                }
                if (dY > 0) {
                    paint.setColor(0xFFFAAD4F);
                    canvas.drawLine(x, tempdY, kdjX, dY, paint);
                } else {
                    // 考虑滚屏时,小于2或3个点的情况也要画圆点
                    paint.setColor(0xFFFAAD4F);
                    canvas.drawLine(x, tempdY + 2, x, tempdY + 3, paint);
                }
                int tempjY = -1;
                // J is plotted even when negative; only K and D are checked for values of 0 or
                // above.
                if (j != null) {
                    tempjY = tempKDJ_Y - (j[ii] / 100) * volumeAreaHeight / kdjSpace;
                }
                if (jY > 0) {
                    paint.setColor(0xFFCC00CC);
                    canvas.drawLine(x, tempjY, kdjX, jY, paint);
                } else {
                    // 考虑滚屏时,小于2或3个点的情况也要画圆点
                    paint.setColor(0xFFCC00CC);
                    canvas.drawLine(x, tempjY + 2, x, tempjY + 3, paint);
                }
                kdjX = x;
                kY = tempkY;
                dY = tempdY;
                jY = tempjY;
            } else if (isDrawBiasLine) { // BIAS指标
                // Zero sits at bottom - h + h * max / span; example max 300, min -100, height 100:
                // span 400, zero at bottom - 25, 300 maps to bottom - 100 and -100 to bottom.
                int tempBias_Y = imageRect.bottom - volumeAreaHeight + (volumeAreaHeight * biasMax) / biasSpace;
                int tempBias6Y = -1;
                if (bias6 != null) {
                    tempBias6Y = tempBias_Y - (volumeAreaHeight * bias6[ii]) / biasSpace;
                }
                // Lines start at index 6, 12 and 24 for the three periods; earlier bars hold -1
                // and are skipped.
                if (ii >= 6) {
                    if (bias6Y > 0) {
                        paint.setColor(0xFF05CFCE);
                        canvas.drawLine(x, tempBias6Y, biasX, bias6Y, paint);
                    } else {
                        // 考虑滚屏时,小于2或3个点的情况也要画圆点
                        paint.setColor(0xFF05CFCE);
                        canvas.drawLine(x, tempBias6Y + 2, x, tempBias6Y + 3, paint);
                    }
                }
                int tempBias12Y = -1;
                if (bias12 != null) {
                    tempBias12Y = tempBias_Y - (volumeAreaHeight * bias12[ii]) / biasSpace;
                }
                if (ii >= 12) {
                    if (bias12Y > 0) {
                        paint.setColor(0xFFFAAD4F);
                        canvas.drawLine(x, tempBias12Y, biasX, bias12Y, paint);
                    } else {
                        // 考虑滚屏时,小于2或3个点的情况也要画圆点
                        paint.setColor(0xFFFAAD4F);
                        canvas.drawLine(x, tempBias12Y + 2, x, tempBias12Y + 3, paint);
                    }
                }
                int tempBias24Y = -1;
                if (bias24 != null) {
                    tempBias24Y = tempBias_Y - (volumeAreaHeight * bias24[ii]) / biasSpace;
                }
                if (ii >= 24) {
                    if (bias24Y > 0) {
                        paint.setColor(0xFFCC00CC);
                        canvas.drawLine(x, tempBias24Y, biasX, bias24Y, paint);
                    } else {
                        // 考虑滚屏时,小于2或3个点的情况也要画圆点
                        paint.setColor(0xFFCC00CC);
                        canvas.drawLine(x, tempBias24Y + 2, x, tempBias24Y + 3, paint);
                    }
                }
                biasX = x;
                bias6Y = tempBias6Y;
                bias12Y = tempBias12Y;
                bias24Y = tempBias24Y;
            } else if (isDrawCCILine) { // CCI指标
                // CCI uses the KDJ scaling pattern: values divided by 100, then spread over the
                // pane by cciSpace, measured from the zero level tempCCI_Y.
                int tempCCI_Y = imageRect.bottom - volumeAreaHeight + (cciMax / 100) * volumeAreaHeight / cciSpace;
                int tempCCIY = -1;
                if (cci != null) {
                    tempCCIY = tempCCI_Y - (cci[ii] / 100) * volumeAreaHeight / cciSpace;
                }
                // CCI is drawn from index 14 on; earlier entries hold 0 from getCCIValue.
                if (ii >= 14) {
                    if (cciY > 0) {
                        paint.setColor(0xFF05CFCE);
                        canvas.drawLine(x, tempCCIY, cciX, cciY, paint);
                    } else {
                        // 考虑滚屏时,小于2或3个点的情况也要画圆点
                        paint.setColor(0xFF05CFCE);
                        canvas.drawLine(x, tempCCIY + 2, x, tempCCIY + 3, paint);
                    }
                }
                cciX = x;
                cciY = tempCCIY;
            } else if (isDrawMacdLine) {// MACD指标
                // 绘制MACD柱子
                paint.setColor(ImageUtil.utilFuncGetPriceColor(Math.round(macd[ii])));
                // Histogram bar from the zero line, up for positive and down for negative values,
                // in the color ImageUtil.utilFuncGetPriceColor gives the rounded value.
                canvas.drawLine(x, macdAverageY, x, macdAverageY - (int) ((volumeAreaHeight * macd[ii]) / (max + mix)), paint);
                // DEA and DIFF use the same height / (max + mix) scale as the bars, so all three
                // share the zero line.
                int tempDeaY = macdAverageY - (int) ((volumeAreaHeight * dea[ii]) / (max + mix));
                if (deaY > 0) {
                    // DEA
                    paint.setColor(colorAvlData10);
                    canvas.drawLine(x, tempDeaY, deaX, deaY, paint);
                }
                deaX = x;
                deaY = tempDeaY;
                int tempDiffY = macdAverageY - (int) ((volumeAreaHeight * diff[ii]) / (max + mix));
                if (diffY > 0) {
                    // DIFF
                    paint.setColor(colorAvlData20);
                    canvas.drawLine(x, tempDiffY, diffX, diffY, paint);
                }
                diffX = x;
                diffY = tempDiffY;

            } else {
                // 计算成交量
                temp = getVoltotalMaxPrice();
                // A non-positive maximum volume leaves no volume bars; otherwise bar height is
                // volume / kQuanMax of the pane.
                if (temp <= 0) {
                    temp = 0;
                }
                if (temp > 0) {
                    // Example: volume 500, window maximum 1000, pane height 100 gives volY =
                    // bottom - 50.
                    int volY = imageRect.bottom - (int) ((imageData.elementAt(ii).getVol() * volumeAreaHeight) / temp);
                    // 给每一根柱子填充不同的颜色
                    if (openSubClose > 0) {
                        // Volume bars repeat the candle's body color and fill rule so each bar
                        // matches the candle above it.
                        paint.setColor(0xFF1E6A0C);
                        paint.setStyle(Paint.Style.FILL);
                        // Filled bars start one pixel further left than the hollow ones, and
                        // hollow ones end one pixel earlier, so both look the same width.
                        canvas.drawRect(x - (KLineWidthDiv2), volY, x - (KLineWidthDiv2) + 1 + kLineWidth - 2, imageRect.bottom, paint);
                    } else if (openSubClose < 0) {
                        paint.setColor(0xFF982D26);
                        paint.setStyle(Paint.Style.STROKE);
                        canvas.drawRect(x - (KLineWidthDiv2) + 1, volY + 1, x - (KLineWidthDiv2) + 1 + kLineWidth - 3, imageRect.bottom, paint);
                    } else {
                        // closeSubLast keeps its -1 start value unless this bar was flat, so only
                        // flat bars reach this branch with a computed value.
                        if (closeSubLast >= 0) {
                            paint.setColor(0xFF982D26);
                            paint.setStyle(Paint.Style.STROKE);
                        } else {
                            paint.setColor(0xFF1E6A0C);
                            paint.setStyle(Paint.Style.FILL);
                        }
                        canvas.drawRect(x - (KLineWidthDiv2) + 1, volY, x - (KLineWidthDiv2) + 1 + kLineWidth - 2, imageRect.bottom, paint);
                    }
                }
            }
        }

        // 绘制左方价格
        paint.setAntiAlias(true);
        // Left price labels repeat the drawRTLeft layout, but measured against the candle pane
        // height and one pixel further right.
        paint.setTextSize(textSize + 2);
        long maxPrice = getMaxPrice();
        long minPrice = getMinPrice();
        long averagePrice = (maxPrice + minPrice) >> 1;
        int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
        paint.setColor(0xFF982D26);
        paint.setStyle(Paint.Style.FILL);
        // maxSubMin was computed before the loop from the window extremes, so labels and candles
        // use the same range.
        ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(maxPrice, imageData.getPoint()), leftRect.left + 1, imageRect.top + fontHeight - 6, paint, canvas);
        for (int ii = 1; ii < 2; ii++) { // 忽略底部,下半方
            ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(maxPrice - (maxSubMin / 4) * ii, imageData.getPoint()), leftRect.left + 1, imageRect.top + (ii * chartAreaHeight) / 4 + (fontHeight >> 1) - 3, paint, canvas);
        }
        if (SharedPreferencesManager.getDayNightMode() == -1) {
            paint.setColor(0xFF999999);
        } else {
            paint.setColor(0xFF383838);
        }
        ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(averagePrice, imageData.getPoint()), leftRect.left + 1, imageRect.top + (chartAreaHeight >> 1) + (fontHeight >> 1) - 3, paint, canvas);
        paint.setColor(0xFF1E6A0C);
        for (int ii = 1; ii < 2; ii++) { // 忽略底部,上半方
            ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(minPrice + (maxSubMin / 4) * ii, imageData.getPoint()), leftRect.left + 1, imageRect.top + ((4 - ii) * chartAreaHeight) / 4 + (fontHeight >> 1) - 3, paint, canvas);
        }
        ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(minPrice, imageData.getPoint()), leftRect.left + 1, imageRect.top + chartAreaHeight, paint, canvas);

        // 绘制底部指标
        if (isDrawRSILine) {
            if (SharedPreferencesManager.getDayNightMode() == -1) {
                paint.setColor(0xFF999999);
            } else {
                paint.setColor(0xFF383838);
            }
            // RSI labels are the fixed ends of its 0 to 100 range.
            ImageUtil.drawText("100", leftRect.left + 1, imageRect.bottom - volumeAreaHeight + fontHeight - 4, paint, canvas);
            ImageUtil.drawText("0", leftRect.left + 1, imageRect.bottom, paint, canvas);
        } else if (isDrawKDJLine) {
            if (SharedPreferencesManager.getDayNightMode() == -1) {
                paint.setColor(0xFF999999);
            } else {
                paint.setColor(0xFF383838);
            }
            // KDJ labels show the hundredth-scaled extremes with 2 as the point argument; the
            // lower label is left out when both are equal.
            ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(kdjMax, 2), leftRect.left + 1, imageRect.bottom - volumeAreaHeight + fontHeight - 4, paint, canvas);
            // With equal extremes a second identical label would overlap, so only the top one is
            // drawn.
            if (kdjMax != kdjMin) {
                ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(kdjMin, 2), leftRect.left + 1, imageRect.bottom, paint, canvas);
            }
        } else if (isDrawBiasLine) {
            if (SharedPreferencesManager.getDayNightMode() == -1) {
                paint.setColor(0xFF999999);
            } else {
                paint.setColor(0xFF383838);
            }
            ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(biasMax, 2), leftRect.left + 1, imageRect.bottom - volumeAreaHeight + fontHeight - 4, paint, canvas);
            if (biasMax != biasMin) {
                ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(biasMin, 2), leftRect.left + 1, imageRect.bottom, paint, canvas);
            }
        } else if (isDrawCCILine) {
            if (SharedPreferencesManager.getDayNightMode() == -1) {
                paint.setColor(0xFF999999);
            } else {
                paint.setColor(0xFF383838);
            }
            ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(cciMax, 2), leftRect.left + 1, imageRect.bottom - volumeAreaHeight + fontHeight - 4, paint, canvas);
            if (cciMax != cciMin) {
                ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(cciMin, 2), leftRect.left + 1, imageRect.bottom, paint, canvas);
            }
        } else if (isDrawMacdLine) {
            // MACD labels need the combined extremes; without them no lower-pane label is drawn.
            if (macdMaxMix != null) {
                if (SharedPreferencesManager.getDayNightMode() == -1) {
                    paint.setColor(0xFF999999);
                } else {
                    paint.setColor(0xFF383838);
                }
                // Rounded extremes are formatted with the series point so they read like prices.
                String maxStr = ImageUtil.utilFuncIntToPrice(Math.round(max), imageData.getPoint());
                String mixStr = ImageUtil.utilFuncIntToPrice(Math.round(mix), imageData.getPoint());
                ImageUtil.drawText(maxStr, leftRect.left + 1, imageRect.bottom - volumeAreaHeight + fontHeight - 4, paint, canvas);
                // 绘制零刻度
                y = macdAverageY + (fontHeight >> 1);
                // 零刻度离底部或顶部太近时调整其位置
                if (y > imageRect.bottom - fontHeight) {
                    // A zero label too close to the bottom moves up above the minimum label, and
                    // one too close to the top moves down one font height, so the three labels do
                    // not overlap.
                    y = imageRect.bottom - fontHeight - 2;
                } else if (y < imageRect.bottom - volumeAreaHeight + fontHeight - 4) {
                    y += fontHeight;
                }
                ImageUtil.drawText("0", leftRect.left + 1, y, paint, canvas);
                // mix was made a magnitude above, so the minus sign is restored here when missing.
                if (!mixStr.startsWith("-")) {
                    mixStr = "-" + mixStr;
                }
                ImageUtil.drawText(mixStr, leftRect.left + 1, imageRect.bottom, paint, canvas);
            }
        } else {
            if (SharedPreferencesManager.getDayNightMode() == -1) {
                paint.setColor(0xFF999999);
            } else {
                paint.setColor(0xFF383838);
            }
            // The volume scale shows the window maximum at the top, two thirds and one third at
            // those heights, and 0 at the bottom.
            long volMax = getVoltotalMaxPrice();
            ImageUtil.drawText(ImageUtil.utilFuncLongToVol(volMax), leftRect.left + 1, imageRect.bottom - volumeAreaHeight + fontHeight - 4, paint, canvas);
            // Runs for ii = 1 and 2, giving two thirds and then one third of the maximum.
            for (int ii = 1; ii < 3; ii++) {
                // Example: maximum 900 gives labels 600 at two thirds height and 300 at one third.
                long volTemp = ((3 - ii) * getVoltotalMaxPrice()) / 3;
                ImageUtil.drawText(ImageUtil.utilFuncLongToVol(volTemp), leftRect.left + 1, imageRect.bottom - (((3 - ii) * volumeAreaHeight) / 3) + (fontHeight >> 1) - 4, paint, canvas);
            }
            ImageUtil.drawText("0", leftRect.left + 1, imageRect.bottom, paint, canvas);
        }

    }

    /**
     * Draws the candle-mode chrome and text: it lays out and stores the hit rectangles, paints the
     * middle band with the indicator selector and zoom buttons, then the cursor info box, the
     * moving-average and indicator readouts for indexPosi, and the first and last visible
     * timestamps.
     */
    private void drawKLineInfo( Canvas canvas ) {
        Bitmap midBg;
        Bitmap zoominBg;
        Bitmap zoomoutBg;
        Bitmap zoominNoBg;
        Bitmap zoomoutNoBg;
        Bitmap periodBitmap;
        // Two bitmap sets are loaded depending on whether getDayNightMode() returns -1; both sets
        // have the same roles.
        if (SharedPreferencesManager.getDayNightMode() == -1) {
            midBg = ImageUtil.getBitmap(R.drawable.yj_klmidbg);
            zoominBg = ImageUtil.getBitmap(R.drawable.yj_zoomin);
            zoomoutBg = ImageUtil.getBitmap(R.drawable.yj_zoomout);
            zoominNoBg = ImageUtil.getBitmap(R.drawable.yj_zoomin_no);
            zoomoutNoBg = ImageUtil.getBitmap(R.drawable.yj_zoomout_no);
            periodBitmap = ImageUtil.getBitmap(R.drawable.yj_bottom_pullselect_bg);
        } else {
            midBg = ImageUtil.getBitmap(R.drawable.klmidbg);
            zoominBg = ImageUtil.getBitmap(R.drawable.zoomin);
            zoomoutBg = ImageUtil.getBitmap(R.drawable.zoomout);
            zoominNoBg = ImageUtil.getBitmap(R.drawable.zoomin_no);
            zoomoutNoBg = ImageUtil.getBitmap(R.drawable.zoomout_no);
            periodBitmap = ImageUtil.getBitmap(R.drawable.bottom_pullselect_bg);
        }
        // Read for the adjustment label check further down.
        String tempStockMark = imageData.stockMarkt();
        int avgSize = klInfoTextSize;
        // Same candle-pane height as drawKLine uses, so the bands computed from it line up with
        // the drawn panes.
        int height = imageRect.height() - ImageUtil.getKLMidLineHieght2(paint);
        // Measured with the paint as drawInfo's reset left it, before any text size is set here.
        int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
        // 标志K线描述位置
        Rect klTopRect = new Rect();
        // klTopRect is the strip above the plot, from the view's top edge to five pixels above
        // imageRect, where the average readouts go.
        klTopRect.top = 0;
        klTopRect.left = 0;
        klTopRect.bottom = imageRect.top - 5;
        klTopRect.right = imageRect.right;
        // 日线背景框
        if (periodRect == null) {
            // Hit rectangles are allocated once and then updated in place on each frame.
            periodRect = new Rect();
        }
        // The period box fills the top strip at the left, as wide as the selector bitmap unless
        // horizontal mode collapses it to width 0.
        periodRect.top = klTopRect.top;
        periodRect.left = klTopRect.left;
        periodRect.bottom = klTopRect.bottom;
        if (isHorizontalBoo) {
            periodRect.right = 0;
        } else {
            periodRect.right = periodRect.left + periodBitmap.getWidth();
        }
        // 复权背景框
        if (fqRect == null) {
            fqRect = new Rect();
        }
        // The adjustment box is right-aligned in the top strip, extending six pixels past
        // imageRect.right, and is laid out even when its text is not drawn.
        fqRect.top = klTopRect.top;
        fqRect.bottom = klTopRect.bottom;
        fqRect.right = imageRect.right + 6;
        fqRect.left = fqRect.right - periodBitmap.getWidth();

        // midRect is the band between the candle pane and the lower pane, built from the same 4 :
        // 2 split as drawKLine.
        Rect midRect = new Rect();
        midRect.left = 0;
        midRect.right = imageRect.right;
        // height * 4 / 6 marks the bottom of the candle pane.
        midRect.top = imageRect.top + (height * 4) / 6;
        midRect.bottom = imageRect.bottom - (height * 2) / 6;
        // timeRect holds the visible start and end dates at the top of the middle band.
        Rect timeRect = new Rect();
        timeRect.left = imageRect.left;
        timeRect.right = imageRect.right;
        timeRect.top = midRect.top;

        // 这里将时间绘制到底部方块的旁边
        if (screenType == 1) {
            // Its height and start shift per screen type by fixed pixel amounts so the date row
            // fits the font.
            timeRect.bottom = timeRect.top + fontHeight;
        } else if (screenType == 2) {
            timeRect.bottom = timeRect.top + fontHeight + 2;
        } else if (screenType == 5) {
            timeRect.top = midRect.top - 5;
            timeRect.bottom = timeRect.top + fontHeight + 20;
        } else if (screenType == 6) {
            timeRect.top = midRect.top - 13;
            timeRect.bottom = timeRect.top + fontHeight + 30;
        } else if (screenType == 7) {
            timeRect.top = midRect.top - 13;
            timeRect.bottom = timeRect.top + fontHeight + 28;
        } else {
            timeRect.bottom = timeRect.top + fontHeight + 10;
        }

        // The indicator selector box sits under the date row, with a gap and extra height that
        // also depend on screen type.
        if (targetRect == null) {
            targetRect = new Rect();
        }
        // The box starts at the band's left edge, which midRect sets to 0.
        targetRect.left = midRect.left;
        // 指标选择框位置
        if (screenType == 3) {
            targetRect.top = timeRect.bottom;
            targetRect.bottom = targetRect.top + periodBitmap.getHeight();
        } else if (screenType == 6) {
            targetRect.top = timeRect.bottom + 13;
            targetRect.bottom = targetRect.top + periodBitmap.getHeight() + 13;
        } else if (screenType == 7) {
            targetRect.top = timeRect.bottom + 13;
            targetRect.bottom = targetRect.top + periodBitmap.getHeight() + 13;
        } else {
            targetRect.top = timeRect.bottom + 5;
            targetRect.bottom = targetRect.top + periodBitmap.getHeight() + 5;
        }
        // Horizontal mode collapses the selector to width 0, so the tiled background starts at the
        // left edge.
        if (isHorizontalBoo) {
            targetRect.right = 0;
        } else {
            targetRect.right = midRect.left + periodBitmap.getWidth();
        }

        // The selector bitmap is drawn in both modes, even when horizontal mode has set targetRect
        // to width 0.
        canvas.drawBitmap(periodBitmap, targetRect.left, targetRect.top, paint);

        // The band background bitmap is drawn once per pixel column from the selector's right edge
        // to five pixels past the band, which fills the band with it.
        for (int ii = targetRect.right; ii < midRect.right + 5; ii++) {
            canvas.drawBitmap(midBg, ii, targetRect.top, null);
        }
        if (zoomOutRect == null) {
            zoomOutRect = new Rect();
        }
        // Zoom-out is right-aligned in the band and zoom-in sits immediately to its left, both
        // raised five pixels above the selector box.
        zoomOutRect.right = midRect.right;
        zoomOutRect.left = midRect.right - zoomoutBg.getWidth();
        zoomOutRect.top = targetRect.top - 5;
        zoomOutRect.bottom = zoomOutRect.top
                + zoomoutBg.getHeight();

        if (zoomInRect == null) {
            zoomInRect = new Rect();
        }
        // zoomInRect is placed from zoomOutRect, so zoomOutRect must be laid out first.
        zoomInRect.right = zoomOutRect.left;
        zoomInRect.left = zoomInRect.right - zoominBg.getWidth();
        zoomInRect.top = targetRect.top - 5;
        zoomInRect.bottom = zoomInRect.top
                + zoominBg.getHeight();
        // At the narrowest width (klStep 1) the zoom-out button uses its disabled image, and at
        // the widest (klStep 2) the zoom-in button does.
        if (klStep == 1) {
            canvas.drawBitmap(zoomoutNoBg, zoomOutRect.left,
                    zoomOutRect.top, null);
        } else {
            canvas.drawBitmap(zoomoutBg, zoomOutRect.left,
                    zoomOutRect.top, null);
        }
        if (klStep == 2) {
            canvas.drawBitmap(zoominNoBg, zoomInRect.left, zoomInRect.top,
                    null);
        } else {
            canvas.drawBitmap(zoominBg, zoomInRect.left, zoomInRect.top,
                    null);
        }

        // 绘制中间部分的各根线信息
        int overWidth = 3;
        // overWidth, overHeight and targetTextY are per-screen nudges for the selector text and
        // readouts; the text sizes set next apply to the selector and adjustment labels only.
        int overHeight = 0;
        int targetTextY = 0;

        // Screen types 1 to 3 also switch the average readout size to values based on the
        // refreshed Utility.imageFontSize.
        if (screenType == 1) {
            paint.setTextSize(8);
            overHeight = 4;
            avgSize = Utility.imageFontSize + 1;
        } else if (screenType == 2) {
            overHeight = 2;
            avgSize = Utility.imageFontSize + 1;
        } else if (screenType == 3) {
            overHeight = 2;
            paint.setTextSize(12);
            avgSize = Utility.imageFontSize;
        } else if (screenType == 4) {
            overWidth = 7;
            paint.setTextSize(17);
        } else if (screenType == 5) {
            overWidth = 10;
            // On screen type 5 a narrow screen, 580 pixels wide or less, gets a smaller text size
            // and tighter offsets.
            if (Utility.systemWidth <= 580) {
                overHeight = 2;
                overWidth = 4;
                paint.setTextSize(18);
            } else {
                paint.setTextSize(22);
            }
        } else if (screenType == 6) {
            targetTextY = 3;
            paint.setTextSize(26);
        } else if (screenType == 7) {
            overWidth += 5;
            targetTextY = 3;
            paint.setTextSize(33);
        }

        // Both labels below use the neutral grey for the current mode.
        if (SharedPreferencesManager.getDayNightMode() == -1) {
            paint.setColor(0xFF999999);
        } else {
            paint.setColor(0xFF383838);
        }

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // The selector text is vertically centred in targetRect using ImageUtil.getInRectMidY,
        // minus the per-screen offsets.
        if (!isHorizontalBoo) {
            ImageUtil.drawText(targetDescription, targetRect.left + overWidth, ImageUtil.getInRectMidY(targetRect, fontHeight) - overHeight
                    - targetTextY, paint, canvas);
        }

        // The adjustment label is drawn only for the two market codes "1" and "2".
        if ("1".equals(tempStockMark) || "2".equals(tempStockMark)) {
            ImageUtil.drawText(fqDescription, fqRect.left + overWidth, ImageUtil.getInRectMidY(fqRect, fontHeight) - overHeight - targetTextY,
                    paint, canvas);
        }

        // 绘制k线数据

        int startX;
        // Same window ends as drawKLine; the date row below uses them.
        int firstIndex = getFirstIndex(); // 横坐标第一个点在K线图里的序号
        int lastIndex = getLastIndex(); // 横坐标最后一个点在K线图里的序号
        int point = imageData.getPoint();
        int left = imageRect.left;
        paint.setTextSize(textSize + 2);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // The cursor info box lists date, open, high, low, close and change for the element at
        // indexPosi, compared with that element's previous close.
        if (isDrawIndexLine) {
            String dateTime = ImageUtil.formatDate(imageData.elementAt(indexPosi)
                    .getTimestamp());
            String day = "";

            // Image types 1 to 4 show time as well as date.
            int timeType = imageData.imageType();
            boolean isShowTime = false;
            if (timeType == 1 || timeType == 2 || timeType == 3 ||
                    timeType == 4) {
                isShowTime = true;
            }
            // Without a space in the formatted date, day stays empty and the header row is blank.
            int index = -1;
            if (dateTime != null) {
                index = dateTime.indexOf(" ");
            }
            // day becomes the text before the first space of the formatted timestamp.
            if (index > 0) {
                day = dateTime.substring(0, index);
                String time = dateTime.substring(index + 1);
            }

            if (isShowTime && day != null) {
                // For image types 1 to 4 day is replaced by everything after the first '-', so a
                // value shaped like x-y z becomes y z.
                index = dateTime.indexOf("-");
                day = dateTime.substring(index + 1);
            }

            long heightPrice = imageData.elementAt(indexPosi).getHigh();
            long closePrice = imageData.elementAt(indexPosi).getClose();
            long openPrice = imageData.elementAt(indexPosi).getOpen();
            long lowPrice = imageData.elementAt(indexPosi).getLow();
            long yesterDataClose = imageData.elementAt(indexPosi).getPreClose();

            paint.setTextSize(textSize + 2);
            paint.setAntiAlias(true);
            String heightPriceStr = ImageUtil.utilFuncIntToPrice(heightPrice, point);
            String closePriceStr = ImageUtil.utilFuncIntToPrice(closePrice, point);
            String openPriceStr = ImageUtil.utilFuncIntToPrice(openPrice, point);
            String lowPriceStr = ImageUtil.utilFuncIntToPrice(lowPrice, point);
            // Percentage change against the element's own previous close, scaled by 100 * 1000 as
            // in drawRTRight before ImageUtil.int2Percentage formats it.
            String markUp = ImageUtil.int2Percentage(((closePrice - yesterDataClose) * 100 * 1000) / yesterDataClose);
            int maxWidth;
            maxWidth = (int) paint.measureText(day);
            maxWidth = Math.max(maxWidth, (int) paint.measureText("高:" + heightPriceStr));
            maxWidth = Math.max(maxWidth, (int) paint.measureText("收:" + closePriceStr));
            maxWidth = Math.max(maxWidth, (int) paint.measureText("开:" + openPriceStr));
            maxWidth = Math.max(maxWidth, (int) paint.measureText("低:" + lowPriceStr));
            maxWidth = Math.max(maxWidth, (int) paint.measureText("涨:" + markUp));

            Rect temp = new Rect();
            temp.top = imageRect.top;
            // Same side rule as the intraday box: the box goes to the half away from the cursor.
            if (index2PosX(indexPosi) > imageRect.centerX()) {
                temp.left = imageRect.left;
                temp.right = temp.left + maxWidth + 2;
            } else {
                temp.left = imageRect.right - maxWidth - 2;
                temp.right = imageRect.right;
            }
            // Six line heights: the date header plus five value rows.
            temp.bottom = imageRect.top + ((ImageUtil.getLineHeight(paint) * 6));
            if (SharedPreferencesManager.getDayNightMode() == -1) {
                paint.setColor(Color.GRAY);
            } else {
                paint.setColor(Color.BLACK);
            }
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(temp, paint);// 绘制边框
            temp.inset(1, 1);
            if (SharedPreferencesManager.getDayNightMode() == -1) {
                paint.setColor(0xEF000000);
            } else {
                paint.setColor(0xEFFFFFFF);
            }
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(temp, paint);

            startX = temp.left;
            // First baseline is one font height below the box top, minus two pixels; the header
            // fill ends two pixels under it.
            int startY = temp.top + ImageUtil.getFontHeight(paint.getFontMetrics()) - 2;

            if (SharedPreferencesManager.getDayNightMode() == -1) {
                paint.setColor(0xEF000000);
            } else {
                paint.setColor(0XFFE8E8E8);
            }
            canvas.drawRect(temp.left, temp.top, temp.right, startY + 2, paint);
            if (SharedPreferencesManager.getDayNightMode() == -1) {
                paint.setColor(Color.GRAY);
            } else {
                paint.setColor(Color.BLACK);
            }
            // The separator sits three pixels below the first baseline, one pixel lower than in
            // the intraday box.
            canvas.drawLine(temp.left, startY + 3, temp.right, startY + 3, paint);
            paint.setStyle(Paint.Style.STROKE);
            if (SharedPreferencesManager.getDayNightMode() == -1) {
                paint.setColor(0xFF999999);
            } else {
                paint.setColor(0xFF383838);
            }
            paint.setStyle(Paint.Style.FILL);
            // The date is right-aligned here, unlike the centred time in drawRTInfo.
            ImageUtil.drawText(day, temp.right - (int) (paint.measureText(day)), startY, paint, canvas);
            startY += ImageUtil.getLineHeight(paint);

            if (SharedPreferencesManager.getDayNightMode() == -1) {
                paint.setColor(0xFF999999);
            } else {
                paint.setColor(0xFF383838);
            }
            ImageUtil.drawText("开:", startX, startY, paint, canvas);
            // Each value is colored by its sign against the previous close: open, high, low and
            // close each compare with the same reference.
            paint.setColor(ImageUtil.utilFuncGetPriceColor((int) (openPrice - yesterDataClose)));
            ImageUtil.drawText(openPriceStr, temp.right - (int) (paint.measureText(openPriceStr)), startY, paint, canvas);
            startY += ImageUtil.getLineHeight(paint);
            if (SharedPreferencesManager.getDayNightMode() == -1) {
                paint.setColor(0xFF999999);
            } else {
                paint.setColor(0xFF383838);
            }
            ImageUtil.drawText("高:", startX, startY, paint, canvas);
            paint.setColor(ImageUtil.utilFuncGetPriceColor((int) (heightPrice - yesterDataClose)));
            ImageUtil.drawText(heightPriceStr, temp.right - (int) (paint.measureText(heightPriceStr)), startY, paint, canvas);
            startY += ImageUtil.getLineHeight(paint);

            if (SharedPreferencesManager.getDayNightMode() == -1) {
                paint.setColor(0xFF999999);
            } else {
                paint.setColor(0xFF383838);
            }
            ImageUtil.drawText("低:", startX, startY, paint, canvas);
            paint.setColor(ImageUtil.utilFuncGetPriceColor((int) (lowPrice - yesterDataClose)));
            ImageUtil.drawText(lowPriceStr, temp.right - (int) (paint.measureText(lowPriceStr)), startY, paint, canvas);
            startY += ImageUtil.getLineHeight(paint);
            if (SharedPreferencesManager.getDayNightMode() == -1) {
                paint.setColor(0xFF999999);
            } else {
                paint.setColor(0xFF383838);
            }
            ImageUtil.drawText("收:", startX, startY, paint, canvas);
            paint.setColor(ImageUtil.utilFuncGetPriceColor((int) (closePrice - yesterDataClose)));
            ImageUtil.drawText(closePriceStr, temp.right - (int) (paint.measureText(closePriceStr)), startY, paint, canvas);
            startY += ImageUtil.getLineHeight(paint);
            if (SharedPreferencesManager.getDayNightMode() == -1) {
                paint.setColor(0xFF999999);
            } else {
                paint.setColor(0xFF383838);
            }
            ImageUtil.drawText("涨:", startX, startY, paint, canvas);
            paint.setColor(ImageUtil.utilFuncGetPriceColor((int) (closePrice - yesterDataClose)));
            ImageUtil.drawText(markUp, temp.right - (int) (paint.measureText(markUp)), startY, paint, canvas);
        }

        // Average readouts are vertically centred in the top strip, minus the per-screen offset.
        int avgY = ImageUtil.getInRectMidY(klTopRect, fontHeight) - overHeight;
        if (averageMap != null && averageMap.size() > 0) {
            // Readouts start after the period box (plus 2 pixels) unless horizontal mode starts
            // them at the plot's left edge.
            if (isHorizontalBoo) {
                startX = imageRect.left;
            } else {
                startX = periodRect.right + 2;
            }
            paint.setTextSize(avgSize + 2);
            paint.setColor(colorAvlData5);
            String temp;
            // The "5", "10" and "20" keys must all be present once the map is non-empty; -1
            // entries print "--".
            if (averageMap.get("5")[indexPosi] >= 0) {
                temp = "M5:"
                        + ImageUtil.utilFuncIntToPrice(
                        averageMap.get("5")[indexPosi], point);
            } else {
                temp = "M5:--";
            }
            ImageUtil.drawText(temp, startX, avgY, paint, canvas);
            // Each readout advances x by its measured width plus five pixels, so the three labels
            // run left to right without overlap.
            startX = startX + (int) (paint.measureText(temp) + 5);

            paint.setTextSize(avgSize + 2);
            paint.setColor(colorAvlData10);
            if (averageMap.get("10")[indexPosi] >= 0) {
                temp = "M10:"
                        + ImageUtil.utilFuncIntToPrice(
                        averageMap.get("10")[indexPosi], point);
            } else {
                temp = "M10:--";
            }
            ImageUtil.drawText(temp, startX, avgY, paint, canvas);
            startX = startX + (int) (paint.measureText(temp) + 5);

            paint.setTextSize(avgSize + 2);
            paint.setColor(colorAvlData20);
            if (averageMap.get("20")[indexPosi] >= 0) {
                temp = "M20:"
                        + ImageUtil.utilFuncIntToPrice(
                        averageMap.get("20")[indexPosi], point);
            } else {
                temp = "M20:--";
            }
            ImageUtil.drawText(temp, startX, avgY, paint, canvas);
        }
        // Indicator readouts are centred in the selector box row and begin five pixels after the
        // selector, or at the plot's left edge in horizontal mode.
        int targetY = ImageUtil.getInRectMidY(targetRect, fontHeight) - overHeight;
        if (isHorizontalBoo) {
            startX = imageRect.left;
        } else {
            startX = targetRect.right + 5;
        }
        if (isDrawRSILine) {
            if (rsiMap != null) {
                // RSI readouts print the hundredth-scaled values with 2 as the point argument and
                // show "--" for the -1 placeholders.
                paint.setTextSize(klInfoTextSize + 2);
                paint.setColor(colorAvlData5);
                int tempRSI6 = -1;
                String tempRSI6Str;
                // A null array, which getLongResult returns for series shorter than the period,
                // keeps the -1 and prints "--".
                if (rsiMap.get("rsi6") != null) {
                    tempRSI6 = rsiMap.get("rsi6")[indexPosi];
                }
                if (tempRSI6 >= 0) {
                    tempRSI6Str = "6:" + ImageUtil.utilFuncIntToPrice(tempRSI6, 2);
                } else {
                    tempRSI6Str = "6:--";
                }
                ImageUtil.drawText(tempRSI6Str, startX, targetY, paint, canvas);
                startX = startX + (int) (paint.measureText(tempRSI6Str) + 5);

                paint.setTextSize(klInfoTextSize + 2);
                paint.setColor(colorAvlData10);
                int tempRSI12 = -1;
                String tempRSI12Str;
                if (rsiMap.get("rsi12") != null) {
                    tempRSI12 = rsiMap.get("rsi12")[indexPosi];
                }
                if (tempRSI12 >= 0) {
                    tempRSI12Str = "12:" + ImageUtil.utilFuncIntToPrice(tempRSI12, 2);
                } else {
                    tempRSI12Str = "12:--";
                }
                ImageUtil.drawText(tempRSI12Str, startX, targetY, paint, canvas);
                startX = startX + (int) (paint.measureText(tempRSI12Str) + 5);

                paint.setTextSize(klInfoTextSize + 2);
                paint.setColor(colorAvlData20);
                int tempRSI24 = -1;
                String tempRSI24Str;
                if (rsiMap.get("rsi24") != null) {
                    tempRSI24 = rsiMap.get("rsi24")[indexPosi];
                }
                if (tempRSI24 >= 0) {
                    tempRSI24Str = "24:" + ImageUtil.utilFuncIntToPrice(tempRSI24, 2);
                } else {
                    tempRSI24Str = "24:--";
                }
                ImageUtil.drawText(tempRSI24Str, startX, targetY, paint, canvas);
            }
        } else if (isDrawKDJLine) {
            if (kdjMap != null) {
                paint.setTextSize(klInfoTextSize + 2);
                paint.setColor(colorAvlData5);
                int tempK = -1;
                String tempKStr;
                if (kdjMap.get("k") != null) {
                    tempK = kdjMap.get("k")[indexPosi];
                }
                // K and D print "--" when negative.
                if (tempK >= 0) {
                    tempKStr = "k:" + ImageUtil.utilFuncIntToPrice(tempK, 2);
                } else {
                    tempKStr = "k:--";
                }
                ImageUtil.drawText(tempKStr, startX, targetY, paint, canvas);
                startX = startX + (int) (paint.measureText(tempKStr) + 5);

                paint.setTextSize(klInfoTextSize + 2);
                paint.setColor(colorAvlData10);
                int tempD = -1;
                String tempDStr;
                if (kdjMap.get("d") != null) {
                    tempD = kdjMap.get("d")[indexPosi];
                }
                if (tempD >= 0) {
                    tempDStr = "D:" + ImageUtil.utilFuncIntToPrice(tempD, 2);
                } else {
                    tempDStr = "D:--";
                }
                ImageUtil.drawText(tempDStr, startX, targetY, paint, canvas);
                startX = startX + (int) (paint.measureText(tempDStr) + 5);

                paint.setTextSize(klInfoTextSize + 2);
                paint.setColor(colorAvlData20);
                String tempJStr;
                int tempJ;
                // J is printed whenever its array exists, negative values included.
                if (kdjMap.get("j") != null) {
                    tempJ = kdjMap.get("j")[indexPosi];
                    tempJStr = "J:" + ImageUtil.utilFuncIntToPrice(tempJ, 2);
                } else {
                    tempJStr = "J:--";
                }
                ImageUtil.drawText(tempJStr, startX, targetY, paint, canvas);
            }
        } else if (isDrawBiasLine) {
            if (biasMap != null) {
                paint.setTextSize(klInfoTextSize + 2);
                paint.setColor(colorAvlData5);
                String tempBias6Str;
                int tempBias6 = -1;
                if (biasMap.get("bias6") != null) {
                    tempBias6 = biasMap.get("bias6")[indexPosi];
                }
                // BIAS readouts switch to values from indexes 5, 11 and 23, the first entries
                // getBiasValue fills for periods 6, 12 and 24.
                if (indexPosi >= 5) {
                    tempBias6Str = "b6:" + ImageUtil.utilFuncIntToPrice(tempBias6, 2);
                } else {
                    tempBias6Str = "b6:--";
                }
                ImageUtil.drawText(tempBias6Str, startX, targetY, paint, canvas);
                startX = startX + (int) (paint.measureText(tempBias6Str) + 5);

                paint.setTextSize(klInfoTextSize + 2);
                paint.setColor(colorAvlData10);
                String tempBias12Str;
                int tempBias12 = -1;
                if (biasMap.get("bias12") != null) {
                    tempBias12 = biasMap.get("bias12")[indexPosi];
                }
                if (indexPosi >= 11) {
                    tempBias12Str = "b12:" + ImageUtil.utilFuncIntToPrice(tempBias12, 2);
                } else {
                    tempBias12Str = "b12:--";
                }
                ImageUtil.drawText(tempBias12Str, startX, targetY, paint, canvas);
                startX = startX + (int) (paint.measureText(tempBias12Str) + 5);

                paint.setTextSize(klInfoTextSize + 2);
                paint.setColor(colorAvlData20);
                String tempBias24Str;
                int tempBias24 = -1;
                if (biasMap.get("bias24") != null) {
                    tempBias24 = biasMap.get("bias24")[indexPosi];
                }
                if (indexPosi >= 23) {
                    tempBias24Str = "b24:" + ImageUtil.utilFuncIntToPrice(tempBias24, 2);
                } else {
                    tempBias24Str = "b24:--";
                }
                ImageUtil.drawText(tempBias24Str, startX, targetY, paint, canvas);
            }
        } else if (isDrawCCILine) {
            if (cciMap != null) {
                paint.setTextSize(klInfoTextSize + 2);
                paint.setColor(colorAvlData5);
                String tempCCIStr;
                int tempCCI = -1;
                if (cciMap.get("cci") != null) {
                    tempCCI = cciMap.get("cci")[indexPosi];
                }
                // CCI readout starts at index 13, the first one getCCIValue computes for the
                // 14-bar period.
                if (indexPosi >= 13) {
                    tempCCIStr = "CCI(14):" + ImageUtil.utilFuncIntToPrice(tempCCI, 2);
                } else {
                    tempCCIStr = "CCI(14):--";
                }
                ImageUtil.drawText(tempCCIStr, startX, targetY, paint, canvas);
            }
        } else if (isDrawMacdLine) {
            if (macdMap != null) {
                // DEA and DIF readouts are rounded to long and formatted with the series point,
                // one size smaller than the other readouts.
                paint.setTextSize(klInfoTextSize + 1);
                paint.setColor(colorAvlData10);
                String dea = "DEA : " + ImageUtil.utilFuncIntToPrice(Math.round(macdMap.get("dea")[indexPosi]), imageData.getPoint());
                ImageUtil.drawText(dea, startX, targetY - targetTextY, paint, canvas);
                // DIF follows DEA directly; its leading space serves as the separator.
                startX = startX + (int) (paint.measureText(dea));

                paint.setTextSize(klInfoTextSize + 1);
                paint.setColor(colorAvlData20);
                String diff = " DIF : " + ImageUtil.utilFuncIntToPrice(Math.round(macdMap.get("diff")[indexPosi]), imageData.getPoint());
                ImageUtil.drawText(diff, startX, targetY - targetTextY, paint, canvas);
            }

        } else {
            paint.setTextSize(klInfoTextSize + 2);
            if (SharedPreferencesManager.getDayNightMode() == -1) {
                paint.setColor(0xFF999999);
            } else {
                paint.setColor(0xFF383838);
            }
            // The volume branch covers every case where no indicator flag is set, matching the
            // volume bars drawn by drawKLine.
            long vol = imageData.elementAt(indexPosi).getVol();
            String volStr = "量 : " + ImageUtil.utilFuncLongToVol(vol);
            ImageUtil.drawText(volStr, startX, targetY, paint, canvas);
        }

        // 绘制时间
        paint.setTextSize(klInfoTextSize + 2);
        if (SharedPreferencesManager.getDayNightMode() == -1) {
            paint.setColor(0xFF999999);
        } else {
            paint.setColor(0xFF383838);
        }
        paint.setAntiAlias(true);
        // The second argument 0 selects the form of ImageUtil.formatDate used for the start and
        // end dates.
        String startTime = ImageUtil.formatDate(imageData.elementAt(firstIndex).getTimestamp(), 0);
        String endTime = ImageUtil.formatDate(imageData.elementAt(lastIndex).getTimestamp(), 0);
        paint.setTextSize(textSize + 2);
        // The start date sits at the band's left edge and the end date is right-aligned to its
        // right edge, both one line height below the band top.
        ImageUtil.drawText(startTime, timeRect.left, timeRect.top + ImageUtil.getLineHeight(paint), paint, canvas);
        ImageUtil.drawText(endTime, timeRect.right - paint.measureText(endTime), timeRect.top + ImageUtil.getLineHeight(paint), paint, canvas);

    }

    /**
     * 绘制光标十字线
     *
     * @param canvas
     *            参数用于绘制图形
     */
    private void drawIndexLine( Canvas canvas ) {
        // Draws the cross-hair at indexPosi: a vertical line at the element's x and a horizontal
        // line at its close price, drawn only while the cursor is on and indexPosi is
        // non-negative.
        if (imageData == null || imageData.size() == 0 || !isDrawIndexLine || getIndexPosi() < 0) {
            return;
        }
        int addHeight = 0;
        // The middle band height depends on the mode, and index2PosY needs it to find the candle
        // pane height.
        int midHeight = ImageUtil.getRTMidLineHieght(paint);
        if (drawType == 1) {
            midHeight = ImageUtil.getKLMidLineHieght2(paint);
        }
        // x and y come from the same converters the charts use, so the cross-hair lands on the
        // plotted close.
        int x = index2PosX(getIndexPosi());
        // Requires indexPosi to be a valid element index; a larger value throws inside elementAt,
        // and onDraw's catch skips the rest of the frame.
        int y = index2PosY(getIndexPosi(), midHeight);
        if (SharedPreferencesManager.getDayNightMode() == -1) {
            paint.setColor(0xFF999999);
        } else {
            paint.setColor(indexLineColor);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize + 2);
        int intTempRect = 0;
        int intTempRect2 = 0;

        // Screen types 6 and 7 shift the ends of the split vertical segments by fixed pixel
        // amounts.
        if (screenType == 7) {
            intTempRect = 13;
            intTempRect2 = 85;
        } else if (screenType == 6) {
            intTempRect = 7;
            intTempRect2 = -8;
        }
        // Only drawType 0 gets one full-height vertical line; every other type, 18 and 19
        // included, gets two segments that leave the middle band free.
        if (drawType == 0) {
            canvas.drawLine(x, imageRect.top, x, imageRect.top + imageRect.height(), paint);
        } else {
            // Upper segment runs from the plot top to the bottom of the candle pane; the lower one
            // rises from the plot bottom by the lower pane's height.
            canvas.drawLine(x, imageRect.top, x, imageRect.top + ((imageRect.height() - midHeight) * 4) / 6 + addHeight + intTempRect, paint);
            canvas.drawLine(x, imageRect.bottom, x,
                    imageRect.bottom - ((imageRect.height() - midHeight) * 2) / 6 + intTempRect + intTempRect2, paint);
        }
        // The horizontal line spans the whole plot width at the close price.
        canvas.drawLine(imageRect.left, y, imageRect.right, y, paint);

    }

    /**
     * 坐标转换为序号
     *
     * @param x
     * @param y
     * @return
     */
    public int pos2Index( int x, int y ) {
        // Converts a touch point to an element index; it returns -1 without data or when the point
        // is outside imageRect, and otherwise whatever posX2Index gives, with no clamp to the
        // series length.
        int index = -1;
        // 鼠标横纵坐标是否在画布中
        if (imageData != null) {
            // Only points inside the plot rectangle produce an index; the y value is used for
            // nothing else.
            if (imageRect.contains(x, y)) {
                index = posX2Index(x);
            }
        }
        return index;
    }

    /**
     * 获取当前点处于画布的哪个区域
     *
     * @param x
     *            鼠标横坐标
     * @param y
     *            鼠标纵坐标
     * @return 当前点处于画布的哪个区域: -1:不处于画布范围内; 0:分时图部分;1:成交量部分
     */
    public int getTouchArea( int x, int y ) {
        // Classifies a touch point: outside imageRect is -1 in every mode; in candle mode the top
        // 4/6 of (height - 25) is 0, the bottom 2/6 is 1, and the band between is -1.
        int area = 0;
        // Example: height 325 gives 300; y strictly between top and top + 200 is area 0, y
        // strictly between bottom - 100 and bottom is area 1.
        if (drawType == 1) {
            if (imageRect.contains(x, y)) {
                // Both comparisons are strict, so a point on the exact top or bottom row falls to
                // -1.
                if (imageRect.top < y
                        && y < imageRect.top + ((imageRect.height() - 25) * 4) / 6) {
                    area = 0; // 分时图部分
                } else if (imageRect.bottom > y
                        && y > imageRect.bottom
                        - ((imageRect.height() - 25) * 2) / 6) {
                    area = 1; // 成交量部分
                } else {
                    area = -1; // 暂不处理
                }
            } else {
                area = -1;
            }
        } else {
            // In intraday modes every point inside the rectangle counts as area 0.
            if (!imageRect.contains(x, y)) {
                area = -1; // 不处于画布范围内
            }
        }
        return area;
    }

    /**
     * 横坐标转为序号
     *
     * @param x
     * @return
     */
    private int posX2Index( int x ) {
        // Inverse of index2PosX for the active mode; types other than 0, 1, 18 and 19 return -1.
        int index = 0;
        switch (drawType) {
            case 0: // 分时图
            case 18:
            case 19:
                // Intraday: the x offset is scaled to the series' full capacity, for example width
                // 480, capacity 240 and x = left + 100 give index 50.
                index = ((x - imageRect.left) * imageData.capability())
                        / imageRect.width();
                break;
            case 1: // K线图
                // Candle mode: subtracting half a slot before dividing puts each x in the slot
                // centred on it; with width 8 and offset 20, x = left + 44 gives 40 / 8 + 20 = 25,
                // and integer division truncates toward zero, so x within the first half slot
                // still maps to the offset.
                index = (x - imageRect.left - kLineWidth / 2) / kLineWidth
                        + kLineIndexOffset;
                break;
            default:
                index = -1;
                break;
        }
        return index;
    }

    /**
     * 序号转为横坐标
     *
     * @param index
     * @return
     */
    private int index2PosX( int index ) {
        // Converts an element index to the x of its plotted point for the current mode; posX2Index
        // is its inverse.
        int x = 0;
        // Type 100 spaces points evenly with one empty unit at each end, for example width 500 and
        // capacity 9 give unit 50 and index 0 at left + 50.
        if (drawType == 100) {
            // 均匀显示
            int unit = imageRect.width() / (imageData.capability() + 1);
            // Index 0 starts one unit in from the left edge, so the points stay clear of the
            // border.
            x = imageRect.left + unit + index * unit;
        } else if (drawType == 1) { // k线图
            // K线中心点横坐标
            x = imageRect.left + (index - kLineIndexOffset) * kLineWidth
                    + kLineWidth / 2;
        } else {
            // All other types place points by capacity rather than by current size, so a partly
            // filled series stays at the left; candle mode instead returns the slot centre left +
            // (index - offset) * width + width / 2, for example left + 44 for index 25, offset 20
            // and width 8.
            x = imageRect.left
                    + ((imageRect.width() * index) / imageData.capability());
        }
        return x;
    }

    /**
     * 序号转为纵坐标(按收盘价)
     *
     * @param index
     * @return
     */
    private int index2PosY( int index, int midHeight ) {
        // Gives the y of the element's close, using the candle pane height in candle mode and the
        // full rect height otherwise; the price range comes from getMaxSubMin, so the window
        // extremes must be current.
        int y = 0;
        int chartAreaHeight;
        long temp;
        int maxSubMin = getMaxSubMin();
        if (drawType == 1) {
            // Same 4 / 6 candle pane height as drawKLine, so the horizontal cursor line lands on
            // the candle's close.
            chartAreaHeight = ((imageRect.height() - midHeight) * 4) / 6;
            temp = ((imageData.elementAt(index).getClose() - getMinPrice()) * chartAreaHeight)
                    / maxSubMin;
        } else {
            // Uses the full rect height, while drawRT uses height - 1, so in intraday mode this y
            // can sit up to a pixel below the drawn line.
            chartAreaHeight = imageRect.height();
            temp = ((imageData.elementAt(index).getClose() - getMinPrice()) * chartAreaHeight)
                    / maxSubMin;
        }
        // Higher prices give smaller y, measured up from the pane's bottom edge.
        y = imageRect.top + chartAreaHeight - (int) temp;

        return y;
    }

    /**
     * 重写此方法, 告知图形绘制基本区域
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     * @see View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
        // MeasureSpec.getSize ignores the spec mode, so the view takes the full size it is
        // offered, including under wrap_content.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        super.setMeasuredDimension(width, height);
    }

    /**
     * 设置画布所需数据 在设置画布的同时, 设置当前选择框位置
     *
     * @param imageData
     *            imageData
     * @param isSame
     *            是否复用旧数据
     */
    public void setImageData( IEntityData2 imageData, boolean isSame ) {

        // A null argument is ignored and the previous data stays in place; drawType must already
        // be set, because it selects between the candle rebuild and the intraday cursor reset.
        if (null != imageData) {

            // The new series is used as is; every cached map built from the old one is dropped
            // below before recomputation.
            this.imageData = imageData;
            // Candle mode rebuilds averages and the enabled indicators, then either resets zoom or
            // only recomputes the window extremes.
            if (drawType == 1) {
                // 清空均线
                if (averageMap != null) {
                    // getInitAverageData returns the existing map when averageMap is non-null, so
                    // it must be cleared and nulled first for the new data to be used.
                    averageMap.clear();
                    averageMap = null;
                }
                // The averages are built before the window is laid out, because
                // calcKLineCurrentMax reads them.
                averageMap = getInitAverageData();

                // 清空macd指标
                if (macdMap != null) {
                    // The indicator maps follow the same clear-then-rebuild rule, and only the
                    // enabled indicators are recomputed; the others stay null until their setters
                    // build them.
                    macdMap.clear();
                    macdMap = null;
                }
                // MACD is rebuilt only when it is the enabled indicator.
                if (isDrawMacdLine) { // 是否显示macd指标
                    macdMap = getInitMacdData();
                }
                // 清除RSI
                if (rsiMap != null) {
                    rsiMap.clear();
                    rsiMap = null;
                }
                // 清除KDJ
                if (kdjMap != null) {
                    kdjMap.clear();
                    kdjMap = null;
                }
                // 清除BIAS
                if (biasMap != null) {
                    biasMap.clear();
                    biasMap = null;
                }
                // 清除CCI
                if (cciMap != null) {
                    cciMap.clear();
                    cciMap = null;
                }

                // At most one of these flags is normally true, since each setter clears the others
                // when it enables its indicator.
                if (isDrawRSILine) {
                    rsiMap = getRSIData();
                }
                if (isDrawKDJLine) {
                    kdjMap = getKDJ(9);
                }
                if (isDrawBiasLine) {
                    biasMap = getBias();
                }
                if (isDrawCCILine) {
                    cciMap = getCCI(14);
                }

                // A new data set (isSame false) resets candle width to 8 and anchors the window at
                // the series end; a refresh of the same set keeps width and offset and only
                // recomputes the visible extremes.
                if (isSame == false) {
                    kLineWidth = 8;
                    klStep = 0;
                    initKLine();
                } else {
                    // The offset is kept as is here, so the window stays where the user left it.
                    calcKLineCurrentMax();// 计算每次滑动时的kMaxPrice等信息
                }
            } else if (!isDrawIndexLine) {
                // In intraday modes the cursor follows the newest element unless the user is
                // holding it.
                indexPosi = imageData.size() - 1; // 默认显示最后一个时的数据
            }
        }
    }

    public boolean isDrawMacdLine() {
        return isDrawMacdLine;
    }

    /**
     * Enabling MACD builds its map when missing, turns the other four indicators off and redraws.
     * Disabling only clears the flag, with no redraw, so the pane switches to the next set flag or
     * to volume on the next frame.
     */
    public void setDrawMacdLine( boolean isDrawMacdLine ) {
        // Enabling an already enabled indicator is skipped, so repeated calls neither recompute
        // nor redraw.
        if (!(this.isDrawMacdLine && isDrawMacdLine)) {
            this.isDrawMacdLine = isDrawMacdLine;

            // The map is built only when missing; with no data getInitMacdData returns null and
            // setImageData builds it later.
            if (this.isDrawMacdLine && macdMap == null) {
                macdMap = getInitMacdData();
            }

            // Turning the others off keeps a single indicator active, matching the
            // single-indicator chain in drawKLine.
            if (this.isDrawMacdLine) {
                isDrawRSILine = false;
                isDrawKDJLine = false;
                isDrawBiasLine = false;
                isDrawCCILine = false;
                invalidate();
            }
        }
    }

    public boolean isDrawRSILine() {
        return isDrawRSILine;
    }

    /**
     * RSI version of the same enable pattern, building periods 6, 12 and 24 through getRSIData.
     */
    public void setDrawRSILine( boolean isDrawRSILine ) {
        if (!(this.isDrawRSILine && isDrawRSILine)) {
            this.isDrawRSILine = isDrawRSILine;

            if (this.isDrawRSILine && rsiMap == null) {
                rsiMap = getRSIData();
            }

            if (this.isDrawRSILine) {
                isDrawMacdLine = false;
                isDrawKDJLine = false;
                isDrawBiasLine = false;
                isDrawCCILine = false;
                invalidate();
            }
        }
    }

    public boolean isDrawKDJLine() {
        return isDrawKDJLine;
    }

    /**
     * KDJ version of the same pattern, built with a 9-bar window.
     */
    public void setDrawKDJLine( boolean isDrawKDJLine ) {
        if (!(this.isDrawKDJLine && isDrawKDJLine)) {
            this.isDrawKDJLine = isDrawKDJLine;

            // getKDJ(9) builds the map from the current data; it returns the cached map when one
            // exists.
            if (this.isDrawKDJLine && kdjMap == null) {
                kdjMap = getKDJ(9);
            }

            if (this.isDrawKDJLine) {
                isDrawMacdLine = false;
                isDrawRSILine = false;
                isDrawBiasLine = false;
                isDrawCCILine = false;
                invalidate();
            }
        }
    }

    public boolean isDrawBiasLine() {
        return isDrawBiasLine;
    }

    /**
     * BIAS version of the same pattern, built for periods 6, 12 and 24.
     */
    public void setDrawBiasLine( boolean isDrawBiasLine ) {
        if (!(this.isDrawBiasLine && isDrawBiasLine)) {
            this.isDrawBiasLine = isDrawBiasLine;

            if (this.isDrawBiasLine && biasMap == null) {
                biasMap = getBias();
            }

            if (this.isDrawBiasLine) {
                isDrawMacdLine = false;
                isDrawRSILine = false;
                isDrawKDJLine = false;
                isDrawCCILine = false;
                invalidate();
            }
        }
    }

    public boolean isDrawCCILine() {
        return isDrawCCILine;
    }

    /**
     * CCI version of the same pattern, built with a 14-bar window.
     */
    public void setDrawCCILine( boolean isDrawCCILine ) {
        if (!(this.isDrawCCILine && isDrawCCILine)) {
            this.isDrawCCILine = isDrawCCILine;

            if (this.isDrawCCILine && cciMap == null) {
                cciMap = getCCI(14);
            }

            if (this.isDrawCCILine) {
                isDrawMacdLine = false;
                isDrawRSILine = false;
                isDrawKDJLine = false;
                isDrawBiasLine = false;
                invalidate();
            }
        }
    }

    /**
     * Switches the lower pane back to volume by clearing every indicator flag; passing false, or
     * calling it when no indicator is on, does nothing.
     */
    public void setDrawVolLine( boolean isDrawVolLine ) {
        // The cached indicator maps are kept, so switching back later reuses them.
        if ((this.isDrawMacdLine || this.isDrawRSILine || this.isDrawKDJLine
                || this.isDrawBiasLine || this.isDrawCCILine)
                && isDrawVolLine) { // 指标切换成VOL
            isDrawMacdLine = false; // MACD
            isDrawRSILine = false; // RSI
            isDrawKDJLine = false; // KDJ
            isDrawCCILine = false; // CCI
            isDrawBiasLine = false; // BIAS
            invalidate();
        }
    }

    /**
     * 初始化K线图一屏幕K线数和偏移位置
     */
    private void initKLine() {
        // Anchors the candle window at the series end for the current kLineWidth: the last element
        // lands in the rightmost slot, and a cursor more than a screen from the end is pulled to
        // the first visible bar.
        if (!isDrawIndexLine) {
            indexPosi = imageData.size() - 1;
        }
        // An empty series leaves indexPosi at -1, so it is clamped to 0 here.
        if (indexPosi < 0) {
            indexPosi = 0;
        }
        int tempIndex = 0;
        int size = imageData.size() - 1;
        // Example: 100 elements, width 480, kLineWidth 8 give kLineNum 60 slots.
        kLineNum = imageRect.width() / kLineWidth;
        tempIndex = size - indexPosi;
        // With the cursor at 30, the distance to the last index 99 is 69, at least 60, so the
        // cursor moves to 99 - 60 + 1 = 40.
        if (tempIndex >= kLineNum) {
            indexPosi = size - kLineNum + 1;
        }
        // With the same numbers the offset is 40, showing 40..99; a series shorter than one screen
        // gets offset 0.
        kLineIndexOffset = size - kLineNum + 1;
        if (kLineIndexOffset < 0) {
            kLineIndexOffset = 0;
        }
        // Extremes must be recomputed whenever the window moves, since drawKLine reads them.
        calcKLineCurrentMax();
    }

    public int getIndexPosi() {
        return indexPosi;
    }

    /**
     * Sets the cursor without range checks; the painters call elementAt(indexPosi), so the value
     * must be a valid index.
     */
    public void setIndexPosi( int indexPosi ) {
        this.indexPosi = indexPosi;
    }

    public boolean isDrawIndexLine() {
        return isDrawIndexLine;
    }

    /**
     * 是否绘制光标线, 规则是, 如果多次设置为true,则只设置一次 如果只设置一次为false, 则设置n次都为false
     *
     * @param isDraw
     *            是否绘制光标线
     */
    public void setDrawIndexLine( boolean isDraw ) {
        // Showing the cursor when already shown is a no-op; hiding it always moves indexPosi to
        // the newest element, so the readouts show the latest values.
        if (!(isDraw && isDrawIndexLine)) {
            isDrawIndexLine = isDraw;
            // An empty or missing series leaves indexPosi unchanged.
            if (!isDrawIndexLine && imageData != null && imageData.size() >= 1) {
                indexPosi = imageData.size() - 1;
            }
        }
    }

    /**
     * 移动光标线, 必要时调整K线图的显示偏移
     *
     * @param newIndex
     *            新的光标序号
     */
    public void moveIndex( int newIndex ) {
        // Moves the cursor to newIndex clamped into the series, shows it, and in candle mode pans
        // the window by half a screen when the cursor leaves it.
        if (imageData != null) {
            // Clamping keeps indexPosi a valid index, for example 150 on a 120-element series
            // becomes 119.
            if (newIndex > imageData.size() - 1) {
                newIndex = imageData.size() - 1;
            } else if (newIndex < 0) {
                newIndex = 0;
            }

            // Selecting the current index only shows the cursor and redraws.
            if (newIndex == indexPosi) {
                setDrawIndexLine(true);
                invalidate();
            } else {
                if (drawType == 1) { // K线图

                    // Example: 120 elements, kLineNum 60, offset 40 (showing 40..99); index 100
                    // gives 100 - 59 = 41 > 40, so the offset grows by 30 to 70 and is capped at
                    // 120 - 60 = 60, showing 60..119.
                    if (newIndex - kLineNum + 1 > kLineIndexOffset) {
                        kLineIndexOffset += kLineNum / 2;
                        if (kLineIndexOffset > imageData.size() - kLineNum) { // 滑动到最后一个
                            kLineIndexOffset = imageData.size() - kLineNum;
                        }
                        calcKLineCurrentMax();
                    } else if (newIndex < kLineIndexOffset) {
                        // Moving left of the window pans back by half a screen, for example offset
                        // 40 to 10, never below 0.
                        kLineIndexOffset -= kLineNum / 2;
                        if (kLineIndexOffset < 0) { // 滑动到第一个
                            kLineIndexOffset = 0;
                        }
                        calcKLineCurrentMax();
                    }
                    // The candle cursor moves even when the half-screen pan does not bring it into
                    // view.
                    indexPosi = newIndex;
                } else if (imageData.elementAt(newIndex).getTimestamp() != null) {
                    // In intraday modes the cursor only moves to elements that carry a timestamp.
                    IElementData2 ie = imageData.elementAt(newIndex);
                    if (ie != null) {
                        indexPosi = newIndex;
                    }
                }
                // The cursor is turned on after any move, so a drag makes it visible.
                setDrawIndexLine(true);
                invalidate();
            }
        }
    }

    /**
     * Uses only the end point of the scroll gesture; points outside imageRect are ignored.
     */
    public void onScroll( int x1, int y1, int x2, int y2 ) {
        // pos2Index does not clamp to the series; moveIndex does that.
        int index = pos2Index(x2, y2);
        if (index > -1) {
            moveIndex(index);
        }
    }

    /**
     * 设置画布上绘制范围
     *
     * @param leftRect
     * @param rightRect
     * @param centerRect
     * @param bottomRect
     */
    public void setDrawRect( Rect leftRect, Rect rightRect, Rect centerRect, Rect bottomRect ) {
        // Keeps the caller's Rect objects rather than copies, so later changes to them by the
        // caller move the drawing. centerRect becomes imageRect.
        this.rightRect = rightRect;
        this.leftRect = leftRect;
        imageRect = centerRect;
        this.bottomRect = bottomRect;
    }

    public int getDrawType() {
        return drawType;
    }

    /**
     * No state is rebuilt here; call setImageData afterwards so candle maps and the window are
     * prepared for the new mode.
     */
    public void setDrawType( int drawType ) {
        this.drawType = drawType;
    }

    public boolean isShowAverageLine() {
        return isShowAverageLine;
    }

    /**
     * The guard only skips a true-to-true assignment, so the effect is the same as assigning
     * isShow.
     */
    public void setIsShowAverageLine( boolean isShow ) {
        // The view is not invalidated here; the change shows on the next draw.
        if (!((isShowAverageLine == true) && (isShow == true))) {
            isShowAverageLine = isShow;
        }
    }

    /**
     * 缩放或放大K线图, 并记录是否到达缩放极限
     *
     * @param step
     */
    public void changeKLineWidth( int step ) {
        // Steps candle width by 2 pixels per step within 4 to 16, recording the limits in klStep,
        // then re-anchors the window at the series end and redraws.
        if (imageData != null && drawType == 1) {
            // Steps that would leave the range do nothing, for example width 14 with step 2 would
            // give 18.
            if (kLineWidth + step * 2 < 4 || kLineWidth + step * 2 > 16) {
                return;
            } else if (kLineWidth + step * 2 == 4) {
                klStep = 1;
            } else if (kLineWidth + step * 2 == 16) {
                klStep = 2;
            } else {
                klStep = 0;
            }
            // Example: width 14 with step 1 gives 16, klStep 2.
            kLineWidth += step * 2;
            // initKLine re-anchors at the series end rather than keeping the current scroll
            // position.
            initKLine();
            invalidate();
        }
    }

    /**
     * 缩放K线图, 以index为中心向左右作放大/缩小
     *
     * @param index
     *            缩放的index
     * @param scale
     *            缩放比例
     */
    public void scaleKLineWidth( int index, float scale ) {
        // Changes candle width by a factor while keeping the given index near the middle of the
        // screen; the width is limited to 4 pixels below and one fifteenth of the plot width
        // above.
        if (imageData != null && drawType == 1) {
            // -1 means the index under the plot centre.
            if (index == -1) {
                index = posX2Index(imageRect.centerX());
            }
            // An index past the series end falls back to the cursor position.
            if (index > imageData.size() - 1) {
                index = indexPosi;
            }
            // The product is truncated to an int, so small factors may leave the width unchanged
            // and skip the redraw.
            int width = (int) (kLineWidth * scale);
            if (width < 4) {
                width = 4;
            }
            // Example: a 480 pixel plot allows at most 32 pixels per candle.
            if (width > imageRect.width() / 15) {
                width = imageRect.width() / 15;
            }
            // Nothing happens unless the width actually changes.
            if (kLineWidth != width) {
                kLineWidth = width;
                kLineNum = imageRect.width() / kLineWidth;
                /**
                 * 得出左侧偏移值是为了根据index重新计算K线正确的显示位置
                 */
                kLineIndexOffset = index - kLineNum / 2 + 1;
                // Example: width 480, new width 16 gives 30 slots; index 100 gives offset 100 - 15
                // + 1 = 86, within the cap 120 - 30 = 90 for 120 elements, so 86..115 is shown.
                // The lower clamp runs last, so a series shorter than a screen gets 0.
                if (kLineIndexOffset > imageData.size() - kLineNum) {
                    kLineIndexOffset = imageData.size() - kLineNum;
                }
                if (kLineIndexOffset < 0) {
                    kLineIndexOffset = 0;
                }
                calcKLineCurrentMax();
                invalidate();
            }
        }
    }

    /**
     * Only stores the value; the new size is used from the next draw.
     */
    public void setTextSize( int textSize ) {
        this.textSize = textSize;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 均线
    // //////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 5日、 10日、 20日 均线颜色
    private int colorAvlData5 = 0xFF05CFCE;
    /**
     * The three average colors are also used for the indicator lines and readouts: the first
     * period of each indicator takes the 5 color, the second the 10, the third the 20.
     */
    private int colorAvlData10 = 0XFFFAAD4F;
    private int colorAvlData20 = 0XFFCC00CC;

    /**
     * 获取K线图的均线数据
     */
    private Map<String, long[]> getInitAverageData() {
        // Builds the 5, 10 and 20 bar close-price averages, or returns the existing averageMap
        // unchanged when one is cached; null is returned when there is no data.
        Map<String, long[]> resultMap = null;
        if (imageData != null && imageData.size() != 0) {
            // 只有均线为空才初始化
            if (averageMap == null) {
                // 所有收市价的数据
                int size = imageData.size();
                // Closes are copied into a plain array so calcAverageData can slide over them.
                long[] allClosePrice = new long[size];
                for (int ii = 0; ii < size; ii++) {
                    allClosePrice[ii] = imageData.elementAt(ii).getClose();
                }
                // 根据收市价数据计算均线
                resultMap = new HashMap<String, long[]>();
                resultMap.put("5", calcAverageData(allClosePrice, 5));
                resultMap.put("10", calcAverageData(allClosePrice, 10));
                resultMap.put("20", calcAverageData(allClosePrice, 20));
            } else {
                // Cached maps are returned as is, so callers that want fresh values must clear
                // averageMap first, as setImageData does.
                resultMap = averageMap;
            }
        }
        return resultMap;
    }

    /**
     * Simple moving average over para values; the first para - 1 entries are -1, for example [1,
     * 2, 3, 4] with para 3 gives [-1, -1, 2, 3].
     */
    private double[] MA( double[] data, int para ) {
        double[] average = new double[data.length];
        for (int jj = 0; jj < data.length; jj++) {
            if (jj >= para - 1) {
                double p = 0.0;
                for (int i = jj - para + 1; i <= jj; i++) {
                    p += data[i];
                }
                average[jj] = p / (double) para;
            } else {
                average[jj] = -1;
            }
        }
        return average;
    }

    /**
     * Mean absolute deviation of the last para values from the current average avg14[jj], with -1
     * before the window fills; for example tp [1, 2, 3] and average 2 give (1 + 0 + 1) / 3 at the
     * third index.
     */
    private double[] avgdev( double[] tp, double[] avg14, int para ) {
        double[] average = new double[tp.length];
        double avg = 0;
        for (int jj = 0; jj < tp.length; jj++) {
            // The deviation is measured from the average at jj for the whole window, not from each
            // earlier index's own average.
            avg = avg14[jj];
            if (jj >= para - 1) {
                double p = 0.0;
                for (int i = jj - para + 1; i <= jj; i++) {
                    p += Math.abs((tp[i] - avg));
                }
                average[jj] = p / (double) para;
            } else {
                average[jj] = -1;
            }

        }
        return average;
    }

    /**
     * 计算均线数据
     *
     * @param data
     *            要计算均线的原数据
     * @param para
     *            计算均线的参数
     * @return
     */
    private long[] calcAverageData( long[] data, int para ) {
        // Moving average over para values, rounded to long, with -1 for the first para - 1
        // entries.
        long[] average = new long[data.length];
        for (int jj = 0; jj < data.length; jj++) {
            if (jj >= para - 1) {
                double p = 0.0;
                for (int i = jj - para + 1; i <= jj; i++) {
                    p += data[i];
                }
                // Example: [10, 20, 30, 41] with para 2 gives [-1, 15, 25, 36], since 35.5 rounds
                // up.
                average[jj] = Math.round((double) p / (double) para);
            } else {
                average[jj] = -1;
            }

        }
        return average;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////////
    // MACD指标
    // //////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取K线MACD指标的数据
     */
    private Map<String, float[]> getInitMacdData() {
        // Builds MACD from the close series: a 12-bar and a 26-bar exponential average, DIFF as
        // their difference, DEA as a 9-bar exponential average of DIFF, and the histogram as twice
        // DIFF minus DEA, plus the {max, min} pairs for scaling. A non-null macdMap is returned
        // unchanged.
        Map<String, float[]> resultMap = null;
        if (imageData != null && imageData.size() != 0) {
            // 只有MACD为空才初始化
            if (macdMap == null) {
                // Closes are copied once; all five working arrays are parallel to the series.
                long[] data = new long[imageData.size()];
                for (int ii = 0; ii < imageData.size(); ii++) {
                    data[ii] = imageData.elementAt(ii).getClose();
                }
                // DIFF
                float t0[] = new float[data.length];
                // DEA
                float t1[] = new float[data.length];
                // MACD
                float t2[] = new float[data.length];
                // 12日EMA
                float t3[] = new float[data.length];
                // 26日EMA
                float t4[] = new float[data.length];

                resultMap = new HashMap<String, float[]>();
                // Both exponential averages start at the first close.
                t3[0] = data[0];
                t4[0] = data[0];

                for (int ii = 1; ii < data.length; ii++) {
                    // The condition reduces to data[ii] != 0, so a zero close leaves this entry at
                    // 0. Example: previous 100, close 113 gives 100 + 13 * 2 / 13 = 102.
                    if (t3[ii - 1] + (data[ii] - t3[ii - 1]) != 0) {
                        t3[ii] = (float) (t3[ii - 1] + (data[ii] - t3[ii - 1]) * 2.0 / 13.0);
                    }

                    // Same update with factor 2 / 27, for example previous 100 and close 127 give
                    // 102.
                    if (t4[ii - 1] + (data[ii] - t4[ii - 1]) != 0) {
                        t4[ii] = (float) (t4[ii - 1] + (data[ii] - t4[ii - 1]) * 2.0 / 27.0);
                    }
                }

                // DIFF
                for (int ii = 0; ii < data.length; ii++) {
                    // Entries where the two averages are equal keep the array's default 0, which
                    // equals the difference anyway.
                    if (t3[ii] - t4[ii] != 0) {
                        t0[ii] = t3[ii] - t4[ii];
                    }
                }
                // DEA
                if (t0[0] != 0) {
                    // DEA starts at the first DIFF value.
                    t1[0] = t0[0];
                }
                for (int ii = 1; ii < data.length; ii++) {
                    // The condition reduces to t0[ii] != 0, so a zero DIFF leaves DEA at 0 there;
                    // otherwise the factor 2 / 10 applies, for example previous 1 and DIFF 6 give
                    // 1 + 5 * 0.2 = 2.
                    if (t1[ii - 1] + (t0[ii] - t1[ii - 1]) != 0) {
                        t1[ii] = (float) (t1[ii - 1] + (t0[ii] - t1[ii - 1]) * 2.0 / 10.0);
                    }
                }
                // MACD
                for (int ii = 0; ii < data.length; ii++) {
                    // Histogram is twice the gap between DIFF and DEA; equal values keep 0.
                    if (t0[ii] - t1[ii] != 0) {
                        t2[ii] = (float) ((t0[ii] - t1[ii]) * 2);
                    }
                }
                resultMap.put("diff", t0);
                resultMap.put("dea", t1);
                resultMap.put("macd", t2);

                // deaMaxMix is taken from t0 and diffMaxMix from t1; drawKLine merges both pairs
                // into one range, so the pairing does not change the drawn scale.
                float[] deaMaxMix = getMaxMix(t0);
                float[] diffMaxMix = getMaxMix(t1);
                float[] macdMaxMix = getMaxMix(t2);

                if (deaMaxMix != null) {
                    resultMap.put("deaMaxMix", deaMaxMix);
                }

                if (diffMaxMix != null) {
                    resultMap.put("diffMaxMix", diffMaxMix);
                }

                if (macdMaxMix != null) {
                    resultMap.put("macdMaxMix", macdMaxMix);
                }
            } else {
                resultMap = macdMap;
            }
        }
        return resultMap;
    }

    /**
     * Returns {largest, smallest} of the array, or null for a null or empty array.
     */
    private float[] getMaxMix( float[] data ) {
        float[] max = null;
        if (data != null && data.length != 0) {
            max = new float[]{
                    data[0], data[0]
            };
            for (int ii = 1; ii < data.length; ii++) {
                max[0] = Math.max(max[0], data[ii]);
                max[1] = Math.min(max[1], data[ii]);
            }
        }
        return max;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////////
    // RSI指标
    // //////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 获取K线RSI指标的数据
     */
    private Map<String, int[]> getRSIData() {
        // Builds RSI for periods 6, 12 and 24 from the closes, or returns the cached map; a period
        // longer than the series stores null for that key.
        Map<String, int[]> rsiMap = null;
        if (imageData != null && imageData.size() != 0) {
            // 只有RSI为空才初始化
            if (this.rsiMap == null) {
                long[] data = new long[imageData.size()];
                for (int ii = 0; ii < imageData.size(); ii++) {
                    data[ii] = imageData.elementAt(ii).getClose();
                }
                rsiMap = new HashMap<String, int[]>();
                // Each entry is 0 to 10000, meaning 0.00 to 100.00.
                rsiMap.put("rsi6", getLongResult(6, data));
                rsiMap.put("rsi12", getLongResult(12, data));
                rsiMap.put("rsi24", getLongResult(24, data));
            } else {
                rsiMap = this.rsiMap;
            }
        }
        return rsiMap;
    }

    /**
     * A=序列n天内上涨(当日收盘减前日收盘)之和
     *
     * @param n
     *            ：天数
     * @param index
     *            ：开始天数
     * @param datas
     *            ：收盘价格数组
     * @return (A)
     */
    private static int getA( int n, int index, long[] datas ) {
        // Sums the rises across the n steps ending at index, each close minus the one before;
        // index must be at least n so index - n stays in range.
        int value = 0;
        for (int ii = 0; ii <= n - 1; ii++) {
            long data = datas[index - ii];
            long preData = datas[index - ii - 1];
            // Each difference is cast to int before it is added.
            int temp = (int) (data - preData);
            if (temp > 0) {
                value += temp;
            }
        }
        return value;
    }

    /**
     * B=序列n天内下跌(前日收盘减当日收盘)之和
     *
     * @param n
     *            ：天数
     * @param index
     *            ：开始天数
     * @param datas
     *            ：收盘价格数组
     * @return (B)
     */
    private static int getB( int n, int index, long[] datas ) {
        // Sums the falls across the same n steps and returns them as a positive number.
        int value = 0;
        for (int ii = 0; ii <= n - 1; ii++) {
            long data = datas[index - ii];
            long preData = datas[index - ii - 1];
            int temp = (int) (data - preData);
            if (temp < 0) {
                value += temp;
            }
        }
        // Negating the sum of negative differences gives a positive total, for example falls of -4
        // and -6 give 10.
        return -value;
    }

    /**
     * 获取强弱数据
     *
     * @param n
     *            ：天数
     * @param closePrices
     *            ：收盘价格数据
     * @return (强弱指数)
     */
    private static int[] getLongResult( int n, long[] closePrices ) {
        // RSI = rises / (rises + falls) scaled by 10000; a period longer than the series returns
        // null.
        if (closePrices == null || n > closePrices.length) {
            return null;
        }
        int[] data = new int[closePrices.length];
        // 前n个赋值为-1
        for (int ii = 0; ii < n; ii++) {
            // The first n entries are -1 because their window would reach before the first close.
            data[ii] = -1;
        }
        // Example: over 6 steps rises total 30 and falls 10, so the value is 30 * 10000 / 40 =
        // 7500, that is 75.00.
        for (int ii = n; ii < closePrices.length; ii++) {
            int tempA = getA(n, ii, closePrices);
            int tempB = getB(n, ii, closePrices);
            // With neither rises nor falls the value is 0.
            if (tempA + tempB == 0) { // 上涨为0
                data[ii] = 0;
            } else {
                // 根据计算公式排除float，采用long型和乘以100的办法继续精确两位小数点
                data[ii] = (int) (tempA * 100L * 100L / (tempA + tempB));

            }
        }
        return data;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////////
    // KDJ指标
    // //////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 获取K线KDJ指标的数据
     */
    public Map<String, int[]> getKDJ( int days ) {
        // Builds K, D and J for the given window, or returns the cached kdjMap; results are
        // integers in hundredths, like the other indicators.
        Map<String, int[]> kdjMap = null;
        if (imageData != null && imageData.size() != 0) {
            // 只有KDJ为空才初始化
            if (this.kdjMap == null) {
                // Per-bar lowest low and highest high over the window are collected first, then
                // RSV and the smoothed lines.
                long[] closeDatas = new long[imageData.size()];
                long[] minDatas = new long[imageData.size()];
                long[] maxDatas = new long[imageData.size()];
                // 最小值
                long minTemp = -1;
                // 最大值
                long maxTemp = -1;
                for (int ii = 0; ii < imageData.size(); ii++) {
                    closeDatas[ii] = imageData.elementAt(ii).getClose();
                    long tempMin = imageData.elementAt(ii).getLow();
                    long tempMax = imageData.elementAt(ii).getHigh();
                    // Before a full window exists the range grows from the first bar; -1 marks the
                    // range as not yet set.
                    if (ii < days) {
                        if (minTemp < 0) { // 刚开始
                            minTemp = tempMin;
                            maxTemp = tempMax;
                        } else {
                            if (tempMin < minTemp) {
                                minTemp = tempMin;
                            }
                            if (tempMax > maxTemp) {
                                maxTemp = tempMax;
                            }
                        }
                    } else {
                        // From index days onward the range is rescanned over exactly the last days
                        // bars.
                        minTemp = -1;
                        maxTemp = -1;
                        for (int index = ii - days + 1; index <= ii; index++) {
                            tempMin = imageData.elementAt(index).getLow();
                            tempMax = imageData.elementAt(index).getHigh();
                            if (minTemp < 0) { // 刚开始
                                minTemp = tempMin;
                                maxTemp = tempMax;
                            } else {
                                if (tempMin < minTemp) {
                                    minTemp = tempMin;
                                }
                                if (tempMax > maxTemp) {
                                    maxTemp = tempMax;
                                }
                            }
                        }
                    }
                    // minDatas and maxDatas hold each bar's window range for the RSV step.
                    minDatas[ii] = minTemp;
                    maxDatas[ii] = maxTemp;
                }
                // RSV
                long[] rsv = new long[imageData.size()];
                int[] k = new int[imageData.size()];
                int[] d = new int[imageData.size()];
                int[] j = new int[imageData.size()];
                for (int ii = 0; ii < imageData.size(); ii++) {
                    // A flat window range is treated as 1 so the division below cannot fail.
                    long tempValue = maxDatas[ii] - minDatas[ii];
                    if (tempValue == 0) {
                        tempValue = 1; // 避免出现除数为0的情况
                    }
                    long tempRsv = ((closeDatas[ii] - minDatas[ii]) * 100 * 100 * 10)
                            / tempValue; // 扩大1千倍
                    // RSV is computed at ten times the hundredths scale, then divided by 10 with
                    // ImageUtil.getOver of the full value added; for example low 90, high 110 and
                    // close 105 give 75000, so 7500 plus getOver(75000).
                    rsv[ii] = tempRsv / 10 + ImageUtil.getOver(tempRsv);
                    // Each K is two thirds of the previous K plus one third of RSV, each part
                    // computed at ten times scale and reduced the same way as RSV.
                    if (ii > 0) {
                        // K值=2/3*前日K值+1/3*当日RSV
                        int beginNum = (k[ii - 1] * 2 * 10) / 3;
                        int endNum = (int) ((rsv[ii] * 10) / 3);
                        k[ii] = beginNum / 10 + ImageUtil.getOver(beginNum)
                                + (endNum / 10 + ImageUtil.getOver(endNum));
                        // D = 2/3前日D值+1/3当日K值
                        // J = 3*K-2*D
                        beginNum = (d[ii - 1] * 2 * 10) / 3;
                        endNum = (int) ((k[ii] * 10) / 3);
                        d[ii] = beginNum / 10 + ImageUtil.getOver(beginNum)
                                + (endNum / 10 + ImageUtil.getOver(endNum));
                        // J = 3K - 2D, which can fall below 0 or rise above 10000.
                        j[ii] = k[ii] * 3 - d[ii] * 2;
                    } else {
                        // The first bar starts K, D and J at its RSV.
                        k[ii] = (int) rsv[ii];
                        d[ii] = (int) rsv[ii];
                        j[ii] = (int) rsv[ii];
                    }
                }
                // All three arrays have one entry per bar; none uses a -1 placeholder.
                kdjMap = new HashMap<String, int[]>();
                kdjMap.put("k", k);
                kdjMap.put("d", d);
                kdjMap.put("j", j);
            } else {
                kdjMap = this.kdjMap;
            }
        }
        return kdjMap;
    }

    /**
     * Largest value across all of K, D and J over the whole series, or -1 with no map; used for
     * the lower pane's top.
     */
    private int getMaxKDJ() {
        int currnetMax = -1;
        if (kdjMap != null) {
            int[] tempKs = kdjMap.get("k");
            int tempK = tempKs[0];
            for (int ii = 1; ii < tempKs.length; ii++) {
                if (tempKs[ii] > tempK) {
                    tempK = tempKs[ii];
                }
            }
            int[] tempDs = kdjMap.get("d");
            int tempD = tempDs[0];
            for (int ii = 1; ii < tempDs.length; ii++) {
                if (tempDs[ii] > tempD) {
                    tempD = tempDs[ii];
                }
            }
            int[] tempJs = kdjMap.get("j");
            int tempJ = tempJs[0];
            for (int ii = 1; ii < tempJs.length; ii++) {
                if (tempJs[ii] > tempJ) {
                    tempJ = tempJs[ii];
                }
            }
            currnetMax = Math.max(tempK, Math.max(tempD, tempJ));
        }
        return currnetMax;
    }

    /**
     * Smallest value across K, D and J over the whole series, or -1 with no map.
     */
    private int getMinKDJ() {
        int currnetMin = -1;
        if (kdjMap != null) {
            int[] tempKs = kdjMap.get("k");
            int tempK = tempKs[0];
            for (int ii = 1; ii < tempKs.length; ii++) {
                if (tempKs[ii] < tempK) {
                    tempK = tempKs[ii];
                }
            }
            int[] tempDs = kdjMap.get("d");
            int tempD = tempDs[0];
            for (int ii = 1; ii < tempDs.length; ii++) {
                if (tempDs[ii] < tempD) {
                    tempD = tempDs[ii];
                }
            }
            int[] tempJs = kdjMap.get("j");
            int tempJ = tempJs[0];
            for (int ii = 1; ii < tempJs.length; ii++) {
                if (tempJs[ii] < tempJ) {
                    tempJ = tempJs[ii];
                }
            }
            currnetMin = Math.min(tempK, Math.min(tempD, tempJ));
        }
        return currnetMin;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////////
    // BIAS指标
    // //////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 获取K线BIAS指标的数据
     */
    private Map<String, int[]> getBias() {
        // Builds BIAS for periods 6, 12 and 24 from the closes, or returns the cached biasMap.
        Map<String, int[]> biasMap = null;
        if (imageData != null && imageData.size() != 0) {
            // 只有BIAS为空才初始化
            if (this.biasMap == null) {
                int size = imageData.size();
                double[] allClosePrice = new double[size];
                for (int ii = 0; ii < size; ii++) {
                    allClosePrice[ii] = imageData.elementAt(ii).getClose();
                }
                // Each average is -1 until its window fills; getBiasValue skips those same
                // indexes.
                double[] avg6 = MA(allClosePrice, 6);
                double[] avg12 = MA(allClosePrice, 12);
                double[] avg24 = MA(allClosePrice, 24);
                biasMap = new HashMap<String, int[]>();
                biasMap.put("bias6", getBiasValue(allClosePrice, avg6, 6));
                biasMap.put("bias12", getBiasValue(allClosePrice, avg12, 12));
                biasMap.put("bias24", getBiasValue(allClosePrice, avg24, 24));
            } else {
                biasMap = this.biasMap;
            }
        }
        return biasMap;
    }

    /**
     * BIAS = (close - average) / average scaled by 10000 and rounded, -1 for the first days - 1
     * entries; for example close 105 and average 100 give 500, that is 5.00.
     */
    private int[] getBiasValue( double[] allClosePrice, double[] avg, int days ) {
        // 收市价数据
        int size = allClosePrice.length;
        int[] bias = new int[size];
        for (int ii = 0; ii < size; ii++) {
            // These indexes have no average yet, so they hold the -1 placeholder.
            if (ii < days - 1) {
                bias[ii] = -1;
            } else {
                // The average here is the simple moving average from MA ending at the same index.
                double result = ((allClosePrice[ii] - avg[ii]) / avg[ii]) * 100 * 100;
                bias[ii] = (int) Math.round(result);
            }
        }
        return bias;
    }

    /**
     * Largest BIAS value of the three periods within the visible window [firstIndex, lastIndex],
     * or -1 with no map.
     */
    private int getMaxBias( int firstIndex, int lastIndex ) {
        int currnetMax = -1;
        if (biasMap != null) {
            int[] temp6s = biasMap.get("bias6");
            int temp6 = temp6s[firstIndex];
            for (int ii = firstIndex + 1; ii <= lastIndex; ii++) {
                if (temp6s[ii] > temp6) {
                    temp6 = temp6s[ii];
                }
            }
            int[] temp12s = biasMap.get("bias12");
            int temp12 = temp12s[firstIndex];
            for (int ii = firstIndex + 1; ii <= lastIndex; ii++) {
                if (temp12s[ii] > temp12) {
                    temp12 = temp12s[ii];
                }
            }
            int[] temp24s = biasMap.get("bias24");
            int temp24 = temp24s[firstIndex];
            for (int ii = firstIndex + 1; ii <= lastIndex; ii++) {
                if (temp24s[ii] > temp24) {
                    temp24 = temp24s[ii];
                }
            }
            currnetMax = Math.max(temp6, Math.max(temp12, temp24));
        }
        return currnetMax;
    }

    /**
     * Smallest BIAS value of the three periods within the visible window, or -1 with no map.
     */
    private int getMinBias( int firstIndex, int lastIndex ) {
        int currnetMin = -1;
        if (biasMap != null) {
            int[] temp6s = biasMap.get("bias6");
            int temp6 = temp6s[firstIndex];
            for (int ii = firstIndex + 1; ii <= lastIndex; ii++) {
                if (temp6s[ii] < temp6) {
                    temp6 = temp6s[ii];
                }
            }
            int[] temp12s = biasMap.get("bias12");
            int temp12 = temp12s[firstIndex];
            for (int ii = firstIndex + 1; ii <= lastIndex; ii++) {
                if (temp12s[ii] < temp12) {
                    temp12 = temp12s[ii];
                }
            }
            int[] temp24s = biasMap.get("bias24");
            int temp24 = temp24s[firstIndex];
            for (int ii = firstIndex + 1; ii <= lastIndex; ii++) {
                if (temp24s[ii] < temp24) {
                    temp24 = temp24s[ii];
                }
            }
            currnetMin = Math.min(temp6, Math.min(temp12, temp24));
        }
        return currnetMin;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////////
    // CCI指标
    // //////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 获取K线CCI指标的数据
     */
    private Map<String, int[]> getCCI( int days ) {
        // Builds a CCI series for the given period from the typical price, its moving average and
        // its mean deviation, or returns the cached cciMap.
        Map<String, int[]> cciMap = null;
        if (imageData != null && imageData.size() != 0) {
            // 只有CCI为空才初始化
            if (this.cciMap == null) {
                int size = imageData.size();
                long[] allClosePrice = new long[size];
                double[] ds = new double[size];
                double[] tp = new double[size];
                for (int ii = 0; ii < size; ii++) {
                    allClosePrice[ii] = imageData.elementAt(ii).getClose();
                    double high = imageData.elementAt(ii).getHigh();
                    double low = imageData.elementAt(ii).getLow();
                    double close = imageData.elementAt(ii).getClose();
                    // Typical price is the average of high, low and close.
                    tp[ii] = (high + low + close) / 3;
                }
                // Averages and deviations are -1 until the period fills; getCCIValue replaces
                // those entries with 0.
                double[] avg14 = MA(tp, days);
                // avgdev measures each window against its latest average, the value CCI compares
                // with.
                double[] avgMD = avgdev(tp, avg14, days);
                cciMap = new HashMap<String, int[]>();
                cciMap.put("cci", getCCIValue(tp, avg14, avgMD, days));
            } else {
                cciMap = this.cciMap;
            }
        }
        return cciMap;
    }

    /**
     * CCI = (typical - average) / (0.015 * mean deviation) times 100, rounded; for example 103,
     * 100 and 2 give 3 / 0.03 = 100, stored as 10000.
     */
    private int[] getCCIValue( double[] tp, double[] avg14, double[] avgMD,
                               int days ) {
        int size = tp.length;
        int[] cci = new int[size];
        for (int ii = 0; ii < size; ii++) {
            // Entries before the period fills are 0.
            if (ii < days - 1) {
                cci[ii] = 0;
            } else {
                // The factor 100 keeps two decimals in the stored integer.
                double result = ((tp[ii] - avg14[ii]) / (0.015 * avgMD[ii])) * 100;
                cci[ii] = (int) Math.round(result);
            }
        }
        return cci;
    }

    /**
     * Largest CCI over the whole series, or -1 with no map.
     */
    private int getMaxCCI() {
        int currnetMax = -1;
        if (cciMap == null) {
            currnetMax = -1;
        } else {
            int[] tempCCIs = cciMap.get("cci");
            int tempCCI = tempCCIs[0];
            for (int ii = 1; ii < tempCCIs.length; ii++) {
                if (tempCCIs[ii] > tempCCI) {
                    tempCCI = tempCCIs[ii];
                }
            }
            currnetMax = tempCCI;
        }
        return currnetMax;
    }

    /**
     * Smallest CCI over the whole series, or -1 with no map.
     */
    private int getMinCCI() {
        int currnetMin = -1;
        if (cciMap == null) {
            currnetMin = -1;
        } else {
            int[] tempCCIs = cciMap.get("cci");
            int tempCCI = tempCCIs[0];
            for (int ii = 1; ii < tempCCIs.length; ii++) {
                if (tempCCIs[ii] < tempCCI) {
                    tempCCI = tempCCIs[ii];
                }
            }
            currnetMin = tempCCI;
        }
        return currnetMin;
    }

    /**
     * 重置画布状态, 释放空间, 为下次选择界面做准备
     */
    public void resetDrawState() {
        // Returns the view to an empty state: no mode, no data, no cursor, default candle width
        // and no cached maps, so onDraw draws nothing until new data and a mode are set.
        drawType = -1;
        paint.reset();
        indexPosi = -1;
        isDrawIndexLine = false;
        isShowAverageLine = true;
        kLineIndexOffset = 0;
        kLineWidth = 8;
        kLineNum = 0;
        // Each map is cleared before it is dropped, so holders of the same map object also see it
        // empty.
        if (averageMap != null) {
            averageMap.clear();
            averageMap = null;
        }
        if (macdMap != null) {
            macdMap.clear();
            macdMap = null;
        }
        if (rsiMap != null) {
            rsiMap.clear();
            rsiMap = null;
        }
        if (kdjMap != null) {
            kdjMap.clear();
            kdjMap = null;
        }
        if (biasMap != null) {
            biasMap.clear();
            biasMap = null;
        }
        if (cciMap != null) {
            cciMap.clear();
            cciMap = null;
        }
        if (imageData != null) {
            imageData = null;
        }
        lastScrollKLineNum = 0;
        lastScrollStartX = -1;
        // These paints are static, so resetting them here also makes other instances rebuild their
        // fills on their next draw.
        rtLinearPaint = null;
        fallVolLinearPaint = null;
        riseVolLinearPaint = null;
        // Only asks the runtime for a collection; the reset does not depend on it.
        System.gc();
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 绘图辅助函数
    // //////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 获取当前一屏最高价和最低价之差
     *
     * @return
     */
    private int getMaxSubMin() {
        // Range of the current extremes as an int, with 0 replaced by 1 so every price-to-pixel
        // division is safe; for example max 1100 and min 1000 give 100.
        int maxSubMin = (int) (getMaxPrice() - getMinPrice());
        if (maxSubMin == 0) // 避免除数为0
        {
            maxSubMin = 1;
        }
        return maxSubMin;
    }

    /**
     * 获取K线图当前界面左边第一个K线点在所有K线序列中的序号
     *
     * @return int
     */
    private int getFirstIndex() {
        // In candle mode posX2Index(imageRect.left) gives (-width / 2) / width + offset, and the
        // division truncates to 0, so the result is kLineIndexOffset.
        int firstIndex = 0;
        // Taking the larger value keeps the first index at or after the offset.
        firstIndex = Math.max(posX2Index(imageRect.left), kLineIndexOffset);
        return firstIndex;
    }

    /**
     * 获取K线图当前界面最后一个K线点在所有K线序列中的序号
     *
     * @return int
     */
    private int getLastIndex() {
        // The smallest of the last slot under the right edge, the window end and the last element;
        // for example width 480, kLineWidth 8 and offset 40 give 476 / 8 + 40 = 99 and 40 + 60 - 1
        // = 99.
        int lastIndex = 0;
        lastIndex = Math.min(posX2Index(imageRect.right),
                Math.min(kLineIndexOffset + kLineNum - 1, imageData.size() - 1));
        return lastIndex;
    }

    /**
     * 获取价格最高值
     *
     * @return
     */
    private long getMaxPrice() {
        // Candle mode uses the window maximum from calcKLineCurrentMax; the other modes use the
        // whole series' maximum.
        long temp = 0;
        if (drawType == 1) {
            temp = kMaxPrice;
        } else {
            temp = imageData.maxPrice();
        }
        return temp;
    }

    /**
     * 获取价格最低值
     *
     * @return
     */
    private long getMinPrice() {
        // Candle mode uses the window minimum; the other modes use the series minimum.
        long temp = 0;
        if (drawType == 1) {
            temp = kMinPrice;
        } else {
            temp = imageData.minPrice();
        }
        return temp;
    }

    /**
     * 获取交易量中最大值
     *
     * @return
     */
    private long getVoltotalMaxPrice() {
        // Candle mode uses the window's largest volume; the other modes use imageData.maxVol().
        long temp = 0;
        if (drawType == 1) {
            temp = kQuanMax;
        } else {
            temp = imageData.maxVol();
        }
        return temp;
    }

    /**
     * 计算K线图当前界面的最高价、最低价(含均线)和最大成交量
     */
    private void calcKLineCurrentMax() {
        // Scans the visible window for the highest high, lowest low and largest volume, widening
        // the price range so the moving averages also fit on screen; every window move must call
        // it before the next draw.
        int firstIndex = getFirstIndex();
        int lastIndex = getLastIndex();

        // A missing first element leaves the previous extremes in place.
        IElementData2 element = imageData.elementAt(firstIndex);
        if (element == null) {
            return;
        }
        kMaxPrice = element.getHigh();
        kMinPrice = element.getLow();
        kQuanMax = element.getVol();
        long[] initAverageData5 = null, initAverageData10 = null, initAverageData20 = null;
        // getInitAverageData returns the cached map, but the arrays are read from averageMap
        // directly, so averageMap must already be set, as setImageData does before this runs.
        if (getInitAverageData() != null) {
            initAverageData5 = averageMap.get("5");
            initAverageData10 = averageMap.get("10");
            initAverageData20 = averageMap.get("20");
        }

        for (int ii = firstIndex; ii <= lastIndex; ii++) {
            element = imageData.elementAt(ii);
            kMaxPrice = Math.max(kMaxPrice, element.getHigh());
            kMinPrice = Math.min(kMinPrice, element.getLow());
            if (initAverageData5 != null
                    && initAverageData10 != null
                    && initAverageData20 != null) {
                // -1 placeholders never raise the maximum while the bar's high is 0 or more.
                kMaxPrice = Math.max(kMaxPrice, Math.max(initAverageData5[ii],
                        Math.max(initAverageData10[ii], initAverageData20[ii])));

                // The minimum only considers averages of 0 or more, so placeholders cannot lower
                // it.
                if (initAverageData5[ii] >= 0) {
                    kMinPrice = Math.min(kMinPrice, initAverageData5[ii]);
                }
                if (initAverageData10[ii] >= 0) {
                    kMinPrice = Math.min(kMinPrice, initAverageData10[ii]);
                }
                if (initAverageData20[ii] >= 0) {
                    kMinPrice = Math.min(kMinPrice, initAverageData20[ii]);
                }
            }
            kQuanMax = Math.max(kQuanMax, element.getVol());
        }
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 线性渐变
    // //////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 分时趋势color
    private int rtPriceLineColor2 = 0x208D9DB0;

    /**
     * Static and shared across instances; both are cleared by resetLinearPaint and resetDrawState.
     */
    private static Paint riseVolLinearPaint;
    private static Paint fallVolLinearPaint;

    /**
     * Builds the intraday fill paint once, with the gradient running from imageRect.top to two
     * thirds of its height, and returns the cached paint afterwards; it returns null while
     * imageRect is unset.
     */
    private Paint getRTLinearPaint() {
        if (rtLinearPaint == null && imageRect != null) {
            rtLinearPaint = new Paint();
            // All three color stops are the same value, so the fill is one color; CLAMP extends
            // the end color below the gradient span.
            Shader mShader = new LinearGradient(
                    0,
                    imageRect.top,
                    0,
                    imageRect.top + imageRect.height() * 6 / 9,
                    new int[]{
                            rtPriceLineColor2,
                            rtPriceLineColor2, rtPriceLineColor2,
                    }, null, Shader.TileMode.CLAMP); // 定义一个线性渐变
            rtLinearPaint.setShader(mShader);
            rtLinearPaint.setStyle(Paint.Style.FILL);
            // Alpha 230 is applied on top of the fill color's own alpha.
            rtLinearPaint.setAlpha(230);
        }
        return rtLinearPaint;
    }

    /**
     * Drops the shared fills so the next draw rebuilds them for the current imageRect, for example
     * after the view changes size.
     */
    public void resetLinearPaint() {
        rtLinearPaint = null;
        fallVolLinearPaint = null;
        riseVolLinearPaint = null;
    }

    /**
     * These getters return the live rectangles that drawKLineInfo updates each frame, or null
     * before the first candle-mode frame.
     */
    public Rect getPeriodRect() {
        return periodRect;
    }

    public Rect getTargetRect() {
        return targetRect;
    }

    public Rect getFqRect() {
        return fqRect;
    }

    public Rect getZoomInRect() {
        return zoomInRect;
    }

    public Rect getZoomOutRect() {
        return zoomOutRect;
    }

    public void setKlDescription( String klDescription ) {
        this.klDescription = klDescription;
    }

    /**
     * The new text shows on the next draw; nothing is invalidated here.
     */
    public void setTargetDescription( String targetDescription ) {
        this.targetDescription = targetDescription;
    }

    /**
     * Shown only for the market codes "1" and "2".
     */
    public void setFqDescription( String fqDescription ) {
        this.fqDescription = fqDescription;
    }

    /**
     * Takes effect on the next draw through drawKLineInfo.
     */
    public void setHorizontalBoo( boolean isHorizontalBoo ) {
        this.isHorizontalBoo = isHorizontalBoo;
    }

    /**
     * Returns the one shared Path, emptied, so each caller starts a new shape; a caller must
     * finish with it before the next call.
     */
    private Path getRtPath() {
        if (rtPath == null) {
            rtPath = new Path();
        } else {
            rtPath.reset();
        }
        return rtPath;
    }

    /**
     * Draws a straight dashed line in borderColor with a 3 on, 3 off pattern and phase 1, using
     * its own Paint so the shared paint keeps its settings.
     */
    private void drawDottedLine( int startX, int startY, int endX, int endY,
                                 Canvas canvas ) {
        Paint tempPaint = new Paint();
        tempPaint.setStyle(Paint.Style.STROKE);
        tempPaint.setColor(borderColor);
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        PathEffect effects = new DashPathEffect(new float[]{
                3, 3, 3, 3
        }, 1);
        tempPaint.setPathEffect(effects);
        canvas.drawPath(path, tempPaint);
    }

    public void dayModeScene() {
    }

    public void nightModeScene() {
    }

}
