package com.torvavo.justori.mkPickFile;

import java.util.ArrayList;

/**
 * What PickiT reports while it turns a picked Uri into a file path: the Uri arrived, a copy into
 * the cache started, how far the copy is (0 to 100), and the path it ended with.
 */
public interface PickiTCallbacks {
    void PickiTonUriReturned();

    void PickiTonStartListener();

    void PickiTonProgressUpdate(int progress);

    void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful, String Reason);

    /** PickiT resolves one Uri per call, so nothing reports here unless a screen overrides it. */
    default void PickiTonMultipleCompleteListener(ArrayList<String> paths, boolean wasSuccessful, String Reason) {
    }
}
