/*
 * Callback that reports a file's name and path together with a position and a request code.
 */
package com.torvavo.justori.jalvevioSection.interfaces;

public interface AttachfileListner {
    void onDataChange(int pos, int requestCode, String fileName, String filePath);
}
