/*
 * Checks stickers on the canvas's sticker layer. They are added from the list, then moved,
 * duplicated, selected, scaled and deleted through their handles by taps and drags in canvas
 * coordinates. The newest or touched sticker is kept in the static TwoFrame.selectedSticker.
 * Effects are read as canvas pixels against the centre colour of the sticker asset. A tap that no
 * sticker handles must fall through to the photo slots.
 */
package com.evmevex.dualflowerphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import sticker.StickerView;

import java.io.File;
import java.nio.file.Files;

/**
 * Stickers are 120 px bitmaps (sticker 1 a 100 px square in it), centred on the 320 px canvas at first: from 100 to 220 each way,
 * with the delete handle at the top left corner, duplicate at the top right, rotate/scale at the
 * bottom right.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    private static ViewGroup stickerLayer(TwoFrame editor) {
        // Child 1 of the canvas view group holds one StickerView per sticker.
        return (ViewGroup) ((ViewGroup) Editor.canvasView(editor)).getChildAt(1);
    }

    private static StickerView addSticker(TwoFrame editor, int n) {
        // Toolbar button 4 toggles the list, so it is pressed only while the list is hidden.
        // Pressing it again would close the list.
        if (editor.stickerList.getVisibility() != View.VISIBLE)
            Editor.toolbarButton(editor, 4).performClick();
        editor.stickerList.performItemClick(editor.stickerList.getChildAt(n), n, n);
        Editor.settle();
        // The sticker just added is the one selected.
        return TwoFrame.selectedSticker;
    }

    private static int stickerColor(TwoFrame editor, int n) {
        // (60, 60) is the centre of the 120 px sticker bitmap, inside the drawn square.
        return TwoFrame.loadAsset(editor, "Sticker/flowersticker" + n + ".png").getPixel(60, 60);
    }

    @Test
    public void stickerButtonTogglesTheListAndATapAddsTheStickerSelected() {
        TwoFrame editor = Editor.open();
        Editor.toolbarButton(editor, 2).performClick();
        Editor.toolbarButton(editor, 4).performClick();
        assertEquals(View.VISIBLE, editor.stickerList.getVisibility());
        assertEquals(View.GONE, editor.frameList.getVisibility());
        // Fifty stickers are expected in the list.
        assertEquals(50, editor.stickerList.getChildCount());
        StickerView first = addSticker(editor, 3);
        assertEquals(1, stickerLayer(editor).getChildCount());
        assertEquals(stickerColor(editor, 3), Editor.canvas(editor).getPixel(160, 160));
        // In edit mode the handles show; the sticker added next takes edit mode from it.
        Bitmap handles = Editor.draw(first);
        // The delete handle sits at the sticker's top left corner, (100, 100) on the canvas.
        assertEquals(Color.RED, handles.getPixel(100, 100));
        StickerView second = addSticker(editor, 4);
        assertNotSame(first, second);
        // Once the second sticker takes edit mode, the first draws no handle near its corner.
        assertEquals(Color.TRANSPARENT, Editor.draw(first).getPixel(97, 97));
        Editor.toolbarButton(editor, 4).performClick();
        assertEquals(View.GONE, editor.stickerList.getVisibility());
    }

    @Test
    public void stickerMovesDuplicatesSelectsScalesAndDeletes() {
        TwoFrame editor = Editor.open();
        View canvas = Editor.canvasView(editor);
        StickerView first = addSticker(editor, 1);
        // The drag moves the sticker by 40 right and 30 up, so it spans x 140 to 260 and y 70 to
        // 190. (240, 160) is then inside its square.
        Editor.drag(canvas, 160, 160, 200, 130);
        assertEquals(stickerColor(editor, 1), Editor.canvas(editor).getPixel(240, 160));
        // Duplicate: the top right handle, now at (260, 70).
        Editor.tap(canvas, 260, 70);
        StickerView copy = TwoFrame.selectedSticker;
        assertNotSame(first, copy);
        assertEquals(2, stickerLayer(editor).getChildCount());
        // A touch on the first sticker where the copy isn't selects it.
        Editor.tap(canvas, 240, 160);
        assertSame(first, TwoFrame.selectedSticker);
        // Delete: its top left handle, at (140, 70).
        Editor.tap(canvas, 140, 70);
        assertEquals(1, stickerLayer(editor).getChildCount());
        assertSame(copy, stickerLayer(editor).getChildAt(0));
        // Dragging the copy's rotate/scale handle twice as far from its centre doubles its size.
        Editor.tap(canvas, 160, 160);
        Editor.drag(canvas, 220, 220, 280, 280);
        assertEquals(stickerColor(editor, 1), Editor.canvas(editor).getPixel(70, 160));
    }

    @Test
    public void handlesActOnlyInEditModeAndAMissReachesTheSlots() {
        TwoFrame editor = Editor.open();
        View canvas = Editor.canvasView(editor);
        StickerView first = addSticker(editor, 1);
        addSticker(editor, 2);
        Editor.drag(canvas, 160, 160, 260, 160);
        // Setting slot 1 first means a change to 0 proves the tap reached the slots.
        TwoFrame.selectedIndex = 1;
        // Beside the first sticker's delete handle, outside its bitmap: it isn't in edit mode.
        Editor.tap(canvas, 94, 94);
        assertEquals(2, stickerLayer(editor).getChildCount());
        assertSame(first, stickerLayer(editor).getChildAt(0));
        assertEquals(0, TwoFrame.selectedIndex);
    }

    @Test
    public void photoButtonAddsThePickedPictureAsAStickerScaledToTheScreen() throws Exception {
        TwoFrame editor = Editor.open();
        Editor.toolbarButton(editor, 5).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);
        File notAnImage = new File(editor.getCacheDir(), "notes.txt");
        Files.write(notAnImage.toPath(), "text".getBytes());
        // A file that isn't an image must add no sticker.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAnImage)));
        assertEquals(0, stickerLayer(editor).getChildCount());
        Uri picked = Uri.fromFile(Editor.picture("wide.png", 640, 100, Color.BLUE, Color.BLUE, true));
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Editor.settle();
        assertEquals(1, stickerLayer(editor).getChildCount());
        // 640 by 100 becomes 320 by 50, from 135 to 185 down the canvas.
        Bitmap shown = Editor.canvas(editor);
        assertEquals(Color.BLUE, shown.getPixel(160, 170));
        assertFalse(shown.getPixel(160, 200) == Color.BLUE);
        assertSame(TwoFrame.selectedSticker, stickerLayer(editor).getChildAt(0));
    }
}
