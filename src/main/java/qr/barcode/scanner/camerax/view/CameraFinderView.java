/*
 * Draws a square scanning frame centred in the area above bottomPosition, or in the whole view
 * when none is set. It draws either a rounded outline or four corner brackets, with an optional
 * dim mask around the frame. updateFinderGeometry builds the frame rectangle, a larger capture
 * rectangle and three paths. It runs on every size change and whenever bottomPosition changes;
 * style and mask changes only redraw. Every touch is passed to a scale gesture detector that is
 * built lazily.
 */
package qr.barcode.scanner.camerax.view;

import static java.lang.Math.max;
import static java.lang.Math.min;

import all.qrcodescanner.barcode.qrcode.scanner.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.scanner.overlay.DensityUtils;
import kotlin.Lazy;
import app.scanner.overlay.OnFinderScaleListener;
import app.scanner.overlay.ScaleDetectorInitializer;

public final class CameraFinderView extends View {
    public static final int STYLE_ROUND_RECT;
    /**
     * The default of 1 is not STYLE_ROUND_RECT, so corner brackets are drawn until a style of 0 is
     * set.
     */
    public int finderStyle = 1;
    public final float cornerLength;
    public final float cornerRadius;
    public final Lazy scaleDetectorLazy;
    public final Paint borderPaint;
    public final Paint maskPaint;
    public final RectF finderRect;
    public final Path finderPath;
    public final Path cornerPath;
    public final Path maskPath;
    /**
     * Only positive values count; the starting value of -1 and any value of 0 or less fall back to
     * the view height.
     */
    public float bottomPosition;
    public final float finderSizeRatio;
    /**
     * Largest factor by which the capture square may exceed the frame, before the space limit
     * below.
     */
    public final float maxExpandRatio;
    public final RectF captureRect;
    public float scaleFactor;
    public boolean scaling;
    public float scaleSensitivity;
    public OnFinderScaleListener scaleListener;
    public boolean showMask;

    static {
        STYLE_ROUND_RECT = 0;
    }

    public CameraFinderView(Context context) {
        // Mask 6 has bit 2 set, so no attribute set is passed on.
        this(context, null, 6, 0);
    }

    private final ScaleGestureDetector getScaleGestureDetector() {
        return (ScaleGestureDetector) this.scaleDetectorLazy.getValue();
    }

    public final void updateFinderGeometry(int viewWidth, int viewHeight) {
        // Skips the work when the view has not been laid out yet; onSizeChanged calls again once
        // real sizes exist.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }

        float heightReference = bottomPosition > 0.0f ? bottomPosition : (float) viewHeight;

        float potentialSizeBasedOnWidth = (float) viewWidth * this.finderSizeRatio;
        float potentialSizeBasedOnHeight = heightReference * this.finderSizeRatio;
        // For a 1080x1920 view with no bottomPosition, this is min(864, 1536) = 864, so the frame
        // spans 108,528 to 972,1392.
        float finderSize = min(potentialSizeBasedOnWidth, potentialSizeBasedOnHeight);

        float centerX = (float) viewWidth / 2.0f;
        float centerY = (bottomPosition > 0.0f ? bottomPosition : (float) viewHeight) / 2.0f;
        float left = centerX - (finderSize / 2.0f);
        float top = centerY - (finderSize / 2.0f);
        finderRect.set(left, top, left + finderSize, top + finderSize);

        float boundaryLimit = (bottomPosition > 0.0f ? bottomPosition : (float) viewHeight) - centerY;
        // centerY is half the reference height, so boundaryLimit equals centerY and the radius is
        // simply half that height.
        float availableRadius = min(centerY, boundaryLimit);
        float maxAllowedExpandRatio = availableRadius / (finderSize / 2.0f);
        // In the 1080x1920 case, 960 / 432 ≈ 2.22, so the 1.2 cap wins; in a 1920x1080 view the
        // limit is 540 / 432 = 1.25.
        float actualExpandRatio = min(this.maxExpandRatio, maxAllowedExpandRatio);

        float captureSize = finderSize * actualExpandRatio;
        float halfCaptureSize = captureSize / 2.0f;

        // Clamped to the view and the reference height. In the 1080x1920 case the capture square
        // is 1036.8 wide, giving 21.6,441.6 to 1058.4,1478.4.
        float captureLeft = max(0.0f, centerX - halfCaptureSize);
        float captureTop = max(0.0f, centerY - halfCaptureSize);
        float captureRight = min((float) viewWidth, centerX + halfCaptureSize);
        float captureBottom;

        if (bottomPosition > 0.0f) {
            captureBottom = min(bottomPosition, centerY + halfCaptureSize);
        } else {
            captureBottom = min((float) viewHeight, centerY + halfCaptureSize);
        }
        this.captureRect.set(captureLeft, captureTop, captureRight, captureBottom);

        this.finderPath.reset();
        this.finderPath.addRoundRect(this.finderRect, this.cornerRadius, this.cornerRadius, Path.Direction.CW);

        // Four L-shaped brackets, each starting cornerLength along one edge, running to the
        // corner, then cornerLength along the other edge.
        this.cornerPath.reset();
        float currentLeft = finderRect.left;
        float currentTop = finderRect.top;
        cornerPath.moveTo(currentLeft, finderRect.top + cornerLength);
        cornerPath.lineTo(currentLeft, currentTop);
        cornerPath.lineTo(finderRect.left + cornerLength, currentTop);

        float currentRight = finderRect.right;
        cornerPath.moveTo(currentRight, finderRect.top + cornerLength);
        cornerPath.lineTo(currentRight, finderRect.top);
        cornerPath.lineTo(finderRect.right - cornerLength, finderRect.top);

        float currentBottom = finderRect.bottom;
        cornerPath.moveTo(finderRect.left, currentBottom - cornerLength);
        cornerPath.lineTo(finderRect.left, currentBottom);
        cornerPath.lineTo(finderRect.left + cornerLength, currentBottom);

        cornerPath.moveTo(finderRect.right, currentBottom - cornerLength);
        cornerPath.lineTo(finderRect.right, currentBottom);
        cornerPath.lineTo(finderRect.right - cornerLength, currentBottom);

        this.maskPath.reset();
        this.maskPath.addRect(0.0f, 0.0f, (float) viewWidth, (float) viewHeight, Path.Direction.CW);
        this.maskPath.addRoundRect(this.finderRect, this.cornerRadius, this.cornerRadius, Path.Direction.CCW);
        // With even-odd fill, the rounded frame cut inside the full-view rectangle is left
        // unfilled, so the mask dims everything except the frame. The mask spans the full view
        // height even when bottomPosition is set.
        this.maskPath.setFillType(Path.FillType.EVEN_ODD);

        invalidate();
    }

