/*
 * A TextView that draws an outlined circle behind its text and measures itself as a square, so the
 * circle spans the larger of the text's width and height. The circle color comes from the
 * two-argument constructor or defaults to black, and the stroke style draws only the outline.
 */
package com.valnenia.blf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.TextView;

public class CircleTextView extends TextView {

    private Paint mPaint = new Paint();

    /**
     * Clears no flags and adds anti-aliasing and bitmap filtering to the canvas, smoothing the
     * circle's edge.
     */
    PaintFlagsDrawFilter drawFilter= new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);

    public CircleTextView(Context context, int color) {
        super(context);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
    }
    public CircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
    }


    /**
     * 先画圆圈，再绘制文字
     */
    @Override
    public void draw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        // Centered at half the width and height, with a radius of half the larger side; with the
        // square sizing from onMeasure, an 80 by 80 view gets radius 40, touching all four edges.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2,
                Math.max(getWidth(), getHeight()) / 2, mPaint);
        // Drawing the circle before super.draw puts the text on top of it.
        super.draw(canvas);
    }



    /**
     * 根据文字，调整圆圈大小
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 取宽和高中较大的值
        int diameter = Math.max(getMeasuredWidth(), getMeasuredHeight());
        // A text measured at 120 by 60 becomes 120 by 120, even if that goes beyond the parent's
        // height limit.
        setMeasuredDimension(diameter, diameter);
    }

}
