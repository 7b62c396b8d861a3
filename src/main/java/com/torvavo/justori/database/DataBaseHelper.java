/*
 * Keeps a local SQLite copy of story listings: a main table keyed by story id, plus tag, image and
 * audio tables whose rows point back to a story through a STORYREF_ID text column. Each insert
 * method opens the writable database, adds one row, closes it and reports a failed insert as
 * false. Read methods either rebuild GetUserStoryListingModel lists from the main table or return
 * raw cursors that join a child table to the main table on the story id, and some of them take
 * that id from static AppData fields that must be set beforehand. Deleting a story clears its rows
 * in all four tables, while dropdatabase empties every table and then removes the database file.
 */
package com.torvavo.justori.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torvavo.justori.AppData;
import com.torvavo.justori.model.GetUserStoryListingModel;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {
    /**
     * Kept so that dropdatabase can delete the database file by name.
     */
    public final Context context;
    public static final String DATABASE_NAME="justori.db";

    /**
     * This table name is used through the constant and is also spelled out literally in the join
     * queries below, so renaming it means changing both places.
     */
    public static final String MAINTABLE="tb_justori_frontvieww";
    public static final String MCOL_1="STORY_ID"; //INTEGER PRIMARY KEY
    public static final String MCOL_2="NARRATOR_NAME"; //TEXT
    public static final String MCOL_3="NO_OF_FOLLOWER"; //TEXT
    public static final String MCOL_4="PUBLICATION_DATE"; //TEXT
    public static final String MCOL_5="LANGUAGE_CODE";  //TEXT
    public static final String MCOL_6="FLAG"; //TEXT
    public static final String MCOL_7="PROFILE_PHOTO"; //TEXT
    public static final String MCOL_8="GENRE_IMAGE"; //TEXT
    public static final String MCOL_9="STORY_IMAGE"; //TEXT
    public static final String MCOL_10="AGE_RESTRICTION"; //TEXT
    public static final String MCOL_11="STORY_TITLE"; //TEXT
    public static final String MCOL_12="LISTEN_COUNT"; //TEXT
    public static final String MCOL_13="STORY_RATING_COUNT"; //TEXT
    public static final String MCOL_14="STORY_COMMENT_COUNT"; //TEXT
    public static final String MCOL_15="COLOR_CODE_HEX"; //TEXT
    public static final String MCOL_16="GENRE_NAME"; //TEXT
    public static final String MCOL_17="COUNTRY_NAME"; //TEXT
    public static final String MCOL_18="STORY_SUMMARY"; //TEXT
    public static final String MCOL_19="ACKNOWLEDGEMENT"; //TEXT
    public static final String MCOL_20="NARRATOR_NOTE"; //TEXT
    public static final String MCOL_21="LANG_NAME"; //TEXT
    public static final String MCOL_22="FORE_COLOR_CODE"; //TEXT
    public static final String MCOL_23="READ_OUT"; //TEXT
    public static final String MCOL_24="TRUE_STORY"; //TEXT
    public static final String MCOL_25="R_OO_WN";  //TEXT
    public static final String MCOL_26="BACK_COLOR_CODE"; //TEXT
    public static final String MCOL_27="SHORT_NAME"; //TEXT
    public static final String MCOL_28="SHARING_COUNT"; //TEXT
    public static final String MCOL_29="MODERATION_NO"; //TEXT
    public static final String MCOL_30="STORY_DURATION"; //TEXT
    public static final String MCOL_31="PERSON"; //TEXT



    /**
     * Each tag row gets its own autoincrement id in a column named STORY_ID, and the story it
     * belongs to is held in STORYREF_ID.
     */
    public static final String TAGTABLE="tb_tag";
    public static final String TCOL_1="STORY_ID";//INTEGER PRIMARY KEY AUTOINCREMENT
    public static final String TCOL_2="TAG"; //TEXT
    /**
     * Holds the owning story's id; deleteData and the tag join both match on this column.
     */
    public static final String TCOL_3="STORYREF_ID";

    public static final String STORYIMAGETABLE="tb_simage";
    public static final String SICOL_1="STORY_ID";//INTEGER PRIMARY KEY AUTOINCREMENT
    public static final String SICOL_2="STORYREF_ID"; //TEXT
    public static final String SICOL_3="IMAGEPATH"; //TEXT
    public static final String SICOL_4="IMAGEDESC"; //TEXT

    public static final String STORYAUDIOTABLE="tb_audio";
    public static final String SACOL_1="STORY_ID";//INTEGER PRIMARY KEY AUTOINCREMENT
    public static final String SACOL_2="STORYREF_ID"; //TEXT
    public static final String SACOL_3="SECTION_ID";//TEXT
    public static final String SACOL_4="AUDIOPATH"; //TEXT
    public static final String SACOL_5="AUDIONAME";
    public static final String SACOL_6="T_DURATION";//TEXT
    public static final String SACOL_7="F_DURATION";//TEXT
    public static final String SACOL_8="ENC_KEY";//TEXT








    /**
     * Nothing is opened here: the file is created and onCreate runs only on the first
     * getWritableDatabase call.
     */
    public DataBaseHelper(Context context)
    {
        // Version 1 with no cursor factory; raising this number makes the framework run onUpgrade
        // on the next open, which discards every stored row.
        super(context,DATABASE_NAME,null,1);
        this.context=context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // STORY_ID is the only non-text column and, as an INTEGER PRIMARY KEY, it rejects a second
        // row with the same id instead of replacing the first.
        db.execSQL("create table " +MAINTABLE+"(STORY_ID INTEGER PRIMARY KEY,NARRATOR_NAME TEXT,NO_OF_FOLLOWER TEXT,PUBLICATION_DATE TEXT" +
                ",LANGUAGE_CODE TEXT,FLAG TEXT,PROFILE_PHOTO TEXT,GENRE_IMAGE TEXT,STORY_IMAGE TEXT,AGE_RESTRICTION TEXT,STORY_TITLE TEXT" +
                ",LISTEN_COUNT TEXT,STORY_RATING_COUNT TEXT,STORY_COMMENT_COUNT TEXT,COLOR_CODE_HEX TEXT,GENRE_NAME TEXT,COUNTRY_NAME TEXT" +
                ",STORY_SUMMARY TEXT,ACKNOWLEDGEMENT TEXT,NARRATOR_NOTE TEXT,LANG_NAME TEXT,FORE_COLOR_CODE TEXT" +
                ",READ_OUT TEXT,TRUE_STORY TEXT,R_OO_WN TEXT,BACK_COLOR_CODE TEXT,SHORT_NAME TEXT" +
                ",SHARING_COUNT TEXT,MODERATION_NO TEXT,STORY_DURATION TEXT,PERSON TEXT)");

        // Child tables use STORY_ID only as their own row counter and STORYREF_ID to reference a
        // main-table story, so one story can have many tags, images and audio sections.
        db.execSQL("create table "+TAGTABLE+"(STORY_ID INTEGER PRIMARY KEY AUTOINCREMENT,STORYREF_ID TEXT,TAG TEXT)");
        db.execSQL("create table " +STORYIMAGETABLE+"(STORY_ID INTEGER PRIMARY KEY AUTOINCREMENT,STORYREF_ID TEXT,IMAGEPATH TEXT,IMAGEDESC TEXT)");
        // The column order here differs from the SACOL numbering; this does not matter because
        // rows are written and read by column name.
        db.execSQL("create table " +STORYAUDIOTABLE+"(STORY_ID INTEGER PRIMARY KEY AUTOINCREMENT,STORYREF_ID TEXT,AUDIOPATH TEXT,T_DURATION TEXT,F_DURATION TEXT,ENC_KEY TEXT,SECTION_ID TEXT)");


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Local data is thrown away rather than migrated, and then all four tables are recreated
        // empty.
        db.execSQL("DROP TABLE IF EXISTS "+MAINTABLE);
        db.execSQL("DROP TABLE IF EXISTS "+TAGTABLE);
        db.execSQL("DROP TABLE IF EXISTS "+STORYIMAGETABLE);
        db.execSQL("DROP TABLE IF EXISTS "+STORYAUDIOTABLE);
        onCreate(db);
    }
    /**
     * Parameters map by position onto MCOL_1 through MCOL_31, so the argument order must match the
     * column order exactly. Every value is passed as a string, and SQLite's integer affinity
     * stores a numeric col1 as the INTEGER key. The result is false when the insert fails, for
     * example when col1 repeats an existing story id.
     */
    public boolean insertDataintomaintable(String col1,String col2,String col3,String col4,String col5,String col6,
                                           String col7,String col8,String col9,String col10,String col11,String col12,String col13, String col14,String col15,String col16,String col17
            ,String col18,String col19,String col20,String col21,String col22,String col23,String col24,String col25,String col26,String col27,String col28,String col29,String col30,String col31){


        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();

        contentValues.put(MCOL_1,col1);
        contentValues.put(MCOL_2,col2);
        contentValues.put(MCOL_3,col3);
        contentValues.put(MCOL_4,col4);
        contentValues.put(MCOL_5,col5);
        contentValues.put(MCOL_6,col6);
        contentValues.put(MCOL_7,col7);
        contentValues.put(MCOL_8,col8);
        contentValues.put(MCOL_9,col9);
        contentValues.put(MCOL_10,col10);
        contentValues.put(MCOL_11,col11);
        contentValues.put(MCOL_12,col12);
        contentValues.put(MCOL_13,col13);
        contentValues.put(MCOL_14,col14);

        contentValues.put(MCOL_15,col15);
        contentValues.put(MCOL_16,col16);
        contentValues.put(MCOL_17,col17);
        contentValues.put(MCOL_18,col18);
        contentValues.put(MCOL_19,col19);
        contentValues.put(MCOL_20,col20);
        contentValues.put(MCOL_21,col21);
        contentValues.put(MCOL_22,col22);
        contentValues.put(MCOL_23,col23);
        contentValues.put(MCOL_24,col24);
        contentValues.put(MCOL_25,col25);
        contentValues.put(MCOL_26,col26);
        contentValues.put(MCOL_27,col27);
        contentValues.put(MCOL_28,col28);
        contentValues.put(MCOL_29,col29);
        contentValues.put(MCOL_30,col30);

        contentValues.put(MCOL_31,col31);

        long res=sqLiteDatabase.insert(MAINTABLE,null,contentValues);
        // Closing after each insert means the next call opens the database again through
        // getWritableDatabase.
        sqLiteDatabase.close();

        if (res==-1){
            return false;
        }
        else {
            return true;
        }

    }

    /**
     * Arguments are not in column order: col2 is the story reference, col4 the audio path, col6
     * and col7 the two duration fields, col8 the ENC_KEY value and the last argument, col3, the
     * section id.
     */
    public boolean insertDataintoAudiotable(String col2,String col4,String col6,String col7,String col8,String col3){


        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put(SACOL_2,col2);
        contentValues.put(SACOL_4,col4);
        contentValues.put(SACOL_6,col6);
        contentValues.put(SACOL_7,col7);
        contentValues.put(SACOL_8,col8);
        contentValues.put(SACOL_3,col3);

        long res=sqLiteDatabase.insert(STORYAUDIOTABLE,null,contentValues);
        sqLiteDatabase.close();

        return res != -1;

    }


    /**
     * col2 is the story reference, col3 the image path and col4 its description; one call stores
     * one image row and returns false if the insert fails.
     */
    public boolean insertDataintoImagetable(String col2, String col3,String col4){


        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();

        ContentValues contentValues=new ContentValues();
        contentValues.put(SICOL_2,col2);
        contentValues.put(SICOL_3,col3);
        contentValues.put(SICOL_4,col4);

        long res=sqLiteDatabase.insert(STORYIMAGETABLE,null,contentValues);
        sqLiteDatabase.close();

        return res != -1;

    }

    /**
     * The first argument, col3, is the story reference and the second, col2, is the tag text; one
     * call stores one tag.
     */
    public boolean insertDataintoTagtable(String col3, String col2){


        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();

        ContentValues contentValues=new ContentValues();
        contentValues.put(TCOL_2,col2);
        contentValues.put(TCOL_3,col3);

        long res=sqLiteDatabase.insert(TAGTABLE,null,contentValues);
        sqLiteDatabase.close();

        if (res==-1)
            return false;
        else {
            return true;
        }

    }


    /**
     * The returned cursor has a single row whose only column holds the main-table row count. The
     * database is left open so the cursor stays usable, and the caller must close the cursor.
     */
    public Cursor getallnames(){

        SQLiteDatabase sqldb=this.getWritableDatabase();
        Cursor cursor=sqldb.rawQuery("SELECT Count(*) FROM "+MAINTABLE,null);
        return cursor;
    }

    /**
     * Unlike the list-building methods, this leaves both the cursor and the database open, so the
     * caller must close the cursor after reading it.
     */
    public Cursor getAllDataFromMaintable()
    {
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor=db.rawQuery("select * from "+MAINTABLE,null);
        return cursor;
    }
    /**
     * Builds one model per main-table row, looking each column up by name so the table's column
     * order does not matter. PERSON (MCOL_31) is not copied here, while
     * getAllDataFromMaintableAtId does copy it.
     */
    public List<GetUserStoryListingModel> getAllListDataFromMaintabl(){

        List<GetUserStoryListingModel> arrayList = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM "+MAINTABLE, null);
        // The cursor starts before the first row, so an empty table skips the loop and the method
        // returns an empty list.
        while (res.moveToNext()) {

            GetUserStoryListingModel cartDTO = new GetUserStoryListingModel();

            cartDTO.setStory_title(res.getString(res.getColumnIndex(MCOL_11)));
            cartDTO.setName(res.getString(res.getColumnIndex(MCOL_2)));
            cartDTO.setStory_default_image(res.getString(res.getColumnIndex(MCOL_9)));
            cartDTO.setNo_of_followers(res.getString(res.getColumnIndex(MCOL_3)));
            cartDTO.setAge_restriction(res.getString(res.getColumnIndex(MCOL_10)));
            cartDTO.setCountry_flag(res.getString(res.getColumnIndex(MCOL_6)));
            cartDTO.setGenre_image(res.getString(res.getColumnIndex(MCOL_8)));
            cartDTO.setProfile_photo_thumb(res.getString(res.getColumnIndex(MCOL_7)));
            cartDTO.setStory_id(res.getString(res.getColumnIndex(MCOL_1)));
            cartDTO.setPublication_date(res.getString(res.getColumnIndex(MCOL_4)));
            cartDTO.setLang_code(res.getString(res.getColumnIndex(MCOL_5)));
            cartDTO.setListen_count(res.getString(res.getColumnIndex(MCOL_12)));
            cartDTO.setStory_comment_count(res.getString(res.getColumnIndex(MCOL_14)));
            cartDTO.setStory_rating_count(res.getString(res.getColumnIndex(MCOL_13)));
            cartDTO.setColor_code_hex(res.getString(res.getColumnIndex(MCOL_15)));

            cartDTO.setGenre_name(res.getString(res.getColumnIndex(MCOL_16)));
            cartDTO.setCountry_name(res.getString(res.getColumnIndex(MCOL_17)));
            cartDTO.setStory_summary(res.getString(res.getColumnIndex(MCOL_18)));
            cartDTO.setAcknowledgement(res.getString(res.getColumnIndex(MCOL_19)));
            cartDTO.setNarrator_note(res.getString(res.getColumnIndex(MCOL_20)));
            cartDTO.setLang_name(res.getString(res.getColumnIndex(MCOL_21)));
            cartDTO.setForeground_color_code(res.getString(res.getColumnIndex(MCOL_22)));
            cartDTO.setRead_out(res.getString(res.getColumnIndex(MCOL_23)));
            cartDTO.setTrue_story(res.getString(res.getColumnIndex(MCOL_24)));
            cartDTO.setR_OO_WN(res.getString(res.getColumnIndex(MCOL_25)));
            cartDTO.setBackground_color_code(res.getString(res.getColumnIndex(MCOL_26)));
            cartDTO.setShort_name(res.getString(res.getColumnIndex(MCOL_27)));

            cartDTO.setShare_count(res.getString(res.getColumnIndex(MCOL_28)));
            cartDTO.setModeration_no(res.getString(res.getColumnIndex(MCOL_29)));
            cartDTO.setStory_total_duration(res.getString(res.getColumnIndex(MCOL_30)));

            arrayList.add(cartDTO);




        }
        // Both the cursor and the database are closed before returning, so the model list is the
        // only result that outlives this call.
        res.close();
        db.close();

        return arrayList;
    }
    /**
     * Reads every row into models and then keeps those whose story id equals storyId. Because
     * STORY_ID is the primary key, the result holds at most one element: storyId "42" yields the
     * row stored with id 42, or an empty list if there is none.
     */
    public List<GetUserStoryListingModel> getAllDataFromMaintableAtId(String storyId){

        List<GetUserStoryListingModel> arrayList = new ArrayList<>();
        List<GetUserStoryListingModel> requiredarrayList = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM "+MAINTABLE, null);
        while (res.moveToNext()) {

            GetUserStoryListingModel cartDTO = new GetUserStoryListingModel();

            cartDTO.setStory_title(res.getString(res.getColumnIndex(MCOL_11)));
            cartDTO.setName(res.getString(res.getColumnIndex(MCOL_2)));
            cartDTO.setStory_default_image(res.getString(res.getColumnIndex(MCOL_9)));
            cartDTO.setNo_of_followers(res.getString(res.getColumnIndex(MCOL_3)));
            cartDTO.setAge_restriction(res.getString(res.getColumnIndex(MCOL_10)));
            cartDTO.setCountry_flag(res.getString(res.getColumnIndex(MCOL_6)));
            cartDTO.setGenre_image(res.getString(res.getColumnIndex(MCOL_8)));
            cartDTO.setProfile_photo_thumb(res.getString(res.getColumnIndex(MCOL_7)));
            cartDTO.setStory_id(res.getString(res.getColumnIndex(MCOL_1)));
            cartDTO.setPublication_date(res.getString(res.getColumnIndex(MCOL_4)));
            cartDTO.setLang_code(res.getString(res.getColumnIndex(MCOL_5)));
            cartDTO.setListen_count(res.getString(res.getColumnIndex(MCOL_12)));
            cartDTO.setStory_comment_count(res.getString(res.getColumnIndex(MCOL_14)));
            cartDTO.setStory_rating_count(res.getString(res.getColumnIndex(MCOL_13)));
            cartDTO.setColor_code_hex(res.getString(res.getColumnIndex(MCOL_15)));

            cartDTO.setGenre_name(res.getString(res.getColumnIndex(MCOL_16)));
            cartDTO.setCountry_name(res.getString(res.getColumnIndex(MCOL_17)));
            cartDTO.setStory_summary(res.getString(res.getColumnIndex(MCOL_18)));
            cartDTO.setAcknowledgement(res.getString(res.getColumnIndex(MCOL_19)));
            cartDTO.setNarrator_note(res.getString(res.getColumnIndex(MCOL_20)));
            cartDTO.setLang_name(res.getString(res.getColumnIndex(MCOL_21)));
            cartDTO.setForeground_color_code(res.getString(res.getColumnIndex(MCOL_22)));
            cartDTO.setRead_out(res.getString(res.getColumnIndex(MCOL_23)));
            cartDTO.setTrue_story(res.getString(res.getColumnIndex(MCOL_24)));
            cartDTO.setR_OO_WN(res.getString(res.getColumnIndex(MCOL_25)));
            cartDTO.setBackground_color_code(res.getString(res.getColumnIndex(MCOL_26)));
            cartDTO.setShort_name(res.getString(res.getColumnIndex(MCOL_27)));

            cartDTO.setShare_count(res.getString(res.getColumnIndex(MCOL_28)));
            cartDTO.setModeration_no(res.getString(res.getColumnIndex(MCOL_29)));
            cartDTO.setStory_total_duration(res.getString(res.getColumnIndex(MCOL_30)));
            cartDTO.setPerson(res.getString(res.getColumnIndex(MCOL_31)));
            arrayList.add(cartDTO);



        }
        // This is an exact string comparison against the text read back from the INTEGER key, so
        // "042" would not match a story stored as 42, and a null storyId matches nothing.
        for (int i=0;i<arrayList.size();i++){
            if (arrayList.get(i).getStory_id().equals(storyId))
            requiredarrayList.add(arrayList.get(i));
        }
        res.close();
        db.close();

        return requiredarrayList;
    }

    /**
     * Returns the durations, path, ENC_KEY and section id of the audio rows for the story whose id
     * is in AppData.adstoryid, so that field must be set before the call. The inner join leaves
     * out any audio row whose STORYREF_ID has no matching main-table story, and the caller must
     * close the cursor.
     */
    public Cursor MergeAudiovsMain(){
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor=db.rawQuery("select T_DURATION,AUDIOPATH,ENC_KEY,F_DURATION,SECTION_ID from tb_audio inner join tb_justori_frontvieww on tb_audio.STORYREF_ID=tb_justori_frontvieww.STORY_ID"+
                " where tb_justori_frontvieww .STORY_ID=?",new String[] {String.valueOf(AppData.adstoryid)});
        return cursor;
    }


    /**
     * Same query, but with the id passed in; String.valueOf turns a null story_id into the text
     * "null", which matches no row.
     */
    public Cursor MergeAudiovsMain(String story_id){
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor=db.rawQuery("select T_DURATION,AUDIOPATH,ENC_KEY,F_DURATION,SECTION_ID from tb_audio inner join tb_justori_frontvieww on tb_audio.STORYREF_ID=tb_justori_frontvieww.STORY_ID"+
                " where tb_justori_frontvieww .STORY_ID=?",new String[] {String.valueOf(story_id)});
        return cursor;
    }
    /**
     * Returns one TAG per cursor row for the story whose id is in AppData.story_id.
     */
    public Cursor MergeTagvsMain(){
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor=db.rawQuery("select TAG from tb_tag inner join tb_justori_frontvieww on tb_tag.STORYREF_ID=tb_justori_frontvieww.STORY_ID"+
                " where tb_justori_frontvieww .STORY_ID=?",new String[] {String.valueOf(AppData.story_id)});
        return cursor;
    }
    /**
     * Returns image path and description pairs for the story in AppData.story_id; like the other
     * join cursors, it stays open for the caller to close.
     */
    public Cursor MergeImagevsMain(){
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor=db.rawQuery("select IMAGEPATH,IMAGEDESC from tb_simage inner join tb_justori_frontvieww on tb_simage.STORYREF_ID=tb_justori_frontvieww.STORY_ID"+
                " where tb_justori_frontvieww .STORY_ID=?",new String[] {String.valueOf(AppData.story_id)});
        return cursor;
    }

    /**
     * Removes the story row and every child row that references it; the method returns true even
     * when no row matched.
     */
    public boolean deleteData(String storyid) {
        SQLiteDatabase db=this.getWritableDatabase();
        // The child tables declare no foreign keys, so deleting the main row does not cascade and
        // each child table is cleared explicitly below.
        db.delete(MAINTABLE,"STORY_ID = ?",new String[] {storyid});
        db.delete(TAGTABLE,"STORYREF_ID = ?",new String[] {storyid});
        db.delete(STORYIMAGETABLE,"STORYREF_ID = ?",new String[] {storyid});
        db.delete(STORYAUDIOTABLE,"STORYREF_ID = ?",new String[] {storyid});

        db.close();
        return true;
    }
    /**
     * Empties all four tables and then deletes the database file itself; the method returns true
     * whatever the outcome of the deletes.
     */
    public boolean dropdatabase() {
        SQLiteDatabase db=this.getWritableDatabase();

            db.delete(MAINTABLE,null,null);
            db.delete(TAGTABLE,null,null);
            db.delete(STORYIMAGETABLE,null,null);
            db.delete(STORYAUDIOTABLE,null,null);


        // Context.deleteDatabase removes the file named by DATABASE_NAME together with its journal
        // files.
        context.deleteDatabase(DATABASE_NAME);

        db.close();

        return true;
    }

}
