/*
 * Keeps a picture positioned under a fixed crop frame while the user drags and pinches it. Three
 * matrices cooperate: the base matrix fits the bitmap to just cover the frame and is rebuilt
 * whenever the view's size, the frame's ratio or the bitmap changes; the supplementary matrix
 * holds the user's zoom and drag in view pixels; the display matrix is their product. Every change
 * funnels through applyMatrix, which shifts the supplementary matrix back so the picture still
 * covers the frame before showing it. onDraw then paints the dimming, border and guides over the
 * image.
 */
package com.dorlavan.xunai.util.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows a picture under a fixed crop frame: the frame spans the view's width (less a margin)
 * with height = width x size scale, centred; outside it the view is dimmed. The user drags and
 * pinches the picture under the frame, which it always covers. getCropLeft/Top/Right/Bottom
 * give the frame in the view's pixels.
 */
public class CropImageView extends ImageView {

    /**
     * Bounds the user's zoom relative to the base fit: 1 keeps the picture at least frame-covering
     * size, 4 caps the magnification.
     */
    private static final float MAX_ZOOM = 4f;
    /**
     * Black at alpha 0x99, about 60% opaque.
     */
    private static final int MASK_COLOR = 0x99000000;

    private final Matrix baseMatrix = new Matrix();
    /**
     * Only ever receives uniform scales and translations, which currentZoom relies on.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused on each update to avoid allocating a matrix per touch event.
     */
    private final Matrix displayMatrix = new Matrix();
    /**
     * In view pixels; stays empty until the view has a size, and empty makes resetBase and onDraw
     * skip their work.
     */
    private final Rect cropRect = new Rect();
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;

    /**
     * Null means no matrix is applied and touches are not consumed.
     */
    private Bitmap bitmap;
    private float sizeScale = 1f;
    private boolean needDash = true;
    private float lastX;
    private float lastY;
    /**
     * The finger whose movement drives the drag, so a second finger landing or lifting does not
     * make the picture jump.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The image matrix is only honoured with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        maskPaint.setColor(MASK_COLOR);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(0x99FFFFFF);
        dashPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        // Dashes of 10 px with 10 px gaps.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /**
     * Whether dashed guide lines split the frame in thirds.
     */
    public void setNeedDash(boolean needDash) {
        this.needDash = needDash;
        invalidate();
    }

    /**
     * @param sizeScale the frame's height / width, e.g. 1.0 for a square
     */
    public void setSizeScale(float sizeScale) {
        // Non-positive ratios fall back to a square, which also keeps updateCropRect from dividing
        // by zero.
        this.sizeScale = sizeScale > 0 ? sizeScale : 1f;
        // The frame must be recomputed first because resetBase fits the picture to it.
        updateCropRect();
        resetBase();
    }

