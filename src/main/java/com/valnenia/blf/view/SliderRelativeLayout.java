/*
 * Touches move locationX and each redraw paints dragBitmap with its right edge there. On release,
 * isLocked compares locationX with a midpoint, and ImageGo or ImageBack then steps locationX
 * through the handler until it leaves the bar, swapping the ring icons at the end. isLock, set on
 * release or by status(), picks which ring must be hit to start a drag and which bitmap is
 * dragged.
 */
package com.valnenia.blf.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valnenia.blf.R;

/**
 * Slide-to-lock bar. dragBitmap is drawn at locationX. On release past the threshold it animates
 * right and sends message 0, otherwise it animates back and sends 1. It needs the lock1 and
 * no_lock children and a handler from setMainHandler before the first touch.
 */
public class SliderRelativeLayout extends RelativeLayout {

	private static final String TAG = "SliderRelativeLayout";
	/**
	 * 全局上下文
	 */
	private Context context;
	/**
	 * 拖动图标
	 */
	private Bitmap dragBitmap = null;
	/**
	 * Right edge of the drag bitmap in this view's x pixels; the bitmap is drawn from locationX
	 * minus its width.
	 */
	private int locationX = 0;
	/**
	 * 左侧图标
	 */
	private ImageView leftRingView = null;
	/**
	 * 右侧图标
	 */
	private ImageView rightRingView = null;
	/**
	 * 水平速度
	 */
	private static float VE_HORIZONTAL = 2; 
	/**
	 * 图标移动的时间间隔
	 */
	private static int BACK_DURATION = 10;
	/**
	 * 主线程
	 */
	private Handler handler = null;
	/**
	 * 门锁状态
	 */
	private boolean isLock = false;

	public SliderRelativeLayout(Context context) {
		this(context, null);
	}

