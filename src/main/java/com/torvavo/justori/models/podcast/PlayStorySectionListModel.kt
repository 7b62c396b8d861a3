package com.torvavo.justori.models.podcast

import com.torvavo.justori.model.StorySectionListModel

/**
 * A story section queued for playback: the section with the story it belongs to, whose title,
 * narrator and banner the player shows.
 */
class PlayStorySectionListModel : StorySectionListModel() {
    var story_id: String? = null
    var story_title: String? = null
    var story_author: String? = null
    var story_banner: String? = null
}
