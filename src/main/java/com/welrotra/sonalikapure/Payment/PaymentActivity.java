/*
 * Collects amount, name, contact and email, and starts Razorpay Checkout only once all four are
 * filled. Checkout later calls onPaymentSuccess or onPaymentError on this activity, and each
 * writes the outcome into the result view. A failure while building or opening the checkout shows
 * a toast instead.
 */
package com.welrotra.sonalikapure.Payment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.welrotra.sonalikapure.R;

import org.json.JSONObject;

/**
 * Pay Now: the payer gives an amount and their details, pays through Razorpay Checkout, and is
 * shown the answer.
 */
public class PaymentActivity extends AppCompatActivity implements PaymentResultListener {

    private EditText amount, name, email, contact;
    private TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.pay_now);
        setSupportActionBar(toolbar);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        amount = findViewById(R.id.amount);
        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        contact = findViewById(R.id.contact);
        result = findViewById(R.id.result);
        findViewById(R.id.sendbut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in a fixed order and only the first empty one gets an error.
                // A tap with all four empty marks only amount, and contact is checked before
                // email.
                if (amount.getText().length() == 0) {
                    amount.setError("Amount Required");
                } else if (name.getText().length() == 0) {
                    name.setError("Name Required");
                } else if (contact.getText().length() == 0) {
                    contact.setError("Contact Required");
                } else if (email.getText().length() == 0) {
                    email.setError("Email Required");
                } else {
                    startPayment();
                }
            }
        });
    }

    private void startPayment() {
        try {
            JSONObject options = new JSONObject();
            options.put("name", name.getText().toString());
            options.put("description", getString(R.string.pay_now));
            options.put("currency", "INR");
            // amount is given in paise
            options.put("amount", String.valueOf(Integer.parseInt(amount.getText().toString()) * 100));

            JSONObject preFill = new JSONObject();
            preFill.put("email", email.getText().toString());
            preFill.put("contact", contact.getText().toString());
            // prefill nests email and contact so the checkout form opens with them already
            // entered.
            options.put("prefill", preFill);

            new Checkout().open(this, options);
        } catch (Exception e) {
            // Any JSON or checkout failure ends here; result is not touched, so the previous
            // outcome stays shown.
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPaymentSuccess(String paymentId) {
        result.setText("Payment successful: " + paymentId);
    }

    @Override
    public void onPaymentError(int code, String response) {
        // The response text is shown as given; the numeric code is not displayed.
        result.setText("Payment failed: " + response);
    }
}
