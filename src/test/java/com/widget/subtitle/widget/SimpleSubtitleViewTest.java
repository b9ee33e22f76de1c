/*
 * Tests SimpleSubtitleView end to end under Robolectric: the test sets a player position in an
 * AtomicLong, the view's manager reads it, and the view must show the matching SRT entry once
 * loading finishes. Sources come from a temporary file or a loopback HTTP server, and a repeated
 * source must be served from the cache. await polls while moving both real time and the main
 * looper's clock forward, since loading runs off the main thread. A direct parseSrt call checks
 * that malformed blocks are dropped.
 */
package com.widget.subtitle.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import com.widget.subtitle.SubtitleSource;
import com.widget.subtitle.SubtitleLoadTask;
import com.widget.subtitle.SubtitleEntry;

@RunWith(RobolectricTestRunner.class)
public class SimpleSubtitleViewTest {
    /**
     * Two entries, 1000 to 2000 ms and 3500 to 5000 ms, leaving a gap in between; the first has
     * markup and two lines, which the view is expected to show as "First line".
     */
    private static final String SRT = "1\n00:00:01,000 --> 00:00:02,000\n<b>First</b>\nline\n\n"
            + "2\n00:00:03,500 --> 00:00:05,000\nSecond\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Read by the view through the player hook and set from the test thread.
     */
    private final AtomicLong position = new AtomicLong();

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 30 ms real sleep and 100 ms of looper time, about 3 s real and 10
        // s looper time, before the final assert fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            // the host's clock moves on, so the lookup's delayed looks come due
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    private SimpleSubtitleView view() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleSubtitleView view = new SimpleSubtitleView(activity);
        activity.setContentView(view);
        // Replaces the player so every position the manager reads is the test's value.
        view.mSubtitleManager.player = position::get;
        return view;
    }

    private static SubtitleSource source(String path) {
        SubtitleSource source = new SubtitleSource();
        source.name = "movie";
        source.language = "en";
        source.path = path;
        return source;
    }

    @Test
    public void showsTheEntryAtThePlayersPosition() throws Exception {
        File file = tmp.newFile("movie.srt");
        Files.write(file.toPath(), SRT.getBytes(StandardCharsets.UTF_8));
        SimpleSubtitleView view = view();
        position.set(1500);
        view.setSubtitlePath(source(file.getAbsolutePath()));
        await(() -> view.getText().toString().equals("First line"));
        // 2500 ms falls in the gap between the entries, so nothing is shown.
        position.set(2500);
        await(() -> view.getText().length() == 0);
        position.set(4000);
        await(() -> view.getText().toString().equals("Second"));

        // the same source again comes from the cache at once
        List<?> cached = view.mSubtitleManager.subtitles;
        // The file is deleted first, so getting the very same list instance proves it was not read
        // again.
        file.delete();
        view.setSubtitlePath(source(file.getAbsolutePath()));
        assertSame(cached, view.mSubtitleManager.subtitles);

        SimpleSubtitleView empty = view();
        // A source with no path leaves no subtitles loaded and the text empty.
        empty.setSubtitlePath(new SubtitleSource());
        assertNull(empty.mSubtitleManager.subtitles);
        assertEquals("", empty.getText().toString());
    }

    @Test
    public void loadsAnHttpSource() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 takes a free port on loopback; backlog 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/sub.srt", exchange -> {
            requests.incrementAndGet();
            byte[] body = SRT.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            SimpleSubtitleView view = view();
            position.set(4200);
            view.setSubtitlePath(source("http://127.0.0.1:" + server.getAddress().getPort() + "/sub.srt"));
            await(() -> view.getText().toString().equals("Second"));
            // One request shows the source was fetched once and not polled again.
            assertEquals(1, requests.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void malformedBlocksAreSkipped() {
        List<SubtitleEntry> entries = SubtitleLoadTask.parseSrt(
                "1\nnot a time\nlost\n\n2\n00:01:00,250 --> 00:01:02,000\n你好\n世界\n", "");
        assertEquals(1, entries.size());
        // 00:01:00,250 is 60 × 1000 + 250 = 60250 ms; the end time 00:01:02,000 gives 62000.
        assertEquals(60_250, entries.get(0).startMs);
        assertEquals(62_000, entries.get(0).endMs);
        // The two text lines are joined with nothing between them.
        assertEquals("你好世界", entries.get(0).content);
    }
}
