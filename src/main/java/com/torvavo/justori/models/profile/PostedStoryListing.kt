/*
 * Holds one posted story as it arrives in JSON, and Gson fills it by reflection. Each property
 * pairs a @SerializedName key with @Expose, so the class also works with a Gson that is built to
 * skip fields lacking @Expose. Keys absent from the JSON leave their property null. Nested values
 * come in as Language, Author, Genre and Country objects and a list of StoryImage objects, each of
 * which Gson builds in turn. Most scalar values, including counts and yes/no flags, are kept as
 * nullable Strings, so callers convert them and check for null before use.
 */
package com.torvavo.justori.models.profile

import com.torvavo.justori.models.Author
import com.torvavo.justori.models.Country
import com.torvavo.justori.models.Genre
import com.torvavo.justori.models.Language
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The no-argument constructor lets Gson create the instance directly. After that, every property
 * holds its null initializer until a matching JSON key overwrites it.
 */
class PostedStoryListing () {
        @SerializedName("story_id")
        @Expose
        var storyId: String? = null
            set(storyId) {
                field = storyId
            }
            get() {
                return field
            }

        /**
         * Gson builds one StoryImage for each element of the JSON array. A missing or null key
         * leaves the list null rather than empty, so check for null before iterating.
         */
        @SerializedName("story_images")
        @Expose
        var storyImages: ArrayList<StoryImage>? = null
            set(storyImages) {
                field = storyImages
            }
            get() {
                return field
            }

        /**
         * This is the only count typed as Int. A JSON number or a quoted integer both parse, but a
         * non-numeric string makes Gson throw, unlike the String-typed counts further down.
         */
        @SerializedName("story_comment_count")
        @Expose
        var storyCommentCount: Int? = null
            set(storyCommentCount) {
                field = storyCommentCount
            }
            get() {
                return field
            }


        /**
         * This is a plain String kept separate from storyImages, and nothing in this class ties it
         * to any entry of that list.
         */
        @SerializedName("story_default_image")
        @Expose
        var storyDefaultImage: String? = null
            set(storyDefaultImage) {
                field = storyDefaultImage
            }
            get() {
                return field
            }

        /**
         * The element type is String?, so a null inside the JSON array becomes a null entry that
         * callers must skip.
         */
        @SerializedName("tags")
        @Expose
        var tags: ArrayList<String?>? = null
            set(tags) {
                field = tags
            }
            get() {
                return field
            }

        @SerializedName("origin_type")
        @Expose
        var originType: String? = null
            set(originType) {
                field = originType
            }
            get() {
                return field
            }

        /**
         * It holds the story file reference as text, and no path or URL check is made on it.
         */
        @SerializedName("story_file")
        @Expose
        var storyFile: String? = null
            set(storyFile) {
                field = storyFile
            }
            get() {
                return field
            }

        @SerializedName("acknowledgement")
        @Expose
        var acknowledgement: String? = null
            set(acknowledgement) {
                field = acknowledgement
            }
            get() {
                return field
            }

        @SerializedName("narrator_note")
        @Expose
        var narratorNote: String? = null
            set(narratorNote) {
                field = narratorNote
            }
            get() {
                return field
            }

        @SerializedName("adopted_name")
        @Expose
        var adoptedName: String? = null
            set(adoptedName) {
                field = adoptedName
            }
            get() {
                return field
            }

        @SerializedName("read_out_own_words_name")
        @Expose
        var readOutOwnWordsName: String? = null
            set(readOutOwnWordsName) {
                field = readOutOwnWordsName
            }
            get() {
                return field
            }

        @SerializedName("translator_name")
        @Expose
        var translatorName: String? = null
            set(translatorName) {
                field = translatorName
            }
            get() {
                return field
            }

        /**
         * Gson fills this from a nested JSON object using Language's own mapping. A JSON null or a
         * missing key leaves it null.
         */
        @SerializedName("language")
        @Expose
        var language: Language? = null
            set(language) {
                field = language
            }
            get() {
                return field
            }

        /**
         * Both statuses are raw strings with no enum check, so any value the JSON sends is stored
         * as it is.
         */
        @SerializedName("story_status")
        @Expose
        var storyStatus: String? = null
            set(storyStatus) {
                field = storyStatus
            }
            get() {
                return field
            }

        @SerializedName("draft_story_status")
        @Expose
        var draftStoryStatus: String? = null
            set(draftStoryStatus) {
                field = draftStoryStatus
            }
            get() {
                return field
            }

        @SerializedName("age_restriction")
        @Expose
        var ageRestriction: String? = null
            set(ageRestriction) {
                field = ageRestriction
            }
            get() {
                return field
            }

        @SerializedName("story_title")
        @Expose
        var storyTitle: String? = null
            set(storyTitle) {
                field = storyTitle
            }
            get() {
                return field
            }

        @SerializedName("story_summary")
        @Expose
        var storySummary: String? = null
            set(storySummary) {
                field = storySummary
            }
            get() {
                return field
            }

