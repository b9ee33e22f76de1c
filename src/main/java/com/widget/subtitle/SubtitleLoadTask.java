/*
 * Loads a subtitle file (mode 0 over HTTP, 1 from disk), parses it as SRT and hands the entries to
 * its callback. Each SRT block is an index line, a "hh:mm:ss,mmm --> hh:mm:ss,mmm" line and text
 * lines, joined with the given joiner; a block without a valid time line is skipped.
 */
package com.widget.subtitle;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubtitleLoadTask implements Runnable {
    /**
     * Groups 1 to 4 are the start's hours, minutes, seconds and milliseconds, and groups 5 to 8
     * are the end's. A comma or a dot may separate seconds from milliseconds, and the hours may
     * have any number of digits.
     */
    private static final Pattern TIME = Pattern.compile(
            "(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})\\s*-->\\s*(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})");

    private final String path;
    private final String joiner;
    private final String name;
    private final String language;
    private final SubtitleLoadCallback callback;
    /**
     * A mode of 0 fetches path as a URL, and any other value opens it as a local file.
     */
    private final int mode;

    public SubtitleLoadTask(String path, String joiner, String name, String language,
                            SubtitleLoadCallback callback, int mode) {
        this.path = path;
        this.joiner = joiner;
        this.name = name;
        this.language = language;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Any failure in reading or parsing ends in an empty list, which
        // SubtitleLoadCallback.onLoaded drops without touching the cache or the manager.
        try {
            String text;
            if (mode == 0) {
                HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
                try (InputStream in = conn.getInputStream()) {
                    text = read(in);
                } finally {
                    conn.disconnect();
                }
            } else {
                try (InputStream in = new FileInputStream(path)) {
                    text = read(in);
                }
            }
            callback.onLoaded(parseSrt(text, joiner));
        } catch (Exception e) {
            callback.onLoaded(new ArrayList<>());
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        // The whole file is decoded as UTF-8, and a leading byte-order mark is dropped so the text
        // begins with the first block.
        String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        return text.startsWith("\uFEFF") ? text.substring(1) : text;
    }

    /**
     * Converts the four groups starting at group to milliseconds: 01:02:03,456 gives
     * ((1*60+2)*60+3)*1000+456 = 3723456.
     */
    private static long millis(Matcher m, int group) {
        return ((Long.parseLong(m.group(group)) * 60 + Long.parseLong(m.group(group + 1))) * 60
                + Long.parseLong(m.group(group + 2))) * 1000 + Long.parseLong(m.group(group + 3));
    }

    public static List<SubtitleEntry> parseSrt(String text, String joiner) {
        List<SubtitleEntry> entries = new ArrayList<>();
        // CRLF endings become LF first, so blocks split on every blank line, including lines that
        // hold only spaces.
        for (String block : text.replace("\r\n", "\n").split("\n\\s*\n")) {
            String[] lines = block.trim().split("\n");
            // The index line is optional: the time is read from the second line only when the
            // block has more than one line and its first line is not itself a time line.
            int timeLine = lines.length > 1 && !TIME.matcher(lines[0]).find() ? 1 : 0;
            Matcher m = lines.length > timeLine ? TIME.matcher(lines[timeLine]) : null;
            if (m == null || !m.find()) {
                continue;
            }
            StringBuilder content = new StringBuilder();
            // Text lines are trimmed and joined with joiner, so a block with only a time line
            // yields an entry with empty content.
            for (int i = timeLine + 1; i < lines.length; i++) {
                if (content.length() > 0) content.append(joiner);
                content.append(lines[i].trim());
            }
            SubtitleEntry entry = new SubtitleEntry();
            entry.startMs = millis(m, 1);
            entry.endMs = millis(m, 5);
            entry.content = content.toString();
            entries.add(entry);
        }
        return entries;
    }
}
