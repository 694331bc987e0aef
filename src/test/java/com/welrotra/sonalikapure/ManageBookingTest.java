/*
 * Tests the booking manager screen. Bookings are written under dated nodes, then the test checks
 * the appointments list (air_list) and the inquiries list (hotel_list). It also covers the
 * spinners that choose which day a list shows, the date picker entry, and rows that open
 * BookingDetail. Each list must pick up writes made after the screen has started.
 */
package com.welrotra.sonalikapure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.welrotra.sonalikapure.BookingPackage.Booking;
import com.welrotra.sonalikapure.BookingPackage.BookingDetail;
import com.welrotra.sonalikapure.List.ManageBooking;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

public class ManageBookingTest extends AppTestSupport {

    /**
     * Builds a booking from the name, with a fixed phone, subject, message, date and time and an
     * email made from the name. It is stored under a freshly pushed key, so repeated calls add
     * rows rather than overwrite one.
     */
    private static void book(String node, String name) {
        Booking booking = new Booking(name, "9000000001", name + "@mail.example", "Portrait", "Hello", "01-01-2030", "3:05 PM");
        db().child(node).updateChildren(Collections.<String, Object>singletonMap(db().push().getKey(), booking.toMap()));
    }

    /**
     * The adapter may still be null before the first data arrives, so both that and the exact item
     * count are polled.
     */
    private static void awaitItems(final RecyclerView list, final int count) throws Exception {
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    @Test
    public void todaysListsShowTheirRowsAndLaterWrites() throws Exception {
        book("Appointment Detail/" + BookingTest.TODAY, "Asha");
        book("Appointment Detail/" + BookingTest.TODAY, "Ravi");
        ManageBooking manage = start(ManageBooking.class, intent(ManageBooking.class));
        RecyclerView bookings = manage.findViewById(R.id.air_list);
        RecyclerView inquiries = manage.findViewById(R.id.hotel_list);
        awaitItems(bookings, 2);
        // display is hidden once appointments exist, while display_hotel stays visible because no
        // inquiries exist yet.
        assertEquals(View.GONE, manage.findViewById(R.id.display).getVisibility());
        assertEquals(View.VISIBLE, manage.findViewById(R.id.display_hotel).getVisibility());

        // The inquiries are written after the screen started, so they must arrive through its live
        // listener.
        book("Inquiry Detail/" + BookingTest.TODAY, "Mina");
        book("Inquiry Detail/" + BookingTest.TODAY, "Omar");
        awaitItems(inquiries, 2);
        book("Appointment Detail/" + BookingTest.TODAY, "Zoya");
        awaitItems(bookings, 3);
    }

    @Test
    public void tomorrowAndPickedDayListTheirAppointments() throws Exception {
        book("Appointment Day Detail/" + BookingTest.TODAY, "Asha");
        // The node key 01012030 is the day that the date picker later chooses.
        book("Appointment/01012030", "Ravi");
        book("Appointment/01012030", "Zoya");
        ManageBooking manage = start(ManageBooking.class, intent(ManageBooking.class));
        RecyclerView bookings = manage.findViewById(R.id.air_list);
        // There are no appointments under today's node, so display is visible.
        assertEquals(View.VISIBLE, manage.findViewById(R.id.display).getVisibility());
        Spinner days = manage.findViewById(R.id.spinner_air_list);
        // The date picker entry hides the list; going back to a day's entry shows it again.
        days.setSelection(2);
        idle();
        // Switching from entry 2 back to entry 1 makes the spinner report a change. Entry 1 lists
        // the single appointment under "Appointment Day Detail".
        days.setSelection(1);
        awaitItems(bookings, 1);
        assertEquals(View.VISIBLE, bookings.getVisibility());
        Spinner inquiryDays = manage.findViewById(R.id.spinner_hotel_list);
        inquiryDays.setSelection(1);
        idle();
        // Moving the inquiry spinner back to entry 0 must make hotel_list visible again.
        inquiryDays.setSelection(0);
        idle();
        assertEquals(View.VISIBLE, manage.findViewById(R.id.hotel_list).getVisibility());

        days.setSelection(2);
        idle();
        // The date field inside booking_frame is shown only while spinner entry 2 is chosen.
        View pick = manage.findViewById(R.id.booking_frame).findViewById(R.id.date_trip);
        assertEquals(View.VISIBLE, pick.getVisibility());
        pick.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0, so this picks 1 January 2030, whose node holds the two appointments
        // Ravi and Zoya.
        date.updateDate(2030, 0, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitItems(bookings, 2);
    }

    @Test
    public void rowsOpenBookingDetail() throws Exception {
        book("Appointment Detail/" + BookingTest.TODAY, "Asha");
        book("Inquiry Detail/" + BookingTest.TODAY, "Mina");
        ManageBooking manage = start(ManageBooking.class, intent(ManageBooking.class));
        RecyclerView bookings = manage.findViewById(R.id.air_list);
        RecyclerView inquiries = manage.findViewById(R.id.hotel_list);
        awaitItems(bookings, 1);
        awaitItems(inquiries, 1);
        // The first row's hotel_name view shows the booker's name.
        assertEquals("Asha", text(bookings.getChildAt(0), R.id.hotel_name));

        bookings.getChildAt(0).performClick();
        Intent booking = next();
        assertEquals(BookingDetail.class.getName(), booking.getComponent().getClassName());
        View shown = start(BookingDetail.class, booking).getWindow().getDecorView();
        // BookingDetail prefixes each field with a label, such as "Email: " and "Time: ".
        assertEquals("Email: Asha@mail.example", text(shown, R.id.email));
        assertEquals("Time: 3:05 PM", text(shown, R.id.timeText));

        inquiries.getChildAt(0).performClick();
        Intent inquiry = next();
        // An inquiry row passes no date, so the detail screen hides its date line.
        assertNull(inquiry.getStringExtra("date"));
        shown = start(BookingDetail.class, inquiry).getWindow().getDecorView();
        assertEquals("Subject: Portrait", text(shown, R.id.subject));
        assertEquals(View.GONE, shown.findViewById(R.id.dateText).getVisibility());
    }
}
