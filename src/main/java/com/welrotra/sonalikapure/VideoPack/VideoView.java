package com.welrotra.sonalikapure.VideoPack;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Plays the video whose id comes in the "VideoID" extra, in YouTube's embedded web player.
 */
public class VideoView extends AppCompatActivity {

    static final String PLAYER = "https://www.youtube.com/embed/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView player = new WebView(this);
        player.getSettings().setJavaScriptEnabled(true);
        player.setWebChromeClient(new WebChromeClient());
        setContentView(player);
        player.loadUrl(PLAYER + getIntent().getStringExtra("VideoID") + "?autoplay=1");
    }
}
