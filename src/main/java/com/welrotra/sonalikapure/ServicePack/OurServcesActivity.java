/*
 * Builds a grid of services for one content entry. The postiton extra selects content/<postiton>
 * in the Firebase database, whose value carries a feed url. Each change to that node starts a
 * ServicesAsync, which fetches the feed off the main thread and replaces the grid's JSON objects;
 * each object is drawn with its image and name. A tap passes the item's name, des and url to
 * ServicesDetailScreen. The listener is removed in onDestroy.
 */
package com.welrotra.sonalikapure.ServicePack;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.welrotra.sonalikapure.JsonLink;
import com.welrotra.sonalikapure.R;

import org.json.JSONObject;

import java.util.List;

/**
 * Grid of the studio's services for one content entry, whose url points at a JSON feed of objects
 * with name, des, url and image. Tapping a service opens ServicesDetailScreen.
 */
public class OurServcesActivity extends AppCompatActivity {

    /**
     * Holds raw JSONObject items. The anonymous subclass below draws them, and both the click
     * handler and ServicesAsync work on this one adapter.
     */
    ArrayAdapter<JSONObject> listAdapter;
    private DatabaseReference mContentReference;
    private ValueEventListener mContentListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibition);
        Bundle bundle = getIntent().getExtras();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(bundle.getString("name"));
        setSupportActionBar(toolbar);
        findViewById(R.id.back_gal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        GridView listView = findViewById(R.id.grid_view_travel);
        // Resource id 0 is never inflated, because getView is overridden and inflates
        // exhibition_list itself.
        listAdapter = new ArrayAdapter<JSONObject>(this, 0) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // A recycled cell is reused as it is. Its image and title are both overwritten for
                // the new position, so nothing from the old item remains.
                View cell = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.exhibition_list, parent, false);
                JSONObject service = getItem(position);
                Glide.with(OurServcesActivity.this).load(service.optString("image"))
                        .into((ImageView) cell.findViewById(R.id.travel_img));
                ((TextView) cell.findViewById(R.id.travel_img_title)).setText(service.optString("name"));
                return cell;
            }
        };
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only name, des and url travel in the intent; the item's image is not passed.
                JSONObject service = listAdapter.getItem(position);
                Intent intent = new Intent(OurServcesActivity.this, ServicesDetailScreen.class);
                intent.putExtra("name", service.optString("name"));
                intent.putExtra("des", service.optString("des"));
                intent.putExtra("url", service.optString("url"));
                startActivity(intent);
            }
        });

        // The key is read as postiton, so an intent must carry that exact key.
        mContentReference = FirebaseDatabase.getInstance().getReference().child("content").child(bundle.getString("postiton"));
        // addValueEventListener fires once with the current value and again on every change, so
        // editing the node's url reloads the grid while the screen is open.
        mContentListener = mContentReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing node gives no address, so an empty grid.
                JsonLink link = dataSnapshot.getValue(JsonLink.class);
                // Tasks started with execute run one after another on AsyncTask's default serial
                // executor, so the grid ends on the latest url.
                new ServicesAsync().execute(link == null ? null : link.url);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read only shows a toast; the grid keeps whatever it last showed.
                Toast.makeText(OurServcesActivity.this, "Failed to load Content.",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this removal the database would keep calling the listener, and starting tasks,
        // after the activity is gone.
        mContentReference.removeEventListener(mContentListener);
    }

    private class ServicesAsync extends AsyncTask<String, Void, List<JSONObject>> {

        @Override
        protected List<JSONObject> doInBackground(String... urls) {
            return JsonLink.fetchFeed(urls[0]);
        }

        @Override
        protected void onPostExecute(List<JSONObject> services) {
            // The fetched services replace all items, and this runs on the main thread where the
            // grid may be redrawn.
            listAdapter.clear();
            listAdapter.addAll(services);
        }
    }
}
