/*
 * Serves a prebuilt SQLite database shipped in the assets. openDataBase copies the asset into the
 * app's databases directory when no file is there yet, and the query methods then read it through
 * SQLiteOpenHelper. onCreate builds no tables, so openDataBase has to run before the first query;
 * otherwise the helper would create an empty file with none of the tables. Every item query maps
 * its rows through getAllFromCursor, which reads fixed column positions and closes the cursor.
 */
package com.obsano.learnspanish.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obsano.learnspanish.model.Category;
import com.obsano.learnspanish.model.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper{
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "data.db";
    private static final String DB_PATH_SUFFIX = "/databases/";

    /**
     * Static and shared by every instance; each constructor call replaces it, and both the path
     * builder and the copy step read it.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context myContext;

    public DatabaseHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        myContext = context;
    }

    /**
     * Overwrites the database file with the asset's bytes, copying 1024 bytes at a time until read
     * reports no more; any file already at that path is replaced.
     */
    public void CopyDataBaseFromAsset() throws IOException {

        InputStream myInput = myContext.getAssets().open(DATABASE_NAME);
        String outFileName = getDatabasePath();

        File f = new File(myContext.getApplicationInfo().dataDir + DB_PATH_SUFFIX);
        // The databases directory may not exist yet on a fresh install, and FileOutputStream
        // cannot create missing parent directories.
        if (!f.exists()) f.mkdir();

        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        // transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    private static String getDatabasePath() {
        return myContext.getApplicationInfo().dataDir + DB_PATH_SUFFIX
                + DATABASE_NAME;
    }

    public void openDataBase() throws SQLException {

        File dbFile = myContext.getDatabasePath(DATABASE_NAME);

        // Copies only when the file is absent, so favourites written by UpdateFav survive later
        // calls; a failed copy is rethrown as an unchecked exception.
        if (!dbFile.exists()) {
            try {
                CopyDataBaseFromAsset();
                System.out.println("Copying sucess from Assets folder");
            } catch (IOException e) {
                throw new RuntimeException("Error creating source database", e);
            }
        }

    }
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Replaces the whole file from the asset, which drops saved favourites; an IOException is only
     * printed, and the second log line still reports the upgrade as done.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.w(DatabaseHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion
                    + ", which will destroy all old data");
        try {
            CopyDataBaseFromAsset();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.w(DatabaseHelper.class.getName(), "Data base is upgraded  ");
    }


    public List<Category> getCategory() {
        List<Category> data = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Casting _id to REAL sorts numerically, so "10" follows "9" instead of falling between
        // "1" and "2" as text order would put it.
        Cursor cur = db.rawQuery("SELECT * FROM category ORDER BY cast(_id as REAL) ASC", null);
        try {
            if (cur.moveToFirst()) {
                do {
                    Category item = new Category();
                    // Columns are read by position: 0 is the id, 1 to 8 fill the eight setters in
                    // the order shown, and 9 is the image.
                    item.setId(cur.getString(0));
                    item.setCen(cur.getString(1));
                    item.setCfr(cur.getString(2));
                    item.setCes(cur.getString(3));
                    item.setCpt(cur.getString(4));
                    item.setCru(cur.getString(5));
                    item.setCth(cur.getString(6));
                    item.setCar(cur.getString(7));
                    item.setCvn(cur.getString(8));
                    item.setImg(cur.getString(9));
                    data.add(item);
                } while (cur.moveToNext());
            }
        } finally {
            cur.close();
            db.close();
        }
        return data;
    }

    public List<Item> getItemBy(String cat){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cur = db.rawQuery("SELECT * FROM items where id_cat = ? ORDER BY cast(_id as REAL) ASC",
                new String[]{String.valueOf(cat)});
        return getAllFromCursor(cur);
    }

    public List<Item> getRandomItems(int count){
        SQLiteDatabase db = this.getWritableDatabase();
        // RANDOM() reorders the whole table on each call and LIMIT keeps the first count rows; a
        // count above the table size returns every row.
        Cursor cur = db.rawQuery("SELECT * FROM items ORDER BY RANDOM() LIMIT "+count, null);
        return getAllFromCursor(cur);
    }

    public List<Item> getItemSearch(String cat,String search){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cur = db.rawQuery("SELECT * FROM items where id_cat = ? AND en LIKE ? ORDER BY cast(_id as REAL) ASC",
                new String[]{String.valueOf(cat), search + "%"});
        return getAllFromCursor(cur);
    }

    public List<Item> getFavorite() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cur = db.rawQuery("SELECT * FROM items where fav = '1' ORDER BY cast(_id as REAL) DESC", null);
        return getAllFromCursor(cur);
    }

    public void UpdateFav(int fav, String id){
        SQLiteDatabase db = this.getWritableDatabase();
        // Both values are bound as strings, so fav 1 is stored as the text "1", the form
        // getFavorite matches.
        db.execSQL("UPDATE items SET fav  = ? WHERE _id = ?", new Object[]{String.valueOf(fav), String.valueOf(id)});
    }

    /**
     * Returns the open cursor over all items in random order; the caller owns it and must close
     * it.
     */
    public Cursor getItemNotify() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT * FROM items ORDER BY RANDOM()", null);
    }

    /**
     * Column 1 is never read; 0 is the id and 2 to 11 map in order to the category name, the eight
     * language fields and fav. The cursor is closed here, so callers pass it straight from
     * rawQuery.
     */
    private List<Item> getAllFromCursor(Cursor cur){
        List<Item> data = new ArrayList<>();
        if (cur.moveToFirst()) {
            do {
                Item item = new Item();
                item.setId(cur.getString(0));
                item.setCat_name(cur.getString(2));
                item.setEn(cur.getString(3));
                item.setFr(cur.getString(4));
                item.setEs(cur.getString(5));
                item.setPt(cur.getString(6));
                item.setRu(cur.getString(7));
                item.setTh(cur.getString(8));
                item.setAr(cur.getString(9));
                item.setVn(cur.getString(10));
                item.setFav(cur.getString(11));
                data.add(item);
            } while (cur.moveToNext());
        }
        cur.close();
        return data;
    }

}
