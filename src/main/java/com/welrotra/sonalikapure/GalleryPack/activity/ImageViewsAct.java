/*
 * Opens one album. The title extra names the toolbar, and an empty PhotoAdapter is bound to the
 * list at once. An AsyncTask then fetches the album feed named by the fileID extra off the main
 * thread and puts the images into that same adapter back on the main thread.
 */
package com.welrotra.sonalikapure.GalleryPack.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.welrotra.sonalikapure.ImageGalleryPack.PhotoAdapter;
import com.welrotra.sonalikapure.ImageGalleryPack.PhotoJson;
import com.welrotra.sonalikapure.ImageGalleryPack.Photos;
import com.welrotra.sonalikapure.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the images of one album: the feed at the "fileID" extra, titled with the "title" extra.
 */
public class ImageViewsAct extends AppCompatActivity {

    PhotoAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery_item);
        Bundle bundle = getIntent().getExtras();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(bundle.getString("title"));
        setSupportActionBar(toolbar);
        findViewById(R.id.back_phot_gal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView listView = findViewById(R.id.listView1);
        // The adapter starts empty so the list is attached before the network answer; the
        // background task fills this same instance later.
        listAdapter = new PhotoAdapter(this, new ArrayList<Photos>());
        listView.setAdapter(listAdapter);
        new ImagesAsync().execute(bundle.getString("fileID"));
    }

    private class ImagesAsync extends AsyncTask<String, Void, List<Photos>> {

        @Override
        protected List<Photos> doInBackground(String... urls) {
            return PhotoJson.fetchPhotosData(urls[0]);
        }

        @Override
        protected void onPostExecute(List<Photos> images) {
            // Runs on the main thread, where view changes are allowed. clear then addAll replaces
            // whatever rows the adapter held with the fetched images.
            listAdapter.clear();
            listAdapter.addAll(images);
        }
    }
}
