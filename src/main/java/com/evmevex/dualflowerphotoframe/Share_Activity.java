/*
 * Shows the image at SavedImage.path and offers share and home buttons; both the display and the
 * share read that static path, so it must be set before this starts. Share sends the file as a
 * content URI through a chooser.
 */
package com.evmevex.dualflowerphotoframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shows the JPEG that TwoFrame saved last and shares it. Home ends it with result 4000 and back
 * with result 2000, the codes TwoFrame's onActivityResult closes on.
 */
public class Share_Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ImageView image = findViewById(R.id.share_image);
        // decodeFile returns null when the file cannot be decoded, which leaves the image empty.
        image.setImageBitmap(BitmapFactory.decodeFile(SavedImage.path));
        findViewById(R.id.share_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                // The authority must be one a FileProvider is declared under, and the file must
                // lie in a path it shares, or getUriForFile throws.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Share_Activity.this,
                        "com.evmevex.dualflowerphotoframe.provider", new File(SavedImage.path)));
                // Lets the app picked in the chooser read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share image"));
            }
        });
        findViewById(R.id.share_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(4000);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(2000);
        finish();
    }
}
