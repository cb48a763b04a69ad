/*
 * Draws a one-color frame whose inner edge is a rounded rectangle and leaves the inner area
 * transparent. The constructors set border width, color and corner radius from attributes or
 * defaults, then create the paint once. onDraw fills the view in an offscreen layer and cuts the
 * inner rounded rectangle out with XOR.
 */
package com.yy.wewatch.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.yy.wewatch.R;

public class XCRoundRectMask extends View{
    private static final int DEFAULT_BORDER_WIDTH = 10;// 默认边框宽度 
    private static final int DEFAULT_BORDER_COLOR = Color.WHITE; // 默认边框颜色 
    private Paint xcRound = null;
    private int 	borderColor = DEFAULT_BORDER_COLOR;	// 边框颜色 
    private int 	borderWidth = DEFAULT_BORDER_WIDTH; // 边框宽度
    private static final float DEFAULT_DRAWABLE_RADIUS = 15.0f;
    private float drawableRadius  = DEFAULT_DRAWABLE_RADIUS; // 圆角程度 
	/**
	 * Border width is read as a pixel size and the radius as a plain float; initPaint must run
	 * afterwards so the paint takes the final color.
	 */
	public XCRoundRectMask(Context context,AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
   
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XCRoundRectMask, defStyle, 0);
        borderWidth = a.getDimensionPixelSize(R.styleable.XCRoundRectMask_mask_border_width, DEFAULT_BORDER_WIDTH);
        borderColor = a.getColor(R.styleable.XCRoundRectMask_mask_border_color, DEFAULT_BORDER_COLOR);
        drawableRadius = a.getFloat(R.styleable.XCRoundRectMask_drawable__mask_border_radius, DEFAULT_DRAWABLE_RADIUS);
        a.recycle();

        initPaint();
	}
	public XCRoundRectMask(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
	}
	
	/**
	 * Without attributes the defaults apply: a 10 pixel border, white, radius 15.
	 */
	public XCRoundRectMask(Context context){
		super(context);
		initPaint();
	}
	
	private void initPaint(){
		xcRound = new Paint();
		xcRound.setAntiAlias(true);
		xcRound.setColor(borderColor);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// 在单独的图层中绘制,使XOR只作用于本视图的内容  
		int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		canvas.drawRect(new RectF(0, 0, getWidth(), getHeight()), xcRound);
		// 用边框颜色填满整个区域后切换为XOR模式  
		xcRound.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
		// 再绘制内部圆角矩形,XOR去掉重叠区域,只留下边框   
		canvas.drawRoundRect(new RectF(borderWidth, borderWidth, getWidth()-borderWidth,getHeight()-borderWidth), drawableRadius, drawableRadius,xcRound); 
		// Restoring to sc composites the layer, now holding only the frame, onto the view's
		// canvas.
		canvas.restoreToCount(sc);   
		
		super.onDraw(canvas);
	}
	
}
