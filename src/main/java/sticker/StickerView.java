/*
 * Keeps the sticker's pose as a centre, angle and scale and builds one Matrix from them, which
 * draws the bitmap and, inverted, hit tests it. A DOWN chooses what the gesture does: a handle
 * (only in edit mode) deletes, duplicates or starts a rotate and scale, and the bitmap starts a
 * move. Each MOVE then changes the pose for that mode, and UP or CANCEL ends it. The listener is
 * told of delete, duplicate and select, but the view never changes its own edit mode.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker that fills its layer and draws its bitmap, centred at first, under its own move,
 * rotation and scale. In edit mode it draws a border and three handles: delete at the top left,
 * duplicate at the top right and rotate/scale at the bottom right. A touch that misses the bitmap
 * and the handles is not consumed, so the views beneath get it.
 */
public class StickerView extends View {
    public interface StickerListener {
        void onDelete();

        void onSelect(StickerView view);

        void onDuplicate(StickerView view);
    }

    /**
     * The gesture under way, chosen on DOWN.
     */
    private static final int NONE = 0, MOVE = 1, ROTATE = 2;
    private Bitmap bitmap;
    private boolean inEdit;
    private StickerListener listener;
    /**
     * Set at the first size, so the sticker is centred once and keeps its place on later resizes.
     */
    private boolean placed;
    private float centerX, centerY, angle, scale = 1;
    private int mode = NONE;
    /**
     * Values taken at a rotate and scale DOWN, against which each MOVE is measured.
     */
    private float lastX, lastY, startAngle, startScale, startDistance;
    private final float handleRadius;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        super(context);
        // 12 dp; the border is a quarter of that, 3 dp.
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(handleRadius / 4);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!placed) {
            centerX = w / 2f;
            centerY = h / 2f;
            placed = true;
        }
    }

    /**
     * In order: move the bitmap's centre to the origin, scale, rotate, then place it at
     * centerX/centerY, so scale and rotation act about the bitmap's centre.
     */
    private Matrix matrix() {
        Matrix matrix = new Matrix();
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(scale, scale);
        matrix.postRotate(angle);
        matrix.postTranslate(centerX, centerY);
        return matrix;
    }

    /**
     * The bitmap's corners on the view, in the order top left, top right, bottom right, bottom
     * left.
     */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        // The same matrix as the drawing, so the border and handles stay on the bitmap when it is
        // turned or scaled.
        matrix().mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null)
            return;
        canvas.drawBitmap(bitmap, matrix(), null);
        if (!inEdit)
            return;
        float[] p = corners();
        for (int i = 0; i < 4; i++) {
            // j wraps from corner 3 back to 0 to close the border.
            int j = (i + 1) % 4;
            canvas.drawLine(p[2 * i], p[2 * i + 1], p[2 * j], p[2 * j + 1], borderPaint);
        }
        handlePaint.setColor(Color.RED);
        canvas.drawCircle(p[0], p[1], handleRadius, handlePaint);
        handlePaint.setColor(Color.BLUE);
        canvas.drawCircle(p[2], p[3], handleRadius, handlePaint);
        handlePaint.setColor(Color.GREEN);
        canvas.drawCircle(p[4], p[5], handleRadius, handlePaint);
    }

    private boolean onHandle(float[] p, int corner, float x, float y) {
        // A touch counts within 1.5 handle radii of the corner, 18 dp for the 12 dp handle, a
        // bigger target than the drawn circle.
        return Math.hypot(x - p[2 * corner], y - p[2 * corner + 1]) <= handleRadius * 1.5;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // The inverse maps the touch into bitmap pixels, so the test against the bitmap's
        // rectangle follows rotation and scale.
        matrix().invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no bitmap every touch goes to the views beneath.
        if (bitmap == null)
            return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = corners();
                // Handles are tried before the bitmap because they sit on its corners; outside
                // edit mode they do nothing, and a touch there counts only if it falls inside the
                // bitmap.
                if (inEdit && onHandle(p, 0, x, y)) {
                    listener.onDelete();
                } else if (inEdit && onHandle(p, 1, x, y)) {
                    listener.onDuplicate(this);
                } else if (inEdit && onHandle(p, 2, x, y)) {
                    mode = ROTATE;
                    // Stores the sticker's angle minus the finger's, so the offset holds during
                    // MOVE: angle 30 with the finger at 45 degrees gives -15, and the finger at 90
                    // then gives 75.
                    startAngle = angle - (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                    startScale = scale;
                    // Scale follows the ratio of distances from the centre: 100 px at scale 1,
                    // then the finger at 150 px, gives 1.5.
                    startDistance = (float) Math.hypot(x - centerX, y - centerY);
                } else if (onBitmap(x, y)) {
                    listener.onSelect(this);
                    mode = MOVE;
                    lastX = x;
                    lastY = y;
                } else {
                    // Not consumed, so the views beneath get this gesture.
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    centerX += x - lastX;
                    centerY += y - lastY;
                    lastX = x;
                    lastY = y;
                } else if (mode == ROTATE) {
                    angle = startAngle + (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                    scale = startScale * (float) Math.hypot(x - centerX, y - centerY) / startDistance;
                }
                // After a delete or duplicate DOWN the mode stays NONE, so a MOVE only redraws.
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        return true;
    }
}
