/*
 * Holds one story entry's data as plain String fields plus two lists, tags and story images, with
 * a getter and setter for each. Scalar setters overwrite a single field. Each list field has two
 * setters: one appends a single element to the current list and one replaces the list reference
 * outright, so the result depends on the order of those calls. Getters return the stored objects
 * themselves, and the class does no parsing, checking or copying of any value. Because it
 * implements Serializable, instances can go through Java serialization as long as everything in
 * the lists can too.
 */
package com.torvavo.justori.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every String field serializes directly. story_images serializes only if each StoryImageModel
 * element it holds is itself serializable; otherwise writing the object throws
 * NotSerializableException once the list is non-empty.
 */
public class GetUserStoryListingModel implements Serializable {
    /**
     * Every String field starts null and stays null until its setter runs, and each getter passes
     * null straight back, so code reading these for display must handle it.
     */
    private String acknowledgement;
    private String age_restriction;
    private String author_id;
    private String author_name;
    private String  background_color_code;
    private String color_code_hex;
    private String country_flag;
    private String country_id;
    private String country_name;
    private String cover_thumb;
    private String flag;
    private String follow_yn;
    private String foreground_color_code;
    private String genre_id;
    private String genre_image;
    private String genre_name;
    private String lang_code;
    private String lang_foregroundcolor;
    private String lang_id;
    private String lang_name;
    /**
     * Counts, ratings and similar numbers are held as String with no parsing. A caller turning
     * listen_count "12" into 12 must itself deal with null, empty or non-numeric text, and the
     * same goes for share_count, story_rating and the other count fields.
     */
    private String listen_count;
    private String moderation_no;
    private String my_rating;
    private String name;
    private String narrator_id;
    private String narrator_note;
    private String native_name;
    private String no_of_followers;
    private String origin_type;
    private String other_media;
    private String other_media_desc;
    private String person;
    private String play_later;
    private String private_story_follower_ids;
    private String profile_photo;
    private String profile_photo_thumb;
    private String publication_date;
    /**
     * Java serialization records fields by name, so renaming this or any other field changes the
     * serialized form of the class.
     */
    private String R_OO_WN;
    private String read_out;
    private String read_out_own_words_name;
    private String share_count;
    private String short_name;
    private String story_comment_count;
    private String story_default_image;
    private String story_file;
    private String story_id;
    private String story_rating;
    private String story_rating_count;
    private String story_status;
    private String story_summary;
    private String story_title;
    private String story_total_duration;
    private String story_weblink;
    private String translated;
    private String translator_name;
    private String true_story;
    /**
     * Starts as an empty list so setTags(String) can append on a freshly built object. It becomes
     * null only if setTags(ArrayList) is given null, after which the appending overload throws
     * NullPointerException.
     */
    private ArrayList<String> tags=new ArrayList<String>();
    /**
     * Same starting state and rule as tags: empty at construction, null only if the list overload
     * is handed null.
     */
    private ArrayList<StoryImageModel> story_images = new ArrayList<StoryImageModel>();

    /**
     * Appends rather than replaces, so three calls leave three more entries, with duplicates and
     * null entries accepted. If the list was last set through setStory_images(ArrayList), the
     * entry also lands in that caller's list, because the reference is shared.
     */
    public void setStory_images(StoryImageModel dataimages) {
        story_images.add(dataimages);
    }
    /**
     * Appends just like the single-image overload. setTags(null) does not compile: a null literal
     * fits both String and ArrayList<String> and neither overload is more specific, so a cast is
     * needed to pick one.
     */
    public void setTags(String tagsarray) {
        tags.add(tagsarray);
    }

    /**
     * Replaces the list reference without copying it, dropping anything appended before. After two
     * single-image adds, calling this leaves only the new list's contents, and later changes the
     * caller makes to the passed list show up here.
     */
    public void setStory_images(ArrayList<StoryImageModel> story_images) {
        this.story_images = story_images;
    }

    /**
     * Replaces the reference without copying, so call order matters. Appending with
     * setTags(String) and then calling this loses the appended tags. Calling this first and
     * appending afterwards adds them to the given list.
     */
    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public String getAcknowledgement() {
        return acknowledgement;
    }

