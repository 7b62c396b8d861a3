package com.torvavo.justori.models.podcast

/** A pending download request of the music service; it carries nothing yet. */
class ModdedRecentlyPlayedForMultipleDownloads
