/*
 * Runs the app's home screen: a grid of eight sections and a navigation drawer that both launch
 * the section activities, plus a rotating banner, a share action and runtime permission requests.
 * onCreate first passes any "image" and "url" extras on to PopMsg. It then wires up the drawer and
 * the grid, and each grid tap is logged to Firebase Analytics before the matching activity starts.
 * onStart creates a Timer that swaps the banner image every three seconds, and onStop and
 * onDestroy cancel it. The count field carries the rotation across restarts, and the grid and
 * drawer must send matching position strings and names.
 */
package com.welrotra.sonalikapure;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welrotra.sonalikapure.ARStore.ARStoreActivity;
import com.welrotra.sonalikapure.BookingPackage.BookingForm;
import com.welrotra.sonalikapure.CertificationPack.CertificationActivity;
import com.welrotra.sonalikapure.ExhibitionPack.ExhibitionActivity;
import com.welrotra.sonalikapure.ImageGalleryPack.PhotoGalleryItem;
import com.welrotra.sonalikapure.Message.PopMsg;
import com.welrotra.sonalikapure.Payment.PaymentActivity;
import com.welrotra.sonalikapure.ServicePack.OurServcesActivity;
import com.welrotra.sonalikapure.VideoPack.VideoGallery;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeScreen extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * GridView of the eight sections, filled by MainAdapter in onCreate.
     */
    GridView listView;
    MainAdapter listAdapter;
    ImageView imageView;
    /**
     * Grid labels by position; entry i pairs with ImageID[i], and the click handler maps each
     * index to an activity, so reordering here changes where taps lead.
     */
    String[] ListItemsName = {"Exhibition", "Services", "Image Gallery", "Video Gallery", "Recognition", "Book Appointment", "AR Store", "Pay Now"};

    int[] ImageID = {R.drawable.p1, R.drawable.p2, R.drawable.p3, R.drawable.p4, R.drawable.p5, R.drawable.p6, R.drawable.p7, R.drawable.p8};
    /**
     * Banner images cycled by the timer in onStart; its five entries match the count <= 4 bound
     * there.
     */
    int[] Simage = {R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4, R.drawable.s5};
    /**
     * Index of the next banner image, from 0 to 5; it is not reset in onStart, so the rotation
     * resumes where it paused.
     */
    int count = 0;

    Timer timer;
    /**
     * Extras from the launching intent, which SplashScreen fills, passed on to PopMsg.
     */
    String imageUrl;
    String mUrl;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // With an "image" extra, PopMsg opens on top with that image and the url, while this
        // activity still finishes its own setup underneath.
        if (getIntent().getExtras() != null) {
            imageUrl = getIntent().getExtras().getString("image");
            mUrl = getIntent().getExtras().getString("url");
            if (imageUrl != null) {
                Intent intent = new Intent(this, PopMsg.class);
                intent.putExtra("image", imageUrl);
                intent.putExtra("url", mUrl);
                startActivity(intent);
            }
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Matches the toolbar icon to the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // Runtime permission requests exist only from Android 6.0 (API 23); older versions grant
        // manifest permissions at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermissions();
        }
        listView = findViewById(R.id.grid_view);

        // ListItemsName and ImageID must have equal length, since MainAdapter reads both at each
        // position.
        listAdapter = new MainAdapter(this, ListItemsName, ImageID);
        listView.setAdapter(listAdapter);
        imageView = findViewById(R.id.imageView);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The label serves as both item id and item name in the SELECT_CONTENT event.
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, ListItemsName[position]);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, ListItemsName[position]);
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "selected");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                // Positions 0 to 4 and 6 pass their index as a string under "postiton" plus the
                // label. Position 7 (Pay Now) passes nothing, and 5 (Book Appointment) passes the
                // int 2 under "type" instead of its index.
                if (position == 0) {
                    Intent intent = new Intent(HomeScreen.this, ExhibitionActivity.class);
                    intent.putExtra("postiton", String.valueOf(position));
                    intent.putExtra("name", ListItemsName[position]);
                    startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(HomeScreen.this, OurServcesActivity.class);
                    intent.putExtra("postiton", String.valueOf(position));
                    intent.putExtra("name", ListItemsName[position]);
                    startActivity(intent);
                } else if (position == 2) {
                    Intent intent = new Intent(HomeScreen.this, PhotoGalleryItem.class);
                    intent.putExtra("postiton", String.valueOf(position));
                    intent.putExtra("name", ListItemsName[position]);
                    startActivity(intent);
                } else if (position == 3) {
                    Intent intent = new Intent(HomeScreen.this, VideoGallery.class);
                    intent.putExtra("postiton", String.valueOf(position));
                    intent.putExtra("name", ListItemsName[position]);
                    startActivity(intent);
                } else if (position == 4) {
                    Intent intent = new Intent(HomeScreen.this, CertificationActivity.class);
                    intent.putExtra("postiton", String.valueOf(position));
                    intent.putExtra("name", ListItemsName[position]);
                    startActivity(intent);
                } else if (position == 7) {
                    Intent intent = new Intent(HomeScreen.this, PaymentActivity.class);
                    startActivity(intent);
                } else if (position == 6) {
                    Intent intent = new Intent(HomeScreen.this, ARStoreActivity.class);
                    intent.putExtra("postiton", String.valueOf(position));
                    intent.putExtra("name", ListItemsName[position]);
                    startActivity(intent);
                } else if (position == 5) {
                    Intent intent = new Intent(HomeScreen.this, BookingForm.class);
                    intent.putExtra("type",2);
                    intent.putExtra("name", ListItemsName[position]);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cycles the banner images every three seconds.
        timer = new Timer();
        // The first run is immediate (delay 0), then it repeats every 3000 ms on the Timer's own
        // background thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Glide and the ImageView must be used on the main thread, so each tick posts its
                // work there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Trace: count 0 to 4 shows s1 to s5 and leaves count at 5. The next tick
                        // resets it to 0, shows s1 and sets count to 1, so the cycle repeats every
                        // 15 seconds.
                        if (count <= 4) {

                            Glide.with(getApplicationContext()).load(Simage[count])
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .skipMemoryCache(true)
                                    .into(imageView);
                            count++;

                        } else {
                            count = 0;
                            Glide.with(HomeScreen.this).load(Simage[count]).into(imageView);
                            count++;
                        }

                    }
                });
            }
        }, 0, 3000);
    }

    @Override
    protected void onDestroy() {
        Glide.clear(imageView);
        // onStop has usually cancelled the timer already; a repeated cancel has no effect.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        Glide.clear(imageView);
        // Stops the rotation while hidden; onStart builds a fresh Timer because a cancelled Timer
        // cannot schedule again.
        timer.cancel();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and only leaves the screen when the drawer is shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_screen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Records whether this method handled the item; unhandled ids fall through to the
        // superclass.
        boolean flag = false;
        int id = item.getItemId();

        if (id == R.id.action_share) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // Shares the app's store listing as plain text with any app that accepts ACTION_SEND.
            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.welrotra.sonalikapure&hl=en/");
            startActivity(sendIntent);
            flag = true;

        }
        if (!flag) {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Drawer entries repeat the grid's "postiton" strings and labels by hand, so they must
        // stay equal to ListItemsName; About Us and Contact Us have no grid tile.
        if (id == R.id.about_us) {
            Intent intent = new Intent(HomeScreen.this, AboutUs.class);
            startActivity(intent);
        } else if (id == R.id.exhibition) {
            Intent intent = new Intent(HomeScreen.this, ExhibitionActivity.class);
            intent.putExtra("postiton", "0");
            intent.putExtra("name", "Exhibition");
            startActivity(intent);
        } else if (id == R.id.services) {
            Intent intent = new Intent(HomeScreen.this, OurServcesActivity.class);
            intent.putExtra("postiton", "1");
            intent.putExtra("name", "Services");
            startActivity(intent);

        } else if (id == R.id.photo_gal) {

            Intent intent = new Intent(HomeScreen.this, PhotoGalleryItem.class);
            intent.putExtra("postiton", "2");
            intent.putExtra("name", "Image Gallery");
            startActivity(intent);
        } else if (id == R.id.video) {

            Intent intent = new Intent(HomeScreen.this, VideoGallery.class);
            intent.putExtra("postiton", "3");
            intent.putExtra("name", "Video Gallery");
            startActivity(intent);
        } else if (id == R.id.recogi) {

            Intent intent = new Intent(HomeScreen.this, CertificationActivity.class);
            intent.putExtra("postiton", "4");
            intent.putExtra("name", "Recognition");
            startActivity(intent);

        } else if (id == R.id.ar_store) {

            Intent intent = new Intent(HomeScreen.this, ARStoreActivity.class);
            intent.putExtra("postiton", "6");
            intent.putExtra("name", "AR Store");
            startActivity(intent);

        } else if (id == R.id.contact_us) {
            Intent intent = new Intent(HomeScreen.this, ContactUs.class);
            startActivity(intent);

        }

        // The drawer closes after any entry, including ids that match no branch, and returning
        // true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Request code that onRequestPermissionsResult matches to recognise this request.
     */
    private static final int PERMISSION_REQUEST = 1;

    /**
     * Requests, in one call, whichever of CALL_PHONE and WRITE_EXTERNAL_STORAGE is not yet
     * granted. Returns true only when both already are. False means a request was started, and its
     * answer arrives in onRequestPermissionsResult with request code PERMISSION_REQUEST.
     */
    private boolean checkAndRequestPermissions() {
        int callPhonePermission = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.CALL_PHONE);
        int storagePermission = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();
        // Storage is added before call phone, so when both are missing they are requested in that
        // order.
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (callPhonePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.CALL_PHONE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray
                    (new String[listPermissionsNeeded.size()]), PERMISSION_REQUEST);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode
            , @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the PERMISSION_REQUEST code is recognised; any other code falls through the switch.
        switch (requestCode) {
            case PERMISSION_REQUEST: {
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            }
        }
    }

}