    public String getAge_restriction() {
        return age_restriction;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getBackground_color_code() {
        return background_color_code;
    }

    public String getColor_code_hex() {
        return color_code_hex;
    }

    public String getCountry_flag() {
        return country_flag;
    }

    public String getCountry_id() {
        return country_id;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getCover_thumb() {
        return cover_thumb;
    }

    public String getFlag() {
        return flag;
    }

    public String getFollow_yn() {
        return follow_yn;
    }

    public String getForeground_color_code() {
        return foreground_color_code;
    }

    public String getGenre_id() {
        return genre_id;
    }

    public String getGenre_image() {
        return genre_image;
    }

    public String getGenre_name() {
        return genre_name;
    }

    public String getLang_code() {
        return lang_code;
    }

    public String getLang_foregroundcolor() {
        return lang_foregroundcolor;
    }

    public String getLang_id() {
        return lang_id;
    }

    public String getLang_name() {
        return lang_name;
    }

    public String getListen_count() {
        return listen_count;
    }

    public String getModeration_no() {
        return moderation_no;
    }

    public String getMy_rating() {
        return my_rating;
    }

    public String getName() {
        return name;
    }

    public String getNarrator_id() {
        return narrator_id;
    }

    public String getNarrator_note() {
        return narrator_note;
    }

    public String getNative_name() {
        return native_name;
    }

    public String getNo_of_followers() {
        return no_of_followers;
    }

    public String getOrigin_type() {
        return origin_type;
    }

    public String getOther_media() {
        return other_media;
    }

    public String getOther_media_desc() {
        return other_media_desc;
    }

    public String getPerson() {
        return person;
    }

    public String getPlay_later() {
        return play_later;
    }

    public String getPrivate_story_follower_ids() {
        return private_story_follower_ids;
    }

    public String getProfile_photo() {
        return profile_photo;
    }

    public String getProfile_photo_thumb() {
        return profile_photo_thumb;
    }

    public String getPublication_date() {
        return publication_date;
    }

    public String getR_OO_WN() {
        return R_OO_WN;
    }

    public String getRead_out() {
        return read_out;
    }

    public String getRead_out_own_words_name() {
        return read_out_own_words_name;
    }

    public String getShare_count() {
        return share_count;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getStory_comment_count() {
        return story_comment_count;
    }

    public String getStory_default_image() {
        return story_default_image;
    }

    public String getStory_file() {
        return story_file;
    }

    public String getStory_id() {
        return story_id;
    }

    /**
     * Returns the live list, not a copy, so adding or removing through the result changes this
     * model's images directly.
     */
    public ArrayList<StoryImageModel> getStory_images() {
        return story_images;
    }

    public String getStory_rating() {
        return story_rating;
    }

    public String getStory_rating_count() {
        return story_rating_count;
    }

    public String getStory_status() {
        return story_status;
    }

    public String getStory_summary() {
        return story_summary;
    }

    public String getStory_title() {
        return story_title;
    }

    public String getStory_total_duration() {
        return story_total_duration;
    }

    public String getStory_weblink() {
        return story_weblink;
    }

    /**
     * Also the live list: a caller that clears it clears this model's tags.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    public String getTranslated() {
        return translated;
    }

    public String getTranslator_name() {
        return translator_name;
    }

    public String getTrue_story() {
        return true_story;
    }

    public void setAcknowledgement(String acknowledgement) {
        this.acknowledgement = acknowledgement;
    }

    public void setAge_restriction(String age_restriction) {
        this.age_restriction = age_restriction;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    /**
     * Colour codes are stored exactly as given, with no format check, so code that parses them
     * into a colour must handle null or malformed text.
     */
    public void setBackground_color_code(String background_color_code) {
        this.background_color_code = background_color_code;
    }

    public void setColor_code_hex(String color_code_hex) {
        this.color_code_hex = color_code_hex;
    }

    public void setCountry_flag(String country_flag) {
        this.country_flag = country_flag;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public void setCover_thumb(String cover_thumb) {
        this.cover_thumb = cover_thumb;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setFollow_yn(String follow_yn) {
        this.follow_yn = follow_yn;
    }

    public void setForeground_color_code(String foreground_color_code) {
        this.foreground_color_code = foreground_color_code;
    }

    public void setGenre_id(String genre_id) {
        this.genre_id = genre_id;
    }

    public void setGenre_image(String genre_image) {
        this.genre_image = genre_image;
    }

    public void setGenre_name(String genre_name) {
        this.genre_name = genre_name;
    }

    public void setLang_code(String lang_code) {
        this.lang_code = lang_code;
    }

    public void setLang_foregroundcolor(String lang_foregroundcolor) {
        this.lang_foregroundcolor = lang_foregroundcolor;
    }

    public void setLang_id(String lang_id) {
        this.lang_id = lang_id;
    }

    public void setLang_name(String lang_name) {
        this.lang_name = lang_name;
    }

    public void setListen_count(String listen_count) {
        this.listen_count = listen_count;
    }

    public void setModeration_no(String moderation_no) {
        this.moderation_no = moderation_no;
    }

    public void setMy_rating(String my_rating) {
        this.my_rating = my_rating;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNarrator_id(String narrator_id) {
        this.narrator_id = narrator_id;
    }

    public void setNarrator_note(String narrator_note) {
        this.narrator_note = narrator_note;
    }

    public void setNative_name(String native_name) {
        this.native_name = native_name;
    }

    public void setNo_of_followers(String no_of_followers) {
        this.no_of_followers = no_of_followers;
    }

    public void setOrigin_type(String origin_type) {
        this.origin_type = origin_type;
    }

    public void setOther_media(String other_media) {
        this.other_media = other_media;
    }

    public void setOther_media_desc(String other_media_desc) {
        this.other_media_desc = other_media_desc;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public void setPlay_later(String play_later) {
        this.play_later = play_later;
    }

    public void setPrivate_story_follower_ids(String private_story_follower_ids) {
        this.private_story_follower_ids = private_story_follower_ids;
    }

    public void setProfile_photo(String profile_photo) {
        this.profile_photo = profile_photo;
    }

    public void setProfile_photo_thumb(String profile_photo_thumb) {
        this.profile_photo_thumb = profile_photo_thumb;
    }

    /**
     * Stored as plain text with no date parsing, so the format is whatever the caller passes in.
     */
    public void setPublication_date(String publication_date) {
        this.publication_date = publication_date;
    }

    /**
     * The parameter differs from the field only in letter case, so the plain assignment already
     * targets the field without a this qualifier.
     */
    public void setR_OO_WN(String r_OO_WN) {
        R_OO_WN = r_OO_WN;
    }

    public void setRead_out(String read_out) {
        this.read_out = read_out;
    }

    public void setRead_out_own_words_name(String read_out_own_words_name) {
        this.read_out_own_words_name = read_out_own_words_name;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public void setStory_comment_count(String story_comment_count) {
        this.story_comment_count = story_comment_count;
    }

    public void setStory_default_image(String story_default_image) {
        this.story_default_image = story_default_image;
    }

    public void setStory_file(String story_file) {
        this.story_file = story_file;
    }

    public void setStory_id(String story_id) {
        this.story_id = story_id;
    }

    public void setStory_rating(String story_rating) {
        this.story_rating = story_rating;
    }

    public void setStory_rating_count(String story_rating_count) {
        this.story_rating_count = story_rating_count;
    }

    public void setStory_status(String story_status) {
        this.story_status = story_status;
    }

    public void setStory_summary(String story_summary) {
        this.story_summary = story_summary;
    }

    /**
     * Accepts null or empty text without complaint, as does every other setter in this class.
     */
    public void setStory_title(String story_title) {
        this.story_title = story_title;
    }

    /**
     * No unit or format for the duration is fixed here; any conversion to a number happens in the
     * caller.
     */
    public void setStory_total_duration(String story_total_duration) {
        this.story_total_duration = story_total_duration;
    }

    public void setStory_weblink(String story_weblink) {
        this.story_weblink = story_weblink;
    }

    public void setTranslated(String translated) {
        this.translated = translated;
    }

    public void setTranslator_name(String translator_name) {
        this.translator_name = translator_name;
    }

    /**
     * Like every scalar setter, keeps the given reference as is, null included.
     */
    public void setTrue_story(String true_story) {
        this.true_story = true_story;
    }
}
