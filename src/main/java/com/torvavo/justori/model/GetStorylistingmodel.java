/*
 * Holds one story listing: counts, status flags, language, country, genre, author, publication
 * data, a tag list and an image list. Every scalar is text, kept in a public field that a
 * snake_case getter and setter also reach, so direct field writes and setter calls change the same
 * value. The class is Serializable, so an instance can be written to an object stream whole,
 * including both lists.
 */
package com.torvavo.justori.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a field changes it, and reading back an instance written before the change throws
 * InvalidClassException. Every element in the two lists must also be Serializable when written, or
 * NotSerializableException is thrown.
 */
public class GetStorylistingmodel implements Serializable {

    /**
     * Counts are text, so numeric use needs parsing, and sorting them as strings misorders them:
     * "9" sorts after "10". Integer.parseInt on a null count, as on a fresh instance, throws
     * NumberFormatException.
     */
    public String listenCount;
    public String shareCount;
    public String storyRatingCount;
    public String storyCommentCount;
    /**
     * langForegroundColor and colorCodeHex are stored as given; nothing here checks or pairs them.
     */
    public String langForegroundColor;

    /**
     * draftStoryStatus and storyStatus are separate fields; setting one leaves the other
     * unchanged, and no allowed values are checked here.
     */
    public String draftStoryStatus;
    public String readOut;
    public String readOutOwnWordsName;
    public String authorName;
    /**
     * pdfFilePath is stored as given; nothing here checks that the path exists.
     */
    public String pdfFilePath;
    public String otherMedia;
    /**
     * privateStoryFollowerIds is one string; whatever the setter receives is kept whole, with no
     * splitting into ids here.
     */
    public String privateStoryFollowerIds;
    /**
     * sharedToBusiness and the two business owner fields beside it are stored independently;
     * setting the flag neither requires nor clears the owner name or email.
     */
    public String sharedToBusiness;
    public String businessOwnerEmail;
    public String narratorNote;
    public String businessOwnerName;
    public String storyId;
    public String storyStatus;
    public String storyTitle;
    public String countryId;
    public String countryName;
    public String countryFlag;
    public String langId;
    public String langName;
    public String langCode;
    public String colorCodeHex;
    public String nativeName;
    /**
     * genre, genreId and genreName are three independent fields; none is filled in from another.
     */
    public String genre;
    public String genreId;
    public String genreName;
    /**
     * author, authorId and authorName are likewise independent of each other.
     */
    public String author;
    public String authorId;
    /**
     * translatorName and translated are separate; setting a translator name does not change
     * translated.
     */
    public String translatorName;
    public String originType;
    public String translated;
    public String storySummary;
    /**
     * storyRating is text; a fractional rating such as "4.5" needs Double.parseDouble, since
     * Integer.parseInt rejects it with NumberFormatException.
     */
    public String storyRating;
    /**
     * ageRestriction is text with no range or format check here.
     */
    public String ageRestriction;
    public String otherMediaDesc;
    public String acknowledgement;
    public String adoptedName;
    /**
     * trueStory is text, not a boolean; callers' comparisons decide what counts as true.
     */
    public String trueStory;
    /**
     * publicationDate is text; its accessors are named getPublication_dat and setPublication_dat.
     */
    public String publicationDate;
    public String publicationName;
    public String brandName;
    /**
     * Both lists are null until set and are stored and returned by reference, never copied, so
     * edits a caller makes to a list it passed in or got back also change this model.
     */
    public ArrayList<Inner_storytags_model> tags;
    public ArrayList<Inner_storyimages_model> storyImages;

    public String getAdopted_name() {
        return adoptedName;
    }

