/*
 * Stand-in for Razorpay Checkout (billing), which can't be had here. It takes no payment: each
 * checkout answers the activity, on the main thread, as unpaid through onPaymentError. Only a
 * test's own call to answerNextAsPaid makes the next checkout answer paid, through onPaymentSuccess.
 */
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {
    private static final int PAYMENT_UNAVAILABLE = 0;
    private static String nextPaymentId;

    /** For tests only: the next checkout answers paid with this payment id. */
    public static synchronized void answerNextAsPaid(String paymentId) {
        nextPaymentId = paymentId;
    }

    public void open(Activity activity, JSONObject options) {
        final PaymentResultListener listener = (PaymentResultListener) activity;
        final String paymentId;
        synchronized (Checkout.class) {
            paymentId = nextPaymentId;
            nextPaymentId = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paymentId != null) {
                    listener.onPaymentSuccess(paymentId);
                } else {
                    listener.onPaymentError(PAYMENT_UNAVAILABLE, "No payment service: nothing was paid");
                }
            }
        });
    }
}
