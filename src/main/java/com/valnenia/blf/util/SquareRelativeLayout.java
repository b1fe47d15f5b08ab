/*
 * A RelativeLayout that measures itself and its children with the width spec for both axes, so the
 * height follows the width and the box is square.
 */
package com.valnenia.blf.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

	public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is discarded; with an exact width of 720 px, the layout is also
        // measured 720 px tall whatever its height setting.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec); // 高也按宽测量，得到正方形
    }
}
