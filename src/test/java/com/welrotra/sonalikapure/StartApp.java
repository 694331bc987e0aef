package com.welrotra.sonalikapure;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.Test;

/**
 * The start (see README): runs the app under Robolectric from SplashScreen, through the sign-in
 * stand-in, into HomeScreen, and prints the tiles that HomeScreen shows.
 */
public class StartApp extends AppTestSupport {

    @Test
    public void run() {
        start(SplashScreen.class, intent(SplashScreen.class));
        Intent home = next();
        System.out.println("SplashScreen opened " + home.getComponent().getShortClassName());
        GridView grid = start(HomeScreen.class, home).findViewById(R.id.grid_view);
        ListAdapter tiles = grid.getAdapter();
        for (int i = 0; i < tiles.getCount(); i++) {
            System.out.println("HomeScreen tile " + (i + 1) + ": " + tiles.getItem(i));
        }
        assertEquals(8, tiles.getCount());
    }
}
