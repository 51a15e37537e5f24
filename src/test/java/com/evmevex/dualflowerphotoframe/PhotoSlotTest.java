/*
 * Checks TwoFrame's two photo slots. A tap selects a slot, and a picture from the gallery (request
 * 1) or the camera (request 2) lands only in the selected slot. The four edit buttons rotate and
 * move that photo. Results go back through Robolectric's shadow activity, and outcomes are read as
 * canvas pixels compared within a tolerance, because scaled pictures blend colours. The choice of
 * slot lives in the static TwoFrame.selectedIndex, which the tests set by tapping before they
 * pick.
 */
package com.evmevex.dualflowerphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PhotoSlotTest {
    /** A point inside slot 0 (bk1) and inside slot 1 (bk2), clear of the frame. */
    private static final int SLOT0_X = 80, SLOT1_X = 240, MIDDLE_Y = 160;

    private static int pixel(TwoFrame editor, int x, int y) {
        return Editor.canvas(editor).getPixel(x, y);
    }

    /**
     * Toolbar button 0 must start an activity for result with request code 1. The result is then
     * returned with the given code and a data intent carrying the URI, as a gallery app would
     * return it.
     */
    private static void pickFromGallery(TwoFrame editor, Uri picked, int resultCode) {
        Editor.toolbarButton(editor, 0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        shadowOf(editor).receiveResult(started.intent, resultCode, new Intent().setData(picked));
    }

    /**
     * Both directions are checked, so a slot that was already selected can't pass by chance.
     */
    @Test
    public void touchingASlotSelectsIt() {
        TwoFrame editor = Editor.open();
        Editor.tap(Editor.canvasView(editor), SLOT1_X, MIDDLE_Y);
        assertEquals(1, TwoFrame.selectedIndex);
        Editor.tap(Editor.canvasView(editor), SLOT0_X, MIDDLE_Y);
        assertEquals(0, TwoFrame.selectedIndex);
    }

    @Test
    public void galleryPhotoGoesIntoTheSelectedSlotOnly() throws Exception {
        TwoFrame editor = Editor.open();
        // This is recorded before any pick, so the last check compares against the empty slot as
        // drawn.
        int empty = pixel(editor, SLOT0_X, MIDDLE_Y);
        Editor.tap(Editor.canvasView(editor), SLOT1_X, MIDDLE_Y);
        // The picture is all red, so the centre of slot 1 is red whatever part of the picture the
        // slot shows.
        File photo = Editor.picture("wide.png", 800, 400, Color.RED, Color.RED, true);
        pickFromGallery(editor, Uri.fromFile(photo), Activity.RESULT_OK);
        assertTrue(Editor.near(pixel(editor, SLOT1_X, MIDDLE_Y), Color.RED, 8));
        assertEquals(empty, pixel(editor, SLOT0_X, MIDDLE_Y));
    }

    @Test
    public void galleryWithoutAPathOrCanceledChangesNothing() throws Exception {
        TwoFrame editor = Editor.open();
        int empty = pixel(editor, SLOT0_X, MIDDLE_Y);
        // This URI has no file behind it, so there is nothing to decode. It is followed by a file
        // that isn't an image and by a real image with RESULT_CANCELED, and none of the three may
        // change slot 0.
        pickFromGallery(editor, Uri.parse("gallery:nothing"), Activity.RESULT_OK);
        File notAnImage = new File(editor.getCacheDir(), "notes.txt");
        Files.write(notAnImage.toPath(), "text".getBytes());
        pickFromGallery(editor, Uri.fromFile(notAnImage), Activity.RESULT_OK);
        File photo = Editor.picture("red.png", 100, 200, Color.RED, Color.RED, true);
        pickFromGallery(editor, Uri.fromFile(photo), Activity.RESULT_CANCELED);
        assertEquals(empty, pixel(editor, SLOT0_X, MIDDLE_Y));
    }

    @Test
    public void cameraPhotoGoesIntoTheSelectedSlotEvenWhenTheEditorIsRecreatedMeanwhile() throws Exception {
        ActivityController<TwoFrame> controller = Robolectric.buildActivity(TwoFrame.class).setup();
        TwoFrame editor = controller.get();
        // A camera activity with an ACTION_IMAGE_CAPTURE filter is registered so that the capture
        // intent resolves. CATEGORY_DEFAULT is needed because implicit activity intents match only
        // filters that carry it.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(editor.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(editor.getPackageManager()).addIntentFilterForActivity(camera, capture);
        Editor.tap(Editor.canvasView(editor), SLOT1_X, MIDDLE_Y);
        Editor.toolbarButton(editor, 1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI must come from the FileProvider authority, so the camera can write a file
        // it could not reach by path.
        assertEquals("com.evmevex.dualflowerphotoframe.provider", output.getAuthority());
        // The camera app writes its photo through the URI it was handed.
        File taken = Editor.picture("taken.png", 100, 200, Color.BLUE, Color.BLUE, true);
        // The write goes through the provider's openFile in write mode, landing in the file the
        // editor expects to read back.
        try (OutputStream out = editor.getContentResolver().openOutputStream(output)) {
            assertNotNull(out);
            out.write(Files.readAllBytes(taken.toPath()));
        }
        // The system may destroy the editor while the camera app is open and start a new one.
        editor = controller.recreate().get();
        // Null data is what a camera returns when it was given EXTRA_OUTPUT. The new instance must
        // therefore find the photo from the output file alone. Slot 1 stays selected because
        // selectedIndex is static and outlives the old instance.
        editor.onActivityResult(2, Activity.RESULT_OK, null);
        assertTrue(Editor.near(pixel(editor, SLOT1_X, MIDDLE_Y), Color.BLUE, 8));
    }

    @Test
    public void editButtonsRotateAndMoveTheSelectedPhoto() throws Exception {
        TwoFrame editor = Editor.open();
        // Slot 0 is 160 wide and 320 high: the photo fills it, red above and blue below.
        pickFromGallery(editor, Uri.fromFile(Editor.picture("halves.png", 100, 200, Color.RED, Color.BLUE, false)),
                Activity.RESULT_OK);
        // The root layout's children 5 to 8 are the four edit buttons, which appear after toolbar
        // button 3 is pressed.
        View root = editor.findViewById(R.id.root_layout);
        Editor.toolbarButton(editor, 3).performClick();
        View[] edit = new View[4];
        for (int i = 0; i < 4; i++) {
            edit[i] = ((ViewGroup) root).getChildAt(5 + i);
            assertEquals(View.VISIBLE, edit[i].getVisibility());
        }
        Bitmap before = Editor.canvas(editor);
        assertTrue(Editor.near(before.getPixel(80, 100), Color.RED, 8));
        // Turned right, the red top lies on the right: blue left of the middle, red right of it.
        edit[3].performClick();
        Bitmap turned = Editor.canvas(editor);
        assertTrue(Editor.near(turned.getPixel(60, MIDDLE_Y), Color.BLUE, 8));
        assertTrue(Editor.near(turned.getPixel(100, MIDDLE_Y), Color.RED, 8));
        // Turning left undoes the right turn, so the bitmap must equal the one before the turn
        // exactly.
        edit[0].performClick();
        assertTrue(Editor.canvas(editor).sameAs(before));
        // Red left, blue right: moved right by a tenth of the slot (16 px), the red reaches x 88.
        pickFromGallery(editor, Uri.fromFile(Editor.picture("sides.png", 100, 200, Color.RED, Color.BLUE, true)),
                Activity.RESULT_OK);
        before = Editor.canvas(editor);
        // The 100 by 200 picture scales by 1.6 to fill 160 by 320, so red covers x 0 to 80 and
        // blue covers 80 to 160. Moving it right by 16 gives red from 16 to 96, which covers x 88.
        assertTrue(Editor.near(before.getPixel(88, MIDDLE_Y), Color.BLUE, 8));
        edit[2].performClick();
        assertTrue(Editor.near(Editor.canvas(editor).getPixel(88, MIDDLE_Y), Color.RED, 8));
        // Moving left by the same step brings the pixels back exactly.
        edit[1].performClick();
        assertTrue(Editor.canvas(editor).sameAs(before));
        // A second press of button 3 hides the edit buttons again.
        Editor.toolbarButton(editor, 3).performClick();
        assertEquals(View.GONE, edit[0].getVisibility());
    }
}
