/*
 * Fills a detail screen from the extras of the intent that opened it. The name extra titles the
 * toolbar, and each of seven text views gets a localized label joined to the matching string
 * extra. The date and time rows stay visible only when the integer type extra is 1.
 */
package com.welrotra.sonalikapure.BookingPackage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welrotra.sonalikapure.R;

/**
 * Shows one booking or inquiry from the lists. Type 1 (a booking) also shows its date and time.
 */
public class BookingDetail extends AppCompatActivity {

    /**
     * The three arrays are parallel: index i pairs a view, its label string and its extra key, so
     * a new field needs an entry in all three at the same position.
     */
    private static final int[] VIEWS = {R.id.name, R.id.email, R.id.contact, R.id.subject, R.id.msg, R.id.dateText, R.id.timeText};
    private static final int[] LABELS = {R.string.name, R.string.email, R.string.contact, R.string.subject, R.string.message, R.string.date, R.string.time};
    private static final String[] EXTRAS = {"name", "email", "contact", "sub", "msg", "date", "time"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_detail);
        Bundle bundle = getIntent().getExtras();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(bundle.getString("name"));
        setSupportActionBar(toolbar);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        for (int i = 0; i < VIEWS.length; i++) {
            TextView textView = findViewById(VIEWS[i]);
            textView.setText(getString(LABELS[i]) + ": " + bundle.getString(EXTRAS[i]));
        }
        // Bundle.getInt gives 0 when type is absent, so an intent without it hides date and time
        // as well.
        if (bundle.getInt("type") != 1) {
            findViewById(R.id.dateText).setVisibility(View.GONE);
            findViewById(R.id.timeText).setVisibility(View.GONE);
        }
    }
}
