/*
 * Replaces ImageView drawing with a circle filled by the bitmap through a BitmapShader. The bitmap
 * is scaled so its shorter side equals the circle's diameter and centered in the padded content
 * area, so the longer side is cropped. Drawables that are not BitmapDrawable draw nothing.
 */
package com.valnenia.blf.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片(头像): 图片居中裁剪后画在圆里
 */
public class CircleImageView extends ImageView {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mMatrix = new Matrix();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With no drawable or a non-bitmap one, the view stays blank rather than falling back to
		// super.onDraw.
		if (!(getDrawable() instanceof BitmapDrawable)) {
			return;
		}
		Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// The radius comes from the smaller padded side, e.g. 100 by 80 content gives radius 40.
		float radius = Math.min(w, h) / 2f;
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		// 缩放到铺满圆的外接正方形,居中
		float scale = radius * 2 / Math.min(bitmap.getWidth(), bitmap.getHeight());
		// With radius 40 and a 200 by 100 bitmap, scale is 80 / 100 = 0.8, giving 160 by 80, which
		// covers the 80 by 80 square.
		mMatrix.setScale(scale, scale);
		// The offset centers the scaled bitmap on cx, cy; in that example it is cx - 80 across and
		// cy - 40 down.
		mMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		// A new shader is built on each draw, so a changed bitmap is picked up at once.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mMatrix);
		mPaint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, mPaint);
	}
}