    /**
     * Shows the picture fitted to cover the frame.
     *
     * @param resetSupp also drop the user's earlier zoom and drag
     */
    public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
        // When false, the earlier zoom and drag stay and apply on top of the new base; applyMatrix
        // then pulls the result back over the frame.
        if (resetSupp) {
            suppMatrix.reset();
        }
        resetBase();
    }

    public int getCropLeft() {
        return cropRect.left;
    }

    public int getCropTop() {
        return cropRect.top;
    }

    public int getCropRight() {
        return cropRect.right;
    }

    public int getCropBottom() {
        return cropRect.bottom;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The first layout lands here, so a bitmap set before the view had a size gets fitted now.
        super.onSizeChanged(w, h, oldw, oldh);
        updateCropRect();
        resetBase();
    }

    private void updateCropRect() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // 16 dp margin. E.g. 1080x1920 view at density 3: margin 48, width 984, square height 984,
        // so the frame is (48, 468, 1032, 1452).
        int margin = (int) (16 * getResources().getDisplayMetrics().density);
        int cropWidth = width - 2 * margin;
        int cropHeight = (int) (cropWidth * sizeScale);
        // A tall ratio is limited by height instead: with ratio 2 on the same view, 1968 exceeds
        // 1824, so height becomes 1824 and width 912.
        if (cropHeight > height - 2 * margin) {
            cropHeight = height - 2 * margin;
            cropWidth = (int) (cropHeight / sizeScale);
        }
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        cropRect.set(left, top, left + cropWidth, top + cropHeight);
    }

    /**
     * Scales the picture so that it just covers the frame, centred on it.
     */
    private void resetBase() {
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        // Taking the larger ratio makes both sides cover the frame. E.g. a 2000x1000 bitmap in a
        // 984 square: scale max(0.492, 0.984) = 0.984, giving 1968x984, translated by (540 - 984,
        // 960 - 492) = (-444, 468) to centre it.
        float scale = Math.max(cropRect.width() / (float) bitmap.getWidth(),
                cropRect.height() / (float) bitmap.getHeight());
        baseMatrix.reset();
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * scale / 2f,
                cropRect.centerY() - bitmap.getHeight() * scale / 2f);
        applyMatrix();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float current = currentZoom();
        // Clamps the resulting zoom, then applies only the ratio about the pinch focus. E.g. at
        // 3.5 with factor 1.5 the target is 4, so it scales by 4/3.5; at 1 with factor 0.8 the
        // ratio is 1 and nothing changes.
        float target = Math.max(1f, Math.min(MAX_ZOOM, current * factor));
        suppMatrix.postScale(target / current, target / current, focusX, focusY);
        applyMatrix();
    }

    private float currentZoom() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Shows base x supp, first moving the picture back where it would leave part of the frame
     * uncovered.
     */
    private void applyMatrix() {
        if (bitmap == null) {
            return;
        }
        displayMatrix.set(baseMatrix);
        // Post-concatenation applies the user's matrix after the base, so drag deltas and pinch
        // focus work in view pixels.
        displayMatrix.postConcat(suppMatrix);
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        displayMatrix.mapRect(bounds);
        float dx = 0;
        float dy = 0;
        // With zoom at least 1 over a covering base, the picture is at least as large as the frame
        // on each axis, so at most one side per axis can leave a gap and one shift closes it.
        if (bounds.left > cropRect.left) {
            dx = cropRect.left - bounds.left;
        } else if (bounds.right < cropRect.right) {
            dx = cropRect.right - bounds.right;
        }
        if (bounds.top > cropRect.top) {
            dy = cropRect.top - bounds.top;
        } else if (bounds.bottom < cropRect.bottom) {
            dy = cropRect.bottom - bounds.bottom;
        }
        if (dx != 0 || dy != 0) {
            // The correction is stored in the user's matrix too, so the next drag starts from the
            // clamped position instead of an overshoot.
            suppMatrix.postTranslate(dx, dy);
            displayMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(displayMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // The scale detector sees every event first; while a pinch is in progress, moves below do
        // not also drag.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                // A negative index means the tracked pointer is not in this event.
                if (index < 0 || scaleDetector.isInProgress()) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                suppMatrix.postTranslate(x - lastX, y - lastY);
                applyMatrix();
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int index = event.getActionIndex();
                if (event.getPointerId(index) == activePointerId) {
                    // When the dragging finger lifts, the other of the first two pointers takes
                    // over and the drag restarts from its position.
                    int newIndex = index == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    lastX = event.getX(newIndex);
                    lastY = event.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect.isEmpty()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // Top and bottom strips span the full width while the side strips only span the frame's
        // height, so no area is dimmed twice.
        canvas.drawRect(0, 0, width, cropRect.top, maskPaint);
        canvas.drawRect(0, cropRect.bottom, width, height, maskPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, maskPaint);
        canvas.drawRect(cropRect.right, cropRect.top, width, cropRect.bottom, maskPaint);

        // The border sits just outside the frame, so a snapshot of the frame holds only the picture.
        float half = borderPaint.getStrokeWidth() / 2f;
        canvas.drawRect(cropRect.left - half, cropRect.top - half,
                cropRect.right + half, cropRect.bottom + half, borderPaint);

        if (needDash) {
            // Two vertical and two horizontal lines at one and two thirds of the frame.
            float thirdW = cropRect.width() / 3f;
            float thirdH = cropRect.height() / 3f;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(cropRect.left + thirdW * i, cropRect.top, cropRect.left + thirdW * i, cropRect.bottom, dashPaint);
                canvas.drawLine(cropRect.left, cropRect.top + thirdH * i, cropRect.right, cropRect.top + thirdH * i, dashPaint);
            }
        }
    }
}
