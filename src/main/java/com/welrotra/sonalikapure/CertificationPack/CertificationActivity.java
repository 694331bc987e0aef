/*
 * Shows a titled list of certifications whose data address is read from a realtime database node.
 * onCreate reads the node key from the launching intent, builds the toolbar and an empty list, and
 * wires item taps to a full-screen image screen. onStart attaches a listener that takes the link
 * from the node and hands it to a background task. That task fetches the entries and replaces the
 * adapter's contents. onStop detaches the listener, so start and stop calls must stay paired.
 */
package com.welrotra.sonalikapure.CertificationPack;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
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

/**
 * The adapter is created empty in onCreate and filled only by CertificateAsync, so the list stays
 * blank until a fetch returns entries.
 */
public class CertificationActivity extends AppCompatActivity {
    public static final String LOG_TAG = CertificationActivity.class.getName();
    CertificationAdapter listAdapter;
    ListView listView;
    private ProgressDialog mProgressDialog;

    String jsonLink;

    private ValueEventListener mContentListener;

    private DatabaseReference mContentReference;
TextView textView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        Bundle bundle = getIntent().getExtras();
        // The intent must carry "postiton", the key of the child under "content" that holds the
        // data link, and "name", used as the toolbar title.
        String postiton = bundle.getString("postiton");
        String name = bundle.getString("name");
        mContentReference = FirebaseDatabase.getInstance().getReference().child("content").child(postiton);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(name);
        setSupportActionBar(toolbar);

        ImageView backbut = findViewById(R.id.back_arstore);

        backbut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        textView=findViewById(R.id.text);
        textView.setVisibility(View.GONE);
// The dialog goes up before the connectivity check so that the offline branch can take it down at
// once.
showProgressDialog();
        // Show the offline message when there is no active connection
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // Being offline only changes what is shown: the list, the listener and the fetch are still
        // set up, and nothing here hides the message view again.
        if (networkInfo == null || !networkInfo.isConnected()) {
hideProgressDialog();
textView.setVisibility(View.VISIBLE);
        }


        listView = findViewById(R.id.listView_arstore);
        listAdapter = new CertificationAdapter(this, new ArrayList<Certification>());
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Find the certification that was clicked on
                Certification certification = listAdapter.getItem(position);

                Intent mainIntent = new Intent(CertificationActivity.this, CertificationFullScreen.class);


                // Only the image address is passed on, under the "image" key that
                // CertificationFullScreen reads.
                mainIntent.putExtra("image", certification.getImageID());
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
                // Read the JSON link and load the certifications from it
                JsonLink link = dataSnapshot.getValue(JsonLink.class);

                // The node maps onto JsonLink, whose url field holds the address of the
                // certification data. A missing node gives no address, so an empty list.
                jsonLink = link == null ? null : link.url;

                // The dialog is dismissed as soon as the link arrives, before the certifications
                // are fetched, so the fetch itself runs with no loading indicator.
                hideProgressDialog();
                Log.i("Link", String.valueOf(jsonLink));

                new CertificateAsync().execute(jsonLink);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(CertificationActivity.this, "Failed to load Content.",
                        Toast.LENGTH_SHORT).show();
            }
        };
        mContentReference.addValueEventListener(ContentListener);

        // The same instance is kept so that onStop can remove exactly this listener. Otherwise a
        // new one would pile up on every start.
        mContentListener = ContentListener;


    }

    @Override
    protected void onStop() {
        super.onStop();
        mContentReference.removeEventListener(mContentListener);
    }



    /**
     * doInBackground runs the network fetch off the main thread, and onPostExecute updates the
     * adapter back on the main thread.
     */
    private class CertificateAsync extends AsyncTask<String,Void,List<Certification>>{


        @Override
        protected List<Certification> doInBackground(String... urls) {

            // With no link the task returns null, and onPostExecute then leaves the list empty.
            if ((urls.length <  1) || (urls[0]==null)){
                return null;
            }
            return CertificateJSon.fetchCertificationData(urls[0]);
        }
        @Override
        protected void onPostExecute(List<Certification> certifications){

            // Clearing first makes each result replace the list instead of adding to it. A null or
            // empty result therefore empties the list.
            listAdapter.clear();

            if ((certifications!=null&&!certifications.isEmpty())){
                listAdapter.addAll(certifications);
            }
        }
    }
    /**
     * The dialog is built once and reused on later calls. Because it is cancelable, the user can
     * dismiss it with back.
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
        // This guards the cases where show was never called or the dialog is already gone, so the
        // method can be called at any time.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private class PhotoAsync extends AsyncTask<String, Void, List<Certification>> {


        @Override
        protected List<Certification> doInBackground(String... urls) {

            if ((urls.length < 1) || (urls[0] == null)) {
                return null;
            }

            return CertificateJSon.fetchCertificationData(urls[0]);
        }

        @Override
        protected void onPostExecute(List<Certification> certifications) {

            listAdapter.clear();

            if ((certifications != null && !certifications.isEmpty())) {
                listAdapter.addAll(certifications);
            }
        }
    }

}
