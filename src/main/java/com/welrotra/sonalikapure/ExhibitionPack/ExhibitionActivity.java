/*
 * Shows a grid of exhibition items whose data address comes from a realtime database node named in
 * the launching intent. onCreate sets up the toolbar, a loading dialog and an empty grid, with
 * taps opening a detail screen. onStart attaches a listener that hands the node's link to a
 * background fetch. The fetch replaces the grid's contents and dismisses the dialog. onStop
 * removes the listener, so attach and detach must stay paired.
 */
package com.welrotra.sonalikapure.ExhibitionPack;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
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

public class ExhibitionActivity extends AppCompatActivity {
    public static final String LOG_TAG = ExhibitionActivity.class.getName();

    ExhibitionAdapter listAdapter;
    GridView listView;
    private ProgressDialog mProgressDialog;
    String jsonLink;

    private ValueEventListener mContentListener;

    private DatabaseReference mContentReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibition);
        Bundle bundle = getIntent().getExtras();
        // "postiton" names the child under "content" whose value holds the link. "name" becomes
        // the toolbar title.
        String postiton = bundle.getString("postiton");
        String name = bundle.getString("name");
        mContentReference = FirebaseDatabase.getInstance().getReference().child("content").child(postiton);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(name);
        setSupportActionBar(toolbar);
        ImageView backbut = findViewById(R.id.back_gal);

        backbut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // No connectivity check is made here, so the dialog stays up until a fetch finishes or the
        // user cancels it.
        showProgressDialog();
        listView = findViewById(R.id.grid_view_travel);
        listAdapter = new ExhibitionAdapter(this, new ArrayList<Exhibition>());
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Exhibition exhibition = listAdapter.getItem(position);
                Intent mainIntent = new Intent(ExhibitionActivity.this, ExhibitionDetailScreen.class);
                mainIntent.putExtra("name", exhibition.getName());
                mainIntent.putExtra("image", exhibition.getImage());
                mainIntent.putExtra("cate", exhibition.getCate());
                mainIntent.putExtra("Iprice", exhibition.getIprice());
                mainIntent.putExtra("des", exhibition.getDescripsion());
                // Each field travels as its own string extra. The detail screen must read the same
                // keys, "name", "image", "cate", "Iprice", "des" and "price".
                mainIntent.putExtra("price", exhibition.getPrice());

                startActivity(mainIntent);

            }
        });


    }


    @Override

    protected void onStart() {
        super.onStart();


        // Add value event listener to the content entry
        ValueEventListener ContentListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Read the JSON link and load the exhibitions from it
                JsonLink link = dataSnapshot.getValue(JsonLink.class);

                // The node maps onto JsonLink, whose url field points at the exhibition data. A
                // missing node gives no address, so an empty grid.
                jsonLink = link == null ? null : link.url;


                // A new task starts on every change to the node. Since onPostExecute clears the
                // adapter first, the task that finishes last sets the grid.
                new ExhibitionAsync().execute(jsonLink);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(ExhibitionActivity.this, "Failed to load Content.",
                        Toast.LENGTH_SHORT).show();
            }
        };
        mContentReference.addValueEventListener(ContentListener);

        // The instance is kept so that onStop removes the same listener. This keeps repeated start
        // and stop cycles from stacking listeners.
        mContentListener = ContentListener;


    }

    @Override
    protected void onStop() {
        super.onStop();
        mContentReference.removeEventListener(mContentListener);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    /**
     * The dialog is built lazily and then reused; because it is cancelable, back can dismiss it.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);

            mProgressDialog.setCancelable(true);

            mProgressDialog.setMessage("Loading Data...");

        }
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


    private class ExhibitionAsync extends AsyncTask<String, Void, List<Exhibition>> {
        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected List<Exhibition> doInBackground(String... urls) {
            // With no link, null is returned, and onPostExecute then shows an empty grid.
            if ((urls.length < 1) || (urls[0] == null)) {
                return null;
            }

            return ExhibitionJson.fetchExhibitionData(urls[0]);
        }


        @Override
        protected void onPostExecute(List<Exhibition> exhibitions) {
            // The dialog is hidden whatever the result, including null, so a failed fetch does not
            // leave it on screen.
            hideProgressDialog();
            listAdapter.clear();
            if (exhibitions != null && !exhibitions.isEmpty()) {
                listAdapter.addAll(exhibitions);

            }


        }
    }
}
