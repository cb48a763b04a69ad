/*
 * Draws its image as a rounded rectangle with an optional stroked border, painting a BitmapShader
 * itself instead of letting ImageView draw. Each image setter converts the content to a Bitmap and
 * calls updateShader, which builds the shader and paints, sizes the two rectangles from the view
 * bounds and hands off to updateMatrix for a center-crop scale. onSizeChanged repeats that work
 * when the bounds change. mReady and mSetupPending defer the work when it is requested during the
 * superclass constructor, and only CENTER_CROP is accepted as scale type.
 */
package com.yy.wewatch.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yy.wewatch.R;

/**
 * 圆角头像 
 */
public class XCRoundRectImageView extends ImageView{
	private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;	// 拉伸模式
	private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;	// bitmap配置
	/**
	 * Side length in pixels of the bitmap made for a ColorDrawable or for a drawable without a
	 * positive intrinsic size.
	 */
	private static final int COLORDRAWABLE_DIMENSION = 2; // 纯色图片转换的位图尺寸 
	private static final int DEFAULT_BORDER_COLOR = Color.WHITE; // 默认边框颜色 
	private static final boolean DEFAULT_BORDER_OVERLAY = false; // 边框是否覆盖在图片上
	private static final int DEFAULT_BORDER_WIDTH = 0; // 边框大小
	private static final float DEFAULT_DRAWABLERADIUS = 15.0f; // 圆角的角度
	private static final float DEFAULT_BORDERRADIUS = 0.0f; // 边框的角度
	private final RectF mDrawableRect = new RectF();
	private final RectF mBorderRect = new RectF();
    private final Matrix mShaderMatrix = new Matrix();
    private final Paint mBitmapPaint = new Paint(); // 内部画笔
    private final Paint mBorderPaint = new Paint(); // 边框画笔
    private int mBorderColor = DEFAULT_BORDER_COLOR;
    private int mBorderWidth = DEFAULT_BORDER_WIDTH;
    private boolean mBorderOverlay = DEFAULT_BORDER_OVERLAY;
    private float  mDrawableRadius = DEFAULT_DRAWABLERADIUS;
    private float  mBorderRadius = DEFAULT_BORDERRADIUS;
    private Bitmap mBitmap;
    private BitmapShader mBitmapShader;
    private int mBitmapWidth;
    private int mBitmapHeight;
    private boolean mReady; // 是否准备
    /**
     * Set when updateShader is requested before initialize has run; initialize then performs the
     * deferred update and clears the flag.
     */
    private boolean mSetupPending;
    private ColorFilter mColorFilter;
    
 public XCRoundRectImageView(Context context) {
         super(context);

         initialize();
     }

