/*
 * Shows one exhibition painting whose details arrive in the launching intent's extras, and sells
 * either the original or the imitation. A buy button opens a buyer-details dialog. Its checked
 * fields are kept on the activity and passed to a Razorpay checkout, with the amount in paise. On
 * the success callback the activity writes a watermarked A4 PDF receipt to a folder on external
 * storage. It then mails the receipt from a background thread to the buyer and sends a notice to a
 * fixed address. The buyer fields and paid price are set before checkout and read only after it
 * returns, so the dialog must run first.
 */
package com.welrotra.sonalikapure.ExhibitionPack;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.welrotra.sonalikapure.EmailClass.GMailSender;
import com.welrotra.sonalikapure.R;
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
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONObject;

/**
 * Receives the payment callbacks itself, so Checkout.open(this, ...) sends the result back to this
 * same instance, which holds the buyer fields.
 */
public class ExhibitionDetailScreen extends AppCompatActivity implements PaymentResultListener {

    /**
     * Copied from the intent extras in onCreate. price and Iprice are the two amounts the buy
     * buttons pass to the dialog; they stay strings until checkout parses them.
     */
    private String imageID, name, cate, des, price, Iprice;
    private TextView nameT, cateT, desT, priceT, priceIm;
    private Button buy,buyImmi;
    /**
     * Filled only when the dialog's OK passes its checks, and paidPrice is filled in startPayment.
     * createPdf and sendEmail read them after the payment callback, so they describe the latest
     * purchase attempt.
     */
    private String user, userAddress, userContact, userEmail, paidPrice;

