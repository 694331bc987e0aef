/*
 * Lists inquiry records from the realtime database for today or for a picked date. Both read from
 * the "Inquiry Detail" node, keyed by a ddMMyyyy date. Spinner index 0 queries today's key at
 * once, and index 1 shows a button whose date picker supplies another key. Both paths end in
 * setListView, which binds a FirebaseRecyclerAdapter to the node and runs a one-shot read of it to
 * toggle the empty message. The spinner index is kept in position for that read.
 */
package com.welrotra.sonalikapure.List;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welrotra.sonalikapure.BookingPackage.Booking;
import com.welrotra.sonalikapure.BookingPackage.BookingDetail;
import com.welrotra.sonalikapure.R;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class InquiryList extends Fragment implements AdapterView.OnItemSelectedListener {

    private ProgressDialog mProgressDialog;
    private DatabaseReference mDatabase;
    private LinearLayoutManager mManager;
    private RecyclerView mRecycler;
    private FirebaseRecyclerAdapter<Booking, InquiryViewHolder> mAdapter;
    View view;
    TextView textView;
    Button button;
    /**
     * Today's calendar fields, with the month zero-based. They build sDate and set the date
     * picker's starting selection; position holds the last spinner index.
     */
    int Year, Month, Day, position;
    SimpleDateFormat simpledateformat, formatted;
    String kDay, kMonth, kYear, sDate;
    String item, jDay, jMonth, jYear;
    SimpleDateFormat dateFormat;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.activity_inquiry_list, container, false);

        mDatabase = FirebaseDatabase.getInstance().getReference();
        textView = view.findViewById(R.id.display_hotel);
        button = view.findViewById(R.id.date_trip);

        mRecycler = view.findViewById(R.id.hotel_list);
        mRecycler.setHasFixedSize(true);

        // Set up Layout Manager
        mManager = new LinearLayoutManager(getActivity());
        mRecycler.setLayoutManager(mManager);
        // Dismissed by the first query's result or failure, or by choosing the date picker entry.
        showProgressDialog();


        Calendar calendar = Calendar.getInstance();
        Year = calendar.get(Calendar.YEAR);
        Month = calendar.get(Calendar.MONTH);
        Day = calendar.get(Calendar.DAY_OF_MONTH);

        // The key is the day and month padded to two digits, with the month shifted from
        // Calendar's zero base, then the year. Day 7 of Calendar month 10 starts with "0711".
        jDay = String.format("%02d", Day);
        jMonth = String.format("%02d", Month + 1);
        jYear = String.valueOf(Year);
        String fDate = jDay + jMonth + jYear;
        Date date = null;
        // Parsing and formatting again with the same pattern leaves sDate equal to fDate, the key
        // used by spinner index 0.
        dateFormat = new SimpleDateFormat("ddMMyyyy");
        try {
            date = dateFormat.parse(fDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calenda = Calendar.getInstance();
        calenda.setTime(date);
        sDate = dateFormat.format(calenda.getTime());
        Log.i("Date", sDate);

        // spinner declaration
        Spinner spinner = view.findViewById(R.id.spinner_hotel_list);
        // Attached before the adapter is set. The initial selection, index 0, is reported once the
        // spinner is laid out, and that loads today's inquiries.
        spinner.setOnItemSelectedListener(this);
        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        categories.add("Inquiry for Today");
        categories.add("Inquiry list with Date Picker");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categories);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picked date becomes a key the same way as today's. It is read from
                        // "Inquiry Detail", the same node as the today choice.
                        jDay = String.format("%02d", dayOfMonth);
                        jMonth = String.format("%02d", monthOfYear + 1);
                        jYear = String.valueOf(year);
                        String tDate = jDay + jMonth + jYear;
                        item = "Inquiry Detail";
                        Log.i("Selected Date", tDate);
                        setListView(item, tDate);
                        // If the picked date turns out empty, the read in setListView shows the
                        // button again, because position is still 1.
                        button.setVisibility(View.GONE);
                        textView.setVisibility(View.GONE);
                        mRecycler.setVisibility(View.VISIBLE);
                    }
                }, Year, Month, Day);
                datePickerDialog.show();
            }
        });

        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (i == 0) {
            position = i;
            item = "Inquiry Detail";
            button.setVisibility(View.GONE);
            // Today's key is queried under "Inquiry Detail". The button is hidden in case the date
            // picker entry had shown it before.
            setListView(item, sDate);
        }
        else if (i == 1) {
            position = i;
            // No query runs for this choice, so the dialog is closed here. The list and the empty
            // message stay hidden until a date is picked.
            hideProgressDialog();
            mRecycler.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * The adapter streams the node's children as rows. The single-value read on the same query
     * only decides the empty message and the dialog.
     */
    public void setListView(String mitem, String date) {

        // Set up FirebaseRecyclerAdapter with the Query
        Query ContentsQuery = mDatabase.child(mitem).child(date);

        ContentsQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Show the empty message when there is no data for this date
                if (snapshot.exists()) {
                    hideProgressDialog();
                    textView.setVisibility(View.GONE);
                } else {
                    // The date picker entry is at index 1 in this spinner
                    if (position == 1) {
                        button.setVisibility(View.VISIBLE);
                    }
                    textView.setVisibility(View.VISIBLE);
                    hideProgressDialog();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                hideProgressDialog();
                Toast.makeText(getActivity(), "Failed to load Content.", Toast.LENGTH_SHORT).show();
            }
        });

        // The adapter being replaced stops listening to its query.
        if (mAdapter != null) {
            mAdapter.cleanup();
        }

        // Rows use air_list_item and InquiryViewHolder, with each child converted to a Booking.
        mAdapter = new FirebaseRecyclerAdapter<Booking, InquiryViewHolder>(Booking.class, R.layout.air_list_item,
                InquiryViewHolder.class, ContentsQuery) {
            @Override
            protected void populateViewHolder(InquiryViewHolder viewHolder, Booking model, final int position) {
                final DatabaseReference ContentRef = getRef(position);
                final String ContentKey = ContentRef.getKey();
                final Booking booking = getItem(position);
                Log.i("Key", ContentKey);

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens BookingDetail with name, email, contact, subject and message
                        // extras and a "type" of 2. Unlike the booking list, no date or time is
                        // sent.
                        Intent bDet = new Intent(getActivity(), BookingDetail.class);
                        bDet.putExtra("name", booking.cName);
                        bDet.putExtra("email", booking.cEmail);
                        bDet.putExtra("contact", booking.cMobile);
                        bDet.putExtra("sub", booking.cSubject);
                        bDet.putExtra("msg", booking.cMessage);
                        bDet.putExtra("type", 2);
                        startActivity(bDet);
                    }
                });

                // Bind Booking to ViewHolder
                viewHolder.bindToContent(model);
            }
        };
        mRecycler.setAdapter(mAdapter);
        mRecycler.setVisibility(View.VISIBLE);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the adapter's query listener when the view is destroyed.
        if (mAdapter != null) {
            mAdapter.cleanup();
        }
    }

    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            // Built once and reused. It can be cancelled, so the user may close it before a query
            // answers, and the isShowing check in hideProgressDialog allows for that.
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
}
