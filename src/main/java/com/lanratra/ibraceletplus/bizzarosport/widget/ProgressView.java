/*
 * Draws a ring-shaped progress gauge. It has a faint background circle and outer ring, two
 * animated arcs starting at an angle measured clockwise from twelve o'clock, up to three centred
 * text lines with an optional rounded border, and extra arc segments taken from two angle maps.
 * Colours, radius and stroke widths come from the ProgressView styleable attributes, and all
 * paints are built once in the constructor from them. Every public setter stores its values and
 * restarts one shared ValueAnimator. Each animator frame moves the two drawn sweep angles from
 * their previous value towards their target and requests a redraw, and onDraw paints from those
 * interpolated fields.
 */
package com.lanratra.ibraceletplus.bizzarosport.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.util.ViewUtil;

import java.util.HashMap;

public class ProgressView extends View {

    private String TAG = "ProgressView";
    // 画笔
    private Paint mRingPaint;
    private Paint mRingBgPaint;
    private Paint mProgressPaint;
    private Paint mTitleTextPaint;
    private Paint mDataTextPaint;
    private Paint mDescTextPaint;
    private Paint mOuterRingPaint;
    // 圆的半径,圆环的宽度
    private float mRadius;
    private float mStrokeWidth;
    /**
     * Starts as 1 and is converted to 1dp in pixels in initAttrs. It widens the arc stroke on both
     * sides and enlarges the background circle.
     */
    private int padding = 1;
    /**
     * When true, onDraw outlines the last text line with a rounded rectangle; it is set through
     * setButton.
     */
    private boolean bBorder = false;
    // 圆环色,中间色,外边色
    private int mRingBgColor;
    private int mRingColor;
    private int mTitleColor;
    private int mOuterRingColor;
    //数据的颜色
    private int mDataTextColor;
    //描述的字体颜色
    private int mDescTextColor;
    //外圆的宽度
    private float mOuterStrokeWidth;
    //当前进度
    private ValueAnimator va;
    /**
     * Pre is the sweep an animation starts from, Next is the target and Temp is the value drawn
     * this frame, all in degrees. The 2 fields do the same for the second arc.
     */
    private float mProgressPre = 0;
    private float mProgressNext = 0;
    private float mProgressTemp = 0;
    private float mProgressPre2 = 0;
    private float mProgressNext2 = 0;
    private float mProgressTemp2 = 0;
    //0点方向
    private int mStart = 0;
    private String mCount = "";
    private String mTitle = "";
    private String mSubTitle = "";
    private String mSubTitle2 = "";
    /**
     * Overwritten by each measurement in onDraw. The last one is of mSubTitle2, so the border
     * rectangle uses that width.
     */
    private float mTxtWidth;
    /**
     * mTxtHeight is the data text's line height rounded up to whole pixels, and it spaces all text
     * lines in onDraw.
     */
    private float mTxtHeight;
    private float mTxtHeight2;
    private Context context;
    /**
     * In each map a key is a start angle and its value is a sweep, both in degrees; onDraw shows
     * where key 0 lands.
     */
    private HashMap<Float, Float> mSleep = new HashMap<>();
    private HashMap<Float, Float> mDeep = new HashMap<>();

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs); //获取自定义的属性
        initPaint();
    }

    /**
     * 初始化自定义属性
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProgressView, 0, 0);
        this.context = context;
        // Without attributes, the defaults are a 96dp radius, an 8dp arc stroke and a 9dp outer
        // ring, with every colour white.
        mRadius = typedArray.getDimension(R.styleable.ProgressView_radius, ViewUtil.dp2px(context, 96));
        mRingBgColor = typedArray.getColor(R.styleable.ProgressView_ringBgColor, Color.WHITE);
        mRingColor = typedArray.getColor(R.styleable.ProgressView_ringColor, Color.WHITE);
        mStrokeWidth = typedArray.getDimension(R.styleable.ProgressView_strokeWidth, ViewUtil.dp2px(context, 8));
        mOuterRingColor = typedArray.getColor(R.styleable.ProgressView_outerRingColor, Color.WHITE);
        mOuterStrokeWidth = typedArray.getDimension(R.styleable.ProgressView_outerStrokeWidth, ViewUtil.dp2px(context, 9));
        mTitleColor = typedArray.getColor(R.styleable.ProgressView_titleColor, Color.WHITE);
        mDataTextColor = typedArray.getColor(R.styleable.ProgressView_dataTextColor, Color.WHITE);
        mDescTextColor = typedArray.getColor(R.styleable.ProgressView_descTextColor, Color.WHITE);
        padding = ViewUtil.dp2px(context, padding);
        // One animator, running 0 to 1 over 1000 ms, serves every setter. Calling start() on a
        // running animator begins it again from 0.
        va = ValueAnimator.ofFloat(0, 1);
        va.setDuration(1000);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = Float.parseFloat(animation.getAnimatedValue().toString());
                // Linear interpolation: going from 0 to 180 degrees, a frame at 0.5 draws 90.
                mProgressTemp = mProgressPre + (mProgressNext - mProgressPre) * cVal;
                mProgressTemp2 = mProgressPre2 + (mProgressNext2 - mProgressPre2) * cVal;
                postInvalidate();
                // The start point advances only once the integer part of the drawn value equals
                // the target, which happens on the final frame at the latest. If a setter restarts
                // the animator before that, the next run starts again from the old start point.
                if ((int) mProgressTemp == (int) mProgressNext)
                    mProgressPre = mProgressNext;
                if ((int) mProgressTemp2 == (int) mProgressNext2)
                    mProgressPre2 = mProgressNext2;
            }
        });
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        mRingBgPaint = new Paint();
        mRingBgPaint.setAntiAlias(true); // 消除锯齿
        mRingBgPaint.setColor(mRingBgColor);
        mRingBgPaint.setStyle(Paint.Style.STROKE);
        // Stroke width stays at Paint's default of 0, so the background circle is a one-pixel
        // hairline at 50 of 255 alpha.
        mRingBgPaint.setAlpha(50);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        // The arc stroke is wider than mStrokeWidth by padding on each side. With the defaults it
        // is 10dp wide around a 100dp centre radius, so it spans 95dp to 105dp.
        mRingPaint.setStrokeWidth(mStrokeWidth + padding * 2);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);  // 设置圆环的形状
        mRingPaint.setShadowLayer(8.0f, 0.0f, 0.0f, Color.WHITE);//设置阴影

        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        // This deep blue paint is used only for the mDeep segments, drawn mStrokeWidth wide.
        mProgressPaint.setColor(context.getResources().getColor(R.color.blue_deep));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mStrokeWidth);

        mOuterRingPaint = new Paint();
        mOuterRingPaint.setAntiAlias(true);
        mOuterRingPaint.setColor(mOuterRingColor);
        mOuterRingPaint.setStyle(Paint.Style.STROKE);
        mOuterRingPaint.setStrokeWidth(mOuterStrokeWidth);
        mOuterRingPaint.setAlpha(50);

        mTitleTextPaint = new Paint();
        mTitleTextPaint.setAntiAlias(true);
        // Stroke style, because this paint only outlines the border and never draws the title
        // text.
        mTitleTextPaint.setStyle(Paint.Style.STROKE);
        mTitleTextPaint.setColor(mTitleColor);
        // Text sizes follow the radius: with the default 96dp radius, the title paint is 16dp, the
        // data text 48dp and the description about 13.7dp.
        mTitleTextPaint.setTextSize(mRadius / 6);
        mTitleTextPaint.setTextAlign(Paint.Align.CENTER);
        mTitleTextPaint.setStrokeWidth(ViewUtil.dp2px(context, 1)); //设置画笔宽度

        mDataTextPaint = new Paint();
        mDataTextPaint.setAntiAlias(true);
        mDataTextPaint.setStyle(Paint.Style.FILL);
        mDataTextPaint.setColor(mDataTextColor);
        mDataTextPaint.setTextSize(mRadius / 2);
        mDataTextPaint.setTextAlign(Paint.Align.CENTER);
        mDataTextPaint.setTypeface(ViewUtil.getTypeface(context));

        mDescTextPaint = new Paint();
        mDescTextPaint.setAntiAlias(true);
        mDescTextPaint.setStyle(Paint.Style.FILL);
        mDescTextPaint.setColor(mDescTextColor);
        mDescTextPaint.setTextSize(mRadius / 7);
        mDescTextPaint.setTextAlign(Paint.Align.CENTER);
        mDescTextPaint.setStrokeWidth(ViewUtil.dp2px(context, 1)); //设置画笔宽度

        // Ascent is negative, so descent minus ascent is the full line height.
        Paint.FontMetrics fontMetrics = mDataTextPaint.getFontMetrics();
        mTxtHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

        fontMetrics = mDescTextPaint.getFontMetrics();
        mTxtHeight2 = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    /**
     * 画弧度和圆弧
     */
    private void drawArcPoint(Canvas canvas, float radius, float start, float angle, Paint paint) {
// 当前的中心点坐标
        float x1 = getWidth() / 2;
        float y1 = getHeight() / 2;

        RectF rectF = new RectF();
        rectF.left = (x1 - radius);
        rectF.top = (y1 - radius);
        rectF.right = (x1 + radius);
        rectF.bottom = (y1 + radius);

        canvas.drawArc(rectF, start + (-90), angle, false, paint);
    }

    /**
     * Draws back to front, so later layers cover earlier ones: background circle, outer ring, main
     * arcs, text, optional border, then the mSleep and mDeep segments.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        final int screenWidth = getWidth();
        final int screenHeigt = getHeight();
// 当前的中心点坐标
        float x1 = screenWidth / 2;
        float y1 = screenHeigt / 2;

        canvas.drawCircle(x1, y1, (mRadius + padding), mRingBgPaint);

        RectF oval2 = new RectF();
        // The outer ring's centre radius is mRadius + mStrokeWidth + mOuterStrokeWidth / 2, which
        // puts its inner edge at mRadius + mStrokeWidth. With the defaults it covers 104dp to
        // 113dp and overlaps the 95 to 105dp arc band by 1dp.
        oval2.left = (x1 - mRadius - mStrokeWidth - mOuterStrokeWidth / 2);
        oval2.top = (y1 - mRadius - mStrokeWidth - mOuterStrokeWidth / 2);
        oval2.right = (x1 + mRadius + mStrokeWidth + mOuterStrokeWidth / 2);
        oval2.bottom = (y1 + mRadius + mStrokeWidth + mOuterStrokeWidth / 2);
        canvas.drawArc(oval2, -90, 360, false, mOuterRingPaint);

        // A negative drawn value skips the arcs, text and segments, while a negative target skips
        // only the two main arcs.
        if (mProgressTemp >= 0) {
            float radius = mRadius + mStrokeWidth / 2;
            if (mProgressNext >= 0) {
                drawArcPoint(canvas, radius, mStart, mProgressTemp, mRingPaint);
                // The second arc is drawn over the first in another colour. The paint is then
                // reset to the ring colour because the sleep arcs below reuse it.
                mRingPaint.setColor(Color.parseColor("#e4b2f0"));
                drawArcPoint(canvas, radius, mStart, mProgressTemp2, mRingPaint);
                mRingPaint.setColor(mRingColor);
            }
            mTxtWidth = mDataTextPaint.measureText(mCount, 0, mCount.length());
            // Text lines step down from the centre in halves of the data line height: the count at
            // a quarter, the subtitle at three quarters and the second subtitle at five quarters.
            canvas.drawText(mCount, x1, y1 + mTxtHeight / 4, mDataTextPaint);
            mTxtWidth = mDescTextPaint.measureText(mSubTitle, 0, mSubTitle.length());
            canvas.drawText(mSubTitle, x1, y1 + 3 * mTxtHeight / 4, mDescTextPaint);
            mTxtWidth = mDescTextPaint.measureText(mSubTitle2, 0, mSubTitle2.length());
            canvas.drawText(mSubTitle2, x1, y1 + 5 * mTxtHeight / 4, mDescTextPaint);
            if (bBorder) {
                Paint.FontMetrics fontMetrics = mTitleTextPaint.getFontMetrics();
                float txtHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
                // The border is centred seven sixths of the data line height below the centre and
                // takes the title paint's line height as its height. It extends mTxtWidth to each
                // side, so it is twice the width of mSubTitle2.
                float y = y1 + 7 * mTxtHeight / 6;
                RectF rect = new RectF(x1 - mTxtWidth, y - txtHeight / 2, x1 + mTxtWidth, y + txtHeight * 1 / 2);
                canvas.drawRoundRect(rect, mTxtHeight / 2, mTxtHeight / 2, mTitleTextPaint);
            }
            // A segment starts at mStart - 90 + key, plus the -90 added in drawArcPoint. With
            // mStart 0, key 0 begins at nine o'clock and key 90 at twelve. HashMap order is
            // unspecified, so overlapping segments in one map have no fixed stacking, but mDeep is
            // drawn after mSleep and covers it.
            for (float key : mSleep.keySet()) {
                drawArcPoint(canvas, radius, mStart - 90 + key, mSleep.get(key), mRingPaint);
            }
            for (float key : mDeep.keySet()) {
                drawArcPoint(canvas, radius, mStart - 90 + key, mDeep.get(key), mProgressPaint);
            }
        }
    }

    /**
     * Sets the text lines and restarts the animation from the first arc's current drawn value, so
     * a change in mid-run continues from where the arc is.
     */
    public void setTexts(String strCount, String strTitle, String strSubTitle, String strSubTitle2) {
        mProgressPre = mProgressTemp;
        mCount = strCount;
        mTitle = strTitle;
        mSubTitle = strSubTitle;
        mSubTitle2 = strSubTitle2;
        va.start();
    }

    /**
     * Replaces the second subtitle and switches its border on or off.
     */
    public void setButton(String strTitle, boolean bButton) {
        mSubTitle2 = strTitle;
        bBorder = bButton;
        va.start();
    }

    /**
     * sweep and sweep2 are sweep angles in degrees, not fractions. The first is drawn in the ring
     * colour, the second over it in the second colour.
     */
    public void setProgress(int iStart, float sweep, float sweep2) {
        // iStart applies to both main arcs. mProgressPre is not reset here, so the run starts from
        // the last start point that the animator advanced.
        this.mStart = iStart;
        mProgressNext = sweep;
        mProgressNext2 = sweep2;
        va.start();
    }

    /**
     * Keeps the caller's map itself, so later changes to it show on the next redraw. These entries
     * are drawn with the deep blue paint.
     */
    public void setProgressTop(HashMap<Float, Float> mStatus) {
        mDeep = mStatus;
        va.start();
    }

    /**
     * These entries go to mSleep and are drawn with the ring paint in the ring colour.
     */
    public void setProgressBottom(HashMap<Float, Float> mStatus) {
        mSleep = mStatus;
        va.start();
    }
}
