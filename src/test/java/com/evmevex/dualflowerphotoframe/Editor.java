/*
 * Test helpers that drive TwoFrame under Robolectric the way a user would. open() starts the
 * activity through its whole lifecycle. The touch helpers send one MotionEvent at a time and let
 * the main looper run after each. The rest reach into TwoFrame's views, render a view or the
 * canvas to a bitmap, write a two-colour test picture and compare colours within a tolerance.
 */
package com.evmevex.dualflowerphotoframe;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** What the tests do to the editor as a user would: start it, touch it, look at its canvas. */
final class Editor {
    static TwoFrame open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), TwoFrame.class));
    }

    static TwoFrame open(Intent intent) {
        // TwoFrame keeps these in static fields that outlive an activity, so they are reset before
        // each start to keep tests apart.
        TwoFrame.selectedSticker = null;
        TwoFrame.selectedIndex = 0;
        // setup() takes the activity through create, start, resume and on until it is visible.
        return Robolectric.buildActivity(TwoFrame.class, intent).setup().get();
    }

    static void settle() {
        // Runs everything queued on the main looper, such as posted work and the layout a view
        // requests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta keys.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Handed back to MotionEvent's pool once dispatched.
        event.recycle();
        settle();
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        // A halfway MOVE before the last one, so the view sees the finger travel in two steps.
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    /** The toolbar's buttons in order: gallery, camera, frame, edit, sticker, photo, text, save. */
    static View toolbarButton(TwoFrame editor, int index) {
        // Relies on the toolbar being stickerScroll's first child, with its buttons in the order
        // above.
        return ((ViewGroup) editor.stickerScroll.getChildAt(0)).getChildAt(index);
    }

    static View canvasView(TwoFrame editor) {
        return editor.findViewById(R.id.layout_view);
    }

    static Bitmap canvas(TwoFrame editor) {
        return TwoFrame.captureView(canvasView(editor));
    }

    static Bitmap draw(View view) {
        // Renders at the view's current laid-out size; a view not yet laid out has size 0, which
        // createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A PNG of two colours side by side (or one above the other) written to a file. */
    static File picture(String name, int width, int height, int first, int second, boolean sideBySide) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // first fills the whole bitmap, then second covers the right or bottom half.
        canvas.drawColor(first);
        Paint paint = new Paint();
        paint.setColor(second);
        if (sideBySide)
            canvas.drawRect(width / 2f, 0, width, height, paint);
        else
            canvas.drawRect(0, height / 2f, width, height, paint);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the colours read back exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Whether two colours differ by at most tolerance in each channel. */
    static boolean near(int color, int expected, int tolerance) {
        // Alpha is not compared.
        return Math.abs(Color.red(color) - Color.red(expected)) <= tolerance
                && Math.abs(Color.green(color) - Color.green(expected)) <= tolerance
                && Math.abs(Color.blue(color) - Color.blue(expected)) <= tolerance;
    }
}
