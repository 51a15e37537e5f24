/*
 * Draws its bitmap scaled to cover the whole slot and centred, then turned and shifted by the
 * state that rotate and move keep. setImage resets both, so a new photo starts unturned and
 * centred. A DOWN writes this slot's index to the static TwoFrame.selectedIndex, so actions go to
 * the slot last touched.
 */
package com.evmevex.dualflowerphotoframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * One photo slot of the canvas. The photo fills the slot, turned in steps of 90 degrees and shifted
 * sideways; a touch makes this slot the one that TwoFrame's actions affect.
 */
public class ViewCustom extends View {
    private int index;
    private Bitmap image;
    /**
     * Degrees; directions of -1 and 1 keep it one of 0, 90, 180 and 270.
     */
    private int rotation;
    /**
     * Pixels the photo's centre sits right of the slot's centre.
     */
    private int shift;

    public ViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * index is this slot's place in TwoFrame.frameViews, the value selectedIndex takes.
     */
    public void init(Context context, int index) {
        this.index = index;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        rotation = 0;
        shift = 0;
        invalidate();
    }

    /**
     * -1 turns the photo 90 degrees to the left, 1 to the right.
     */
    public void rotate(int direction) {
        // Adding 360 keeps the remainder from going negative: 0 turned left gives 270, not -90.
        rotation = (rotation + 90 * direction + 360) % 360;
        invalidate();
    }

    /**
     * -1 shifts the photo a tenth of the slot's width to the left, 1 to the right.
     */
    public void move(int direction) {
        // Integer division: in a 405 px slot each step is 40 px. The shift stays in pixels, so it
        // is not rescaled if the slot's size changes.
        shift += direction * getWidth() / 10;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only DOWN sets the selection, but every event is consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            TwoFrame.selectedIndex = index;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null)
            return;
        // Turned a quarter, the photo's width lies along the slot's height.
        boolean turned = rotation % 180 != 0;
        float w = turned ? image.getHeight() : image.getWidth();
        float h = turned ? image.getWidth() : image.getHeight();
        // Max makes the photo cover the slot, cropping what overflows: a 400x600 slot and an
        // 800x600 photo give max(0.5, 1.0) = 1.0; turned, max(400/600, 600/800) = 0.75.
        float scale = Math.max(getWidth() / w, getHeight() / h);
        canvas.save();
        // Translating first keeps the shift horizontal on screen whatever the rotation; the rotate
        // and scale after it act about the slot's centre.
        canvas.translate(getWidth() / 2f + shift, getHeight() / 2f);
        canvas.rotate(rotation);
        canvas.scale(scale, scale);
        // Drawn centred on the origin, so the turn and scale are about the photo's centre.
        canvas.drawBitmap(image, -image.getWidth() / 2f, -image.getHeight() / 2f, null);
        canvas.restore();
    }
}
