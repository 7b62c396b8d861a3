/*
 * Callback interface with a single method that signals that fetching a story has finished.
 */
package com.torvavo.justori.Interfaces;

public interface StoryFetchNotification {
    public void storyfetchcompleted();
}
