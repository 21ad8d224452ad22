/*
 * Shows only the favourite images: each stored sketch_position picks an entry of the full image
 * list.
 */
package com.fenleria.jesuslive;

import android.database.Cursor;

import java.util.ArrayList;

public class FavoriteActivity extends PhotoGridActivity {

    @Override
    ArrayList<Integer> gridImages() {
        ArrayList<Integer> images = new ArrayList<>();
        Cursor cursor = new SketchDatabase(this).getAllFavouriteSketches();
        // The cursor arrives already on its first row, so an empty table ends the loop at once.
        while (!cursor.isAfterLast()) {
            images.add(fillImage().get(cursor.getInt(cursor.getColumnIndex("sketch_position"))));
            cursor.moveToNext();
        }
        cursor.close();
        return images;
    }
}
