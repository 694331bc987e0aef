/*
 * Robolectric tests for the content screens, each filled from one numbered entry of the "content"
 * feed. content(n, json) stores a feed for entry n, and start launches the screen with the extras
 * that HomeScreen's tiles send. awaitRows waits until the list's adapter holds the expected row
 * count, tap clicks a row, and next returns the intent the app started, or null if it started
 * none. Each captured intent is passed to the next screen, so a test walks list, detail and full
 * screen in the order a user would. The last content-screen test counts fetches per feed address
 * to check when screens stop listening.
 */
package com.welrotra.sonalikapure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welrotra.sonalikapure.ARStore.ARStoreActivity;
import com.welrotra.sonalikapure.BookingPackage.BookingForm;
import com.welrotra.sonalikapure.CertificationPack.CertificationActivity;
import com.welrotra.sonalikapure.CertificationPack.CertificationFullScreen;
import com.welrotra.sonalikapure.ExhibitionPack.ExhibitionActivity;
import com.welrotra.sonalikapure.ExhibitionPack.ExhibitionDetailScreen;
import com.welrotra.sonalikapure.ExhibitionPack.ExihibitionFullScreen;
import com.welrotra.sonalikapure.GalleryPack.activity.ImageViewsAct;
import com.welrotra.sonalikapure.ImageGalleryPack.PhotoGalleryItem;
import com.welrotra.sonalikapure.ServicePack.OurServcesActivity;
import com.welrotra.sonalikapure.ServicePack.ServicesDetailScreen;
import com.welrotra.sonalikapure.VideoPack.VideoGallery;
import com.welrotra.sonalikapure.VideoPack.VideoJson;
import com.welrotra.sonalikapure.VideoPack.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

public class ContentTest extends AppTestSupport {

    /**
     * There are two paintings, and the first gives price as the number 1500 while the second gives
     * "900" as a string, so the list must accept both forms.
     */
    static final String EXHIBITION = "[{\"name\":\"Dawn\",\"image\":\"\",\"cate\":\"Landscape\",\"price\":1500,"
            + "\"Iprice\":\"300\",\"description\":\"Hills at dawn\"},{\"name\":\"Dusk\",\"image\":\"\",\"cate\":\"Sea\","
            + "\"price\":\"900\",\"Iprice\":\"200\",\"description\":\"Sea at dusk\"}]";
    /**
     * The third album entry has no color or fileID, yet the image screens that read this feed must
     * still show all 3 rows.
     */
    static final String ALBUM = "[{\"name\":\"One\",\"color\":\"red\",\"fileID\":\"\",\"image\":\"\"},"
            + "{\"name\":\"Two\",\"color\":\"blue\",\"fileID\":\"\",\"image\":\"\"},{\"name\":\"Three\",\"image\":\"\"}]";

    /**
     * Builds the same extras a home tile sends: the position as a string under the key "postiton",
     * and the tile's name.
     */
    private static Intent listed(int n, String name) {
        return intent(HomeScreen.class, "postiton", String.valueOf(n), "name", name);
    }

