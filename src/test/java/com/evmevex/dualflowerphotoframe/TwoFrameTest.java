/*
 * Checks how TwoFrame first appears: the frame it shows, the sticker toolbar row, the save button,
 * and a canvas as wide and high as the screen. The number_frame extra picks the frame asset; 5
 * gives flowerfrm4, and 35 is out of range and falls back to flowerfrm0.
 */
package com.evmevex.dualflowerphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TwoFrameTest {
    private static Bitmap frameShown(TwoFrame editor) {
        return ((BitmapDrawable) editor.frameImage.getDrawable()).getBitmap();
    }

    private static TwoFrame openOn(int numberFrame) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwoFrame.class);
        intent.putExtra("number_frame", numberFrame);
        // The intent carries number_frame as an int extra, the same way Launch passes it.
        return Editor.open(intent);
    }

    @Test
    public void opensWithCanvasToolbarAndSaveImage() {
        TwoFrame editor = Editor.open();
        assertTrue(frameShown(editor).sameAs(TwoFrame.loadAsset(editor, "Frame/flowerfrm0.png")));
        // The first child of stickerScroll holds the eight toolbar buttons.
        assertEquals(8, ((ViewGroup) editor.stickerScroll.getChildAt(0)).getChildCount());
        assertEquals(View.VISIBLE, editor.saveFrameImage.getVisibility());
        View canvas = Editor.canvasView(editor);
        // The canvas is a square whose side is the screen width.
        assertEquals(TwoFrame.screenWidth, canvas.getWidth());
        assertEquals(TwoFrame.screenWidth, canvas.getHeight());
    }

    @Test
    public void numberFrameChoosesTheFrameInRangeOnly() {
        TwoFrame editor = openOn(5);
        assertTrue(frameShown(editor).sameAs(TwoFrame.loadAsset(editor, "Frame/flowerfrm4.png")));
        editor = openOn(35);
        assertTrue(frameShown(editor).sameAs(TwoFrame.loadAsset(editor, "Frame/flowerfrm0.png")));
    }
}
