/*
 * Builds the bookmark schema, taking every table and column name from BookmarkDao so that this DDL
 * and the DAO's SQL always name the same things. One table holds a bookmark's name and date as
 * text. The other holds image links, each tied to a bookmark by an integer column with no declared
 * foreign key. Both ids are AUTOINCREMENT, so SQLite never reuses a deleted row's id.
 */
package app.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the bookmark tables that BookmarkDao's SQL reads and writes.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + BookmarkDao.getBookmarksTable() + " (" + BookmarkDao.getIdColumn()
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + BookmarkDao.getNameColumn() + " TEXT, "
                + BookmarkDao.getDateColumn() + " TEXT)");
        db.execSQL("CREATE TABLE " + BookmarkDao.getBookmarkDetailTable() + " (" + BookmarkDao.getDetailIdColumn()
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + BookmarkDao.getBookmarkIdColumn() + " INTEGER, "
                + BookmarkDao.getLinkImageColumn() + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade rebuilds both tables from scratch, so every bookmark and link is lost and
        // nothing is carried over.
        db.execSQL("DROP TABLE IF EXISTS " + BookmarkDao.getBookmarkDetailTable());
        db.execSQL("DROP TABLE IF EXISTS " + BookmarkDao.getBookmarksTable());
        onCreate(db);
    }
}
