/*
 * Shows one image full screen in a PhotoView, which adds pinch zoom. Glide loads it from the
 * reference passed under the ImageID extra.
 */
package com.welrotra.sonalikapure.ExhibitionPack;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.welrotra.sonalikapure.R;

import uk.co.senab.photoview.PhotoView;

public class ExihibitionFullScreen extends AppCompatActivity {
    private String imageID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exihibition_full_screen);
        // The caller must put ImageID in the extras. ExhibitionDetailScreen passes the same
        // reference it loaded itself.
        imageID = getIntent().getExtras().getString("ImageID");
        PhotoView photoView = findViewById(R.id.exhibition_img_photo_full);
            Glide.with(this).load(imageID).into(photoView);
    }
}
