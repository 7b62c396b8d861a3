/*
 * Holds one sent voice note as plain String fields plus four lists: its receivers, its resend
 * events, the circles it went to, and a reply history. The nested record types are non-static
 * inner classes, so each instance needs an enclosing MySentVoiceNotesModel. The get...Instance
 * factory methods supply that link. Callers then fill the record through its setters and append it
 * with the matching add method.
 */
package com.torvavo.justori.model;

import java.util.ArrayList;

public class MySentVoiceNotesModel {
    private String date;
    private String status;
    private String genre;
    private String genre_id;
    private String voicenote_id;
    private String file_name;
    private String file_duration;
    private String genre_img_parent;
    private String voice_note_name;
    /**
     * The four lists are created at construction, so their getters return an empty list, not null,
     * until entries are added or a setter swaps in another list.
     */
    private ArrayList<ReceiverDetails> receiver_details=new ArrayList<ReceiverDetails>();
    private ArrayList<ResendDetails> resend_details=new ArrayList<ResendDetails>();
    private ArrayList<CircleDetails> receiver_details_circle_ids=new ArrayList<CircleDetails>();
    private ArrayList<ReplyHistory> replyHistories =new ArrayList<ReplyHistory>();


    public String getDate() {
        return date;
    }

    public String getFile_duration() {
        return file_duration;
    }

    public String getFile_name() {
        return file_name;
    }

    /**
     * Returns the live list held by this model, so adding or removing through the result changes
     * this model's receivers directly.
     */
    public ArrayList<ReceiverDetails> getReceiver_details() {
        return receiver_details;
    }

    public String getStatus() {
        return status;
    }

