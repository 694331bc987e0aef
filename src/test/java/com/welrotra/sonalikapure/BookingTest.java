/*
 * Robolectric tests for the booking form, the exhibition purchase and Pay Now. Each test drives a
 * screen through its views and dialogs, then checks what landed in the database under day keys,
 * the receipt files on external storage, the mails GreenMail received and the toasts shown.
 * Checkout.answerNextAsPaid sets the outcome of the next checkout, so both the paid and unpaid
 * paths run.
 */
package com.welrotra.sonalikapure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.razorpay.Checkout;
import com.welrotra.sonalikapure.BookingPackage.Booking;
import com.welrotra.sonalikapure.BookingPackage.BookingForm;
import com.welrotra.sonalikapure.ExhibitionPack.ExhibitionDetailScreen;
import com.welrotra.sonalikapure.Payment.PaymentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

public class BookingTest extends AppTestSupport {

    /**
     * The day key has a two-digit day, a two-digit month and a four-digit year, the form under
     * which the app files entries made on the current day.
     */
    static final String TODAY = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH).format(new Date());

    private static void type(View screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * type goes in as an int extra while name is a string. Per the tests below, 2 opens the
     * appointment form with date and time pickers and 1 opens an inquiry form without them.
     */
    private static BookingForm form(int type) {
        return start(BookingForm.class, intent(BookingForm.class, "name", "Book Appointment").putExtra("type", type));
    }

    /**
     * Fills every field both form types need except date and time, which the appointment test sets
     * separately.
     */
    private static void fill(View form) {
        type(form, R.id.name, "Asha");
        type(form, R.id.contact, "9000000001");
        type(form, R.id.email, "asha@mail.example");
        type(form, R.id.subject, "Portrait");
        type(form, R.id.msg, "Family portrait");
    }

    /** Checks that the last two mails went to the customer and the owner with the named file. */
    private void assertMailed(String customer, String file) throws Exception {
        // Waits up to five seconds for two mails, because sending runs off the main thread. It
        // then expects exactly two, customer first and owner second, each with the receipt as its
        // second body part.
        assertTrue(mail.waitForIncomingEmail(5000, 2));
        MimeMessage[] messages = mail.getReceivedMessages();
        assertEquals(2, messages.length);
        assertEquals(customer, messages[0].getAllRecipients()[0].toString());
        assertEquals("owner@studio.example", messages[1].getAllRecipients()[0].toString());
        for (MimeMessage message : messages) {
            assertEquals(file, ((MimeMultipart) message.getContent()).getBodyPart(1).getFileName());
        }
    }

    @Test
    public void appointmentIsWrittenUnderItsDaysReceiptedAndMailed() throws Exception {
        startMail();
        BookingForm form = form(2);
        View screen = form.getWindow().getDecorView();
        fill(screen);
        screen.findViewById(R.id.fromdate_inA).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 0 is the first month, as the text assertion
        // below confirms.
        date.updateDate(2030, 0, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        screen.findViewById(R.id.todate_inA).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 15:05 on the 24-hour picker must read back in the 12-hour form, 3:05 PM, which is also
        // what cTime stores.
        time.updateTime(15, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("01-01-2030", text(screen, R.id.fromdate_inA));
        assertEquals("3:05 PM", text(screen, R.id.todate_inA));

        // read only idles the main looper once, so the database writes must be done by then; the
        // mail is awaited separately.
        screen.findViewById(R.id.sendbut).performClick();
        // The mail goes out in the background: the form is cleared only once it is sent.
        assertEquals("Asha", text(screen, R.id.name));
        // The current day holds exactly one generated key. That same key indexes the entry under
        // the chosen day in Appointment and under the day before it in Appointment Day Detail.
        Map<?, ?> today = read("Appointment Detail/" + TODAY, Map.class);
        assertEquals(1, today.size());
        String key = (String) today.keySet().iterator().next();
        Booking booking = read("Appointment/01012030/" + key, Booking.class);
        assertEquals("Asha", booking.cName);
        assertEquals("3:05 PM", booking.cTime);
        assertNotNull(read("Appointment Day Detail/31122029/" + key, Booking.class));
        // The receipt is written to Photo Studio/inquiry.pdf in the external storage that all
        // tests share.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Photo Studio/inquiry.pdf").length() > 0);
        assertMailed("asha@mail.example", "inquiry.pdf");
        // The form clears only after the mails went out, and the date field returns to the text
        // dd-mm-yyyy.
        idleUntil(() -> text(screen, R.id.name).isEmpty());
        assertEquals("dd-mm-yyyy", text(screen, R.id.fromdate_inA));
    }

    @Test
    public void eachRequiredFieldStopsTheSend() {
        View screen = form(2).getWindow().getDecorView();
        TextView name = screen.findViewById(R.id.name);
        TextView contact = screen.findViewById(R.id.contact);
        TextView email = screen.findViewById(R.id.email);
        // Each click reveals only the next missing field, in the order name, contact, email, date.
        // Nothing is written while any field is missing.
        screen.findViewById(R.id.sendbut).performClick();
        assertEquals("Name Required", name.getError());
        name.setText("Asha");
        screen.findViewById(R.id.sendbut).performClick();
        assertEquals("Contact Required", contact.getError());
        contact.setText("9000000001");
        screen.findViewById(R.id.sendbut).performClick();
        assertEquals("Email Required", email.getError());
        email.setText("asha@mail.example");
        screen.findViewById(R.id.sendbut).performClick();
        assertEquals("Date Required", ((TextView) screen.findViewById(R.id.fromdate_inA)).getError());
        // read gives null when the node does not exist, so no appointment was filed for the day.
        assertNull(read("Appointment Detail/" + TODAY, Map.class));
    }

    @Test
    public void inquiryHidesDateAndTimeAndIsWrittenUnderInquiryDetail() throws Exception {
        startMail();
        View screen = form(1).getWindow().getDecorView();
        // For type 1 the date and time labels and both picker fields are hidden.
        for (int id : new int[] {R.id.dateText, R.id.timeText, R.id.fromdate_inA, R.id.todate_inA}) {
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }
        fill(screen);
        screen.findViewById(R.id.sendbut).performClick();
        Map<?, ?> inquiries = read("Inquiry Detail/" + TODAY, Map.class);
        // Entries under the day are maps with the keys of Booking.toMap, so the subject is found
        // under cSubject.
        assertEquals("Portrait", ((Map<?, ?>) inquiries.values().iterator().next()).get("cSubject"));
        assertNull(read("Appointment Detail/" + TODAY, Map.class));
        assertMailed("asha@mail.example", "inquiry.pdf");
    }

    /**
     * Opens the Buy dialog, fills buyer name, contact, email and address, and confirms. An empty
     * name lets a test check the Name Required toast.
     */
    private static AlertDialog buy(ExhibitionDetailScreen detail, String name) {
        detail.findViewById(R.id.buy).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View view = dialog.getWindow().getDecorView();
        type(view, R.id.buyer_name, name);
        type(view, R.id.contact, "9000000002");
        type(view, R.id.buyer_email, "ravi@mail.example");
        type(view, R.id.address, "1 Hill Road");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    private static ExhibitionDetailScreen purchase() {
        return start(ExhibitionDetailScreen.class, intent(ExhibitionDetailScreen.class,
                "name", "Dawn", "image", "", "cate", "Landscape", "Iprice", "300", "des", "Hills", "price", "1500"));
    }

    @Test
    public void purchaseIsMailedOnlyWhenPaid() throws Exception {
        startMail();
        ExhibitionDetailScreen detail = purchase();
        buy(detail, "");
        // An empty name is refused with a toast.
        assertEquals("Name Required", ShadowToast.getTextOfLatestToast());
        buy(detail, "Ravi");
        // Without a paid answer from Checkout, nothing is mailed.
        assertEquals(0, mail.getReceivedMessages().length);

        // The next checkout reports success with id pay_1, so this third buy sends both mails.
        Checkout.answerNextAsPaid("pay_1");
        buy(detail, "Ravi");
        assertMailed("ravi@mail.example", "Receipt.pdf");
        idleUntil(() -> "Inquiry send Successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void purchaseMailGoesOutAfterThePaymentAnswerAndItsFailureIsShown() throws Exception {
        // Port 0 lets the system pick a free loopback port, which the mail setting then names.
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(silent.getLocalPort()));
        // A mail server that takes the connection, says nothing for three seconds, then drops it.
        new Thread(() -> {
            // Try-with-resources closes both sockets after the pause, which ends the SMTP attempt
            // with an error.
            try (ServerSocket server = silent; Socket client = server.accept()) {
                Thread.sleep(3000);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
        Checkout.answerNextAsPaid("pay_3");
        buy(purchase(), "Ravi");
        // No toast right after the buy shows that the mail attempt runs in the background and does
        // not hold up the purchase.
        assertNull(ShadowToast.getTextOfLatestToast());
        // The failure toast must appear within idleUntil's ten seconds, once the silent server
        // drops the connection.
        idleUntil(() -> "Could not mail the receipt".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void receiptThatCannotBeWrittenIsNotMailed() throws Exception {
        startMail();
        File storage = Environment.getExternalStorageDirectory();
        // A directory at each receipt's path means no file of that name can be written there.
        File[] receipts = {new File(storage, "Photo Studio/inquiry.pdf"), new File(storage, "Premier Photographer/Receipt.pdf")};
        for (File receipt : receipts) {
            receipt.delete();
            assertTrue(receipt.mkdirs());
        }
        try {
            View screen = form(1).getWindow().getDecorView();
            fill(screen);
            screen.findViewById(R.id.sendbut).performClick();
            // Whatever dialog the send opened is dismissed again, and the toast reports the write
            // failure.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Could not write the receipt", ShadowToast.getTextOfLatestToast());
            Checkout.answerNextAsPaid("pay_4");
            buy(purchase(), "Ravi");
            // There are exactly two toasts, one per failed receipt, so the purchase path shows the
            // same message.
            assertEquals(2, ShadowToast.shownToastCount());
            assertEquals("Could not write the receipt", ShadowToast.getTextOfLatestToast());
            // The short pause gives any background mail time to arrive, and none may.
            Thread.sleep(300);
            assertEquals(0, mail.getReceivedMessages().length);
        } finally {
            // The directories are removed even when an assertion fails, because every test shares
            // the same external storage.
            for (File receipt : receipts) {
                receipt.delete();
            }
        }
    }

    @Test
    public void payNowShowsTheAnswer() {
        PaymentActivity pay = start(PaymentActivity.class, intent(PaymentActivity.class));
        View screen = pay.getWindow().getDecorView();
        // The first checkout has no paid answer set, so it ends in onPaymentError and result
        // starts with Payment failed.
        screen.findViewById(R.id.sendbut).performClick();
        assertEquals("Amount Required", ((TextView) screen.findViewById(R.id.amount)).getError());
        type(screen, R.id.amount, "500");
        type(screen, R.id.name, "Asha");
        type(screen, R.id.contact, "9000000001");
        type(screen, R.id.email, "asha@mail.example");
        screen.findViewById(R.id.sendbut).performClick();
        idle();
        assertTrue(text(screen, R.id.result).startsWith("Payment failed"));
        // With pay_2 set as the next answer, onPaymentSuccess writes that id into result.
        Checkout.answerNextAsPaid("pay_2");
        screen.findViewById(R.id.sendbut).performClick();
        idle();
        assertEquals("Payment successful: pay_2", text(screen, R.id.result));
    }
}
