/*
 * Shows the contact layout with a back control that finishes the activity and a call control. The
 * call control builds a tel: uri from the studio_phone string and either places the call or opens
 * the dialer.
 */
package com.welrotra.sonalikapure;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Contact us: the studio's contact details, and Call, which calls the studio when HomeScreen's
 * CALL_PHONE request was granted and otherwise opens the dialer on its number.
 */
public class ContactUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.contact_us);
        setSupportActionBar(toolbar);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission is checked at each tap, so a grant or revoke made while the
                // screen is open is followed. ACTION_CALL without CALL_PHONE would throw a
                // SecurityException, while ACTION_DIAL needs no permission and leaves the user to
                // press call.
                boolean mayCall = ContextCompat.checkSelfPermission(ContactUs.this,
                        android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
                startActivity(new Intent(mayCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL,
                        Uri.parse("tel:" + getString(R.string.studio_phone))));
            }
        });
    }
}