    public void setFile_duration(String file_duration) {
        this.file_duration = file_duration;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Replaces the list reference instead of copying its entries. Later addItemReceiverDetails
     * calls append to the list passed here, and passing null would make that append throw
     * NullPointerException.
     */
    public void setReceiver_details(ArrayList<ReceiverDetails> receiver_details) {

        this.receiver_details = receiver_details;
    }

    public ArrayList<ResendDetails> getResend_details() {
        return resend_details;
    }

    /**
     * Follows the same reference-swapping rule as setReceiver_details: addItemResendDetails then
     * writes into the list passed here.
     */
    public void setResend_details(ArrayList<ResendDetails> resend_details) {
        this.resend_details = resend_details;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    /**
     * ReceiverDetails is an inner class, so outside code cannot write new ReceiverDetails()
     * without an outer instance; this factory creates one bound to this model. The new record is
     * not added to any list; call addItemReceiverDetails or ResendDetails.addReceiverDetailsResend
     * for that.
     */
    public ReceiverDetails getReceiverDetailsInstance()
    {
        ReceiverDetails rd=new ReceiverDetails();
        return rd;
    }

    public ResendDetails getResendDetailsInstance()
    {
        ResendDetails resdt=new ResendDetails();
        return resdt;
    }

    public CircleDetails getCircleDetailsInstance()
    {
        CircleDetails cd=new CircleDetails();
        return cd;
    }

    /**
     * Appends without any check, so the same record, or two records with one follower_id, can
     * appear twice.
     */
    public void addItemReceiverDetails(ReceiverDetails rd)
    {
        receiver_details.add(rd);
    }

    public void addItemResendDetails(ResendDetails rd)
    {
        resend_details.add(rd);
    }

    /**
     * One receiver of the note. Every value, follow_yn and blocked included, is kept as the text
     * it was set with and is never parsed here.
     */
    public class ReceiverDetails
    {
        private String follow_yn;
        private String follower_email;
        private String follower_id;
        private String follower_name;
        private String short_name;
        private String profile_photo;
        private String background_color_code;
        private String foreground_color_code;
        private String blocked;

        public String getFollow_yn() {
            return follow_yn;
        }

        public void setFollow_yn(String follow_yn) {
            this.follow_yn = follow_yn;
        }

        public String getFollower_email() {
            return follower_email;
        }

        public void setFollower_email(String follower_email) {
            this.follower_email = follower_email;
        }

        public String getFollower_id() {
            return follower_id;
        }

        public void setFollower_id(String follower_id) {
            this.follower_id = follower_id;
        }

        public String getFollower_name() {
            return follower_name;
        }

        public void setFollower_name(String follower_name) {
            this.follower_name = follower_name;
        }

        public String getShort_name() {
            return short_name;
        }

        public void setShort_name(String short_name) {
            this.short_name = short_name;
        }

        public String getProfile_photo() {
            return profile_photo;
        }

        public void setProfile_photo(String profile_photo) {
            this.profile_photo = profile_photo;
        }

        public String getBackground_color_code() {
            return background_color_code;
        }

        public void setBackground_color_code(String background_color_code) {
            this.background_color_code = background_color_code;
        }

        public String getForeground_color_code() {
            return foreground_color_code;
        }

        public void setForeground_color_code(String foreground_color_code) {
            this.foreground_color_code = foreground_color_code;
        }

        public String getBlocked() {
            return blocked;
        }

        public void setBlocked(String blocked) {
            this.blocked = blocked;
        }
    }

    /**
     * One resend event: a date plus its own receiver and circle lists, kept apart from the note's
     * top-level receiver_details and receiver_details_circle_ids.
     */
    public class ResendDetails
    {
        private String date;
        /**
         * These lists are public and are also returned by getRdResend and getCdResend, so code may
         * reach them either way. Both paths see the same list object until a setter or direct
         * assignment swaps it.
         */
        public ArrayList<ReceiverDetails> receiverDetailsResend=new ArrayList<ReceiverDetails>();;
        public ArrayList<CircleDetails> circleDetailsResend=new ArrayList<CircleDetails>();;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public ArrayList<ReceiverDetails> getRdResend() {
            return receiverDetailsResend;
        }

        public ArrayList<CircleDetails> getCdResend() {
            return circleDetailsResend;
        }

        public void setCdResend(ArrayList<CircleDetails> cdResend) {
            this.circleDetailsResend = cdResend;
        }

        public void setRdResend(ArrayList<ReceiverDetails> rdResend) {
            this.receiverDetailsResend = rdResend;
        }

            /**
             * Appends to whatever list receiverDetailsResend currently points to, including one
             * passed to setRdResend or assigned to the public field directly.
             */
            public void addReceiverDetailsResend(ReceiverDetails rdt)
            {
                receiverDetailsResend.add(rdt);
            }
            public void addCircleDetailsResend(CircleDetails cd)
            {
                circleDetailsResend.add(cd);
            }

    }

    /**
     * Circles have no setter, so this list grows only through addReceiver_details_circle_ids or
     * through changes made to the list this getter returns.
     */
    public ArrayList<CircleDetails> getReceiver_details_circle_ids() {
        return receiver_details_circle_ids;
    }

    public void addReceiver_details_circle_ids(CircleDetails cd) {
        this.receiver_details_circle_ids.add(cd);
    }

    /**
     * Holds a circle's id, name and group photo as text. It is created through
     * getCircleDetailsInstance and added either to the note's circle list or to a ResendDetails.
     */
    public class CircleDetails
    {
        private String circle_id;
        private String circle_name;
        private String group_photo;

        public String getGroup_photo() {
            return group_photo;
        }

        public void setGroup_photo(String group_photo) {
            this.group_photo = group_photo;
        }

        public String getCircle_id() {
            return circle_id;
        }

        public void setCircle_id(String circle_id) {
            this.circle_id = circle_id;
        }

        public String getCircle_name() {
            return circle_name;
        }

        public void setCircle_name(String circle_name) {
            this.circle_name = circle_name;
        }
    }

    public String getGenre_id() {
        return genre_id;
    }

    public void setGenre_id(String genre_id) {
        this.genre_id = genre_id;
    }


    public String getVoicenote_id() {
        return voicenote_id;
    }

    public void setVoicenote_id(String voicenote_id) {
        this.voicenote_id = voicenote_id;
    }

    public String getGenre_img_parent() {
        return genre_img_parent;
    }

    public void setGenre_img_parent(String genre_img_parent) {
        this.genre_img_parent = genre_img_parent;
    }

    public String getVoice_note_name() {
        return voice_note_name;
    }

    public void setVoice_note_name(String voice_note_name) {
        this.voice_note_name = voice_note_name;
    }

    public ArrayList<ReplyHistory> getReplyHistories() {
        return replyHistories;
    }
    /**
     * Returns a fresh ReplyHistory bound to this model; it is not placed in replyHistories until
     * addreplyHistoriesobj is called.
     */
    public ReplyHistory getReplyHistoryInstance(){
        return new ReplyHistory();
    }
    public void setReplyHistories(ArrayList<ReplyHistory> replyHistories) {
        this.replyHistories = replyHistories;
    }

    public void addreplyHistoriesobj(ReplyHistory rpObj)
    {
        this.replyHistories.add(rpObj);
    }



    /**
     * One reply-history entry. It has the same follower fields as ReceiverDetails plus its own
     * file_name, file_duration, date and genre, so an entry holds values separate from the outer
     * note's fields of the same names.
     */
    public class ReplyHistory{
        private String follower_id;
        private String follow_yn;
        private String follower_email;
        private String follower_name;
        private String short_name;
        private String profile_photo;
        private String background_color_code;
        private String foreground_color_code;
        private String blocked;
        private String file_name;
        private String file_duration;
        private String date;
        private String genre;

        public String getFollower_id() {
            return follower_id;
        }

        public void setFollower_id(String follower_id) {
            this.follower_id = follower_id;
        }

        public String getFollow_yn() {
            return follow_yn;
        }

        public void setFollow_yn(String follow_yn) {
            this.follow_yn = follow_yn;
        }

        public String getFollower_email() {
            return follower_email;
        }

        public void setFollower_email(String follower_email) {
            this.follower_email = follower_email;
        }

        public String getFollower_name() {
            return follower_name;
        }

        public void setFollower_name(String follower_name) {
            this.follower_name = follower_name;
        }

        public String getShort_name() {
            return short_name;
        }

        public void setShort_name(String short_name) {
            this.short_name = short_name;
        }

        public String getProfile_photo() {
            return profile_photo;
        }

        public void setProfile_photo(String profile_photo) {
            this.profile_photo = profile_photo;
        }

        public String getBackground_color_code() {
            return background_color_code;
        }

        public void setBackground_color_code(String background_color_code) {
            this.background_color_code = background_color_code;
        }

        public String getForeground_color_code() {
            return foreground_color_code;
        }

        public void setForeground_color_code(String foreground_color_code) {
            this.foreground_color_code = foreground_color_code;
        }

        public String getBlocked() {
            return blocked;
        }

        public void setBlocked(String blocked) {
            this.blocked = blocked;
        }

        public String getFile_name() {
            return file_name;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public String getFile_duration() {
            return file_duration;
        }

        public void setFile_duration(String file_duration) {
            this.file_duration = file_duration;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getGenre() {
            return genre;
        }

        public void setGenre(String genre) {
            this.genre = genre;
        }
    }
}
