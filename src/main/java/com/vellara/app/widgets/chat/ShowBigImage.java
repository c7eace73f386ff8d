package com.vellara.app.widgets.chat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.vellara.app.R;
import com.vellara.app.glide.GlideLoader;

/**
 * Shows the picture at "picUrl" over the whole screen; a tap closes it.
 */
public class ShowBigImage extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_big_image);
        ImageView image = findViewById(R.id.iv_big);
        GlideLoader.instance.load(this, getIntent().getStringExtra("picUrl"), image);
        image.setOnClickListener(v -> finish());
    }
}
