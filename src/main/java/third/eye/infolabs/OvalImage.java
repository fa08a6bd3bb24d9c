/*
 * Paints a bitmap through a BitmapShader onto an oval that fills the drawable's bounds, stretching
 * the bitmap to those bounds.
 */
package third.eye.infolabs;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a Bitmap clipped to the oval of its bounds.
 */
public class OvalImage extends Drawable {
	private final Bitmap bitmap;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public OvalImage(Bitmap bitmap) {
		this.bitmap = bitmap;
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
	}

	@Override
	public void draw(Canvas canvas) {
		oval.set(getBounds());
		Matrix matrix = new Matrix();
		// FILL scales each axis on its own. A 100 x 50 bitmap in 200 x 200 bounds is scaled by 2
		// across and 4 down, so the aspect ratio is not kept.
		matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), oval, Matrix.ScaleToFit.FILL);
		paint.getShader().setLocalMatrix(matrix);
		canvas.drawOval(oval, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		// Pixels outside the oval stay transparent, so the drawable is not reported as opaque.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public int getIntrinsicWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap.getHeight();
	}
}
