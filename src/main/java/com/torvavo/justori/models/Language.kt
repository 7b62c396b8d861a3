package com.torvavo.justori.models

/** The language of a story; nothing reads its fields, so none are mapped. */
class Language
