/*
 * Holds the three text views of a booking row and fills them from a Booking: the subject, the
 * name, and the date when one is present.
 */
package com.welrotra.sonalikapure.List;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welrotra.sonalikapure.BookingPackage.Booking;
import com.welrotra.sonalikapure.R;

public class BookingViewHolder extends RecyclerView.ViewHolder {

    public TextView jDate;
    public TextView Bname;
    public TextView subject;

    public BookingViewHolder(View itemView) {
        super(itemView);

        jDate = itemView.findViewById(R.id.check_in_date);
        Bname = itemView.findViewById(R.id.hotel_name);
        subject = itemView.findViewById(R.id.destination_hotel);
    }

    public void bindToContent(Booking content) {
        subject.setText(content.cSubject);
        // Rows are recycled, so a null date must set the view to GONE explicitly; otherwise a
        // previous row's date would stay visible.
        if (content.cDate != null) {
            jDate.setText(content.cDate);
            jDate.setVisibility(View.VISIBLE);
        }
        else {
            jDate.setVisibility(View.GONE);
        }

        Bname.setText(content.cName);
    }

}
