/*
 * Checks the text tool. Toolbar button 6 opens textPanel, which is cleared on opening and has a
 * list of fonts. The colour button opens a dialog with a ColorPaletteView, and OK places the text
 * on the canvas overlay. Negative leaves textColor as it was, while positive applies the picked
 * colour. The tests count exact colours in a drawing of the overlay, child 3 of the canvas view
 * group.
 */
package com.evmevex.dualflowerphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import colorpicker.ColorPaletteView;

@RunWith(RobolectricTestRunner.class)
public class TextTest {
    private static View overlay(TwoFrame editor) {
        return ((ViewGroup) Editor.canvasView(editor)).getChildAt(3);
    }

    /**
     * Counts pixels of exactly this colour, with no tolerance.
     */
    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (bitmap.getPixel(x, y) == color) n++;
        return n;
    }

    /**
     * Depth first, it returns the first ColorPaletteView found in the dialog's view tree, or null.
     */
    private static ColorPaletteView palette(View view) {
        if (view instanceof ColorPaletteView) return (ColorPaletteView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ColorPaletteView found = palette(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** Opens the colour dialog, taps its outer ring straight right of the middle: pure red. */
    private static AlertDialog pickRed(TwoFrame editor) {
        editor.colorButtonImage.performClick();
        Editor.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPaletteView palette = palette(dialog.getWindow().getDecorView());
        float spacing = palette.getWidth() / 25f;
        Editor.tap(palette, palette.getWidth() / 2f + 12 * spacing, palette.getHeight() / 2f);
        return dialog;
    }

    @Test
    public void textGoesOnTheCanvasInTheChosenFontAndColour() {
        TwoFrame editor = Editor.open();
        // "old" is set first, so the empty text checked after opening proves the panel clears it.
        editor.textInput.setText("old");
        Editor.toolbarButton(editor, 2).performClick();
        Editor.toolbarButton(editor, 6).performClick();
        Editor.settle();
        assertEquals(View.VISIBLE, editor.textPanel.getVisibility());
        assertEquals(View.GONE, editor.frameList.getVisibility());
        assertEquals("", editor.textInput.getText().toString());
        assertEquals(23, editor.fontListView.getChildCount());
        int size = editor.fontListView.getHeight();
        // Font items are taken as squares as high as the list, so this taps the centre of item 2.
        Editor.tap(editor.fontListView, 2 * size + size / 2f, size / 2f);
        assertSame(editor.fonts.get(2), editor.textInput.getTypeface());

        // Cancel must leave the colour at its white default.
        pickRed(editor).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Editor.settle();
        assertEquals(Color.WHITE, editor.textColor);
        pickRed(editor).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Editor.settle();
        assertEquals(Color.RED, editor.textInput.getCurrentTextColor());

        editor.textInput.setText("Hello");
        editor.textOkImage.performClick();
        assertEquals(View.GONE, editor.textPanel.getVisibility());
        // More than 50 exact red pixels show "Hello" was drawn in the picked colour.
        assertTrue(count(Editor.draw(overlay(editor)), Color.RED) > 50);
    }

    @Test
    public void emptyTextAddsNothingAndClosesThePanel() {
        TwoFrame editor = Editor.open();
        Editor.toolbarButton(editor, 6).performClick();
        editor.textOkImage.performClick();
        assertEquals(View.GONE, editor.textPanel.getVisibility());
        // All 320 by 320 pixels stay transparent, so nothing was drawn for the empty text.
        assertEquals(320 * 320, count(Editor.draw(overlay(editor)), Color.TRANSPARENT));
    }
}
