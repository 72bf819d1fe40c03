/*
 * Tests DownloadImaUtils against a local HTTP server that serves a zip of icons, and tests how
 * MarqueeTV handles focus. setUp points Android's data directory at a temporary folder by
 * reflection, builds the zip in memory and serves it only at /icons/icon2.zip. tearDown stops the
 * server and restores the directory. downloadUrl starts a download, then polls until the callback
 * reports, and counts the reports so the tests can check that each download answers exactly once.
 */
package com.melnetor.e.tools.sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SortToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private File appDir, oldData;
    private int reports;

    @Before
    public void setUp() throws Exception {
        // the app's data directory (<data>/data/<package>) inside a temporary folder
        oldData = Environment.getDataDirectory();
        // Environment.getDataDirectory returns this static field, so setting it moves the data
        // directory under tmp; the previous value was saved just above for tearDown.
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", tmp.getRoot());
        // The app directory the archive is expected to unpack into: tmp/data/<package name>.
        appDir = new File(tmp.getRoot(), "data/" + RuntimeEnvironment.getApplication().getPackageName());
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // The entries are a folder, one icon, and a name that climbs out of the target with
            // ../. Each file's content is its own name, so the test can tell which entry landed
            // where.
            for (String name : new String[]{"icon2/", "icon2/icon/home.png", "../outside.png"}) {
                out.putNextEntry(new ZipEntry(name));
                // Directory entries carry no bytes.
                if (!name.endsWith("/")) out.write(name.getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        final byte[] body = zip.toByteArray();
        // Port 0 lets the system pick a free port, which download reads back from the server
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icons/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/icons/icon2.zip");
            // A length of -1 means the 404 is sent with no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream os = exchange.getResponseBody()) {
                if (found) os.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", oldData);
    }

    private String download(String name) throws InterruptedException {
        return downloadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/icons/" + name);
    }

    private String downloadUrl(String url) throws InterruptedException {
        final String[] reported = {null};
        DownloadImaUtils utils = new DownloadImaUtils();
        utils.setGetBitmap(new DownloadImaUtils.getBitmap() {
            @Override
            public void setBitmap(String filePath) {
                reported[0] = filePath;
                reports++;
            }
        });
        // Counting reports, rather than testing reported[0], lets a null report for a failure
        // still end the wait.
        int before = reports;
        utils.getFileImg(RuntimeEnvironment.getApplication(), url, "2");
        // Polls at most 100 times at 50 ms (about 5 seconds), idling the main looper on each pass
        // so callbacks posted there can run.
        for (int i = 0; i < 100 && reports == before; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return reported[0];
    }

    @Test
    public void downloadsZipUnpacksItAndReportsIconFolder() throws Exception {
        String folder = download("icon2.zip");
        // The reported path is the icon folder inside the unpacked archive, not the archive's
        // root.
        assertEquals(new File(appDir, "icon2/icon").getPath(), folder);
        assertEquals("icon2/icon/home.png", new String(Files.readAllBytes(new File(folder, "home.png").toPath()), "UTF-8"));
        // an entry that points outside the app's directory is skipped
        assertFalse(new File(appDir.getParentFile(), "outside.png").exists());
    }

    @Test
    public void failedDownloadOrMalformedUrlReportsNoFolder() throws Exception {
        // A 404 reports no folder and leaves nothing unpacked.
        assertNull(download("missing.zip"));
        assertFalse(new File(appDir, "icon2").exists());
        // A URL with no scheme or host cannot be fetched, yet it must still report, with null.
        assertNull(downloadUrl("icons/icon2.zip"));
        // each is reported once, so the caller stops waiting
        assertEquals(2, reports);
    }

    @Test
    public void marqueeKeepsScrollingWhenFocusMovesAway() {
        // A TextView marquee scrolls only while it is focused or selected, so MarqueeTV is
        // expected to still report focus after the EditText takes it and its window loses focus.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        MarqueeTV marquee = new MarqueeTV(activity);
        marquee.setSingleLine(true);
        marquee.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        marquee.setText("通知：春节期间客服电话照常服务，欢迎来电咨询差旅预订");
        EditText other = new EditText(activity);
        root.addView(marquee);
        root.addView(other);
        activity.setContentView(root);
        assertTrue(other.requestFocus());
        marquee.onWindowFocusChanged(false);
        assertTrue(marquee.isFocused());
    }
}