	public SliderRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SliderRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// The context must be stored before initDragBitmap, which decodes through it.
		this.context = context;
		initDragBitmap();
	}
	/**
	 * 得到屏幕宽度
	 * @return
	 */
    private int getScreenWidth(){   
           return ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }  
	
	/**
	 * 滑动UP时没到中位线则执行这个方法，图标退回
	 * @param evt
	 */
	private void handleActionUpEvent(MotionEvent evt) {
		// The first back step runs after BACK_DURATION ms; ImageBack then keeps posting itself.
		if (locationX >= 0){
				handler.postDelayed(ImageBack, BACK_DURATION);
				rightRingView.setImageDrawable(getResources().getDrawable(R.drawable.lock_icon_1));
		}
		
	}
	
	/**
	 * 滑动UP时已过中位线则执行这个方法，图标前进
	 * @param evt
	 */
	private void handleActionUpEvent1(MotionEvent evt) {
		
		// Swaps in the locked bitmap before the forward slide starts.
		dragBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lock_icon_2);
		if (locationX >= 0){
			handler.postDelayed(ImageGo, BACK_DURATION);
			leftRingView.setImageDrawable(getResources().getDrawable(R.drawable.lock_icon_un1));
		}
		
	}
	
	
	
	/**
	 * 初始化拖动图标
	 */
	private void initDragBitmap() {
		// Decodes only while dragBitmap is null, which is only at construction; later swaps happen
		// in the touch handlers.
		if (dragBitmap == null)
			dragBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.lock_icon_un1);
	}
	/**
	 * 重绘拖动图标
	 * @param canvas
	 */
	private void invalidateDragImg(Canvas canvas) {
		// For example, locationX 30 with an 80 px bitmap gives left -50, so it is drawn at x 5
		// instead.
		int left = locationX - dragBitmap.getWidth();
		int top = leftRingView.getTop();
		// With width 600 and bitmap 80, value is 560; any locationX above 560 draws nothing, so
		// the last forward frames stay blank.
		int value = getWidth() - dragBitmap.getWidth()/2;
		if (locationX <= value && (locationX >= 0 || locationX <= getWidth()))
			canvas.drawBitmap(dragBitmap, left>=0?left:5, top, null);
	}
	
	/**
	 * 判断是否点击到按钮
	 * @param evt
	 * @return
	 */
	@SuppressLint("NewApi")
	private boolean isActionDown(MotionEvent evt) {
		Log.d(TAG, "x=="+evt.getX()+"y===" +evt.getY());
		// When locked, a drag must start on the right ring; otherwise it must start on the left
		// one. Bounds are strict, so a ring at x 500 and 80 wide accepts only 500 < x < 580.
		if(isLock) {
			dragBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.lock_icon_2);
				 Log.i("TAG", "getWidth():" + rightRingView.getWidth()+"  " + "X:"+rightRingView.getX()+"  "+"Y:"+
					 rightRingView.getY()+"  "+"Height"+ rightRingView.getHeight());
			 if ((int)evt.getX()-rightRingView.getX() < rightRingView.getWidth() && (int)evt.getX()-rightRingView.getX()>0 
						&& (int)evt.getY() - rightRingView.getY()>0 &&  (int)evt.getY()  - rightRingView.getY()<rightRingView.getHeight()) {
				return true;
			} else {
				return false;
			}
		}else{
		
		 Log.i("TAG", "Width:" + leftRingView.getWidth()+"  " + "X:"+
		 leftRingView.getX()+"  "+"Y:"+leftRingView.getY()+"  "+"Height"+
		 leftRingView.getHeight());
		 
		dragBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.lock_icon_un2);
		
		
		if ((int)evt.getX()-leftRingView.getX() < leftRingView.getWidth() && (int)evt.getX()-leftRingView.getX()>0
				&& (int)evt.getY() - leftRingView.getY()>0 &&  (int)evt.getY()  - leftRingView.getY()<leftRingView.getHeight()) {
			return true;
		} else {
			return false;
		}
			
		}
			
	}
	
	
	private boolean isLocked() {
		Log.d(TAG, "getwidht"+getWidth());
		// With width 600 and ring width 80 the threshold is 340, so releasing at locationX 341
		// locks and 340 does not.
		int value = (getWidth() + leftRingView.getWidth()) / 2;
		if (locationX > value) {
			return true;
		} else {
			return false;
		}
	}
	
	private Runnable ImageBack = new Runnable() {
		@Override
		public void run() {
			// Each tick moves 2 * 10 = 20 px every 10 ms. Starting at 300, the slide passes 280
			// down to 0 and stops once it reaches -20, where the left ring icon changes.
			locationX -= VE_HORIZONTAL * BACK_DURATION;
			if (locationX >= 0) {
				handler.postDelayed(ImageBack, BACK_DURATION);
				invalidate();
			}else{
				leftRingView.setImageDrawable(getResources().getDrawable(R.drawable.lock_icon_un2));
			}
		}
	};
	
	private Runnable ImageGo = new Runnable() {
		@Override
		public void run() {
			// Moves right by the same 20 px per tick until locationX passes getWidth(), then sets
			// the locked right icon.
			locationX += VE_HORIZONTAL * BACK_DURATION;
			if (locationX <= getWidth() ) {
				handler.postDelayed(ImageGo, BACK_DURATION);
				invalidate();
			}else{
				rightRingView.setImageDrawable(getResources().getDrawable(R.drawable.lock_icon_2));
			}
		}
	};
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		invalidateDragImg(canvas);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The rings are found only after inflation, so a layout without lock1 and no_lock children
		// leaves them null for the touch and draw code.
		leftRingView = (ImageView) findViewById(R.id.lock1);
		rightRingView = (ImageView) findViewById(R.id.no_lock);
		
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			this.locationX = (int) event.getX();
			Log.i(TAG, "是否点击到位=" + isActionDown(event));
			// isActionDown runs twice, and each call decodes dragBitmap. Returning false on
			// ACTION_DOWN keeps the later MOVE and UP events of that gesture from reaching this
			// view. An accepted drag stops the forward or back animation still running.
			if (!isActionDown(event))
				return false;
			handler.removeCallbacks(ImageBack);
			handler.removeCallbacks(ImageGo);
			return true;
		}
		case MotionEvent.ACTION_MOVE: {
			Log.d(TAG, "move");
			// The bitmap follows the finger unclamped; only invalidateDragImg limits where it is
			// drawn.
			this.locationX = (int) event.getX();
			invalidate();
			break;
		}
		case MotionEvent.ACTION_UP: {
			Log.d(TAG, "up");
			if (isLocked()) {
				handleActionUpEvent1(event);
				handler.sendEmptyMessage(0);
				isLock = true;
			} else {
				handleActionUpEvent(event);
				handler.sendEmptyMessage(1);
				isLock = false;
			}
			break;
		}

		default:
			break;
		}
		// MOVE and UP fall through to RelativeLayout's handling for their return value.
		return super.onTouchEvent(event);
	}
	
	/**
	 * This handler runs the animation Runnables as well as receiving the 0 and 1 messages. Since
	 * those Runnables call invalidate and setImageDrawable, it must be bound to the main looper.
	 */
	public void setMainHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 根据状态切换左右图标, 同时标记为锁定(1)或未锁定(0)
	 * @param netStatus
	 */
	@SuppressLint("WrongCall")
	public void status(int netStatus ) {
		// 1 marks it locked and 0 unlocked, each with its icons; other values are ignored.
		if (netStatus == 1) {
			// Only the flag and icons change; locationX and dragBitmap stay as they are until the
			// next ACTION_DOWN decides which ring to hit.
			isLock = true;
			rightRingView.setImageDrawable(getResources().getDrawable(R.drawable.lock_icon_2));
			leftRingView.setImageDrawable(getResources().getDrawable(R.drawable.lock_icon_un1));
			
		} else if(netStatus == 0){
			isLock = false;
			rightRingView.setImageDrawable(getResources().getDrawable(R.drawable.lock_icon_1));
			leftRingView.setImageDrawable(getResources().getDrawable(R.drawable.lock_icon_un2));
		}
	}
}
