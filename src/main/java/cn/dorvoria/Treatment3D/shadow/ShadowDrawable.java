/*
 * Fills a rounded rectangle with a paint that carries a shadow layer, so the shadow is drawn
 * around the fill. The constructor fixes the colour, shadow and inset from ShadowParams.
 * onBoundsChange rebuilds the rectangle at the new size minus the inset on every side, and draw
 * paints it.
 */
package cn.dorvoria.Treatment3D.shadow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class ShadowDrawable extends Drawable {


	private ShadowParams params;
	private int inset;
	private float radiusX;
	private float radiusY;
	private Paint paint;
	private RectF shadowRect;
	private int width;
	private int height;

	public ShadowDrawable(ShadowParams params, int color, float radiusX,
			float radiusY) {
		this.params = params;
		// The inset equals the params padding. This leaves room inside the bounds for the blurred,
		// offset shadow to be drawn without being clipped.
		this.inset = this.params.getPadding();
		this.radiusX = radiusX;
		this.radiusY = radiusY;

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		paint.setStyle(Style.FILL);
		paint.setColor(color);
		paint.setShadowLayer(params.getRadius(), params.getOffsetX(),
				params.getOffsetY(), params.getShadowColor());
		shadowRect = new RectF();

	}

	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawRoundRect(shadowRect, radiusX, radiusY, paint);// 绘图
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);

		// Empty or inverted bounds are ignored, so the previous rectangle is kept. The rectangle
		// is built from width and height, not from bounds.left and top: bounds 0,0,200,100 with
		// inset 20 give the rectangle 20,20,180,80.
		if (bounds.right - bounds.left > 0 && bounds.bottom - bounds.top > 0) {
			this.bounds.left = bounds.left;
			this.bounds.right = bounds.right;
			this.bounds.top = bounds.top;
			this.bounds.bottom = bounds.bottom;

			this.width = (int) (this.bounds.right - this.bounds.left);
			this.height = (int) (this.bounds.bottom - this.bounds.top);
			this.shadowRect = new RectF(inset, inset, width - inset, height
					- inset);

			this.invalidateSelf();

		}
	}
	private RectF bounds=new RectF();

}
