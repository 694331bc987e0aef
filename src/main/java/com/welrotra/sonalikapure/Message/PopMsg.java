/*
 * Fills the whole window with one ImageView into which Glide loads the image extra. A tap starts
 * ACTION_VIEW for the url extra, and the system picks the app that opens it.
 */
package com.welrotra.sonalikapure.Message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Notification pop-up: shows the image of the "image" extra, and a tap on it opens the "url" extra.
 */
public class PopMsg extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        setContentView(imageView);
        final String url = getIntent().getStringExtra("url");
        Glide.with(this).load(getIntent().getStringExtra("image")).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a url extra the tap does nothing, since Uri.parse on null would throw.
                if (url != null) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
    }
}
