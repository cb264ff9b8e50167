/*
 * Local SQLite store for six lists: audio tracks, header banners, footer banners, biography
 * entries, motivational items and donation descriptions. Each list follows the same pattern. An
 * insert method writes one helper object as a row, a get method reads every row back into a fresh
 * ArrayList of helper objects, and a delete method empties the table. Refreshing a list therefore
 * means deleting and inserting again. The audio and donation tables also carry a status column,
 * which the update methods use to mark one entry and reset the others to 0.
 */
package com.lordatro.acharyakaushikproject.DATABASE;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lordatro.acharyakaushikproject.HELPER.BannerHelper;
import com.lordatro.acharyakaushikproject.HELPER.BiographyDetailsHelper;
import com.lordatro.acharyakaushikproject.HELPER.MoreDonationDescriptionHelper;
import com.lordatro.acharyakaushikproject.HELPER.MotivationalHelper;
import com.lordatro.acharyakaushikproject.HELPER.MusicItem;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {



    /**
     * Changing this name makes the helper open a different database file, so rows saved in the old
     * file are no longer read.
     */
    private static final String DB_NAME="musicappp20";

    /**
     * These column names must match the ones spelled out literally in the create statements in
     * onCreate.
     */
    private static final String TABLE_NAME="newtbl_music";
    private static final String KEY_ID="audio_id";
    private static final String KEY_NAME="name";
    private static final String KEY_URL="audiourl";
    private static final String KEY_STATUS="status";
    private static final String KEY_IMAGE="image";

    private static final String BANNER_DB="tbl_banner";
    private static final String BANNER_ID="banner_id";
    private static final String BANNER_Name="name";
    private static final String Banner_URL="bannerurl";

    private static final String BannerFOOTER_DB="tbl_banner_footer";
    /**
     * The footer banner columns use the same names as the header banner table; only the table name
     * differs.
     */
    private static final String BANNERFOOTER_ID="banner_id";
    private static final String BANNERFOOTER_Name="name";
    private static final String BannerFOOTER_URL="bannerurl";

    private static final String BIO_DB="tbl_biography";
    private static final String BIO_ID="biography_id";
    private static final String BIO_NAME="biographyname";
    private static final String BIO_IMAGE="biography_photo";

    private static final String MOTIVATIONAL_DB="tbl_motivational";
    private static final String MOTIVATIONAL_ID="motivational_id";
    private static final String MOTIVATIONAL_Name="motivational_name";
    private static final String MOTIVATIONAL_IMAGE="motivational_photo";

    public DBHelper(Context context) {
        // Schema version 1: onUpgrade runs only when this number is raised above the version
        // stored on the device.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // onCreate runs once, when the database file is first created. Each table has its own
        // autoincrement id. The item ids sit in separate columns with no unique constraint, so
        // inserting the same item twice stores two rows.
        db.execSQL("create table newtbl_music(id integer primary key autoincrement,audio_id int,name varchar,audiourl varchar,status varchar,image int)");
        db.execSQL("create table tbl_banner(id integer primary key autoincrement,banner_id int,name varchar,bannerurl varchar)");
        db.execSQL("create table tbl_banner_footer(id integer primary key autoincrement,banner_id int,name varchar,bannerurl varchar)");
        db.execSQL("create table tbl_biography(id integer primary key autoincrement,biography_id int,biographyname varchar,biography_photo varchar)");
        db.execSQL("create table tbl_motivational(id integer primary key autoincrement,motivational_id int,motivational_name varchar,motivational_photo varchar)");
        // status defaults to 0. The update methods further down set it to 1 only for the chosen
        // mda_id.
        db.execSQL("create table tbl_moredescriptionamount(id integer primary key autoincrement,mda_id int,mda_heading varchar,mda_description varchar,mda_amount varchar,status int default 0)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drops the listed tables when the schema version rises, and the rows in them are lost.
        db.execSQL("drop table if exists newtbl_music");
        db.execSQL("drop table if exists tbl_banner");
        db.execSQL("drop table if exists tbl_banner_footer");
        db.execSQL("drop table if exists tbl_biography");
        db.execSQL("drop table if exists tbl_moredescriptionamount");


    }

/**
 * Stores one donation description, taking id, heading, description, amount and status from the
 * helper as given.
 */
public  void insertmoredescriptionamount(MoreDonationDescriptionHelper moreDonationDescriptionHelper){
    SQLiteDatabase sqLiteDatabase=getWritableDatabase();
    ContentValues values=new ContentValues();
    values.put("mda_id",moreDonationDescriptionHelper.getId());
    values.put("mda_heading",moreDonationDescriptionHelper.getHeading());
    values.put("mda_description",moreDonationDescriptionHelper.getDescription());
    values.put("mda_amount",moreDonationDescriptionHelper.getAmount());
    values.put("status",moreDonationDescriptionHelper.getStatus());
    sqLiteDatabase.insert("tbl_moredescriptionamount",null,values);
}
    /**
     * Empties the donation table; the table itself stays, so inserts can follow at once.
     */
    public  void deletemoredescriptionamount(){
        SQLiteDatabase sqLiteDatabase=getWritableDatabase();
        sqLiteDatabase.delete("tbl_moredescriptionamount",null,null);
    }
    public ArrayList<MoreDonationDescriptionHelper> getmoredescriptionamount() {

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        ArrayList<MoreDonationDescriptionHelper> moreDonationDescriptionHelperArrayList = new ArrayList<>();
        moreDonationDescriptionHelperArrayList.clear();

        // Returns an empty list when the table has no rows. mda_id and status come back as text
        // even though their columns are integers.
        Cursor cursor = sqLiteDatabase.rawQuery("select mda_id,mda_heading,mda_description,mda_amount,status from tbl_moredescriptionamount", null);
        if (cursor != null && cursor.getCount() > 0) {
            // moveToFirst must come before the do-while, because the loop body reads the current
            // row before moveToNext is tried.
            cursor.moveToFirst();

            do {
                MoreDonationDescriptionHelper moreDonationDescriptionHelper = new MoreDonationDescriptionHelper();
                moreDonationDescriptionHelper.setId((cursor.getString(cursor.getColumnIndex("mda_id"))));
                moreDonationDescriptionHelper.setHeading(cursor.getString(cursor.getColumnIndex("mda_heading")));
                moreDonationDescriptionHelper.setDescription(cursor.getString(cursor.getColumnIndex("mda_description")));
                moreDonationDescriptionHelper.setAmount(cursor.getString(cursor.getColumnIndex("mda_amount")));
                moreDonationDescriptionHelper.setStatus(cursor.getString(cursor.getColumnIndex("status")));

                moreDonationDescriptionHelperArrayList.add(moreDonationDescriptionHelper);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return moreDonationDescriptionHelperArrayList;
    }

    /**
     * Marks a single entry: rows whose mda_id equals Id get status 1, and all other rows get 0.
     * For rows with ids 3, 5 and 7, passing "5" sets 5 to 1 and leaves 3 and 7 at 0. The two
     * updates run as separate statements.
     */
    public void updatedata_moredescriptionamount(String Id) {
        SQLiteDatabase Db = this.getWritableDatabase();
        System.out.println("mda_id0001=" +Id);
        Db.execSQL("update tbl_moredescriptionamount set status=1 where mda_id=?", new Object[]{Id});
        Db.execSQL("update tbl_moredescriptionamount set status=0 where mda_id<>?", new Object[]{Id});

    }

    /**
     * Clears the mark on every row. Id is only printed and does not limit the update.
     */
    public void updatedata_moredescriptionamount_2(String Id) {
        SQLiteDatabase Db = this.getWritableDatabase();
        System.out.println("mda_id0002=" +Id);
        Db.execSQL("update tbl_moredescriptionamount set status=0");

    }
/**
 * Writes one header banner row from the helper's id, name and URL.
 */
public void insertbanner(BannerHelper helper){
    SQLiteDatabase sqLiteDatabase=getWritableDatabase();
    ContentValues values=new ContentValues();
    values.put(BANNER_ID,helper.getId());
    values.put(BANNER_Name,helper.getImagename());
    values.put(Banner_URL,helper.getImageurl());
    sqLiteDatabase.insert(BANNER_DB,null,values);
}

    /**
     * Same as insertbanner but writes into the footer table, so the header and footer lists stay
     * separate.
     */
    public void insertfooterbanner(BannerHelper helper){
        SQLiteDatabase sqLiteDatabase=getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(BANNERFOOTER_ID,helper.getId());
        values.put(BANNERFOOTER_Name,helper.getImagename());
        values.put(BannerFOOTER_URL,helper.getImageurl());
        sqLiteDatabase.insert(BannerFOOTER_DB,null,values);
    }

/**
 * Reads every header banner row into a new BannerHelper; an empty table gives an empty list.
 */
public ArrayList<BannerHelper> getBanner(){

        SQLiteDatabase sqLiteDatabase=getReadableDatabase();
        ArrayList<BannerHelper> bannerHelperArrayList=new ArrayList<>();
        bannerHelperArrayList.clear();

        Cursor cursor=sqLiteDatabase.rawQuery("select banner_id,name,bannerurl from tbl_banner",null);
        if(cursor!=null&&cursor.getCount()>0){
            cursor.moveToFirst();
            do{
                BannerHelper helper=new BannerHelper();
                helper.setId(cursor.getString(cursor.getColumnIndex("banner_id")));
                helper.setImagename(cursor.getString(cursor.getColumnIndex("name")));
                helper.setImageurl(cursor.getString(cursor.getColumnIndex("bannerurl")));
                bannerHelperArrayList.add(helper);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return bannerHelperArrayList;
    }

    /**
     * Same read as getBanner, but from the footer table.
     */
    public ArrayList<BannerHelper> getBanner_footer(){

        SQLiteDatabase sqLiteDatabase=getReadableDatabase();
        ArrayList<BannerHelper> bannerhelperArrayList=new ArrayList<>();
        bannerhelperArrayList.clear();

        Cursor cursor=sqLiteDatabase.rawQuery("select banner_id,name,bannerurl from tbl_banner_footer",null);
        if(cursor!=null&&cursor.getCount()>0){
            cursor.moveToFirst();
            do{
                BannerHelper helper=new BannerHelper();
                helper.setId(cursor.getString(cursor.getColumnIndex("banner_id")));
                helper.setImagename(cursor.getString(cursor.getColumnIndex("name")));
                helper.setImageurl(cursor.getString(cursor.getColumnIndex("bannerurl")));
                bannerhelperArrayList.add(helper);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return bannerhelperArrayList;
    }
    /**
     * Empties the header banner table, leaving the footer table untouched.
     */
    public void deleteBanner(){
        SQLiteDatabase sqLiteDatabase=getWritableDatabase();
        sqLiteDatabase.delete(BANNER_DB,null,null);
    }
    public void deleteBanner_footer(){
        SQLiteDatabase sqLiteDatabase=getWritableDatabase();
        sqLiteDatabase.delete(BannerFOOTER_DB,null,null);
    }
    /**
     * Stores one biography entry from the helper's id, name and photo.
     */
    public  void insertbiography(BiographyDetailsHelper biographyDetailsHelper){
    SQLiteDatabase sqLiteDatabase=getWritableDatabase();
    ContentValues values=new ContentValues();
    values.put(BIO_ID,biographyDetailsHelper.getBio_id());
    values.put(BIO_NAME,biographyDetailsHelper.getBio_name());
    values.put(BIO_IMAGE,biographyDetailsHelper.getBio_image());
    sqLiteDatabase.insert(BIO_DB,null,values);
}


    /**
     * Reads every biography row into a new BiographyDetailsHelper; an empty table gives an empty
     * list.
     */
    public ArrayList<BiographyDetailsHelper> getbiography(){

        SQLiteDatabase sqLiteDatabase=getReadableDatabase();
        ArrayList<BiographyDetailsHelper> biographyDetailsHelpers=new ArrayList<>();
        biographyDetailsHelpers.clear();

        Cursor cursor=sqLiteDatabase.rawQuery("select biography_id,biographyname,biography_photo from tbl_biography",null);
        if(cursor!=null&&cursor.getCount()>0){
            cursor.moveToFirst();
            do{
                BiographyDetailsHelper helper=new BiographyDetailsHelper();
                helper.setBio_id(cursor.getString(cursor.getColumnIndex("biography_id")));
                helper.setBio_name(cursor.getString(cursor.getColumnIndex("biographyname")));
                helper.setBio_image(cursor.getString(cursor.getColumnIndex("biography_photo")));
                biographyDetailsHelpers.add(helper);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return biographyDetailsHelpers;
    }
    public void deletebiography(){
        SQLiteDatabase sqLiteDatabase=getWritableDatabase();
        sqLiteDatabase.delete(BIO_DB,null,null);
    }
  /**
   * Stores one track. image goes into an int column, while the other fields are stored as text.
   */
  public void  insertaudio(MusicItem audioHelper){
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        ContentValues cv=new ContentValues();
        cv.put(KEY_ID,audioHelper.getId());
        cv.put(KEY_NAME,audioHelper.getName());
        cv.put(KEY_URL,audioHelper.getAudio());
        cv.put(KEY_STATUS,audioHelper.getStatus());
        cv.put(KEY_IMAGE,audioHelper.getImage());

        sqLiteDatabase.insert(TABLE_NAME,null,cv);
    }
    /**
     * Builds a new MusicItem per row, reading image with getInt and the other columns as strings.
     * An empty table gives an empty list.
     */
    public ArrayList<MusicItem> getAudio(){
        ArrayList<MusicItem>
         musicItemArrayList=new ArrayList<>();
        musicItemArrayList.clear();
        SQLiteDatabase sqLiteDatabase=this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select audio_id,name,audiourl,status ,image from newtbl_music",null);
        System.out.println("musicItemArrayList001=="+cursor.getCount());
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
               MusicItem audioHelper = new MusicItem();

                System.out.println("checkstatus001="+cursor.getString(cursor.getColumnIndex("status")));
                System.out.println("checkstatus002="+cursor.getString(cursor.getColumnIndex("audio_id")));

                audioHelper.setId(cursor.getString(cursor.getColumnIndex("audio_id")));
                audioHelper.setName(cursor.getString(cursor.getColumnIndex("name")));
                audioHelper.setAudio(cursor.getString(cursor.getColumnIndex("audiourl")));
                audioHelper.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                audioHelper.setImage(cursor.getInt(cursor.getColumnIndex("image")));
                musicItemArrayList.add(audioHelper);
            }
            while (cursor.moveToNext());

            System.out.println("checkstatus001=---------------------------------------------------------------");
        }
        else
            musicItemArrayList.clear();
        cursor.close();

        System.out.println("musicItemArrayList002=="+musicItemArrayList.size());
        return  musicItemArrayList;
    }
    /**
     * Removes every track, including their status values.
     */
    public void deleteAudio(){
        SQLiteDatabase sqLiteDatabase=getWritableDatabase();
        sqLiteDatabase.delete(TABLE_NAME,null,null);
    }
    /**
     * Sets the given status on the track whose audio_id is id and resets every other track to 0,
     * so afterwards only that id can hold a non-zero status. For tracks 10, 11 and 12,
     * updatedata("1","12") leaves 12 at 1 and sets 10 and 11 to 0.
     */
    public void updatedata(String status,String id) {
        SQLiteDatabase Db = this.getWritableDatabase();
        System.out.println("sysy001=" +id);
        Db.execSQL("update newtbl_music set status=? where audio_id=?", new Object[]{status, id});
        Db.execSQL("update newtbl_music set status=0 where audio_id<>?", new Object[]{id});

    }

    /**
     * Stores one motivational item from the helper's id, name and photo.
     */
    public  void insertmotivational(MotivationalHelper motivationalHelper){
        SQLiteDatabase sqLiteDatabase=getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(MOTIVATIONAL_ID,motivationalHelper.getMotivational_Id());
        values.put(MOTIVATIONAL_Name,motivationalHelper.getMotivational_Name());
        values.put(MOTIVATIONAL_IMAGE,motivationalHelper.getMotivational_Photo());
        sqLiteDatabase.insert(MOTIVATIONAL_DB,null,values);
    }


    /**
     * Reads every motivational row into a new MotivationalHelper; an empty table gives an empty
     * list.
     */
    public ArrayList<MotivationalHelper> getmotivational(){

        SQLiteDatabase sqLiteDatabase=getReadableDatabase();
        ArrayList<MotivationalHelper> motivationalHelperArrayList=new ArrayList<>();
        motivationalHelperArrayList.clear();

        Cursor cursor=sqLiteDatabase.rawQuery("select motivational_id,motivational_name,motivational_photo from tbl_motivational",null);
        if(cursor!=null&&cursor.getCount()>0){
            cursor.moveToFirst();
            do{
                MotivationalHelper helper=new MotivationalHelper();
                helper.setMotivational_Id(cursor.getString(cursor.getColumnIndex("motivational_id")));
                helper.setMotivational_Name(cursor.getString(cursor.getColumnIndex("motivational_name")));
                helper.setMotivational_Photo(cursor.getString(cursor.getColumnIndex("motivational_photo")));
                motivationalHelperArrayList.add(helper);
            }while(cursor.moveToNext());
        }
        return motivationalHelperArrayList;
    }

    /**
     * Empties the motivational table.
     */
    public void deletemotivational(){
        SQLiteDatabase sqLiteDatabase=getWritableDatabase();
        sqLiteDatabase.delete(MOTIVATIONAL_DB,null,null);
    }

}
