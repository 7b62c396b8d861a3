/*
 * Holds a story's id and title with its author's id and name in public fields; each accessor reads
 * or writes only its own field.
 */
package com.torvavo.justori.model;

public class GetStoryModel {

    public String authorId;
    public String authorName;
    public String storyTitle;
    public String storyId;

    public String getAuthor_id() {
        return authorId;
    }

    public String getAuthor_name() {
        return authorName;
    }

    public String getStory_title() {
        return storyTitle;
    }

    /**
     * getStoy_id and setStoy_id are the accessors for storyId.
     */
    public String getStoy_id() {
        return storyId;
    }

    public void setAuthor_id(String authorId) {
        this.authorId = authorId;
    }

    public void setAuthor_name(String authorName) {
        this.authorName = authorName;
    }

    public void setStory_title(String storyTitle) {
        this.storyTitle = storyTitle;
    }

    public void setStoy_id(String storyId) {
        this.storyId = storyId;
    }
}
