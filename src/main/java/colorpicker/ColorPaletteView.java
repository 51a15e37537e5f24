/*
 * Draws a square palette of dots in rings and turns a tap back into the dot under it by inverting
 * the drawing geometry: the ring comes from the distance to the centre and the dot from the angle.
 * onDraw and onTouchEvent both go through spacing() and dotColor, so what is drawn and what is
 * picked stay in step. The picked colour lives in color, which getColor returns and the listener
 * is told of on each pick.
 */
package colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The FLOWER palette: a white dot in the middle and density rings around it, ring r holding 6 * r
 * dots. The hue goes round with the angle and the saturation grows with the ring, so colours are
 * paler toward the middle. A tap picks the dot under the finger; the picked colour is circled.
 */
public class ColorPaletteView extends View {
    private final int density;
    /**
     * Starts as the colour passed in; it is marked only if it exactly equals some dot's colour.
     */
    private int color;
    private ColorChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPaletteView(Context context, int density, int color) {
        super(context);
        this.density = density;
        this.color = color;
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setColor(Color.BLACK);
        markPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setColorChangeListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    public int getColor() {
        return color;
    }

    private static int dotColor(int ring, int dot, int density) {
        if (ring == 0)
            return Color.WHITE;
        // Hue steps evenly round the ring and saturation is ring/density at full value, e.g.
        // density 3, ring 2, dot 3: hue 360*3/12 = 90, saturation 2/3; the outer ring is fully
        // saturated.
        return Color.HSVToColor(new float[]{360f * dot / (6 * ring), (float) ring / density, 1});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square: the width, reduced to the height when the height is bounded.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED)
            size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    /**
     * Distance between two rings: the rings and half a ring for the outer dots fill the view.
     */
    private float spacing() {
        // e.g. a 700 px view with density 3 gives 100 px, so the outer dots' centres sit 300 px
        // out and their 45 px radius ends at 345 of the 350 available.
        return Math.min(getWidth(), getHeight()) / (2f * density + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float spacing = spacing();
        for (int ring = 0; ring <= density; ring++) {
            // Ring 0 would get no dots; max(1, …) gives it the single white dot.
            int dots = Math.max(1, 6 * ring);
            for (int dot = 0; dot < dots; dot++) {
                double angle = 2 * Math.PI * dot / dots;
                float x = getWidth() / 2f + (float) (ring * spacing * Math.cos(angle));
                float y = getHeight() / 2f + (float) (ring * spacing * Math.sin(angle));
                int dotColor = dotColor(ring, dot, density);
                paint.setColor(dotColor);
                canvas.drawCircle(x, y, spacing * 0.45f, paint);
                // The mark follows the colour, so it appears wherever a dot has exactly that
                // colour.
                if (dotColor == color)
                    canvas.drawCircle(x, y, spacing * 0.45f, markPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release picks, but DOWN must still be consumed or the view would not be sent
        // the UP.
        if (event.getAction() != MotionEvent.ACTION_UP)
            return true;
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        // Rounds to the nearest ring: with 100 px spacing a tap 240 px out is ring 2, one 260 px
        // out ring 3.
        int ring = Math.round((float) Math.hypot(dx, dy) / spacing());
        // Taps beyond the outer ring are consumed but change nothing.
        if (ring > density)
            return true;
        // atan2 gives -π to π; adding 2π and taking the remainder maps it to 0 to 2π like the
        // drawing angles.
        double angle = (Math.atan2(dy, dx) + 2 * Math.PI) % (2 * Math.PI);
        int dots = Math.max(1, 6 * ring);
        // Rounds to the nearest dot; an angle just under 2π rounds to dots, which % wraps to dot
        // 0. On ring 0 dots is 1, so the result is 0, the white centre.
        int dot = (int) Math.round(angle / (2 * Math.PI) * dots) % dots;
        color = dotColor(ring, dot, density);
        invalidate();
        if (listener != null)
            listener.onColorChanged(color);
        return true;
    }
}