    /**
     * Resolved once, when the class loads. sendEmail rebuilds the receipt path from its own
     * literals, so this root, FILE_FOLDER and the file name must stay in step with it.
     */
    private static final String filepath = Environment.getExternalStorageDirectory().getPath();
    /**
     * Static and assigned by getFile, so it is shared by all instances. getFile must run before
     * createPdf builds the receipt path from it.
     */
    private static File file;
    private static final String FILE_FOLDER = "Premier Photographer";// Folder name for receipts

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibition_detail_screen);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Each of the six keys is read without a check, so the launching screen must supply every
        // one of them.
        Bundle bundle = getIntent().getExtras();
        imageID = bundle.getString("image");
        name = bundle.getString("name");
        cate = bundle.getString("cate");
        Iprice = bundle.getString("Iprice");
        des = bundle.getString("des");
        price = bundle.getString("price");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(name);
        setSupportActionBar(toolbar);
        final ImageView backbut = findViewById(R.id.back_gal);

        backbut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        nameT = findViewById(R.id.painting_name);
        cateT = findViewById(R.id.painting_cate);
        desT = findViewById(R.id.painting_des);
        priceT = findViewById(R.id.painting_price);
        priceIm = findViewById(R.id.painting_priceIm);
        priceT.setText("Original Price: " + price);
        priceIm.setText("Imitation Price: " + Iprice);
        buy = findViewById(R.id.buy);
        buyImmi = findViewById(R.id.buy_imitate);
        buy.setText("Buy Original");
        buyImmi.setText("Buy Imitation");
        nameT.setText(name);
        cateT.setText(cate);
        desT.setText(des);
        final ImageView imageView = findViewById(R.id.exhibition_img_photo);
        Glide.with(this).load(imageID).into(imageView);

        // Opens the zoomable viewer with the same image reference, under the ImageID key that
        // ExihibitionFullScreen reads.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExhibitionDetailScreen.this, ExihibitionFullScreen.class);
                intent.putExtra("ImageID", imageID);
                startActivity(intent);
            }
        });

        // Both buttons share one dialog and differ only in the amount passed. That amount later
        // becomes paidPrice on the receipt.
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateDialog(price);
            }
        });

        buyImmi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateDialog(Iprice);
            }
        });
    }

    /**
     * Builds a non-cancelable form, so back or an outside touch cannot close it; only Cancel or OK
     * can. The chosen price is captured as final for the OK handler.
     */
    public void CreateDialog(final String price) {
        LayoutInflater li = LayoutInflater.from(ExhibitionDetailScreen.this);
        View promptsView = li.inflate(R.layout.buyer_details, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                ExhibitionDetailScreen.this);

        // set buyer_details layout to alertdialog builder
        alertDialogBuilder.setView(promptsView);

        alertDialogBuilder.setTitle("Buyer Details");

        final EditText userName = promptsView
                .findViewById(R.id.buyer_name);
        final EditText emailID = promptsView.findViewById(R.id.buyer_email);
        final EditText contact = promptsView.findViewById(R.id.contact);
        final EditText address = promptsView.findViewById(R.id.address);

        alertDialogBuilder
                .setCancelable(false)
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // Fields are checked in the order name, contact, email, address,
                                // and only the first empty one is reported. Only zero length
                                // fails, so text made of spaces passes. An AlertDialog button
                                // dismisses the dialog anyway, so after a failed check the buyer
                                // must press buy again.
                                if (userName.getText().toString().length() == 0) {
                                    Toast.makeText(ExhibitionDetailScreen.this, "Name Required", Toast.LENGTH_SHORT).show();
                                } else if (contact.getText().toString().length() == 0) {
                                    Toast.makeText(ExhibitionDetailScreen.this, "Contact Required", Toast.LENGTH_SHORT).show();
                                } else if (emailID.getText().length() == 0) {
                                    Toast.makeText(ExhibitionDetailScreen.this, "Email Required", Toast.LENGTH_SHORT).show();
                                } else if (address.getText().length() == 0) {
                                    Toast.makeText(ExhibitionDetailScreen.this, "Address Required", Toast.LENGTH_SHORT).show();
                                } else {

                                    // Kept in fields rather than only passed along, because the
                                    // receipt and the mail are built later, from the payment
                                    // callback.
                                    userEmail = emailID.getText().toString();
                                    userContact = contact.getText().toString();
                                    user = userName.getText().toString();
                                    userAddress = address.getText().toString();
                                    startPayment(user, userContact, userEmail, price);
                                    dialog.cancel();
                                }
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Opens Razorpay Checkout with the buyer's name, the painting description, INR currency and
     * the amount. price must be a whole number written in digits so Integer.parseInt accepts it.
     */
    public void startPayment(String mName, String mContact, String mEmail, String price) {

        // Recorded before checkout so the receipt shows the amount that was chosen, because the
        // success callback is not given the price.
        paidPrice = price;
        // Example: "250" parses to 250 and is sent as the amount 25000, in paise.
        int mPrice = Integer.parseInt(price);
        final Checkout co = new Checkout();

        try {
            JSONObject options = new JSONObject();
            options.put("name", mName);
            options.put("description", des);
            options.put("currency", "INR");
            // amount is given in paise
            options.put("amount", String.valueOf(mPrice * 100));

            // The prefill object makes the checkout form open with the buyer's email and contact
            // already entered.
            JSONObject preFill = new JSONObject();
            preFill.put("email", mEmail);
            preFill.put("contact", mContact);
            options.put("prefill", preFill);

            // Returns once the checkout screen is launched. The outcome arrives later through
            // onPaymentSuccess or onPaymentError.
            co.open(this, options);
        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String s) {
        // Only a successful payment produces a receipt and a mail. The string passed in is not
        // used.
        createPdf();
    }

    @Override
    public void onPaymentError(int i, String s) {

    }

    /**
     * Creates the receipt folder under the external storage root when it is absent. The mkdirs
     * result is not checked, so if the folder can't be made, the later IOException from
     * createNewFile reaches createPdf's catch.
     */
    private void getFile() {
        //To get a Folder
        file = new File(filepath, FILE_FOLDER);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Page event that stamps large light gray text on every page as iText finishes that page.
     */
    public class Watermark extends PdfPageEventHelper {
        protected Phrase watermark = new Phrase("Demo Studio", new Font(
                Font.FontFamily.HELVETICA, 60, Font.NORMAL,
                BaseColor.LIGHT_GRAY));

        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            PdfContentByte canvas = writer.getDirectContentUnder();
            // Drawn on the under-content layer so the receipt text prints over it. 298,421 is
            // about the middle of a 595 by 842 point A4 page, and 45 turns the text diagonally.
            ColumnText.showTextAligned(canvas, Element.ALIGN_CENTER,
                    watermark, 298, 421, 45);
        }
    }

    /**
     * Writes Receipt.pdf from name, the buyer fields and paidPrice. The mail is started only when
     * every writing step succeeded.
     */
    private void createPdf() {
        Document doc = null;
        try {
            getFile();
            String path = file.getAbsolutePath() + File.separator + "Receipt" + ".pdf";
            File myFile = new File(path);
            // createNewFile returns false when the file already exists, and FileOutputStream then
            // truncates it, so each purchase overwrites the previous receipt.
            myFile.createNewFile();
            OutputStream output = new FileOutputStream(myFile);

            doc = new Document();
            final PdfWriter writer = PdfWriter.getInstance(doc, output);
            // The page event is registered before doc.open so that the first page gets the
            // watermark too.
            writer.setPageEvent(new Watermark());
            writer.setLinearPageMode();
            writer.setFullCompression();

            doc.addAuthor("Demo Gallery");
            doc.addCreationDate();
            doc.addProducer();
            doc.addCreator("Demo Gallery");
            doc.addTitle("Buying Receipt");
            // Page size and margins are set before open because they take effect from the first
            // page created.
            doc.setPageSize(PageSize.A4);
            doc.setMargins(36, 36, 36, 36);
            doc.setMarginMirroring(true);

            doc.open();
            Font paraFont = new Font(Font.FontFamily.TIMES_ROMAN);
            paraFont.setSize(25);
            paraFont.setStyle(Font.BOLD | Font.UNDERLINE);
            // The centered title is the painting name. The buyer lines below it use 14 pt black
            // and are left-aligned.
            Paragraph p1 = new Paragraph(name, paraFont);
            p1.setAlignment(Paragraph.ALIGN_CENTER);
            p1.setFont(paraFont);
            doc.add(p1);

            Font paraFont2 = new Font(Font.FontFamily.TIMES_ROMAN);
            Paragraph p2 = new Paragraph("This is computer Generated Receipt", paraFont2);
            p2.setAlignment(Paragraph.ALIGN_CENTER);
            p2.setFont(paraFont2);
            doc.add(p2);

            Font paraFont3 = new Font(Font.FontFamily.TIMES_ROMAN, 14.0f, Font.NORMAL, BaseColor.BLACK);
            Paragraph p3 = new Paragraph("Name: " + user, paraFont3);
            p3.setAlignment(Paragraph.ALIGN_LEFT);
            p3.setFont(paraFont3);
            doc.add(p3);

            Paragraph p4 = new Paragraph("Contact No: " + userContact, paraFont3);
            p4.setAlignment(Paragraph.ALIGN_LEFT);
            p4.setFont(paraFont3);
            doc.add(p4);

            Paragraph p5 = new Paragraph("Email ID: " + userEmail, paraFont3);
            p5.setAlignment(Paragraph.ALIGN_LEFT);
            p5.setFont(paraFont3);
            doc.add(p5);

            Paragraph p6 = new Paragraph("Address: " + userAddress, paraFont3);
            p6.setAlignment(Paragraph.ALIGN_LEFT);
            p6.setFont(paraFont3);
            doc.add(p6);

            // paidPrice is the rupee string chosen at checkout, not the paise amount sent to
            // Razorpay.
            Paragraph p7 = new Paragraph("Price:   " + paidPrice, paraFont3);
            p7.setAlignment(Paragraph.ALIGN_LEFT);
            p7.setFont(paraFont3);
            doc.add(p7);

            Paragraph p8 = new Paragraph("Photograph:   " + name, paraFont3);
            p8.setAlignment(Paragraph.ALIGN_LEFT);
            p8.setFont(paraFont3);
            doc.add(p8);

        } catch (IOException | DocumentException dex) {
            dex.printStackTrace();
            // A receipt that could not be written is neither closed nor mailed.
            doc = null;
            Toast.makeText(this, "Could not write the receipt", Toast.LENGTH_LONG).show();
        }

        // doc is null here when writing failed, either because the catch cleared it or because it
        // was never created. Closing finishes the file, which must happen before the mail thread
        // attaches it.
        if (doc != null) {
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
     * Runs on the worker thread started by createPdf. It attaches the receipt through a path
     * rebuilt from literals that match filepath, FILE_FOLDER and createPdf's file name, mails the
     * buyer at userEmail, and then sends a notice to a fixed address.
     */
    public void sendEmail() {
        String FILE = "Receipt.pdf";
        try {
            GMailSender sender = new GMailSender("noreply@mail.example", getString(R.string.purchase_mail_password));
            sender.addAttachment(Environment.getExternalStorageDirectory().getPath() + "/Premier Photographer/" + FILE);
            sender.sendMail("Photographer",
                    "Thank you for the booking. Kindly find the attached receipt of booking here",
                    "noreply@mail.example", userEmail);
            // The notice is sent only after the buyer's mail succeeds. An exception from either
            // send skips the rest and goes to the catch.
            sender.sendMail("Photographer",
                    "You have sent this message to your client. You have received an booking. Kindly check your Manage Booking in your app",
                    "noreply@mail.example", "owner@studio.example");

            // Toasts must be shown on the UI thread, so both outcomes post back through
            // runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ExhibitionDetailScreen.this, "Inquiry send Successfully", Toast.LENGTH_LONG).show();
                }
            });

        } catch (Exception e) {
            Log.e("SendMail", e.getMessage(), e);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ExhibitionDetailScreen.this, "Could not mail the receipt", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
