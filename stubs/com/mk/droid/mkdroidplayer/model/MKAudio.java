// Stand-in for the app's audio player library (com.mk.droid.mkdroidplayer, which is in no served
// artifact and not in the tree): one playlist entry, a URL or a local file.
package com.mk.droid.mkdroidplayer.model;

public class MKAudio {

    private final String title;
    private final String path;

    private MKAudio(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public static MKAudio createFromURL(String url) {
        return new MKAudio(url, url);
    }

    public static MKAudio createFromFilePath(String title, String filePath) {
        return new MKAudio(title, filePath);
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
