/*
 * An ImageView that measures with its height spec for both axes, so the width follows the height
 * and the view comes out square.
 */
package com.valnenia.blf.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

	public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's width spec is dropped, so a layout that sets only this view's width does
        // not control its size.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec); // 宽也按高测量，得到正方形
    }
}
