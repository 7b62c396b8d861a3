package com.torvavo.justori.models

import com.torvavo.justori.models.profile.PostedStoryListing

/** One story of a story list; the story model is PostedStoryListing. */
typealias StoryList = PostedStoryListing
