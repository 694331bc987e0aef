/*
 * Hosts two fragments, BookingList in booking_frame and InquiryList in inquiry_frame, added
 * together in one transaction.
 */
package com.welrotra.sonalikapure.List;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.welrotra.sonalikapure.R;

/**
 * Manage Booking, for the studio's owner: the booking list above the inquiry list.
 */
public class ManageBooking extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_booking);
        setSupportActionBar(findViewById(R.id.toolbar));
        // Only on a fresh start: after recreation the fragment manager restores both fragments
        // itself, so adding them again would put duplicates in each frame.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.booking_frame, new BookingList())
                    .add(R.id.inquiry_frame, new InquiryList())
                    .commit();
        }
    }
}
