/*
 * Checks saving and sharing. A save button opens saveDialog, and the save finishes in the
 * background. The tests poll until the dialog shows its done layout, or until it closes on
 * failure. The dialog's button then starts Share_Activity for request 2000. That activity is built
 * from the started intent, and its result code goes back to the editor with receiveResult. Each
 * test reads the written JPEG through SavedImage.path.
 */
package com.evmevex.dualflowerphotoframe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {
    /** Saves through the given button and waits for the dialog's done state. */
    private static void save(TwoFrame editor, View button) throws InterruptedException {
        button.performClick();
        assertTrue(editor.saveDialog.isShowing());
        for (int i = 0; i < 200 && editor.saveDoneLayout.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            Editor.settle();
        }
        assertEquals(View.VISIBLE, editor.saveDoneLayout.getVisibility());
        assertEquals(View.GONE, editor.saveProgressLayout.getVisibility());
    }

    /**
     * JUnit makes a new instance for each test, so every test starts with its own freshly opened
     * editor.
     */
    private final TwoFrame editor = Editor.open();
    /**
     * Set by saveAndOpenShare, and kept so that tests can hand the share activity's result back to
     * the editor.
     */
    private ShadowActivity.IntentForResult started;

    /**
     * Saves through the given button, then the dialog's button: what it starts for a result is
     * started as Android would.
     */
    private Activity saveAndOpenShare(View saveButton) throws InterruptedException {
        save(editor, saveButton);
        editor.saveDialogButton.performClick();
        started = shadowOf(editor).getNextStartedActivityForResult();
        return Robolectric.buildActivity(Share_Activity.class, started.intent).setup().get();
    }

    @Test
    public void saveWritesTheCanvasAsAJpegWithoutStickerHandles() throws Exception {
        Editor.toolbarButton(editor, 4).performClick();
        // Adds sticker 1, which is left in edit mode, so the saved picture would show its handles
        // if the save drew them.
        editor.stickerList.performItemClick(editor.stickerList.getChildAt(1), 1, 1);
        Editor.settle();
        save(editor, Editor.toolbarButton(editor, 7));
        File saved = new File(SavedImage.path);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "TwoFrame"), saved.getParentFile());
        // The name must be eight digits, an underscore, six digits and .jpeg.
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(320, jpeg.getWidth());
        assertEquals(320, jpeg.getHeight());
        Bitmap frame = TwoFrame.loadAsset(editor, "Frame/flowerfrm0.png");
        // The tolerance of 16 allows for JPEG loss.
        assertTrue(Editor.near(jpeg.getPixel(5, 5), frame.getPixel(2, 2), 16));
        // The sticker bitmap is 120 px and centred, so canvas point 160 is point 60 of the sticker
        // asset.
        assertTrue(Editor.near(jpeg.getPixel(160, 160), TwoFrame.loadAsset(editor, "Sticker/flowersticker1.png").getPixel(60, 60), 16));
        // The delete handle of a sticker in edit mode would be red here; it is the white beneath.
        assertTrue(Editor.near(jpeg.getPixel(100, 100), Color.WHITE, 16));
        // The saved file must be announced to the media scanner with its own path.
        Intent scan = shadowOf(editor.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved.getPath(), scan.getData().getPath());
    }

    @Test
    public void aFailedSaveSaysSoAndOffersNoShare() throws Exception {
        // A plain file where the folder should be: no JPEG can be written under it.
        File blocked = new File(Environment.getExternalStorageDirectory(), "TwoFrame");
        // createNewFile returns true only if nothing existed there, so the test knows the file,
        // not an older folder, blocks the save.
        assertTrue(blocked.createNewFile());
        Editor.toolbarButton(editor, 7).performClick();
        // On failure the dialog closes instead of showing its done state, so this loop waits for
        // it to close.
        for (int i = 0; i < 200 && editor.saveDialog.isShowing(); i++) {
            Thread.sleep(20);
            Editor.settle();
        }
        assertFalse(editor.saveDialog.isShowing());
        assertEquals("Image wasn't saved!", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(editor.getApplication()).getBroadcastIntents().isEmpty());
    }

    @Test
    public void saveImageAndDialogButtonOpenShareForRequest2000() throws Exception {
        // saveFrameImage is the second way to save. Either path must reach the same dialog and
        // request code.
        Activity share = saveAndOpenShare(editor.saveFrameImage);
        assertEquals(2000, started.requestCode);
        assertEquals(Share_Activity.class.getName(), started.intent.getComponent().getClassName());
        assertFalse(editor.saveDialog.isShowing());
        ImageView image = share.findViewById(R.id.share_image);
        assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void shareSendsTheJpegAndHomeClosesTheEditorWith4000() throws Exception {
        Activity share = saveAndOpenShare(Editor.toolbarButton(editor, 7));
        share.findViewById(R.id.share_send).performClick();
        // The started activity is a chooser, and the actual send intent rides in its EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = share.getContentResolver().openInputStream(stream)) {
            // The bytes are read through the provider URI and must match the saved file byte for
            // byte.
            assertArrayEquals(Files.readAllBytes(new File(SavedImage.path).toPath()), in.readAllBytes());
        }
        share.findViewById(R.id.share_home).performClick();
        assertTrue(share.isFinishing());
        // Share's result code is passed back as Android would deliver it. A code of 4000 must
        // finish the editor and be passed on.
        shadowOf(editor).receiveResult(started.intent, shadowOf(share).getResultCode(), null);
        assertTrue(editor.isFinishing());
        assertEquals(4000, shadowOf(editor).getResultCode());
    }

    @Test
    public void backFromShareClosesTheEditor() throws Exception {
        Activity share = saveAndOpenShare(Editor.toolbarButton(editor, 7));
        share.onBackPressed();
        // Back must leave result code 2000, and that code alone must also finish the editor.
        assertEquals(2000, shadowOf(share).getResultCode());
        shadowOf(editor).receiveResult(started.intent, shadowOf(share).getResultCode(), null);
        assertTrue(editor.isFinishing());
    }
}
