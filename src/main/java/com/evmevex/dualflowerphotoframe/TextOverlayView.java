/*
 * Keeps a list of texts, each with its own Paint and baseline position, and draws them in list
 * order, so later ones cover earlier ones. A DOWN picks the topmost text whose bounds hold the
 * touch, and each MOVE shifts that text by the finger's step until the next DOWN picks again.
 */
package com.evmevex.dualflowerphotoframe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The texts over the canvas. Each is drawn in its own typeface and colour and can be dragged; a
 * touch that misses every text is not consumed, so the layers beneath get it.
 */
public class TextOverlayView extends View {
    private static class TextItem {
        String text;
        Paint paint;
        float x, y;

        /**
         * The box runs from the ascent above the baseline to the descent below it and is as wide
         * as the measured text; hit tests use it.
         */
        RectF bounds() {
            Paint.FontMetrics metrics = paint.getFontMetrics();
            return new RectF(x, y + metrics.ascent, x + paint.measureText(text), y + metrics.descent);
        }
    }

    private final ArrayList<TextItem> texts = new ArrayList<TextItem>();
    private TextItem dragged;
    private float lastX, lastY;

    public TextOverlayView(Context context) {
        super(context);
    }

    /**
     * The first text is centred; later ones go below it, on four rows in turn, so a new text is
     * not drawn over the last one.
     */
    public void addText(String text, Typeface typeface, int color) {
        TextItem item = new TextItem();
        item.text = text;
        item.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        item.paint.setTypeface(typeface);
        item.paint.setColor(color);
        // Size follows the view's current width, e.g. 1080 px gives 108 px text; a view not yet
        // laid out has width 0.
        item.paint.setTextSize(getWidth() / 10f);
        item.x = (getWidth() - item.paint.measureText(text)) / 2;
        // Each earlier text moves the new one down 1.2 text sizes, wrapping after four: with 108
        // px text the second sits 129.6 px below the middle and the fifth is back on the first's
        // row.
        item.y = getHeight() / 2f + (texts.size() % 4) * item.paint.getTextSize() * 1.2f;
        texts.add(item);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (TextItem item : texts)
            canvas.drawText(item.text, item.x, item.y, item.paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = null;
                // The last text is drawn on top, so it is the first one hit.
                for (int i = texts.size() - 1; i >= 0 && dragged == null; i--) {
                    if (texts.get(i).bounds().contains(x, y))
                        dragged = texts.get(i);
                }
                lastX = x;
                lastY = y;
                // A miss is not consumed, so the gesture's later events don't come here either;
                // dragged stays null and MOVE does nothing.
                return dragged != null;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    // Moves by the change since the last event, so the text keeps its offset from
                    // the finger.
                    dragged.x += x - lastX;
                    dragged.y += y - lastY;
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                break;
        }
        // dragged is not cleared on UP; the next DOWN resets it.
        return dragged != null;
    }
}
