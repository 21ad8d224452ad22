/*
 * Walks the launch path end to end: the two start buttons, the full grid of four images, and a
 * grid tap that opens the viewer on the tapped image.
 */
package com.fenleria.jesuslive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLeadsToGridWhoseTapOpensThatImage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Favourites is tapped first, then All, so the flag is seen switching from true to false
        // and each button's intent is read in turn.
        main.findViewById(R.id.btnFavorite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FavoriteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MainActivity.isFavorite);
        main.findViewById(R.id.btnAll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent gridIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoGridActivity.class.getName(), gridIntent.getComponent().getClassName());
        assertFalse(MainActivity.isFavorite);

        // The grid is built from the very intent the All button started.
        PhotoGridActivity grid = Robolectric.buildActivity(PhotoGridActivity.class, gridIntent).setup().get();
        GridView gridView = grid.findViewById(R.id.gridView);
        assertEquals(4, gridView.getAdapter().getCount());
        // Cell 3 shows the fourth GIF: 184 = 160 + 3 × 8 pixels wide.
        assertEquals(184, ((ImageView) gridView.getAdapter().getView(3, null, gridView)).getDrawable().getIntrinsicWidth());
        gridView.performItemClick(null, 2, 2);
        Intent photoIntent = shadowOf(grid).getNextStartedActivity();
        // The tapped grid position travels to the viewer as the "index" extra.
        assertEquals(2, photoIntent.getIntExtra("index", -1));

        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, photoIntent).setup().get();
        ImageView shown = photo.findViewById(R.id.zv_photo);
        // 176 pixels wide is image 2 (160 + 2 × 8), the one that was tapped.
        assertEquals(176, shown.getDrawable().getIntrinsicWidth());
    }
}
