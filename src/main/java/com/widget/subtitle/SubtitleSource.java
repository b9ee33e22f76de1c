/*
 * A subtitle file to show: its name, language and path (a local path or an http(s) URL), and the
 * file id that SimpleSubtitleView derives from them.
 */
package com.widget.subtitle;

public class SubtitleSource {
    public String name;
    public String language;
    public String path;
    public String fileId;
}
