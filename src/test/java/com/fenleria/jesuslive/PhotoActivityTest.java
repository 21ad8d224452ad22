/*
 * Robolectric tests that reach PhotoActivity the way the app does, through a grid tap, and then
 * drive its pager, flings, favourite icons, save, share, wallpaper dialogs, ads and back
 * navigation. Helpers work out which image is shown from the placeholder GIF widths, send
 * synthetic touches and collect started intents, dialogs and toasts. Static state carries across
 * tests, so setUp resets Utils.isSecond and the storage state, and openFrom sets
 * MainActivity.isFavorite before each viewer is built.
 */
package com.fenleria.jesuslive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    /**
     * The permission pair that saving is expected to request. Its order also fixes the order of
     * the grant results passed back.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        // Static, so otherwise a value left by an earlier test in the same process would carry
        // over.
        Utils.isSecond = false;
        // Each test starts with mounted storage. Some tests later switch it to removed to reach
        // the no-sd-card dialog.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    // as the app does it: the grid (or the favourites) opens PhotoActivity on the tapped position
    private static PhotoActivity openFrom(Class<? extends PhotoGridActivity> gridClass, int position) {
        // Set before the grid is built, as MainActivity does when one of its buttons is tapped.
        MainActivity.isFavorite = gridClass == FavoriteActivity.class;
        PhotoGridActivity grid = Robolectric.buildActivity(gridClass).setup().get();
        ((GridView) grid.findViewById(R.id.gridView)).performItemClick(null, position, position);
        // The grid's started intent carries only the "index" extra, so the viewer is built from
        // exactly what a tap sends.
        return Robolectric.buildActivity(PhotoActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
    }

    private static void click(View view) {
        view.performClick();
        // Runs any work the click posted to the main looper before the test asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the placeholder GIFs are 160, 168, 176 and 184 pixels wide
    private static int shownImage(PhotoActivity photo) {
        // Width minus 160, divided by 8, gives the image index: a width of 176 gives (176 − 160) /
        // 8 = 2.
        return (((ImageView) photo.findViewById(R.id.zv_photo)).getDrawable().getIntrinsicWidth() - 160) / 8;
    }

    private static boolean favoriteIconShown(PhotoActivity photo) {
        boolean fav = photo.findViewById(R.id.ivFav).getVisibility() == View.VISIBLE;
        // The two icons must always be in opposite states, so each call of this helper also checks
        // that.
        assertEquals(fav, photo.findViewById(R.id.iv_unFav).getVisibility() == View.GONE);
        return fav;
    }

    private static byte[] bytes(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    private static byte[] gif(int image) throws IOException {
        // A PhotoGridActivity is constructed only to reach fillImage and is never started. The
        // bytes of image n of the full list are the reference that saved and shared GIFs are
        // compared with.
        return bytes(RuntimeEnvironment.getApplication().getResources().openRawResource(new PhotoGridActivity().fillImage().get(image)));
    }

    private static void fling(PhotoActivity photo, float fromX, float toX) {
        // All three events share the down time t, which marks them as one gesture. x moves 300
        // pixels in 20 ms along the line y = 300, a fast horizontal swipe.
        long t = SystemClock.uptimeMillis();
        photo.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        photo.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        photo.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    private static Intent chosen(PhotoActivity photo) {
        // The app wraps its send intent in a chooser. This reads the next started intent, checks
        // it is that wrapper and returns the intent inside it.
        Intent chooser = shadowOf(photo).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static File[] filesIn(File dir, String prefix) {
        File[] files = dir.listFiles((d, name) -> name.startsWith(prefix));
        // listFiles gives null for a missing or unreadable directory, which counts here as no
        // files.
        return files == null ? new File[0] : files;
    }

    private static void assertNoSdCardDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("There is no sd card inserted. Please insert sd card.", shadowOf(dialog).getMessage().toString());
    }

    /**
     * Writes a favourite row straight into the app's database, in the same shape the favourites
     * grid reads back.
     */
    private static void addFavorite(int image) {
        ContentValues values = new ContentValues();
        values.put("sketch_position", image);
        new SketchDatabase(RuntimeEnvironment.getApplication()).insertData("favorite_sketch_master", values);
    }

    @Test
    public void viewerShowsIndexPagesWithTheirIconsAndFlingWraps() {
        PhotoActivity photo = openFrom(PhotoGridActivity.class, 2);
        assertEquals(2, shownImage(photo));
        // Stored after the viewer has opened, so only later page changes can pick it up.
        addFavorite(3);

        List<Cursor> cursors = new ArrayList<>();
        // Swaps the activity's private dbHelper for a subclass that records every cursor it hands
        // out, so the test can later check that the activity closed each one.
        ReflectionHelpers.setField(photo, "dbHelper", new SketchDatabase(photo) {
            @Override
            public Cursor getFavouriteSketch(int position) {
                Cursor cursor = super.getFavouriteSketch(position);
                cursors.add(cursor);
                return cursor;
            }
        });

        ViewPager viewPager = photo.findViewById(R.id.viewPager);
        viewPager.setCurrentItem(3);
        assertEquals(3, shownImage(photo));
        // The pager's child 0 must itself be the page for image 3: 184 = 160 + 3 × 8.
        assertEquals(184, ((ImageView) viewPager.getChildAt(0)).getDrawable().getIntrinsicWidth());
        assertTrue(favoriteIconShown(photo));
        viewPager.setCurrentItem(1);
        assertEquals(1, shownImage(photo));
        assertFalse(favoriteIconShown(photo));
        // One favourite lookup per page change, so two changes give two cursors, and both must be
        // closed.
        assertEquals(2, cursors.size());
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }

        // A left-to-right swipe steps back from 1 to 0, and a second one wraps from 0 to the last
        // image, 3. A right-to-left swipe from 3 wraps forward to 0.
        fling(photo, 100, 400);
        assertEquals(0, shownImage(photo));
        fling(photo, 100, 400);
        assertEquals(3, shownImage(photo));
        fling(photo, 400, 100);
        assertEquals(0, shownImage(photo));
    }

    @Test
    public void favouritesAreAddedListedPagedAndRemoved() {
        PhotoActivity photo = openFrom(PhotoGridActivity.class, 2);
        assertFalse(favoriteIconShown(photo));
        // Tapping the outline icon on image 2 stores it and swaps to the filled icon.
        click(photo.findViewById(R.id.iv_unFav));
        assertTrue(favoriteIconShown(photo));
        ((ViewPager) photo.findViewById(R.id.viewPager)).setCurrentItem(3);
        // Image 3 is added the same way, and its toast confirms the insert.
        click(photo.findViewById(R.id.iv_unFav));
        assertEquals("Added into favorite", ShadowToast.getTextOfLatestToast());

        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        GridView grid = favorites.findViewById(R.id.gridView);
        // Rows come back in insertion order, image 2 then image 3, which are jesus3 and jesus4.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(R.drawable.jesus3, grid.getAdapter().getItem(0));
        assertEquals(R.drawable.jesus4, grid.getAdapter().getItem(1));

        // Favourites cell 1 maps to image 3, so the viewer shows the favourite's own image and not
        // full-list index 1.
        PhotoActivity favorite = openFrom(FavoriteActivity.class, 1);
        assertEquals(3, shownImage(favorite));
        assertTrue(favoriteIconShown(favorite));
        ((ViewPager) favorite.findViewById(R.id.viewPager)).setCurrentItem(0);
        // In favourites mode the pager pages through the favourites, so page 0 is image 2.
        assertEquals(2, shownImage(favorite));
        assertTrue(favoriteIconShown(favorite));
        // Tapping the filled icon removes only image 2's row. Image 3's row stays, as the two
        // database checks confirm.
        click(favorite.findViewById(R.id.ivFav));
        assertFalse(favoriteIconShown(favorite));
        assertEquals(0, new SketchDatabase(favorite).getFavouriteSketch(2).getCount());
        assertEquals(1, new SketchDatabase(favorite).getFavouriteSketch(3).getCount());
    }

    @Test
    public void saveGifWritesItsBytesToDownloadsOnceStorageIsAllowed() throws IOException {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Created first so that the directory exists for the save to write into and for filesIn to
        // list.
        downloads.mkdirs();
        PhotoActivity photo = openFrom(PhotoGridActivity.class, 2);
        click(photo.findViewById(R.id.ivSave));
        ShadowActivity.PermissionsRequest request = shadowOf(photo).getLastRequestedPermission();
        // Saving first asks for both storage permissions, in STORAGE order.
        assertArrayEquals(STORAGE, request.requestedPermissions);
        photo.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Denying both leaves Downloads without any giphy file.
        assertEquals(0, filesIn(downloads, "giphy").length);

        photo = openFrom(PhotoGridActivity.class, 2);
        click(photo.findViewById(R.id.ivSave));
        request = shadowOf(photo).getLastRequestedPermission();
        // Granting both in reply to a fresh request writes exactly one giphy<digits>.gif whose
        // bytes equal image 2's raw GIF.
        photo.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        File[] saved = filesIn(downloads, "giphy");
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("giphy\\d+\\.gif"));
        assertArrayEquals(gif(2), bytes(new FileInputStream(saved[0])));
        assertEquals("GIF Saved", ShadowToast.getTextOfLatestToast());

        saved[0].delete();
        // With the file gone and the permissions already granted, a save with storage removed must
        // show the no-sd-card dialog and write nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(photo.findViewById(R.id.ivSave));
        assertNoSdCardDialog();
        assertEquals(0, filesIn(downloads, "giphy").length);
    }

    @Test
    public void shareGifSendsItThroughTheFileProvider() throws IOException {
        // Granted beforehand, so the share runs without waiting on a permission reply.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        PhotoActivity photo = openFrom(PhotoGridActivity.class, 1);
        click(photo.findViewById(R.id.ivShare));

        // The GIF is first copied to sharingGif.gif in the app's own external Download folder, and
        // its bytes must match image 1.
        File shared = new File(photo.getExternalFilesDir("/Download"), "sharingGif.gif");
        assertArrayEquals(gif(1), bytes(new FileInputStream(shared)));
        Intent send = chosen(photo);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/gif", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("recommend you this application\nJesus Live"));
        // The stream must be a content Uri under the app's provider authority, and reading it
        // through the resolver must give back the same GIF bytes.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.fenleria.jesuslive.fileprovider", uri.getAuthority());
        assertArrayEquals(gif(1), bytes(photo.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void wallpaperDialogsSetHomeOrLockScreenOrCancel() throws InterruptedException {
        PhotoActivity photo = openFrom(PhotoGridActivity.class, 3);
        WallpaperManager wallpapers = WallpaperManager.getInstance(photo);
        // The bitmap shown for image 3, the reference that both wallpapers are compared with.
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) photo.findViewById(R.id.zv_photo)).getDrawable();

        click(photo.findViewById(R.id.ivSetWallpaper));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The screen option sets only the lock-screen wallpaper and closes the dialog. The
        // home-screen wallpaper stays unset.
        click(dialog.findViewById(R.id.tvScreenpaper));
        assertFalse(dialog.isShowing());
        awaitWallpaper(wallpapers, WallpaperManager.FLAG_LOCK);
        assertTrue(shown.getBitmap().sameAs(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK)));
        assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Opened directly here. Its positive button sets the home-screen (FLAG_SYSTEM) wallpaper.
        photo.wallDialog();
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        awaitWallpaper(wallpapers, WallpaperManager.FLAG_SYSTEM);
        assertTrue(shown.getBitmap().sameAs(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM)));

        click(photo.findViewById(R.id.ivSetWallpaper));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel closes the dialog.
        click(dialog.findViewById(R.id.tvCancel));
        assertFalse(dialog.isShowing());
    }

    // setWall takes the bitmap on a thread of its own, then sets it on the main looper
    private static void awaitWallpaper(WallpaperManager wallpapers, int which) throws InterruptedException {
        // Gives up after 200 rounds of 10 ms, about two seconds, idling the main looper each round
        // so the posted set can run.
        for (int i = 0; i < 200 && shadowOf(wallpapers).getBitmap(which) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("WallPaper Set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jpegIsSavedAndSharedOnlyWithStorage() throws IOException {
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        PhotoActivity photo = openFrom(PhotoGridActivity.class, 0);
        // Saving image 0 as JPEG writes one non-empty Hair<digits>.jpg into Download under the
        // storage root.
        click(photo.findViewById(R.id.btn_save));
        File[] saved = filesIn(download, "Hair");
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Hair\\d+\\.jpg") && saved[0].length() > 0);
        saved[0].delete();
        // After the first file is deleted, a second save again leaves exactly one, so each save
        // writes one file.
        click(photo.findViewById(R.id.btn_save));
        assertEquals(1, filesIn(download, "Hair").length);

        click(photo.findViewById(R.id.btn_share));
        Intent send = chosen(photo);
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        File jpeg = new File(Environment.getExternalStorageDirectory(), "temporary_file.jpg");
        assertTrue(jpeg.length() > 0);
        assertArrayEquals(bytes(new FileInputStream(jpeg)), bytes(photo.getContentResolver().openInputStream(uri)));

        // With storage removed, share shows the no-sd-card dialog and starts no chooser.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(photo.findViewById(R.id.btn_share));
        assertNoSdCardDialog();
        assertNull(shadowOf(photo).getNextStartedActivity());
    }

    @Test
    public void adsFallBackAndHideThenBackReturnsToTheGrid() {
        PhotoActivity photo = openFrom(PhotoGridActivity.class, 0);
        // Runs the ad callbacks posted to the main looper, so the checks below see the state after
        // each load has answered.
        shadowOf(Looper.getMainLooper()).idle();
        // With no ad loaded, the adaptive banner and the rAd space are hidden, though the space
        // still holds its one child.
        assertEquals(View.GONE, photo.findViewById(R.id.adaptiveMain).getVisibility());
        RelativeLayout facebookSpace = photo.findViewById(R.id.rAd);
        assertEquals(1, facebookSpace.getChildCount());
        assertEquals(View.GONE, facebookSpace.getVisibility());

        // Advancing the main looper clock by the interstitial delay (30000 ms unless changed) sets
        // Utils.isSecond.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Utils.interstitialDelayMillis));
        assertTrue(Utils.isSecond);
        // Back with the flag set returns to the full grid, finishes the viewer and clears the
        // flag.
        photo.onBackPressed();
        assertEquals(PhotoGridActivity.class.getName(), shadowOf(photo).getNextStartedActivity().getComponent().getClassName());
        assertTrue(photo.isFinishing());
        assertFalse(Utils.isSecond);
    }

    @Test
    public void offlineTheAdSpaceIsHiddenAndBackReturnsToTheFavourites() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, the whole ad space is hidden from the start.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // One favourite, image 2, so favourites cell 0 opens it.
        addFavorite(2);
        PhotoActivity photo = openFrom(FavoriteActivity.class, 0);
        assertEquals(View.GONE, photo.findViewById(R.id.adSpace).getVisibility());
        assertEquals(View.GONE, photo.findViewById(R.id.adaptiveMain).getVisibility());

        // openFrom set MainActivity.isFavorite, and the grid's intent carries only the index, so
        // that flag is what sends back to the favourites grid instead of the full one.
        click(photo.findViewById(R.id.ivBack));
        assertEquals(FavoriteActivity.class.getName(), shadowOf(photo).getNextStartedActivity().getComponent().getClassName());
        assertTrue(photo.isFinishing());
    }
}
