/*
 * Captures a handwritten signature in a view. Touch events feed addPoint, which keeps a sliding
 * window of four points; each full window draws one curve segment between its middle two points
 * into signatureBitmap through signatureCanvas. The bitmap is created in onSizeChanged, so until
 * the first layout touches are ignored and setBitmap only stores its image in pendingBitmap.
 * onDraw and getBitmap both paint through drawContent: white, then the stroke bitmap, then the
 * centred watermark.
 */
package com.talvora.smartdevicesplus.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.talvora.smartdevicesplus.common.TimedPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A finger signature view. Strokes are smoothed into cubic Bézier curves whose width shrinks as
 * the finger moves faster, and are drawn into an off-screen bitmap with a white background.
 */
public final class SignaturePad extends View {
	
	public interface SignaturePadListener {
		void onSignatureStart();
		void onSignatureEnd();
		void onClear();
	}
	
	/**
	 * The smoothed velocity is 0.9 of the new reading plus 0.1 of the previous one.
	 */
	private static final float VELOCITY_FILTER_WEIGHT = 0.9f;
	
	private final String watermark;
	private final Paint penPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint watermarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<TimedPoint> points = new ArrayList<>();
	/**
	 * Both widths are in pixels: 1.5 dp and 4.5 dp multiplied by the screen density.
	 */
	private final float minWidth;
	private final float maxWidth;
	
	private SignaturePadListener listener;
	private Bitmap signatureBitmap;
	private Canvas signatureCanvas;
	/**
	 * An image waiting to be drawn once a canvas exists; it is consumed when applied and dropped
	 * by clear.
	 */
	private Bitmap pendingBitmap;
	private float lastVelocity;
	private float lastWidth;
	
	public SignaturePad(Context context, String watermark) {
		super(context);
		this.watermark = watermark;
		float density = context.getResources().getDisplayMetrics().density;
		minWidth = 1.5f * density;
		maxWidth = 4.5f * density;
		penPaint.setColor(Color.BLACK);
		penPaint.setStyle(Paint.Style.STROKE);
		penPaint.setStrokeCap(Paint.Cap.ROUND);
		penPaint.setStrokeJoin(Paint.Join.ROUND);
		watermarkPaint.setColor(Color.argb(110, 128, 128, 128));
		watermarkPaint.setTextAlign(Paint.Align.CENTER);
		setMinimumHeight((int) (100 * density));
	}
	
	public void setListener(SignaturePadListener listener) {
		this.listener = listener;
	}
	
	public void setPenColor(int color) {
		penPaint.setColor(color);
	}
	
	/**
	 * Before the first size change this only stores the image, and onSizeChanged applies it later.
	 */
	public void setBitmap(Bitmap bitmap) {
		pendingBitmap = bitmap;
		if (signatureCanvas != null) {
			applyPendingBitmap();
			invalidate();
		}
	}
	
	public Bitmap getBitmap() {
		// The size is at least 1 by 1, so this works before layout; the copy also includes the
		// watermark, which is never drawn into signatureBitmap.
		Bitmap result = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
		drawContent(new Canvas(result));
		return result;
	}
	
