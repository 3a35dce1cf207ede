/*
 * Deletes and records bookmark data in two SQLite tables, bookmarks and bookmarkdetil, where each
 * detail row ties a bookmark id to a file path in linkimage. The delete paths read those paths
 * before removing rows, delete the files on disk and ask the media scanner to rescan them, then
 * remove detail rows before bookmark rows. Table and column names come from static getters,
 * reached directly or through the shared schema object. Every data method except
 * deleteBookmarkFiles catches exceptions from its database work and reports false, or 0 for
 * getLastInsertId.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BookmarkDao {
    public static final BookmarkDao.BookmarkSchema schema = new BookmarkDao.BookmarkSchema((DefaultConstructorMarker)null);
    /**
     * Shared across all instances; it holds whichever query ran last, and the finally blocks close
     * whatever it holds at that moment.
     */
    public static Cursor currentCursor;

    /**
     * Empties both tables and returns true, or false on any exception. With saveToDeviceNeedsMerge
     * the files named by every detail row are deleted first (id 0 selects all rows), and rows go
     * only if that returns true. It returns true whenever it does not throw, so a failure there is
     * an exception caught here, and both tables stay intact.
     */
    public final boolean clearBookmarks(boolean saveToDeviceNeedsMerge, SQLiteDatabase db, Activity activity) {
        if (db == null) {
            Intrinsics.checkParameterIsNotNull(db, "db");
             throw null;
        } else if (activity == null) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
           throw null;
        } else {
            try {
                StringBuilder builder;
                if (saveToDeviceNeedsMerge) {
                    if (this.deleteBookmarkFiles(0, db, activity)) {
                        // Detail rows go first because their paths were needed above; in SQLite,
                        // Where 1 matches every row.
                        db.execSQL("delete from " + BookmarkDao.schema.getBookmarkDetailTable() + " Where 1");
                        builder = new StringBuilder();
                        builder.append("delete from ");
                        builder.append(BookmarkDao.schema.getBookmarksTable());
                        builder.append(" Where 1");
                        db.execSQL(builder.toString());
                    }
                } else {
                    db.execSQL("delete from " + BookmarkDao.schema.getBookmarkDetailTable() + " Where 1");
                   builder = new StringBuilder();
                    builder.append("delete from ");
                    builder.append(BookmarkDao.schema.getBookmarksTable());
                    builder.append(" Where 1");
                    db.execSQL(builder.toString());
                }

                return true;
            } catch (Exception e) {
          }
            return false;
        }
    }

    /**
     * Removes one bookmark, its detail rows and, when alsoDeleteFiles is set, the files they name.
     * Files go before the detail rows because their paths are read from those rows. The result
     * comes from deleteBookmarkRow; if the file step throws, the catch returns false and neither
     * table is touched.
     */
    public final boolean deleteBookmarkWithFiles(int id, boolean alsoDeleteFiles, SQLiteDatabase db, Activity activity) {
        if (db == null) {
            Intrinsics.checkParameterIsNotNull(db, "db");
           throw null;
      } else if (activity == null) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
throw null;
        } else {
            boolean deleted;
            try {
                if (alsoDeleteFiles) {
                    this.deleteBookmarkFiles(id, db, activity);
                }

                db.execSQL("delete from bookmarkdetil Where idbookmarks = " + id);
                deleted = this.deleteBookmarkRow(id, db);
            } catch (Exception e) {
                deleted = false;
            }

            return deleted;
         }
    }

    /**
     * Removes the detail rows whose linkimage equals nmf and, when delete is set, the file at that
     * path. Returns true unless an exception occurs, even when no row matched or the file did not
     * exist, since execSQL reports no row count.
     */
    public final boolean deleteLinkAndFile(String nmf, boolean delete, SQLiteDatabase db, Activity activity) {
        if (nmf == null) {
            Intrinsics.checkParameterIsNotNull(nmf, "nmf");
            throw null;
        } else if (db == null) {
            Intrinsics.checkParameterIsNotNull(db, "db");
            throw null;
        } else if (activity == null) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
           throw null;
        } else {
            boolean result;
            try {
                if (new BookmarkDao().deleteDetailByLink(nmf, db) && delete) {
                    File file = new File(nmf);
                    if (file.exists()) {
                       file.delete();
                        // Below API 29 the scan-file broadcast asks the media scanner to rescan
                        // the now-missing file; newer levels skip it.
                        if (Build.VERSION.SDK_INT < 29) {
                           activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                        }
                    }
                }

                result = true;
            } catch (Exception e) {
               result = false;
            }

            return result;
       }
    }

    /**
     * Writes a detail row pairing the bookmark id with an image path; both values are bound as
     * arguments, so linkname needs no quoting. REPLACE removes an existing row only when a unique
     * constraint on the table is hit.
     */
    public final boolean saveLinkImage(int id, String linkname, SQLiteDatabase db) {
        if (linkname == null) {
           Intrinsics.checkParameterIsNotNull(linkname, "linkname");
          throw null;
        } else if (db == null) {
            Intrinsics.checkParameterIsNotNull(db, "db");
            throw null;
        } else {
           boolean saved;
            try {
                db.execSQL("REPLACE INTO bookmarkdetil (idbookmarks,linkimage) VALUES (?,?) ", new Object[]{String.valueOf(id), linkname});
               saved = true;
            } catch (Exception e) {
                saved = false;
            }

            return saved;
      }
    }

     /**
      * Instance-side accessors that forward to the static name getters, reached through the static
      * schema field; the constructor ignores its marker argument, so callers pass null.
      */
     public static final class BookmarkSchema {
        public BookmarkSchema(DefaultConstructorMarker constructorMarker) {
        }

        public final String getIdColumn() {
            return BookmarkDao.getIdColumn();
        }

        public final String getBookmarkIdColumn() {
            return BookmarkDao.getBookmarkIdColumn();
        }

        public final String getLinkImageColumn() {
            return BookmarkDao.getLinkImageColumn();
       }

        public final String getDetailIdColumn() {
            return BookmarkDao.getDetailIdColumn();
        }

        public final String getNameColumn() {
           return BookmarkDao.getNameColumn();
        }

        public final String getDateColumn() {
            return BookmarkDao.getDateColumn();
        }

        public final String getBkAlias() {
           return BookmarkDao.getBkAlias();
      }

        public final int getDatabaseVersion() {
            return BookmarkDao.getDatabaseVersion();
        }

        public final String getBookmarksTable() {
            return BookmarkDao.getBookmarksTable();
        }

        public final String getBookmarkDetailTable() {
            return BookmarkDao.getBookmarkDetailTable();
        }
     }

    /**
     * Deletes by _id and returns true unless execSQL throws, even when no row had that id.
     */
    public final boolean deleteBookmarkRow(int id, SQLiteDatabase db) {
        String query = "delete from bookmarks Where _id = " + id;

       boolean deleted;
        try {
            db.execSQL(query);
            deleted = true;
        } catch (Exception e) {
            deleted = false;
        }

        return deleted;
    }

    /**
     * Returns the connection's last inserted row id. The query yields one row per row of
     * bookmarks, each with the same value, and the loop keeps the last one read. With an empty
     * bookmarks table no row comes back and 0 is returned. Call it on the same connection right
     * after the insert, since another insert in between changes the value.
     */
    public final int getLastInsertId(SQLiteDatabase db) {
        Integer id = 0;
        String sql = "SELECT last_insert_rowid() as _id FROM " + BookmarkDao.schema.getBookmarksTable() + ' ';

        try {
            currentCursor = db.rawQuery(sql, null);
            while (true) {
                Cursor cursor = currentCursor;
                Boolean hasNext = cursor != null ? cursor.moveToNext() : null;
                if (hasNext == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                if (!hasNext) {
                    break;
                }

                cursor = currentCursor;
                if (cursor != null) {
                    Cursor columnCursor = currentCursor;
                    if (columnCursor == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    id = cursor.getInt(columnCursor.getColumnIndex("_id"));
                } else {
                    id = null;
                }
            }
        } catch (Exception e) {
            id = 0;
        } finally {
            Cursor cursor = currentCursor;
            if (cursor == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            cursor.close();
        }

        if (id == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return id;
    }

    /**
     * Deletes the files named in linkimage for one bookmark when idBookmark is above 0, or for
     * every detail row when it is 0 or below, then scans each deleted path. It returns true or
     * throws: there is no catch, and a null linkimage value throws and stops the loop, with the
     * cursor closed in finally.
     */
    public final boolean deleteBookmarkFiles(int idBookmark, SQLiteDatabase db, Activity activity) {
        boolean isDeleted = true;

        try {
           File file;
            String sqlDetailQuery = idBookmark > 0 ? "SELECT linkimage FROM bookmarkdetil WHERE idbookmarks=" + idBookmark + "  ORDER BY _id ASC" : "SELECT " + BookmarkDao.schema.getLinkImageColumn() + " FROM " + BookmarkDao.schema.getBookmarkDetailTable() + "  ORDER BY " + BookmarkDao.schema.getDetailIdColumn() + " ASC";
            currentCursor = db.rawQuery(sqlDetailQuery, null);
            Cursor cursor = currentCursor;
            if (cursor == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // Logs the query and how many paths it found.
            Log.e("query", sqlDetailQuery + " :" + cursor.getCount());
            cursor = currentCursor;
            Boolean hasNext = cursor != null ? cursor.moveToNext() : null;
            if (hasNext != null) {
                while(hasNext) {
                    cursor = currentCursor;
                    String savePath = cursor != null ? cursor.getString(cursor.getColumnIndex("linkimage")) : null;
                    if (savePath == null) {
                        Intrinsics.throwNpe();
                      throw null;
                   }

                    Log.e("query path", savePath);
                    file = new File(savePath);
                    // Missing files are skipped, but the cursor still advances below.
                    if (file.exists()) {
                       file.delete();
                        if (Build.VERSION.SDK_INT < 29) {
                          activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                        }

                        // MEDIA_MOUNTED is a protected broadcast from API level 19 on, where sending it throws.
                        if (Build.VERSION.SDK_INT < 19) {
                            activity.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.fromFile(file)));
                        }
                       // Runs on every API level; the listener ignores the result.
                       MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, ScanCompletedListener.instance);
                    }

                    cursor = currentCursor;
                    hasNext = cursor != null ? cursor.moveToNext() : null;
                    if (hasNext == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
            } else {
                Intrinsics.throwNpe();
              throw null;
            }
        } finally {
           Cursor cursor = currentCursor;
            if (cursor == null) {
                Intrinsics.throwNpe();
              throw null;
            }

            cursor.close();
        }

      return isDeleted;
    }

    public final boolean deleteDetailByLink(String nmf, SQLiteDatabase db) {
        // The link is bound as an argument; the result is true unless execSQL throws, whether or
        // not a row matched.
        String query = "delete from " + BookmarkDao.schema.getBookmarkDetailTable() + " Where " + BookmarkDao.schema.getLinkImageColumn() + " = ?";

       boolean deleted;
        try {
            db.execSQL(query, new Object[]{nmf});
            deleted = true;
        } catch (Exception e) {
            deleted = false;
        }

        return deleted;
   }

    public static final String getIdColumn() {
        return "_id";
    }

    public static final String getBookmarkIdColumn() {
        return "idbookmarks";
    }

    public static final String getLinkImageColumn() {
        return "linkimage";
    }

    /**
     * Same name as getIdColumn; both tables key their rows by _id.
     */
    public static final String getDetailIdColumn() {
        return "_id";
    }

    public static final String getNameColumn() {
        return "name";
    }

    public static final String getDateColumn() {
        return "tanggal";
    }

    public static final String getBkAlias() {
        return "bk";
    }

    public static final int getDatabaseVersion() {
        return 3;
    }

    public static final String getBookmarksTable() {
        return "bookmarks";
    }

    public static final String getBookmarkDetailTable() {
        return "bookmarkdetil";
    }
}
