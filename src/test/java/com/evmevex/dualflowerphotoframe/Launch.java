/*
 * Renders the editor once, as a launcher start would, and saves the picture. The intent gets the
 * launcher action and category and is run through Robolectric's setup. The window's decor view is
 * then drawn into a bitmap of the view's own size.
 */
package com.evmevex.dualflowerphotoframe;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

/**
 * The start, not a test: starts TwoFrame in Robolectric, its host here, as the launcher does, with
 * the system property number_frame as the intent's extra when one is given, and writes what the
 * window shows to target/screen.png. Run: mvn test -Dtest=Launch [-Dnumber_frame=N]
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), TwoFrame.class);
        // Integer.parseInt throws NumberFormatException on a value that isn't a whole number, so a
        // bad -Dnumber_frame stops the run before any activity starts.
        if (System.getProperty("number_frame") != null)
            intent.putExtra("number_frame", Integer.parseInt(System.getProperty("number_frame")));
        // setup() takes the activity through create, start, resume and visible, so the decor view
        // has been laid out and has a size for the bitmap.
        View root = Robolectric.buildActivity(TwoFrame.class, intent).setup().get().getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the working directory, and FileOutputStream throws if no target
        // folder exists there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
