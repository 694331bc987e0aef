/*
 * Shows one gallery as a list of photos, loaded in two steps. onCreate builds a database reference
 * from the "postiton" extra and sets up an empty PhotoAdapter. onStart listens on that reference,
 * reads a JsonLink from it and hands its url to PhotoAsync, which fetches the photo list off the
 * main thread and replaces the adapter's contents. onStop removes the listener that onStart
 * stored, so the two calls must stay paired. Tapping a row opens ImageViewsAct for that photo.
 */
package com.welrotra.sonalikapure.ImageGalleryPack;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.welrotra.sonalikapure.GalleryPack.activity.ImageViewsAct;
import com.welrotra.sonalikapure.JsonLink;
import com.welrotra.sonalikapure.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryItem extends AppCompatActivity {

    private DatabaseReference mContentReference;
    private ValueEventListener mContentListener;
    String jsonLink;
    PhotoAdapter listAdapter;
    ListView listView;
    private ProgressDialog mProgressDialog;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery_item);

        // The dialog is not cancelable, so it stays up until the first database value arrives or
        // the read fails.
        showProgressDialog();

        // The caller must start this activity with the extras "postiton" and "name". The first
        // picks the child under "content" to watch, and the second becomes the toolbar title.
        Bundle bundle = getIntent().getExtras();
        String postiton = bundle.getString("postiton");
        String name = bundle.getString("name");

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mContentReference = FirebaseDatabase.getInstance().getReference()
                .child("content").child(postiton);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(name);
        setSupportActionBar(toolbar);

        ImageView backbut = findViewById(R.id.back_phot_gal);
        backbut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Find a reference to the {@link ListView} in the layout
        listView = findViewById(R.id.listView1);

        // Create a new adapter that takes an empty list of photos as input
        listAdapter = new PhotoAdapter(this, new ArrayList<Photos>());


        // Set the adapter on the {@link ListView}
        // so the list can be populated in the user interface
        listView.setAdapter(listAdapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's fileID and name are passed on as the "fileID" and "title" extras. The
                // name is also recorded as the "photo_gallery" analytics user property before the
                // viewer opens.
                Photos photos = listAdapter.getItem(position);
                String fileID = photos.getFileID();
                Log.i("Link", fileID);
                mFirebaseAnalytics.setUserProperty("photo_gallery", photos.getName());
                Intent newAct = new Intent(PhotoGalleryItem.this, ImageViewsAct.class);
                newAct.putExtra("fileID", fileID);
                newAct.putExtra("title", photos.getName());
                startActivity(newAct);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Every change at the watched node reruns the fetch, not just the first one, so the list
        // is rebuilt each time the stored link changes.
        ValueEventListener ContentListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                JsonLink link = dataSnapshot.getValue(JsonLink.class);
                // A missing node gives a null link, and that null is passed on. PhotoAsync then
                // returns no data, which leaves the list empty.
                jsonLink = link == null ? null : link.url;

                new PhotoAsync().execute(jsonLink);

                // The dialog is dismissed as soon as the link arrives, while the photo fetch may
                // still be running, so rows can appear after it closes. Repeated calls are
                // harmless because hideProgressDialog checks isShowing.
                hideProgressDialog();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                hideProgressDialog();
                Toast.makeText(PhotoGalleryItem.this, "Failed to load Content.",
                        Toast.LENGTH_SHORT).show();
            }
        };
        mContentReference.addValueEventListener(ContentListener);
        // The listener is kept in a field so that onStop removes exactly this instance; each
        // onStart makes a new one.
        mContentListener = ContentListener;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mContentReference.removeEventListener(mContentListener);
    }

    /**
     * Fetches and parses the photo list on a background thread, then hands it to the adapter on
     * the main thread.
     */
    private class PhotoAsync extends AsyncTask<String, Void, List<Photos>> {

        @Override
        protected List<Photos> doInBackground(String... urls) {
            // With no argument or a null url it returns null, which onPostExecute treats like an
            // empty result and only clears the list.
            if (urls.length < 1 || urls[0] == null) {
                return null;
            }

            return PhotoJson.fetchPhotosData(urls[0]);
        }

        @Override
        protected void onPostExecute(List<Photos> data) {
            // Clear the adapter of previous data
            listAdapter.clear();

            // If there is a valid list of {@link Photos}, then add them to the adapter's
            // data set. This will trigger the ListView to update.
            if (data != null && !data.isEmpty()) {
                listAdapter.addAll(data);
            }
        }
    }

    public void showProgressDialog() {
        // The dialog is built once and then reused, so calling this again shows the same dialog
        // instead of stacking a new one.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage("Loading Data...");
        }
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
