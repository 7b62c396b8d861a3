package com.torvavo.justori.service

/** Whether the music service plays one section or a playlist. */
enum class Mode { SINGLE, PLAYLIST }
