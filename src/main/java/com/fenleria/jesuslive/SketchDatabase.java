/*
 * Keeps favourite images in one SQLite table, one row per favourite, holding that image's position
 * in the full image list. Two query methods read the table, and the insert and delete helpers
 * write to whatever table name the caller passes.
 */
package com.fenleria.jesuslive;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SketchDatabase extends SQLiteOpenHelper {

    private static final String TABLE_FAVORITE = "favorite_sketch_master";

    public SketchDatabase(Context context) {
        super(context, "sketch.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // sketch_position has no unique constraint, so the same image can be stored twice. Ids
        // grow with each insert, so ordering by id gives insertion order.
        db.execSQL("CREATE TABLE " + TABLE_FAVORITE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, sketch_position INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor getAllFavouriteSketches() {
        Cursor cursor = getReadableDatabase().query(TABLE_FAVORITE, null, null, null, null, null, "id");
        // Callers read straight away without moving the cursor. On an empty table it is already
        // after the last row.
        cursor.moveToFirst();
        return cursor;
    }

    public Cursor getFavouriteSketch(int position) {
        return getReadableDatabase().query(TABLE_FAVORITE, null, "sketch_position = ?",
                new String[]{String.valueOf(position)}, null, null, null);
    }

    public long insertData(String table, ContentValues values) {
        return getWritableDatabase().insert(table, null, values);
    }

    public int deleteRowData(String table, String where, String[] args) {
        return getWritableDatabase().delete(table, where, args);
    }
}