    @Test
    public void exhibitionListsItemsAndShowsTheTappedOne() throws Exception {
        // Entry 0 feeds the exhibition screen; later tests use entries 1, 2, 3, 4, 6 and 9.
        content(0, EXHIBITION);
        ExhibitionActivity exhibition = start(ExhibitionActivity.class, listed(0, "Exhibition"));
        AdapterView<?> grid = exhibition.findViewById(R.id.grid_view_travel);
        awaitRows(grid, 2);
        tap(grid, 0);
        Intent item = next();
        assertEquals("Dawn", item.getStringExtra("name"));
        // The numeric price 1500 must reach the detail as the string "1500".
        assertEquals("1500", item.getStringExtra("price"));

        // The captured intent is started as-is, so the detail screen reads exactly the extras the
        // list put in it.
        ExhibitionDetailScreen detail = start(ExhibitionDetailScreen.class, item);
        assertEquals("Landscape", ((TextView) detail.findViewById(R.id.painting_cate)).getText().toString());
        assertEquals("Hills at dawn", ((TextView) detail.findViewById(R.id.painting_des)).getText().toString());
        // The Iprice value "300" is shown behind the label "Imitation Price: ".
        assertEquals("Imitation Price: 300", ((TextView) detail.findViewById(R.id.painting_priceIm)).getText().toString());
        detail.findViewById(R.id.exhibition_img_photo).performClick();
        assertEquals(ExihibitionFullScreen.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void servicesOpenTheirSampleAlbumAndInquiry() throws Exception {
        // serve returns an address that answers with ALBUM. It is used as the service's url and
        // must come back as the image screen's fileID extra.
        String sample = serve("/sample", ALBUM);
        // The first description holds markup, '%' and '#'. These must reach both the extra and the
        // WebView unchanged, which is why the last loadDataWithBaseURL call is inspected.
        content(1, "[{\"name\":\"Wedding\",\"des\":\"<b>All day</b> 100% #1\",\"url\":\"" + sample + "\",\"image\":\"\"},"
                + "{\"name\":\"Portrait\",\"des\":\"Studio\",\"url\":\"\",\"image\":\"\"}]");
        AdapterView<?> grid = start(OurServcesActivity.class, listed(1, "Services")).findViewById(R.id.grid_view_travel);
        awaitRows(grid, 2);
        tap(grid, 0);
        Intent service = next();
        assertEquals(ServicesDetailScreen.class.getName(), service.getComponent().getClassName());
        assertEquals("<b>All day</b> 100% #1", service.getStringExtra("des"));

        ServicesDetailScreen detail = start(ServicesDetailScreen.class, service);
        WebView description = detail.findViewById(R.id.services_des);
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("<b>All day</b> 100% #1"));
        detail.findViewById(R.id.sample).performClick();
        Intent images = next();
        assertEquals(sample, images.getStringExtra("fileID"));
        // The image screen opened from the sample button loads the three ALBUM rows from the
        // service's url.
        awaitRows((AdapterView<?>) start(ImageViewsAct.class, images).findViewById(R.id.listView1), 3);
        detail.findViewById(R.id.inquiry).performClick();
        Intent inquiry = next();
        assertEquals(BookingForm.class.getName(), inquiry.getComponent().getClassName());
        // Service inquiries open the booking form with type 1, while home tile 5 opens it with
        // type 2.
        assertEquals(1, inquiry.getIntExtra("type", 0));
    }

    @Test
    public void albumOpensItsImages() throws Exception {
        String album = serve("/album", ALBUM);
        // Only the first album has a fileID that answers; the second is listed but never opened.
        content(2, "[{\"name\":\"Weddings\",\"color\":\"red\",\"fileID\":\"" + album + "\",\"image\":\"\"},"
                + "{\"name\":\"Babies\",\"color\":\"blue\",\"fileID\":\"\",\"image\":\"\"}]");
        AdapterView<?> list = start(PhotoGalleryItem.class, listed(2, "Image Gallery")).findViewById(R.id.listView1);
        awaitRows(list, 2);
        tap(list, 0);
        Intent images = next();
        assertEquals("Weddings", images.getStringExtra("title"));
        ImageViewsAct gallery = start(ImageViewsAct.class, images);
        AdapterView<?> shown = gallery.findViewById(R.id.listView1);
        awaitRows(shown, 3);
        // The title extra from the tapped album becomes the action bar title of the image screen.
        assertEquals("Weddings", gallery.getSupportActionBar().getTitle());
    }

    @Test
    public void videoTapPlaysThatVideo() throws Exception {
        content(3, "[{\"name\":\"Wedding film\",\"videoID\":\"abc123\",\"image\":\"\"},"
                + "{\"name\":\"Trailer\",\"videoID\":\"xyz789\",\"image\":\"\"}]");
        AdapterView<?> list = start(VideoGallery.class, listed(3, "Video Gallery")).findViewById(R.id.listView_video);
        awaitRows(list, 2);
        // Tapping the second row checks that a position maps to that row's own videoID, not the
        // first row's.
        tap(list, 1);
        Intent video = next();
        // The extra key is "VideoID", capitalised unlike the feed's "videoID".
        assertEquals("xyz789", video.getStringExtra("VideoID"));
        VideoView player = start(VideoView.class, video);
        // The player's content root's first child is cast to WebView, which means the player must
        // set its WebView directly as its content view.
        WebView web = (WebView) ((android.view.ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        // The player must load the embed address for the tapped video's ID.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/embed/xyz789"));
    }

    @Test
    public void recognitionListsCertificatesAndShowsOfflineText() throws Exception {
        // The image address is only compared as a string and is never fetched.
        content(4, "[{\"name\":\"Award\",\"image\":\"http://127.0.0.1/a.png\"},{\"name\":\"Prize\",\"image\":\"\"}]");
        CertificationActivity online = start(CertificationActivity.class, listed(4, "Recognition"));
        // While a network is active, the offline text stays hidden.
        assertEquals(View.GONE, online.findViewById(R.id.text).getVisibility());
        AdapterView<?> list = online.findViewById(R.id.listView_arstore);
        awaitRows(list, 2);
        tap(list, 0);
        Intent full = next();
        assertEquals(CertificationFullScreen.class.getName(), full.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a.png", full.getStringExtra("image"));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, a freshly started screen must show its offline text. This
        // comes last because the shadow state persists for the rest of the test.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CertificationActivity offline = start(CertificationActivity.class, listed(4, "Recognition"));
        assertEquals(View.VISIBLE, offline.findViewById(R.id.text).getVisibility());
    }

    @Test
    public void arStoreListsItsItems() throws Exception {
        content(6, "[{\"name\":\"Frame\",\"image\":\"\"},{\"name\":\"Album\",\"image\":\"\"}]");
        awaitRows((AdapterView<?>) start(ARStoreActivity.class, listed(6, "AR Store")).findViewById(R.id.listView_arstore), 2);
    }

    @Test
    public void contentScreensBearAMissingNodeAndListenOnlyWhileStarted() throws Exception {
        // Pairs each list screen with the id of its list view.
        Object[][] screens = {{ExhibitionActivity.class, R.id.grid_view_travel}, {OurServcesActivity.class, R.id.grid_view_travel},
                {PhotoGalleryItem.class, R.id.listView1}, {VideoGallery.class, R.id.listView_video},
                {CertificationActivity.class, R.id.listView_arstore}};
        for (Object[] screen : screens) {
            // Updating key "9" with a null value removes entry 9, so each screen first opens on a
            // node that does not exist.
            db().child("content").updateChildren(Collections.<String, Object>singletonMap("9", null));
            @SuppressWarnings("unchecked")
            ActivityController<?> controller = Robolectric.buildActivity((Class<Activity>) screen[0], listed(9, "New")).setup();
            AdapterView<?> list = controller.get().findViewById((Integer) screen[1]);
            idle();
            // A missing node must leave an empty adapter rather than fail.
            assertEquals(0, list.getAdapter().getCount());
            // The user opens an item and comes back.
            controller.pause().stop().restart().resume();
            // The feed is written only after the restart, so the row can arrive only through a
            // listener that is active once the screen is started again.
            String feed = content(9, "[{\"name\":\"One\",\"image\":\"\"}]");
            awaitRows(list, 1);
            // The wait lets any extra fetch arrive before counting. Exactly 1 fetch rules out a
            // second listener left over from before the pause.
            Thread.sleep(200);
            idle();
            assertEquals(screen[0].toString(), 1, fetches(feed));

            controller.pause().stop().destroy();
            // After destroy, entry 9 is pointed at a new address; 0 fetches of it shows that no
            // listener outlives the screen.
            String unseen = content(9, "[]");
            Thread.sleep(200);
            idle();
            // The screen class is the assertion message, so a failure names the screen.
            assertEquals(screen[0].toString(), 0, fetches(unseen));
        }
    }

    @Test
    public void feedThatCannotBeReadGivesAnEmptyList() throws Exception {
        // An address that answers nothing, a truncated JSON object, an array of numbers and a null
        // url must each give an empty list rather than throw.
        assertTrue(VideoJson.fetchVideoData(serve("/missing", null).replace("missing", "gone")).isEmpty());
        assertTrue(VideoJson.fetchVideoData(serve("/broken", "{\"name\":")).isEmpty());
        assertTrue(VideoJson.fetchVideoData(serve("/scalars", "[1,2]")).isEmpty());
        assertTrue(VideoJson.fetchVideoData(null).isEmpty());
    }
}