 /**
  * Border width is read as a pixel size and the two radii as plain floats, each falling back to
  * its default when absent. initialize must come after, so that a pending shader update uses these
  * values.
  */
 public XCRoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
       
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XCRoundRectImageView, defStyle, 0);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.XCRoundRectImageView_border_width, DEFAULT_BORDER_WIDTH);
        mBorderColor = a.getColor(R.styleable.XCRoundRectImageView_border_color, DEFAULT_BORDER_COLOR);
        mBorderOverlay = a.getBoolean(R.styleable.XCRoundRectImageView_border_overlay, DEFAULT_BORDER_OVERLAY);
        mDrawableRadius = a.getFloat(R.styleable.XCRoundRectImageView_drawable_radius, DEFAULT_DRAWABLERADIUS);
        mBorderRadius = a.getFloat(R.styleable.XCRoundRectImageView_border_radius, DEFAULT_BORDERRADIUS);
        a.recycle();

        initialize();
    } 
 public XCRoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
 
 /**
  * ImageView's constructor can set an image before this runs. mReady is still false then, so
  * updateShader only marks itself pending and does not touch the paints, whose field initializers
  * have not run yet.
  */
 private void initialize() {
     // Calls super because this class's setScaleType only validates and never forwards.
     super.setScaleType(SCALE_TYPE);
     mReady = true;

     if (mSetupPending) {
         updateShader();
         mSetupPending = false;
     }
 }

 @Override
 public ScaleType getScaleType() {
     return SCALE_TYPE;
 }

 /**
  * Accepts only CENTER_CROP, which is already in effect, and throws for any other type;
  * updateMatrix computes exactly that crop.
  */
 @Override
 public void setScaleType(ScaleType scaleType) {
     if (scaleType != SCALE_TYPE) {
         throw new IllegalArgumentException(String.format("ScaleType %s not supported.",
                 scaleType));
     }
 }

 /**
  * Throws for true; false is accepted and ignored.
  */
 @Override
 public void setAdjustViewBounds(boolean adjustViewBounds) {
     if (adjustViewBounds) {
         throw new IllegalArgumentException("adjustViewBounds not supported.");
     }
 }

 @Override
 protected void onDraw(Canvas canvas) {
     // With no drawable nothing is drawn, even if a shader from an earlier bitmap remains.
     if (getDrawable() == null) {
         return;
     }

     // super.onDraw is not called, so these shader-painted rounded rectangles replace ImageView's
     // own drawing; a border width of 0 skips the border.
     canvas.drawRoundRect(mDrawableRect, mDrawableRadius, mDrawableRadius, mBitmapPaint);
     if (mBorderWidth != 0) {
         canvas.drawRoundRect(mBorderRect, mBorderRadius, mBorderRadius, mBorderPaint);
     }
 }

 @Override
 protected void onSizeChanged(int w, int h, int oldw, int oldh) {
     super.onSizeChanged(w, h, oldw, oldh);
     // The rectangles come from getWidth and getHeight, which are 0 before layout, so they and the
     // matrix are rebuilt for the new size here.
     updateShader();
 }

 @Override
 public void setImageBitmap(Bitmap bm) {
     super.setImageBitmap(bm);
     mBitmap = bm;
     updateShader();
 }

 @Override
 public void setImageDrawable(Drawable drawable) {
     super.setImageDrawable(drawable);
     mBitmap = drawableToBitmap(drawable);
     updateShader();
 }

 @Override
 public void setImageResource(int resId) {
     super.setImageResource(resId);
     mBitmap = drawableToBitmap(getDrawable());
     updateShader();
 }

 @Override
 public void setImageURI(Uri uri) {
     super.setImageURI(uri);
     mBitmap = drawableToBitmap(getDrawable());
     updateShader();
 }

 @Override
 public void setColorFilter(ColorFilter cf) {
     // The same instance returns early without a redraw; the filter goes on mBitmapPaint because
     // that paint, not ImageView, draws the image.
     if (cf == mColorFilter) {
         return;
     }

     mColorFilter = cf;
     mBitmapPaint.setColorFilter(mColorFilter);
     invalidate();
 }

 /**
  * A BitmapDrawable yields its own bitmap. A ColorDrawable, or a drawable without a positive
  * intrinsic size, is rendered into a 2 by 2 bitmap, and anything else into a bitmap of its
  * intrinsic size. OutOfMemoryError gives null.
  */
 private static Bitmap drawableToBitmap(Drawable drawable) {
     if (drawable == null) {
         return null;
     }

     if (drawable instanceof BitmapDrawable) {
         return ((BitmapDrawable) drawable).getBitmap();
     }

     try {
         Bitmap bitmap;

         if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
             bitmap = Bitmap.createBitmap(COLORDRAWABLE_DIMENSION, COLORDRAWABLE_DIMENSION, BITMAP_CONFIG);
         } else {
             bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
         }

         Canvas canvas = new Canvas(bitmap);
         drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
         drawable.draw(canvas);
         return bitmap;
     } catch (OutOfMemoryError e) {
         return null;
     }
 }

 private void updateShader() {
     if (!mReady) {
         mSetupPending = true;
         return;
     }

     // A null bitmap, from no image or a failed conversion, leaves the previous shader and
     // rectangles unchanged.
     if (mBitmap == null) { 
         return;
     }

     // 将定义的图片作为我们的圆形图片
     mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

     mBitmapPaint.setAntiAlias(true);
     mBitmapPaint.setShader(mBitmapShader);

     mBorderPaint.setStyle(Paint.Style.STROKE);
     mBorderPaint.setAntiAlias(true);
     mBorderPaint.setColor(mBorderColor);
     mBorderPaint.setStrokeWidth(mBorderWidth);

     mBitmapHeight = mBitmap.getHeight();
     mBitmapWidth = mBitmap.getWidth();

     mBorderRect.set(0, 0, getWidth(), getHeight());
     mDrawableRect.set(mBorderRect);
     // Without overlay, the image rectangle is inset by the border width on every side: a 100 by
     // 100 view with width 4 gives an image rectangle from 4 to 96. With overlay, the border is
     // drawn over the image edge.
     if (!mBorderOverlay) {
         mDrawableRect.inset(mBorderWidth, mBorderWidth);
     }

     updateMatrix();
     invalidate();
	}
 /**
  * Scales uniformly so the bitmap covers mDrawableRect and centers the excess. For a 200 by 100
  * bitmap in a 100 by 100 rectangle, 200*100 > 100*100, so scale is 100/100 = 1 and dx = (100 -
  * 200) * 0.5 = -50. Adding 0.5 and casting to int gives -49, and the rectangle's left is then
  * added.
  */
 private void updateMatrix() {
     float scale;
     float dx = 0;
     float dy = 0;

     mShaderMatrix.set(null);

     if (mBitmapWidth * mDrawableRect.height() > mDrawableRect.width() * mBitmapHeight) {
         scale = mDrawableRect.height() / (float) mBitmapHeight;
         dx = (mDrawableRect.width() - mBitmapWidth * scale) * 0.5f;
     } else {
         scale = mDrawableRect.width() / (float) mBitmapWidth;
         dy = (mDrawableRect.height() - mBitmapHeight * scale) * 0.5f;
     }

     mShaderMatrix.setScale(scale, scale);
     mShaderMatrix.postTranslate((int) (dx + 0.5f) + mDrawableRect.left, (int) (dy + 0.5f) + mDrawableRect.top);
     mBitmapShader.setLocalMatrix(mShaderMatrix);
 }
}
