/*
 * Collects an inquiry or appointment request from a form, stores it in Firebase Realtime Database,
 * renders it as a watermarked PDF receipt with iText and mails that receipt from a background
 * thread. The Intent extra "type" picks the mode: 1 hides the date and time fields, and 2 requires
 * a picked date and adds date-keyed copies of the record. Pressing send validates the fields and
 * copies them into the m-prefixed fields. putValue then runs the database write and createPdf, and
 * sendEmail runs only if the PDF was written. One progress dialog stays up from the start of
 * putValue until the PDF fails or the mail succeeds or fails.
 */
package com.welrotra.sonalikapure.BookingPackage;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.welrotra.sonalikapure.EmailClass.GMailSender;
import com.welrotra.sonalikapure.R;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own click listener for the date and time fields. It keeps the entered values in
 * fields so the later PDF and mail steps can read them after the send handler returns.
 */
public class BookingForm extends AppCompatActivity implements View.OnClickListener {

    /**
     * Screen title from the Intent extra "name", shown in the toolbar and reused as the PDF title
     * and heading.
     */
    String title;

    String timeStamp;

    /**
     * Root of external storage, read once when the class loads; the receipt folder and the mail
     * attachment path are both built from it.
     */
    private static final String filepath = Environment.getExternalStorageDirectory().getPath();       //get SD card path
    private static final String FILE_FOLDER = "Photo Studio";       //create folder name
    /**
     * Receipt folder, set by getFile before each PDF is written and shared by all instances
     * because it is static.
     */
    private static File file;

    private DatabaseReference mDatabase;
    TextView name, email, sub, msg, cont, dateText, timeText;
    TextView tDate, time;
    /**
     * Values captured by the send handler; mDate is today's date as dd-MM-yyyy and is printed on
     * the receipt.
     */
    String key, mName, mEmail, mSub, mMessage, mDate, mContact, mMonth, mYear;
    /**
     * Form mode from the Intent extra: 1 for an inquiry, 2 for an appointment; any other value
     * shows all fields but writeNewData then adds no path.
     */
    int type;
    Button sendButton;
    private ProgressDialog mProgressDialog;

    //Variables for Select To Date
    int Year, Month, Day;

    TimePickerDialog pickTimeDialog;
    /**
     * Never assigned in the shown code, so the time picker opens at 0:00, shown as 12:00 AM.
     */
    int mMinute, mHour;

