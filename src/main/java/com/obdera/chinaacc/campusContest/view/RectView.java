/*
 * Draws four blue 100-by-100 squares stacked down the left edge with 10-pixel gaps and otherwise
 * behaves as a plain View, passing touch events straight through.
 */
package com.obdera.chinaacc.campusContest.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RectView extends View {

	//间隔
	private final int SPACE = 10;
	//每个矩形的高度
	private final int HEGHT = 100;
	//每个矩形的宽度
	private final int WIDTH = 100;
	
	public RectView(Context context) {
		super(context);
	}
	
	public RectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public RectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		//创建画笔
		Paint paint=new Paint();
		paint.setColor(Color.BLUE);
		// i runs from 1 to 4, and square i starts at (100 + 10) * (i - 1). The tops are 0, 110,
		// 220 and 330, so the drawing needs 430 pixels of height.
		for (int i = 1; i < 5; i++) {
			canvas.drawRect(new Rect(0, (HEGHT + SPACE) * (i-1), WIDTH, HEGHT + (HEGHT + SPACE) * (i-1)), paint);
		}
		super.onDraw(canvas);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	
}