	public void clear() {
		// Clearing keeps the bitmap and its size and only repaints it white.
		points.clear();
		pendingBitmap = null;
		if (signatureCanvas != null) {
			signatureCanvas.drawColor(Color.WHITE);
		}
		invalidate();
		if (listener != null) {
			listener.onClear();
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A zero size keeps the previous bitmap and canvas.
		if (w <= 0 || h <= 0) {
			return;
		}
		// On a resize the old strokes are copied unscaled to the top-left corner, unless a pending
		// image replaces them; the old bitmap is then recycled.
		Bitmap old = signatureBitmap;
		signatureBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		signatureCanvas = new Canvas(signatureBitmap);
		signatureCanvas.drawColor(Color.WHITE);
		if (pendingBitmap != null) {
			applyPendingBitmap();
		} else if (old != null) {
			signatureCanvas.drawBitmap(old, 0, 0, bitmapPaint);
		}
		if (old != null) {
			old.recycle();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawContent(canvas);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are not consumed while the view is disabled or before the first size change.
		if (!isEnabled() || signatureCanvas == null) {
			return false;
		}
		TimedPoint point = new TimedPoint(event.getX(), event.getY());
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Stops parents such as scroll containers from taking the gesture while a stroke
				// is drawn; it is released on up or cancel.
				requestDisallowIntercept(true);
				points.clear();
				lastVelocity = 0;
				// Every stroke starts at the middle width, which is 3 dp.
				lastWidth = (minWidth + maxWidth) / 2;
				// The down point goes in twice, here and through addPoint, so it serves as the
				// first point of the window and the stroke begins at the touch.
				points.add(point);
				addPoint(point);
				if (listener != null) {
					listener.onSignatureStart();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				addPoint(point);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Adding the last point twice fills the window far enough to draw the segments
				// that end at it, and the list is then emptied for the next stroke.
				addPoint(point);
				addPoint(point);
				points.clear();
				requestDisallowIntercept(false);
				if (listener != null) {
					listener.onSignatureEnd();
				}
				break;
			default:
				// Other actions, such as a second finger going down, are left unconsumed and cause
				// no redraw.
				return false;
		}
		invalidate();
		return true;
	}
	
	private void requestDisallowIntercept(boolean disallow) {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(disallow);
		}
	}
	
	private void addPoint(TimedPoint point) {
		points.add(point);
		// Fewer than four points draw nothing yet.
		if (points.size() < 4) {
			return;
		}
		LineSegment first = controlPoints(points.get(0), points.get(1), points.get(2));
		LineSegment second = controlPoints(points.get(1), points.get(2), points.get(3));
		// The curve joins points 1 and 2; its control points are taken from the segments computed
		// around each of them, so adjacent curves meet smoothly.
		CubicBezier curve = new CubicBezier(points.get(1), first.end, second.start, points.get(2));
		float velocity = curve.endPoint.speedTo(curve.startPoint);
		// Unusable readings fall back to the last velocity.
		if (Float.isNaN(velocity) || Float.isInfinite(velocity) || velocity < 0) {
			velocity = lastVelocity;
		}
		velocity = VELOCITY_FILTER_WEIGHT * velocity + (1 - VELOCITY_FILTER_WEIGHT) * lastVelocity;
		// For example, at velocity 0 the width is the full 4.5 dp, and at velocity 2 it is 4.5 / 3
		// = 1.5 dp, which is the floor.
		float width = Math.max(maxWidth / (velocity + 1), minWidth);
		drawCurve(curve, lastWidth, width);
		lastVelocity = velocity;
		lastWidth = width;
		// Dropping the oldest point slides the window, so each new point yields one new segment.
		points.remove(0);
	}
	
	private LineSegment controlPoints(TimedPoint s1, TimedPoint s2, TimedPoint s3) {
		float m1x = (s1.x + s2.x) / 2, m1y = (s1.y + s2.y) / 2;
		float m2x = (s2.x + s3.x) / 2, m2y = (s2.y + s3.y) / 2;
		float l1 = s1.distanceTo(s2);
		float l2 = s2.distanceTo(s3);
		// k weights the two midpoints by segment length; when both lengths are zero (repeated
		// points) k is 0, which avoids 0 / 0.
		float k = (l1 + l2) == 0 ? 0 : l2 / (l1 + l2);
		// Point cm lies on the line from m2 toward m1 at fraction k; moving both midpoints by s2
		// minus cm places cm on s2, which gives control points on either side of s2.
		float cmx = m2x + (m1x - m2x) * k;
		float cmy = m2y + (m1y - m2y) * k;
		float tx = s2.x - cmx;
		float ty = s2.y - cmy;
		return new LineSegment(new TimedPoint(m1x + tx, m1y + ty), new TimedPoint(m2x + tx, m2y + ty));
	}
	
	private void drawCurve(CubicBezier curve, float startWidth, float endWidth) {
		float originalWidth = penPaint.getStrokeWidth();
		// About one dot per unit of curve length, and at least one step; the loop draws steps + 1
		// dots, including both ends.
		int steps = Math.max(1, (int) Math.ceil(curve.getLength()));
		for (int i = 0; i <= steps; i++) {
			float t = i / (float) steps;
			float x = (float) curve.interpolate(t, curve.startPoint.x, curve.controlPoint1.x, curve.controlPoint2.x, curve.endPoint.x);
			float y = (float) curve.interpolate(t, curve.startPoint.y, curve.controlPoint1.y, curve.controlPoint2.y, curve.endPoint.y);
			// The width follows t cubed, so it stays near startWidth for most of the curve: at t =
			// 0.5 only one eighth of the change has been applied.
			penPaint.setStrokeWidth(startWidth + t * t * t * (endWidth - startWidth));
			signatureCanvas.drawPoint(x, y, penPaint);
		}
		// The stroke width is restored so the paint's own width is left unchanged.
		penPaint.setStrokeWidth(originalWidth);
	}
	
	private void applyPendingBitmap() {
		Bitmap bitmap = pendingBitmap;
		pendingBitmap = null;
		// The canvas is painted white before the checks, so an unusable image leaves the pad
		// blank.
		signatureCanvas.drawColor(Color.WHITE);
		if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
			return;
		}
		float w = signatureBitmap.getWidth(), h = signatureBitmap.getHeight();
		// The image is scaled to fit and centred, keeping its aspect: for example, 400 by 100 into
		// 200 by 200 gives scale 0.5, a 200 by 50 image at y 75.
		float scale = Math.min(w / bitmap.getWidth(), h / bitmap.getHeight());
		float dw = bitmap.getWidth() * scale, dh = bitmap.getHeight() * scale;
		RectF dst = new RectF((w - dw) / 2, (h - dh) / 2, (w + dw) / 2, (h + dh) / 2);
		signatureCanvas.drawBitmap(bitmap, null, dst, bitmapPaint);
	}
	
	private void drawContent(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		if (signatureBitmap != null) {
			canvas.drawBitmap(signatureBitmap, 0, 0, bitmapPaint);
		}
		if (watermark != null && watermark.length() > 0 && getWidth() > 0 && getHeight() > 0) {
			// The text is measured at size 100 and then scaled so it spans 90% of the width,
			// capped at 30% of the height.
			watermarkPaint.setTextSize(100);
			float textWidth = watermarkPaint.measureText(watermark);
			float size = Math.min(100 * getWidth() * 0.9f / textWidth, getHeight() * 0.3f);
			watermarkPaint.setTextSize(size);
			Rect bounds = new Rect();
			watermarkPaint.getTextBounds(watermark, 0, watermark.length(), bounds);
			// Subtracting the bounds' centre puts the middle of the glyphs, not the baseline, at
			// the view's vertical centre.
			canvas.drawText(watermark, getWidth() / 2f, getHeight() / 2f - bounds.exactCenterY(), watermarkPaint);
		}
	}
	
}
