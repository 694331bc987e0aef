/*
 * Shows the detail screen for one service, built from three intent extras. "name" becomes the
 * toolbar title, and "des" is wrapped in a justified HTML body and rendered in the WebView. The
 * sample button forwards "url" and the name to ImageViewsAct, the inquiry button opens BookingForm
 * with type 1 and the name, and the back image finishes the activity.
 */
package com.welrotra.sonalikapure.ServicePack;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.welrotra.sonalikapure.BookingPackage.BookingForm;
import com.welrotra.sonalikapure.GalleryPack.activity.ImageViewsAct;
import com.welrotra.sonalikapure.R;

public class ServicesDetailScreen extends AppCompatActivity {

    private WebView desT;
    private Button sample,inquiry;
    private String name,des,url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servies_detail_screen);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The extras are copied into fields so the click listeners, which run later, can pass them
        // on.
        Bundle bundle = getIntent().getExtras();
        name = bundle.getString("name");
        des = bundle.getString("des");
        url = bundle.getString("url");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(name);
        setSupportActionBar(toolbar);

        ImageView backbut = findViewById(R.id.back_gal);
        backbut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        desT = findViewById(R.id.services_des);
        sample = findViewById(R.id.sample);
        inquiry = findViewById(R.id.inquiry);

        // The %s is replaced by des as raw HTML, so markup inside it renders; for example des
        // "<b>Pure</b>" shows a bold word, while a null des prints the word null.
        String htmlText = "<html><body style=\"text-align:justify\"> %s </body></Html>";
        // With a null base URL, relative links or images inside des have nothing to resolve
        // against.
        desT.loadDataWithBaseURL(null, String.format(htmlText, des), "text/html", "utf-8", null);

        sample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ServicesDetailScreen.this, ImageViewsAct.class);
                // The service's url extra is handed on under the key "fileID", with the name as
                // the viewer's title.
                intent.putExtra("fileID", url);
                intent.putExtra("title", name);
                startActivity(intent);
            }
        });

        inquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServicesDetailScreen.this, BookingForm.class);
                // BookingForm receives type 1 plus the service name under "name".
                intent.putExtra("type", 1);
                intent.putExtra("name",name);
                startActivity(intent);
            }
        });

    }
}