    public final Rect getCaptureRect() {
        // The int casts drop the fractions, so 21.6 becomes 21.
        return new Rect((int) this.captureRect.left, (int) this.captureRect.top, (int) this.captureRect.right, (int) this.captureRect.bottom);
    }

    public final Rect getFinderRect() {
        RectF rectF = this.finderRect;
        return new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Paint paint;
        if (this.showMask) {
            // The mask is drawn first so the border is painted on top of it.
            canvas.drawPath(this.maskPath, this.maskPaint);
        }
        if (this.finderStyle == STYLE_ROUND_RECT) {
            paint = this.borderPaint;
            canvas.drawPath(this.finderPath, paint);
        } else {
            paint = this.borderPaint;
            canvas.drawPath(this.cornerPath, paint);
        }
    }

    @Override
    public final void onSizeChanged(int viewWidth, int viewHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(viewWidth, viewHeight, oldWidth, oldHeight);
        updateFinderGeometry(viewWidth, viewHeight);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        getScaleGestureDetector().onTouchEvent(motionEvent);
        // Returning true takes every touch, including the first down event, so the detector sees
        // whole gestures.
        return true;
    }

    public final void setBottomPosition(float position) {
        // An equal value skips the geometry rebuild and redraw.
        if (this.bottomPosition == position) {
            return;
        }
        this.bottomPosition = position;
        // Before layout the sizes are 0, so this returns early and onSizeChanged builds the
        // geometry later.
        updateFinderGeometry(getWidth(), getHeight());
    }

    public final void setFinderStyle(int style) {
        if (this.finderStyle != style) {
            this.finderStyle = style;
            invalidate();
        }
    }

    public final void setOnScaleListener(OnFinderScaleListener listener) {
        this.scaleListener = listener;
    }

    public final void setShowMask(boolean show) {
        if (this.showMask != show) {
            this.showMask = show;
            invalidate();
        }
    }

    public CameraFinderView(Context context, AttributeSet attributeSet) {
        // Mask 4 leaves bit 2 clear, so the attribute set is passed on.
        this(context, attributeSet, 4, 0);
    }

    // 掩码第 2 位为 1 时忽略传入的 attributeSet，defStyleAttr 固定为 0
    public CameraFinderView(Context context, AttributeSet attributeSet, int defaultsMask, int marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, 0);
    }

    public CameraFinderView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        final float borderWidth = DensityUtils.dpToPx(4.0f);
        this.cornerLength = DensityUtils.dpToPx(40.0f);
        this.cornerRadius = DensityUtils.dpToPx(16.0f);
        this.scaleDetectorLazy = kotlin.LazyKt.lazy(new ScaleDetectorInitializer(0, context, this));
        this.finderSizeRatio = 0.8f;
        this.maxExpandRatio = 1.2f;

        this.borderPaint = new Paint() {{
                this.setAntiAlias(true);
                this.setColor(context.getColor(R.color.white));
                this.setStrokeWidth(borderWidth);
                this.setStyle(Paint.Style.STROKE);
                // Rounds the sharp turns of the corner brackets with the same radius as the
                // outline.
                this.setPathEffect(new CornerPathEffect(cornerRadius));
                this.setStrokeCap(Paint.Cap.ROUND);
                this.setStrokeJoin(Paint.Join.ROUND);
            }};
        this.maskPaint = new Paint() {{
                this.setColor(context.getColor(R.color.viewfinder_mask));
                this.setStyle(Paint.Style.FILL);
            }};

        this.finderRect = new RectF();
        this.finderPath = new Path();
        this.cornerPath = new Path();
        this.maskPath = new Path();
        this.bottomPosition = -1.0f;
        this.captureRect = new RectF();
    }
}