    private DatePickerDialog fromDatePickerDialog;
    SimpleDateFormat dateFormat,formatted,simpledateformat;
    Calendar calander;
    String jDay, jYear, jMonth;
    /**
     * dateOfJourney is the picked date as ddMMyyyy and stays null until a date is chosen, which
     * the type 2 send check relies on; dateBeforeJourney is one day earlier in the same format;
     * bookingDate is today as ddMMyyyy.
     */
    String dateOfJourney, dateBeforeJourney, bookingDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquire);
        Bundle bundle = getIntent().getExtras();
        // The starting Intent must carry extras, or getInt is called on null; a missing "type"
        // reads as 0.
        type = bundle.getInt("type");
        title = bundle.getString("name");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mDatabase = FirebaseDatabase.getInstance().getReference();


        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        ImageView backbut=findViewById(R.id.back_inquire);
        backbut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Calendar calendar = Calendar.getInstance();

        Year = calendar.get(Calendar.YEAR);
        Month = calendar.get(Calendar.MONTH);
        Day = calendar.get(Calendar.DAY_OF_MONTH);

        mYear = String.valueOf(Year);
        // Calendar months are zero-based, so one is added; index 0 gives "1".
        mMonth = String.valueOf(Month + 1);
        Log.i("Day", String.valueOf(Day));
        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        sub = findViewById(R.id.subject);
        msg = findViewById(R.id.msg);
        cont = findViewById(R.id.contact);

        dateText = findViewById(R.id.dateText);
        timeText = findViewById(R.id.timeText);
        tDate = findViewById(R.id.fromdate_inA);
        time = findViewById(R.id.todate_inA);
        // Inquiry mode hides both pickers and their labels; the listeners stay attached but hidden
        // views receive no taps.
        if (type == 1) {
            tDate.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
        }
        tDate.setOnClickListener(this);
        time.setOnClickListener(this);


        //Getting Unique Date for generating Unique Booking Child in Firebase
        calander = Calendar.getInstance();
        simpledateformat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        formatted = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);

        // Both are today's date: the compact form keys the Firebase paths, the dashed form goes on
        // the receipt.
        bookingDate = formatted.format(calendar.getTime());
        mDate = simpledateformat.format(calander.getTime());

        Log.i("Date", bookingDate);

        // Build the date and time picker dialogs
        setDateTimeField();
        sendButton = findViewById(R.id.sendbut);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and only the first empty required field is flagged per
                // press; subject and message may be empty.
                if (name.getText().toString().length() == 0) {
                    name.setError("Name Required");
                } else if (cont.getText().toString().length() == 0) {
                    cont.setError("Contact Required");
                } else if (email.getText().length() == 0) {
                    email.setError("Email Required");
                } else if (type == 2 && dateOfJourney == null) {
                    tDate.setError("Date Required");
                } else {
                    mName = name.getText().toString();
                    mEmail = email.getText().toString();
                    mSub = sub.getText().toString();
                    mMessage = msg.getText().toString();
                    mContact = cont.getText().toString();
                    putValue();
                }
            }
        });
    }

    // Method to create the Date and Time Picker Dialogs
    private void setDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();

        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Month switches here from the picker's zero-based index to a one-based number,
                // unlike the zero-based value stored in onCreate.
                Year = year;
                Month = monthOfYear + 1;
                Day = dayOfMonth;
                //Using 02d format to make day and month integer a two digit string
                jDay = String.format("%02d", Day);
                jMonth = String.format("%02d", Month);
                jYear = String.valueOf(Year);
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                tDate.setText(simpledateformat.format(newDate.getTime()));

                //generate date for one day less for generating unique Appointment child in Firebase
                dateOfJourney = jDay + jMonth + jYear;
                Log.i("FDate", dateOfJourney);
                Date date = null;
                // The string is parsed back into a Date so Calendar.add can step back one day,
                // which rolls over month and year ends: the first of a month gives the last day of
                // the previous month.
                dateFormat = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);
                try {
                    date = dateFormat.parse(dateOfJourney);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar calender = Calendar.getInstance();
                calender.setTime(date);
                calender.add(Calendar.DATE, -1);
                dateBeforeJourney = dateFormat.format(calender.getTime());
                Log.i("YesDate", dateBeforeJourney);
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        pickTimeDialog = new TimePickerDialog(BookingForm.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String ap;

                // Converts 24-hour to 12-hour text: 0 becomes 12 AM, 12 stays PM, 13 to 23 lose 12
                // and are PM; 0:05 shows "12:05 AM", 17:30 shows "5:30 PM". Minutes are padded,
                // hours are not.
                if (hourOfDay == 0) {
                    hourOfDay += 12;
                    ap = "AM";
                } else if (hourOfDay == 12) {
                    ap = "PM";
                } else if (hourOfDay > 12) {
                    hourOfDay -= 12;
                    ap = "PM";
                } else {
                    ap = "AM";
                }

                time.setText(hourOfDay + ":" + String.format("%02d", minute) + " " + ap);
            }
        }, mHour, mMinute, false);
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity, since both fields route here through the Activity's
        // listener.
        if (view == tDate) {
            // Show Date Picker Dialog
            fromDatePickerDialog.show();
        } else if (view == time) {
            // Show Time Dialog
            pickTimeDialog.show();
        }
    }

    /**
     * Creates the receipt folder under external storage if it is missing; createPdf calls this
     * before opening the file.
     */
    private void getFile() {
        file = new File(filepath, FILE_FOLDER);
        if (!file.exists())
            file.mkdirs();
    }
    /**
     * Writes to the fixed name inquiry.pdf, so each submission overwrites the last, and sendEmail
     * attaches that same path. It reads the date and time views' current text, so it must finish
     * before sendEmail resets them.
     */
    private void createPdf() {
        Document doc = null;

        try {

            getFile();
            Date date = new Date();
            timeStamp = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date);
            File file2 = new File(file.getAbsolutePath() + File.separator + "inquiry.pdf");
            file2.createNewFile();
            OutputStream fOut = new FileOutputStream(file2);


          doc=new Document();
          PdfWriter writer = PdfWriter.getInstance(doc, fOut);
            // The page event is registered before doc.open so the watermark is drawn on every page
            // as it ends.
            writer.setPageEvent(new Watermark());
          writer.setLinearPageMode();
            writer.setFullCompression();
            doc.addAuthor("Example Studio");
            doc.addCreationDate();
            doc.addProducer();
            doc.addCreator("Example Studio");
            doc.addTitle(title);
            doc.setPageSize(PageSize.A4);
            doc.setMargins(36, 36, 36, 36);
            // Mirroring swaps left and right margins on even pages; with all four equal the layout
            // is unchanged.
            doc.setMarginMirroring(true);

            doc.open();

            Font paraFont = new Font(Font.FontFamily.TIMES_ROMAN);
            paraFont.setSize(25f);
            paraFont.setStyle(Font.BOLD | Font.UNDERLINE);
            Paragraph p1 = new Paragraph(title, paraFont);
            p1.setAlignment(Paragraph.ALIGN_CENTER);
            p1.setFont(paraFont);
            doc.add(p1);
            Font paraFont2= new Font(Font.FontFamily.TIMES_ROMAN);
            Paragraph p2 = new Paragraph("This is computer Generated Receipt", paraFont2);
            p2.setAlignment(Paragraph.ALIGN_CENTER);
            p2.setFont(paraFont2);
            doc.add(p2);

            Font paraFont3 = new Font(Font.FontFamily.TIMES_ROMAN, 14.0f, Font.NORMAL, BaseColor.BLACK);
            // The booking date printed is the submission day; the picked date and time follow as
            // their fields display them, which for inquiries is whatever the hidden fields hold.
            Paragraph p3 = new Paragraph("Booking Date: " + mDate +"\n" + "Name: " + mName, paraFont3);
            p3.setAlignment(Paragraph.ALIGN_LEFT);
            p3.setFont(paraFont3);
            doc.add(p3);
            Paragraph p10 = new Paragraph("Contact No.: " + mContact, paraFont3);
            p10.setAlignment(Paragraph.ALIGN_LEFT);
            p10.setFont(paraFont3);
            doc.add(p10);
            Paragraph p11 = new Paragraph("Email ID: " + mEmail, paraFont3);
            p11.setAlignment(Paragraph.ALIGN_LEFT);
            p11.setFont(paraFont3);
            doc.add(p11);
            Paragraph p5 = new Paragraph("Date: " + tDate.getText().toString(), paraFont3);
            p5.setAlignment(Paragraph.ALIGN_LEFT);
            p5.setFont(paraFont3);
            doc.add(p5);
            Paragraph p6 = new Paragraph("Time: " + time.getText().toString(), paraFont3);
            p6.setAlignment(Paragraph.ALIGN_LEFT);
            p6.setFont(paraFont3);
            doc.add(p6);
            Paragraph p7 = new Paragraph("Subject:" + "   " + mSub, paraFont3);
            p7.setAlignment(Paragraph.ALIGN_LEFT);
            p7.setFont(paraFont3);
            doc.add(p7);
            Paragraph p8 = new Paragraph("Message:" + "   " + mMessage, paraFont3);
            p8.setAlignment(Paragraph.ALIGN_LEFT);
            p8.setFont(paraFont3);
            doc.add(p8);

        } catch (IOException | DocumentException ie) {
            ie.printStackTrace();
            // A receipt that could not be written is neither closed nor mailed.
            doc = null;
            hideProgressDialog();
            Toast.makeText(this, "Could not write the receipt", Toast.LENGTH_LONG).show();
        }
        // close finishes writing the PDF, so the mail thread starts only once the file is
        // complete.
        if (doc != null) {
            //close the document
            doc.close();
            // The mail goes out off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sendEmail();
                }
            }).start();
        }

    }

    /**
     * Order matters: the dialog is shown first, then the record is written, then the PDF; the
     * database write is issued even if the PDF later fails.
     */
    private void putValue() {
        showProgressDialog();
        // The date and time are stored as their display text, dd-MM-yyyy and h:mm AM/PM.
        String pDate =tDate.getText().toString();
        String pTime=time.getText().toString();
        writeNewData(mName, mContact, mEmail, mSub, mMessage,pDate,pTime);

        createPdf();
    }

    private void writeNewData(String wName, String wMobile, String wEmail, String wSubject, String wMessage,String wDate,String wTime) {
        Log.i("mYear", mYear);
        // push().getKey() only generates a unique, time-ordered key on the client; nothing is
        // written under that node, and the key names the child in every path below.
        key = mDatabase.child("Car Booking Detail").child(bookingDate).push().getKey();
        Booking booking = new Booking(wName, wMobile, wEmail, wSubject, wMessage,wDate,wTime);

        Map<String, Object> postValue = booking.toMap();
        Map<String, Object> childUpdates = new HashMap<>();
        if (type == 1) {
            // Inquiries go under the submission day; appointments are written three times with the
            // same key: by submission day, by the day before the appointment and by the
            // appointment day.
            childUpdates.put("/Inquiry Detail/" + bookingDate + "/" + key, postValue);

        } else if (type == 2) {
            childUpdates.put("/Appointment Detail/" + bookingDate + "/" + key, postValue);
            childUpdates.put("/Appointment Day Detail/" + dateBeforeJourney + "/" + key, postValue);
            childUpdates.put("/Appointment/" + dateOfJourney + "/" + key, postValue);

        }
        // All paths are applied as one multi-path update; no completion listener is attached, so a
        // failed write is not shown on screen.
        mDatabase.updateChildren(childUpdates);
    }


    /**
     * Draws large light-grey text behind each page's content; onEndPage runs once per finished
     * page.
     */
    public class Watermark extends PdfPageEventHelper {
        protected Phrase watermark = new Phrase("Photo Studio", new Font(Font.FontFamily.HELVETICA, 60, Font.NORMAL, BaseColor.LIGHT_GRAY));

        @Override
        public void onEndPage(PdfWriter writer, Document doc) {
            PdfContentByte cb = writer.getDirectContentUnder();
            // 298, 421 is about the centre of an A4 page of 595 by 842 points, and 45 rotates the
            // text by 45 degrees.
            ColumnText.showTextAligned(cb, Element.ALIGN_CENTER, watermark, 298, 421, 45);
        }

    }

    /**
     * Runs on the worker thread started by createPdf, so views are touched only through
     * runOnUiThread. If the first send throws, the second is skipped and the failure branch runs.
     */
    public void sendEmail(){
        String fName = "inquiry.pdf";
        try
        {
            GMailSender sender = new GMailSender("noreply@studio.example", getString(R.string.booking_mail_password));
            sender.addAttachment(Environment.getExternalStorageDirectory().getPath()+"/Photo Studio/"+fName);
            sender.sendMail("Art of Photography",
                    "Thank you for approaching us. We shall contact you soon. Kindly find the attached receipt of inquiry here",
                    "noreply@studio.example",
                    mEmail);
            sender.sendMail("Art of Photography",
                    "You have sent this message to your client. You have received an inquiry. Kindly check your Manage Booking in your app",
                    "noreply@studio.example",
                    "owner@studio.example");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clearing dateOfJourney makes the next appointment submission require a new
                    // pick.
                    email.setText("");
                    name.setText("");
                    cont.setText("");
                    msg.setText("");
                    sub.setText("");
                    tDate.setText("dd-mm-yyyy");
                    dateOfJourney = null;
                    time.setText("hh:mm");


                    hideProgressDialog();
                    Toast.makeText(BookingForm.this, "Submitted Successfully", Toast.LENGTH_LONG).show();
                }
            });

        }
        catch(Exception e)
        {
            // Any exception, including one from building the sender, ends here; the entered fields
            // are kept.
            Log.e("SendMail", e.getMessage(), e);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgressDialog();
                    Toast.makeText(BookingForm.this, "Could not mail the receipt", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
    /**
     * Created once and reused; not cancellable, so the form stays blocked while a submission is in
     * progress.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage("Sending...");

        }

        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

}
