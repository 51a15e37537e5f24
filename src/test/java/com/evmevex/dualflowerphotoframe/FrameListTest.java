/*
 * Robolectric tests of TwoFrame's frame list. They check that the frame toolbar button shows and
 * hides the list and hides the text panel. They also check that a tap, before or after a drag,
 * picks the frame under the finger. showsFrame tells which frame is shown by its pixels.
 */
package com.evmevex.dualflowerphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameListTest {
    private static boolean showsFrame(TwoFrame editor, int n) {
        // Compares pixels with a fresh decode of the numbered frame asset, so a match means that
        // asset is the one shown.
        return ((BitmapDrawable) editor.frameImage.getDrawable()).getBitmap()
                .sameAs(TwoFrame.loadAsset(editor, "Frame/flowerfrm" + n + ".png"));
    }

    @Test
    public void frameButtonTogglesTheListAndATapChoosesTheFrame() {
        TwoFrame editor = Editor.open();
        // The text button first, to check that the frame button hides the text panel.
        Editor.toolbarButton(editor, 6).performClick();
        Editor.toolbarButton(editor, 2).performClick();
        Editor.settle();
        assertEquals(View.VISIBLE, editor.frameList.getVisibility());
        assertEquals(View.GONE, editor.textPanel.getVisibility());
        // One child per frame, since HorizontalListView creates every item view up front.
        assertEquals(34, editor.frameList.getChildCount());
        int size = editor.frameList.getHeight();
        // Items are squares as high as the list, so x at 2.5 sizes is the middle of item 2.
        Editor.tap(editor.frameList, 2 * size + size / 2f, size / 2f);
        assertTrue(showsFrame(editor, 2));
        Editor.toolbarButton(editor, 2).performClick();
        assertEquals(View.GONE, editor.frameList.getVisibility());
    }

    @Test
    public void aTapAfterADragLandsOnTheItemUnderTheFinger() {
        TwoFrame editor = Editor.open();
        Editor.toolbarButton(editor, 2).performClick();
        Editor.settle();
        int size = editor.frameList.getHeight();
        // With s the size, DOWN is at 4s+10. The MOVE to 2s+10 passes the slop and scrolls 2s, and
        // the MOVE to 10 scrolls 2s more, an offset of four items. The release then makes no
        // click.
        Editor.drag(editor.frameList, 4 * size + 10, 10, 10, 10);
        // The drag chose nothing, so frame 0 is still shown.
        assertTrue(showsFrame(editor, 0));
        View underFinger = editor.frameList.getChildAt(4);
        // Item 4 now starts at 0, under a finger at half a size.
        assertTrue(underFinger.getLeft() <= size / 2 && underFinger.getRight() > size / 2);
        Editor.tap(editor.frameList, size / 2f, size / 2f);
        // (size/2 + 4*size) / size = 4, the item under the finger.
        assertTrue(showsFrame(editor, 4));
    }
}
