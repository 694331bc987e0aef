/*
 * Shows a single certification image at full screen in a PhotoView, which supports zooming. The
 * image address comes from the launching intent.
 */
package com.welrotra.sonalikapure.CertificationPack;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.welrotra.sonalikapure.R;

import uk.co.senab.photoview.PhotoView;

public class CertificationFullScreen extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_full_screen);


Bundle bundle=getIntent().getExtras();
            // "image" must match the key CertificationActivity puts in the intent.
            String image=bundle.getString("image");

PhotoView photoView=findViewById(R.id.iv_photo);

        Glide.with(this).load(image).into(photoView);



    }
}
