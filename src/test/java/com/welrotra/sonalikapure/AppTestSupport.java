package com.welrotra.sonalikapure;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * What the app's tests share: the database stand-in emptied before each test, JSON feeds served on
 * loopback, a GreenMail SMTP server on loopback that the mail setting points at, and waiting for
 * the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    // content/N stays: screens of earlier tests still listen to it, and each test points it anew.
    private static final String[] NODES = {"Car Booking Detail", "Inquiry Detail",
            "Appointment Detail", "Appointment Day Detail", "Appointment"};
    private static Path storage;
    private static HttpServer server;
    private static final Map<String, String> feeds = new HashMap<>();
    private static final Map<String, Integer> fetches = new HashMap<>();
    protected GreenMail mail;

    @Before
    public void emptyDatabase() throws Exception {
        // One external storage for all tests, as receipts are written where the app first saw it.
        if (storage == null) {
            storage = Files.createTempDirectory("storage");
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
        // As HomeScreen asks: granted, so no permission screen comes between the app's screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CALL_PHONE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Map<String, Object> empty = new HashMap<>();
        for (String node : NODES) {
            empty.put(node, null);
        }
        db().updateChildren(empty);
        idle();
    }

    @After
    public void stopMail() {
        if (mail != null) {
            mail.stop();
        }
    }

    protected static DatabaseReference db() {
        return FirebaseDatabase.getInstance().getReference();
    }

    /** Starts GreenMail on loopback and points the app's mail setting at it. */
    protected void startMail() {
        mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mail.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        mail.start();
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(mail.getSmtp().getPort()));
    }

    /** Serves the JSON at path on loopback and returns its address. */
    protected static synchronized String serve(String path, String json) throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String asked = exchange.getRequestURI().getPath();
                String body;
                synchronized (feeds) {
                    fetches.merge(asked, 1, Integer::sum);
                    body = feeds.get(asked);
                }
                byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
        }
        synchronized (feeds) {
            feeds.put(path, json);
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** How many times the feed at url has been fetched. */
    protected static int fetches(String url) {
        synchronized (feeds) {
            return fetches.getOrDefault(URI.create(url).getPath(), 0);
        }
    }

    /** Points content/n at a feed served on loopback. */
    protected static String content(int n, String json) throws Exception {
        String url = serve("/feed" + n + "_" + System.nanoTime(), json);
        db().child("content").child(String.valueOf(n)).updateChildren(Collections.<String, Object>singletonMap("url", url));
        return url;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The value at path, as the database holds it now. */
    protected static <T> T read(String path, Class<T> type) {
        final Object[] value = new Object[1];
        db().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.exists() ? snapshot.getValue(type) : null;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return type.cast(value[0]);
    }

    protected static <A extends Activity> A start(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Intent intent(Class<?> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    /** The intent of the next activity that the app started. */
    protected static Intent next() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void tap(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** Waits until the list shows count rows. */
    protected static void awaitRows(final AdapterView<?> list, final int count) throws Exception {
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }
}
