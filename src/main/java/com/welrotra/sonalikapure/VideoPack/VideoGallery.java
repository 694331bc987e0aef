/*
 * Shows the videos under one content node. onCreate reads "postiton" and "name", points a Firebase
 * reference at content/<postiton>, shows a progress dialog, and connects the list to an empty
 * VideoAdapter. onStart attaches a value listener whose snapshot maps to a JsonLink; its url goes
 * to VideoAsync, which fetches Video items through VideoJson off the main thread and replaces the
 * list contents. onStop removes that listener, so add and remove stay paired per visible period.
 * Tapping a row opens VideoView with that video's ID.
 */
package com.welrotra.sonalikapure.VideoPack;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.welrotra.sonalikapure.JsonLink;
import com.welrotra.sonalikapure.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class VideoGallery extends AppCompatActivity {

    VideoAdapter listAdapter;
    ListView listView;
    private ProgressDialog mProgressDialog;

    private DatabaseReference mContentReference;
    private ValueEventListener mContentListener;

    String jsonLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_gallery);

        // The dialog is shown before any data is requested and is hidden in onDataChange.
        showProgressDialog();

        Bundle bundle = getIntent().getExtras();
        String postiton = bundle.getString("postiton");
        String name = bundle.getString("name");
        // For example, postiton "3" reads the node at content/3.
        mContentReference = FirebaseDatabase.getInstance().getReference()
                .child("content").child(postiton);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(name);
        setSupportActionBar(toolbar);

        ImageView backbut = findViewById(R.id.back_video);
        backbut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        listView = findViewById(R.id.listView_video);
        // The adapter starts empty; VideoAsync.onPostExecute fills it.
        listAdapter = new VideoAdapter(VideoGallery.this,new ArrayList<Video>());
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item is looked up by its list position, and its ID is sent under the
                // key "VideoID".
                Video video = listAdapter.getItem(position);
                Intent intent = new Intent(VideoGallery.this, VideoView.class);
                intent.putExtra("VideoID", video.videoID);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onDataChange fires on every change to the node while attached, so each update starts a
        // fresh fetch and list refresh.
        ValueEventListener ContentListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                JsonLink link = dataSnapshot.getValue(JsonLink.class);
                // A missing node gives a null link and a null jsonLink, which makes VideoAsync
                // return null and leaves the list cleared.
                jsonLink = link == null ? null : link.url;
                new VideoAsync().execute(jsonLink);
                // The dialog closes as soon as the snapshot arrives, not when the fetch finishes,
                // so the list can stay empty briefly.
                hideProgressDialog();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On cancellation, only a toast is shown and the list keeps its current contents.
                Toast.makeText(VideoGallery.this, "Failed to load Content.",
                        Toast.LENGTH_SHORT).show();
            }
        };
        mContentReference.addValueEventListener(ContentListener);
        // The listener is kept in a field so onStop removes this exact instance.
        mContentListener = ContentListener;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing here pairs with the add in onStart, so returning to the screen does not stack
        // listeners.
        mContentReference.removeEventListener(mContentListener);
    }

    public void showProgressDialog(){
        // The dialog is created lazily once and reused afterwards; being cancelable, the back key
        // can dismiss it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setMessage("Loading Data...");
        }
        mProgressDialog.show();
    }

    public void hideProgressDialog(){
        // The dialog is dismissed only if it exists and is showing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the UI thread, which is why the
     * adapter is changed only in onPostExecute.
     */
    private class VideoAsync extends AsyncTask<String, Void, List<Video>> {

        @Override
        protected List<Video> doInBackground(String... jsonLink){
            // Don't perform the request if there are no URLs, or the first URL is null.
            if (jsonLink.length < 1 || jsonLink[0] == null) {
                return null;
            }
            // Only the first argument is used as the JSON address.
            return VideoJson.fetchVideoData(jsonLink[0]);
        }

        @Override
        protected void onPostExecute(List<Video> data) {

            // Clearing first means a null or empty result shows an empty list rather than stale
            // rows; addAll then appends the new items.
            listAdapter.clear();
            if (data != null && !data.isEmpty()) {

                listAdapter.addAll(data);
            }

        }
    }
}