        /**
         * trueStory and the similar flags below (readOut, translated, sharedToBusiness, playLater)
         * are Strings. Gson stores a JSON boolean as the text "true" or "false" and a number as
         * its digits, so compare the text rather than expecting a Boolean.
         */
        @SerializedName("true_story")
        @Expose
        var trueStory: String? = null
            set(trueStory) {
                field = trueStory
            }
            get() {
                return field
            }

        @SerializedName("other_media")
        @Expose
        var otherMedia: String? = null
            set(otherMedia) {
                field = otherMedia
            }
            get() {
                return field
            }

        @SerializedName("other_media_desc")
        @Expose
        var otherMediaDesc: String? = null
            set(otherMediaDesc) {
                field = otherMediaDesc
            }
            get() {
                return field
            }

        /**
         * It is stored as raw text, and no unit or format is parsed here.
         */
        @SerializedName("story_duration")
        @Expose
        var storyDuration: String? = null
            set(storyDuration) {
                field = storyDuration
            }
            get() {
                return field
            }

        @SerializedName("author")
        @Expose
        var author: Author? = null
            set(author) {
                field = author
            }
            get() {
                return field
            }

        @SerializedName("genre")
        @Expose
        var genre: Genre? = null
            set(genre) {
                field = genre
            }
            get() {
                return field
            }

        @SerializedName("brand_name")
        @Expose
        var brandName: String? = null
            set(brandName) {
                field = brandName
            }
            get() {
                return field
            }

        @SerializedName("read_out")
        @Expose
        var readOut: String? = null
            set(readOut) {
                field = readOut
            }
            get() {
                return field
            }

        @SerializedName("translated")
        @Expose
        var translated: String? = null
            set(translated) {
                field = translated
            }
            get() {
                return field
            }

        @SerializedName("shared_to_business")
        @Expose
        var sharedToBusiness: String? = null
            set(sharedToBusiness) {
                field = sharedToBusiness
            }
            get() {
                return field
            }

        /**
         * listenCount, shareCount, storyRatingCount and storyModerationCount are Strings. A JSON
         * number such as 12 arrives as "12" and must be parsed, for example with toIntOrNull,
         * before any arithmetic.
         */
        @SerializedName("listen_count")
        @Expose
        var listenCount: String? = null
            set(listenCount) {
                field = listenCount
            }
            get() {
                return field
            }

        @SerializedName("share_count")
        @Expose
        var shareCount: String? = null
            set(shareCount) {
                field = shareCount
            }
            get() {
                return field
            }

        @SerializedName("play_later")
        @Expose
        var playLater: String? = null
            set(playLater) {
                field = playLater
            }
            get() {
                return field
            }

        @SerializedName("story_rating_count")
        @Expose
        var storyRatingCount: String? = null
            set(storyRatingCount) {
                field = storyRatingCount
            }
            get() {
                return field
            }

        /**
         * The three businessOwner fields are independent nullable Strings. Nothing here requires
         * them to be present together, or only when sharedToBusiness is set.
         */
        @SerializedName("business_owner_name")
        @Expose
        var businessOwnerName: String? = null
            set(businessOwnerName) {
                field = businessOwnerName
            }
            get() {
                return field
            }

        @SerializedName("business_owner_email")
        @Expose
        var businessOwnerEmail: String? = null
            set(businessOwnerEmail) {
                field = businessOwnerEmail
            }
            get() {
                return field
            }

        @SerializedName("business_owner_logo")
        @Expose
        var businessOwnerLogo: String? = null
            set(businessOwnerLogo) {
                field = businessOwnerLogo
            }
            get() {
                return field
            }

        /**
         * This is also text, so a JSON value of 4.5 is stored as "4.5" and must be parsed before
         * any numeric comparison.
         */
        @SerializedName("story_rating")
        @Expose
        var storyRating: String? = null
            set(storyRating) {
                field = storyRating
            }
            get() {
                return field
            }

        @SerializedName("story_weblink")
        @Expose
        var storyWeblink: String? = null
            set(storyWeblink) {
                field = storyWeblink
            }
            get() {
                return field
            }

        /**
         * It is declared as a single String, so Gson accepts a JSON string, number or boolean here
         * but throws if the key holds an array or object.
         */
        @SerializedName("private_story_follower_ids")
        @Expose
        var privateStoryFollowerIds: String? = null
            set(privateStoryFollowerIds) {
                field = privateStoryFollowerIds
            }
            get() {
                return field
            }

        @SerializedName("story_moderation_count")
        @Expose
        var storyModerationCount: String? = null
            set(storyModerationCount) {
                field = storyModerationCount
            }
            get() {
                return field
            }

        /**
         * Gson fills this from a nested JSON object, as it does for author and genre above.
         */
        @SerializedName("country")
        @Expose
        var country: Country? = null
            set(country) {
                field = country
            }
            get() {
                return field
            }

        @SerializedName("publication_name")
        @Expose
        var publicationName: String? = null
            set(publicationName) {
                field = publicationName
            }
            get() {
                return field
            }

        /**
         * It is kept as unparsed text with no date format applied, so converting it is left to the
         * caller.
         */
        @SerializedName("publication_date")
        @Expose
        var publicationDate: String? = null
            set(publicationDate) {
                field = publicationDate
            }
            get() {
                return field
            }

}
