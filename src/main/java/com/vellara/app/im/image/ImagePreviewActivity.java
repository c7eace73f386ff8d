/*
 * Shows the picture at the "path" extra, decoded in full, and on send returns that same path with
 * the state of the original box as an OK result, then closes.
 */
package com.vellara.app.im.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.vellara.app.im.R;

/**
 * Shows a picked picture before it is sent; send returns its "path" and "isOri" (send the
 * original) to the chat.
 */
public class ImagePreviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_image_preview);
        // The path is both the file decoded here and the value handed back, so the send listener
        // captures it as a final local.
        final String path = getIntent().getStringExtra("path");
        ((ImageView) findViewById(R.id.iv_preview)).setImageBitmap(BitmapFactory.decodeFile(path));
        final CheckBox original = findViewById(R.id.cb_original);
        findViewById(R.id.btn_send).setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("path", path);
            // The box is read at the tap, so the result carries its last state rather than its
            // state when the screen opened.
            data.putExtra("isOri", original.isChecked());
            // The result has to be set before finish for the chat to receive it.
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
