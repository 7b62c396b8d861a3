// Stand-in for FFmpegMediaMetadataRetriever (wseemann.media). The served artifact runs only with its
// Android native libraries, which can't load here, so this class of the same name reads the
// metadata through the platform's android.media.MediaMetadataRetriever instead.
package wseemann.media;

import android.media.MediaMetadataRetriever;

import java.io.IOException;
import java.util.HashMap;

public class FFmpegMediaMetadataRetriever {

    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    public void setDataSource(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            retriever.setDataSource(path, new HashMap<>());
        } else {
            retriever.setDataSource(path);
        }
    }

    // Takes FFmpeg's key names; "duration" is in milliseconds as with FFmpeg.
    public String extractMetadata(String key) {
        if ("duration".equals(key)) return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        return null;
    }

    public void release() {
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