    public String getAge_restriction() {
        return ageRestriction;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthor_id() {
        return authorId;
    }

    public String getAuthor_name() {
        return authorName;
    }

    public String getBusiness_owner_email() {
        return businessOwnerEmail;
    }

    public String getBusiness_owner_name() {
        return businessOwnerName;
    }

    public String getColor_code_hex() {
        return colorCodeHex;
    }

    public String getCountry_flag() {
        return countryFlag;
    }

    public String getCountry_id() {
        return countryId;
    }

    public String getCountry_name() {
        return countryName;
    }

    public String getGenre() {
        return genre;
    }

    public String getGenre_id() {
        return genreId;
    }

    public String getGenre_name() {
        return genreName;
    }

    public String getLang_code() {
        return langCode;
    }

    public String getLang_foregroundcolor() {
        return langForegroundColor;
    }

    public String getLang_id() {
        return langId;
    }

    public String getLang_name() {
        return langName;
    }

    public String getNarrator_note() {
        return narratorNote;
    }

    public String getNative_name() {
        return nativeName;
    }

    public String getOrigin_type() {
        return originType;
    }

    /**
     * Returns the comment count as text, or null if it was never set.
     */
    public String getStory_comment_count() {
        return storyCommentCount;
    }

    public String getStory_id() {
        return storyId;
    }

    public String getStory_title() {
        return storyTitle;
    }

    public String getStory_summary() {
        return storySummary;
    }

    public String getDraft_story_status() {
        return draftStoryStatus;
    }

    public String getListen_count() {
        return listenCount;
    }

    public String getOther_media() {
        return otherMedia;
    }

    public String getPrivate_story_follower_ids() {
        return privateStoryFollowerIds;
    }

    public String getPublication_dat() {
        return publicationDate;
    }

    public String getRead_out() {
        return readOut;
    }

    public String getRead_out_own_words_name() {
        return readOutOwnWordsName;
    }

    public String getShared_to_business() {
        return sharedToBusiness;
    }

    public String getStory_rating() {
        return storyRating;
    }

    public String getStory_rating_count() {
        return storyRatingCount;
    }

    public String getStory_status() {
        return storyStatus;
    }

    public String getOther_media_desc() {
        return otherMediaDesc;
    }

    public String getPdf_file_path() {
        return pdfFilePath;
    }

    public String getPublication_name() {
        return publicationName;
    }

    public String getTranslated() {
        return translated;
    }

    public String getShare_count() {
        return shareCount;
    }

    public String getTranslator_name() {
        return translatorName;
    }

    public String getTrue_story() {
        return trueStory;
    }

    public String getAcknowledgement() {
        return acknowledgement;
    }

    /**
     * Returns the live list, or null if setTags was never called; callers iterating it must check
     * for null.
     */
    public ArrayList<Inner_storytags_model> getTags() {
        return tags;
    }

    /**
     * getStoryimages and setStoryimages reach the storyImages field.
     */
    public ArrayList<Inner_storyimages_model> getStoryimages() {
        return storyImages;
    }

    public String getBrand_name() {
        return brandName;
    }
    //SETTERS


    public void setAdopted_name(String adoptedName) {
        this.adoptedName = adoptedName;
    }

    public void setAge_restriction(String ageRestriction) {
        this.ageRestriction = ageRestriction;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthor_id(String authorId) {
        this.authorId = authorId;
    }

    public void setAuthor_name(String authorName) {
        this.authorName = authorName;
    }

    public void setBusiness_owner_email(String businessOwnerEmail) {
        this.businessOwnerEmail = businessOwnerEmail;
    }

    public void setBusiness_owner_name(String businessOwnerName) {
        this.businessOwnerName = businessOwnerName;
    }

    public void setColor_code_hex(String colorCodeHex) {
        this.colorCodeHex = colorCodeHex;
    }

    public void setCountry_flag(String countryFlag) {
        this.countryFlag = countryFlag;
    }

    public void setCountry_id(String countryId) {
        this.countryId = countryId;
    }

    public void setCountry_name(String countryName) {
        this.countryName = countryName;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setGenre_id(String genreId) {
        this.genreId = genreId;
    }

    public void setGenre_name(String genreName) {
        this.genreName = genreName;
    }

    public void setLang_code(String langCode) {
        this.langCode = langCode;
    }

    public void setLang_foregroundcolor(String langForegroundColor) {
        this.langForegroundColor = langForegroundColor;
    }

    public void setLang_id(String langId) {
        this.langId = langId;
    }

    public void setLang_name(String langName) {
        this.langName = langName;
    }

    public void setNative_name(String nativeName) {
        this.nativeName = nativeName;
    }

    public void setOrigin_type(String originType) {
        this.originType = originType;
    }

    public void setStory_id(String storyId) {
        this.storyId = storyId;
    }

    public void setStory_title(String storyTitle) {
        this.storyTitle = storyTitle;
    }

    public void setStory_summary(String storySummary) {
        this.storySummary = storySummary;
    }

    public void setDraft_story_status(String draftStoryStatus) {
        this.draftStoryStatus = draftStoryStatus;
    }

    public void setListen_count(String listenCount) {
        this.listenCount = listenCount;
    }

    public void setOther_media(String otherMedia) {
        this.otherMedia = otherMedia;
    }

    public void setPrivate_story_follower_ids(String privateStoryFollowerIds) {
        this.privateStoryFollowerIds = privateStoryFollowerIds;
    }

    public void setPublication_dat(String publicationDate) {
        this.publicationDate = publicationDate;
    }

    public void setRead_out(String readOut) {
        this.readOut = readOut;
    }

    /**
     * The only setter that writes narratorNote.
     */
    public void setNarrator_note(String narratorNote) {
        this.narratorNote = narratorNote;
    }

    public void setStory_comment_count(String storyCommentCount) {
        this.storyCommentCount = storyCommentCount;
    }

    public void setRead_out_own_words_name(String readOutOwnWordsName) {
        this.readOutOwnWordsName = readOutOwnWordsName;
    }

    public void setShared_to_business(String sharedToBusiness) {
        this.sharedToBusiness = sharedToBusiness;
    }

    public void setStory_rating(String storyRating) {
        this.storyRating = storyRating;
    }

    public void setStory_rating_count(String storyRatingCount) {
        this.storyRatingCount = storyRatingCount;
    }

    public void setStory_status(String storyStatus) {
        this.storyStatus = storyStatus;
    }

    public void setOther_media_desc(String otherMediaDesc) {
        this.otherMediaDesc = otherMediaDesc;
    }

    public void setPdf_file_path(String pdfFilePath) {
        this.pdfFilePath = pdfFilePath;
    }

    public void setPublication_name(String publicationName) {
        this.publicationName = publicationName;
    }

    public void setTranslated(String translated) {
        this.translated = translated;
    }

    public void setShare_count(String shareCount) {
        this.shareCount = shareCount;
    }

    public void setTranslator_name(String translatorName) {
        this.translatorName = translatorName;
    }

    public void setTrue_story(String trueStory) {
        this.trueStory = trueStory;
    }

    public void setAcknowledgement(String acknowledgement) {
        this.acknowledgement = acknowledgement;
    }

    /**
     * Stores the caller's list itself, so later changes by the caller show in this model.
     */
    public void setTags(ArrayList<Inner_storytags_model> tags) {
        this.tags = tags;
    }

    /**
     * Stores the given list as storyImages without copying.
     */
    public void setStoryimages(ArrayList<Inner_storyimages_model> storyimages) {
        this.storyImages = storyimages;
    }

    /**
     * Writes only brandName; narratorNote is set through setNarrator_note.
     */
    public void setBrand_name(String narratorNote) {
        this.brandName = narratorNote;
    }
}
