/*
 * Shows the splash layout and signs in to Firebase Auth with an email and password read from
 * string resources. When the attempt completes it starts HomeScreen and forwards any "image" and
 * "url" extras.
 */
package com.welrotra.sonalikapure;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

public class SplashScreen extends AppCompatActivity {
    String imageUrl;
    String mUrl;
    private FirebaseAuth mAuth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        mAuth = FirebaseAuth.getInstance();
        signIn();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause removes the splash once HomeScreen covers it, so Back from home does
        // not return here.
        finish();
    }
    private void signIn() {
        String email = getString(R.string.auth_email);
        String password = getString(R.string.auth_password);
        mAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // HomeScreen starts whether or not sign-in succeeded; the result is only
                        // logged.
                        Log.d("Singn In", "signIn:onComplete:" + task.isSuccessful());
                        Intent intent = new Intent(SplashScreen.this, HomeScreen.class);
                        // Extras are copied only when present, and HomeScreen checks for "image"
                        // to decide whether to open PopMsg.
                        if (getIntent().getExtras() != null) {
                            imageUrl = getIntent().getExtras().getString("image");
                            mUrl = getIntent().getExtras().getString("url");
                            intent.putExtra("image",imageUrl);
                            intent.putExtra("url",mUrl);
                        }
                        startActivity(intent);
                    }
                });
    }
}
