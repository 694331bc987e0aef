/*
 * Tests the path from launch to home and home's navigation. SplashScreen must pass the image and
 * url extras on to HomeScreen. HomeScreen's 8 grid tiles and its drawer items open screens with
 * the same "postiton" and name extras, and each tile tap is logged to analytics. The remaining
 * tests cover the share action, back closing the drawer before finishing, the banner timer, and
 * the PopMsg screen that opens only when an image extra is given.
 */
package com.welrotra.sonalikapure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.GridView;

import com.welrotra.sonalikapure.ARStore.ARStoreActivity;
import com.welrotra.sonalikapure.ExhibitionPack.ExhibitionActivity;
import com.welrotra.sonalikapure.Message.PopMsg;
import com.welrotra.sonalikapure.Payment.PaymentActivity;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

public class HomeTest extends AppTestSupport {

    @Test
    public void startSignsInThenOpensHomeWithTheLaunchExtras() {
        // Both launch extras must survive the sign-in step and arrive unchanged on the HomeScreen
        // intent.
        start(SplashScreen.class, intent(SplashScreen.class, "image", "http://127.0.0.1/pop.png", "url", "http://127.0.0.1/offer"));
        Intent home = next();
        assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
        assertEquals("http://127.0.0.1/pop.png", home.getStringExtra("image"));
        assertEquals("http://127.0.0.1/offer", home.getStringExtra("url"));
    }

    @Test
    public void tilesAreLoggedAndOpenTheirScreens() {
        HomeScreen home = start(HomeScreen.class, intent(HomeScreen.class));
        GridView grid = home.findViewById(R.id.grid_view);
        // There are 8 tiles, and the last one, at index 7, is "Pay Now".
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("Pay Now", grid.getAdapter().getItem(7));

        tap(grid, 0);
        Intent exhibition = next();
        assertEquals(ExhibitionActivity.class.getName(), exhibition.getComponent().getClassName());
        assertEquals("0", exhibition.getStringExtra("postiton"));
        assertEquals("Exhibition", exhibition.getStringExtra("name"));
        // Analytics events appear in ShadowLog under the FirebaseAnalytics tag; the tap must log a
        // select_content event carrying the tile's name.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.contains("select_content") && log.msg.contains("item_name=Exhibition")));

        tap(grid, 7);
        assertEquals(PaymentActivity.class.getName(), next().getComponent().getClassName());
        // Tile 5 opens a screen with type 2, which differs from the type 1 of service inquiries.
        tap(grid, 5);
        assertEquals(2, next().getIntExtra("type", 0));
    }

    @Test
    public void drawerItemsOpenTheSameScreens() {
        HomeScreen home = start(HomeScreen.class, intent(HomeScreen.class));
        // The drawer's AR Store item sends position "6", the same entry the AR Store content test
        // seeds.
        home.onNavigationItemSelected(new RoboMenuItem(R.id.ar_store));
        Intent store = next();
        assertEquals(ARStoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("6", store.getStringExtra("postiton"));
        assertEquals("AR Store", store.getStringExtra("name"));

        home.onNavigationItemSelected(new RoboMenuItem(R.id.about_us));
        Intent about = next();
        assertEquals(AboutUs.class.getName(), about.getComponent().getClassName());
        // AboutUs is started only to show that it launches with the drawer's intent.
        start(AboutUs.class, about);

        home.onNavigationItemSelected(new RoboMenuItem(R.id.contact_us));
        Intent contact = next();
        assertEquals(ContactUs.class.getName(), contact.getComponent().getClassName());
        start(ContactUs.class, contact).findViewById(R.id.call).performClick();
        Intent call = next();
        // The call button fires ACTION_CALL with a tel: address.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertTrue(call.getData().toString().startsWith("tel:"));
    }

    @Test
    public void shareSendsTheStoreLink() {
        HomeScreen home = start(HomeScreen.class, intent(HomeScreen.class));
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent share = next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must carry the app's package id in the store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.welrotra.sonalikapure"));
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        HomeScreen home = start(HomeScreen.class, intent(HomeScreen.class));
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation so the check is immediate. Closing it on back is
        // animated, which is why the loop follows.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        home.onBackPressed();
        // 50 frames of 20 ms advance one second of main-looper time, and computeScroll moves the
        // drawer's slide on each frame.
        for (int frame = 0; frame < 50; frame++) {  // the drawer settles as frames are drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Back was used by the drawer, so the activity must not be finishing.
        assertFalse(home.isFinishing());
    }

    @Test
    public void bannerCyclesThroughItsFrames() throws Exception {
        final HomeScreen home = start(HomeScreen.class, intent(HomeScreen.class));
        // count is HomeScreen's banner frame counter; reaching 1 shows that the banner timer
        // advanced at least one frame.
        idleUntil(() -> home.count == 1);
    }

    @Test
    public void notificationImageOpensPopMsgWhoseTapOpensTheUrl() {
        // Because an image extra is given, HomeScreen must open PopMsg at once.
        start(HomeScreen.class, intent(HomeScreen.class, "image", "http://127.0.0.1/pop.png", "url", "http://127.0.0.1/offer"));
        Intent pop = next();
        assertEquals(PopMsg.class.getName(), pop.getComponent().getClassName());
        // The first child of PopMsg's content root is clicked and must open the url extra with
        // ACTION_VIEW.
        PopMsg popMsg = Robolectric.buildActivity(PopMsg.class, pop).setup().get();
        ((android.view.ViewGroup) popMsg.findViewById(android.R.id.content)).getChildAt(0).performClick();
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/offer", view.getDataString());
    }

    @Test
    public void homeWithoutImageOpensNoPopMsg() {
        start(HomeScreen.class, intent(HomeScreen.class, "url", "http://127.0.0.1/offer"));
        // With only a url and no image, HomeScreen starts nothing, so next is null.
        assertNull(next());
    }
}
