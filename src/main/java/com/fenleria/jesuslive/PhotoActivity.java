/*
 * Displays one image at a time from a list of drawable resource IDs, paged by a ViewPager whose
 * page is mirrored into a zoomable image view, and lets the user toggle a favorite, set the
 * wallpaper, save or share the image. onCreate builds the list from PhotoGridActivity.fillImage(),
 * narrowed in favorites mode to grid positions stored in the favorite_sketch_master table. The
 * shared index mPosition is moved by page scrolls and flings and read by the favorite, save and
 * share actions. With a network, loadAds requests interstitial and banner ads and starts a timer
 * that lets onBackPressed show an interstitial before leaving.
 */
package com.fenleria.jesuslive;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.ads.Ad;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jsibbold.zoomage.ZoomageView;
import com.fenleria.adapter.ViewPagerAdapter;
import com.fenleria.ui.BaseActivity;
import com.thebrownarrow.permissionhelper.PermissionResult;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.Random;

public class PhotoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index into arlist of the image on screen. In favorites mode it indexes sketchArrayList, not
     * the grid, so the grid position is sketchArrayList.get(mPosition).
     */
    int mPosition;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivSetWallpaper)
    ImageView ivSetWallpaper;
    @BindView(R.id.ivSave)
    ImageView ivSave;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.ivFav)
    ImageView ivFavorite;
    @BindView(R.id.iv_unFav)
    ImageView ivUnFavorite;

    private static final String TEST_DEVICE_ID = "192.168.56.101";
    /**
     * Bitmap most recently taken from img. The fling handler and the save and share paths
     * overwrite it, so it holds whatever one of them read last.
     */
    Bitmap bm;
    Intent shareIntent;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    GestureSet gs;
    GestureDetector gd;
    @BindView(R.id.zv_photo)
    ZoomageView img;
    Button btn_save, btn_share;
    /**
     * Created in setContent, which onCreate calls before any favorite lookup. The page listener,
     * the startup icon check and both favorite buttons dereference it.
     */
    private SketchDatabase dbHelper;
    /**
     * Built only when MainActivity.isFavorite is true and null otherwise. Every read below is
     * guarded by the same flag through a ternary or an if.
     */
    private ArrayList<Integer> sketchArrayList;

    /**
     * Drawable resource IDs in display order, shared by the ViewPager adapter, img, the fling
     * handler and the save and share code. In favorites mode it is rebuilt from the stored
     * positions instead of taken whole from fillImage().
     */
    ArrayList<Integer> arlist = new ArrayList<>();
    /**
     * Set only by the load callback in loadAds and cleared on dismissal or show failure, so a
     * non-null value means a loaded ad that has not been shown yet.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    /**
     * Created in loadAds; stays null when no network was found in onCreate, which the null checks
     * in onDestroy and onBackPressed account for.
     */
    private com.facebook.ads.InterstitialAd fbInterstitialAd;
    TextView adSpace;
    /**
     * Runs for Utils.interstitialDelayMillis and then sets Utils.isSecond, which gates the
     * interstitial in onBackPressed.
     */
    CountDownTimer timer;

    com.facebook.ads.AdView fb_adView;
    AdView adView;
    /**
     * Ad containers: adaptiveMain wraps the Google banner area, rel_ads holds the Facebook
     * fallback banner, and rel_adview is looked up but not used further here.
     */
    RelativeLayout adaptiveMain, rel_ads, rel_adview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        // The completion callback is empty, so nothing waits for initialization; ad requests in
        // loadAds are issued right after.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Requests from the listed device IDs receive test ads; the configuration is global for
        // the MobileAds SDK in this process.
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList("793C07287F3CB002B67CEC1DF7866AF3", "9B832EA87537B32436E1E7E019D09B7F", "07F531B77311252759112EE547CDACA8", "6543F9780C3AACFF729A7476A5043C48", "72184699CAD75FAC790CE373E5EED4", "13998991AAB51D552FF7560E92725CF")).build();
        MobileAds.setRequestConfiguration(configuration);

        // Must run before the favorite lookups below, because it creates dbHelper.
        setContent();

        btn_save = findViewById(R.id.btn_save);
        btn_share = findViewById(R.id.btn_share);
        btn_save.setOnClickListener(this);
        btn_share.setOnClickListener(this);


        // The wallpaper icon is hidden here, so setWallpaper, though bound by @OnClick, cannot be
        // reached by tapping while it stays GONE.
        ivShare.setVisibility(View.VISIBLE);
        ivSetWallpaper.setVisibility(View.GONE);
        ivSave.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);

        // requireNonNull throws NullPointerException if the intent carries no extras; getInt
        // returns 0 when the "index" key is absent.
        mPosition = Objects.requireNonNull(getIntent().getExtras()).getInt("index");
        System.out.println("mPosition " + mPosition);
        // The activity object is made with new only to call fillImage(); it is never started or
        // attached to a window here.
        PhotoGridActivity photoGridActivity = new PhotoGridActivity();
        if (MainActivity.isFavorite) {
            sketchArrayList = new ArrayList<>();
            // The loop reads the current row without moving to the first one, so it expects the
            // returned cursor to already sit on its first row; a cursor with no rows stops at once
            // and leaves the list empty.
            Cursor cursor = new SketchDatabase(this).getAllFavouriteSketches();

            while (!cursor.isAfterLast()) {
                sketchArrayList.add(cursor.getInt(cursor.getColumnIndex("sketch_position")));
                Log.e("Position", "favorite------------" + cursor.getInt(cursor.getColumnIndex("sketch_position")));
                cursor.moveToNext();
            }
            cursor.close();
            // Maps stored grid positions to resource IDs; favorites at grid positions 3 and 7 give
            // sketchArrayList [3, 7] and arlist [fillImage()[3], fillImage()[7]], so mPosition 1
            // shows grid image 7. fillImage() is called once per favorite.
            for (int i = 0; i < sketchArrayList.size(); i++) {
                arlist.add(photoGridActivity.fillImage().get(sketchArrayList.get(i)));
            }
        } else {
            arlist = photoGridActivity.fillImage();
        }
        // Throws IndexOutOfBoundsException when mPosition is outside arlist, such as an empty
        // favorites list or an index from the full grid passed in favorites mode.
        img.setImageResource(arlist.get(mPosition));
        viewPager.setAdapter(new ViewPagerAdapter(this, arlist));
        viewPager.setCurrentItem(mPosition);

        // onPageScrolled fires repeatedly while a page is dragged, with position being the
        // leftmost visible page, so mPosition, img and the favorite icons follow the drag and each
        // call runs a database query.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPosition = position;
                img.setImageResource(arlist.get(position));

                Cursor cursor = null;
                // Favorite rows are keyed by grid position, so favorites mode translates the page
                // index through sketchArrayList; in grid mode the page index already is the grid
                // position.
                if (MainActivity.isFavorite)
                    cursor = dbHelper.getFavouriteSketch(sketchArrayList.get(position));
                else
                    cursor = dbHelper.getFavouriteSketch(position);

                // No matching row means the image is not a favorite: show ivUnFavorite (tap to
                // add) and hide ivFavorite (tap to remove). The two icons are kept mutually
                // exclusive.
                if (cursor.getCount() == 0) {
                    ivFavorite.setVisibility(View.GONE);
                    ivUnFavorite.setVisibility(View.VISIBLE);
                } else {
                    ivFavorite.setVisibility(View.VISIBLE);
                    ivUnFavorite.setVisibility(View.GONE);
                }
                cursor.close();

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The detector gets events only through onTouchEvent below; of its callbacks only onFling
        // changes state.
        gs = new GestureSet();
        gd = new GestureDetector(gs);


        // When offline, loadAds is skipped, so adView, fbInterstitialAd, fb_adView and timer stay
        // null and the ad placeholders are hidden.
        if (isConnection()) {
            loadAds();
        } else {
            adaptiveMain = findViewById(R.id.adaptiveMain);
            adSpace = findViewById(R.id.adSpace);

            adSpace.setVisibility(View.GONE);
            adaptiveMain.setVisibility(View.GONE);
        }

        // Same lookup and icon rule as in the page listener, run once so the icons match the
        // starting image before any scroll happens.
        Cursor cursor = dbHelper.getFavouriteSketch(MainActivity.isFavorite ? sketchArrayList.get(mPosition) : mPosition);
        if (cursor.getCount() == 0) {
            ivFavorite.setVisibility(View.GONE);
            ivUnFavorite.setVisibility(View.VISIBLE);
        } else {
            ivFavorite.setVisibility(View.VISIBLE);
            ivUnFavorite.setVisibility(View.GONE);
        }
        cursor.close();
    }

    private void setContent() {
        dbHelper = new SketchDatabase(this);
    }

    /**
     * Removes the current image from favorites; the key is the grid position, resolved the same
     * way as in onCreate. LIKE with no wildcard compares whole text, so "7" matches a stored 7 but
     * not 17. In favorites mode arlist and sketchArrayList are not rebuilt, so the image stays in
     * this pager until the screen is reopened.
     */
    @OnClick(R.id.ivFav)
    void setFav() {

        String[] whereArgs = new String[]{String.valueOf(MainActivity.isFavorite ? sketchArrayList.get(mPosition) : mPosition)};
        // Logs mPosition, which in favorites mode is the page index rather than the stored grid
        // position used in whereArgs.
        Log.e("Position", "Delete from favorite------------" + mPosition);

        dbHelper.deleteRowData("favorite_sketch_master", "sketch_position LIKE ?", whereArgs);
        Toast.makeText(this, "Favorite removed", Toast.LENGTH_SHORT).show();

        ivFavorite.setVisibility(View.GONE);
        ivUnFavorite.setVisibility(View.VISIBLE);
    }

    /**
     * Adds the current image to favorites by storing its grid position, then swaps the icons so
     * ivFavorite offers removal.
     */
    @OnClick(R.id.iv_unFav)
    void setUnFav() {

        ContentValues values = new ContentValues();
        values.put("sketch_position", MainActivity.isFavorite ? sketchArrayList.get(mPosition) : mPosition);
        Log.e("values", "Add to favorite------------" + values);
        dbHelper.insertData("favorite_sketch_master", values);
        Toast.makeText(this, "Added into favorite", Toast.LENGTH_SHORT).show();

        ivFavorite.setVisibility(View.VISIBLE);
        ivUnFavorite.setVisibility(View.GONE);
    }

    /**
     * Custom-layout dialog offering the home-screen wallpaper ("wall") or the lock-screen
     * wallpaper ("screenlock"); each choice calls setWall and dismisses the dialog.
     */
    @OnClick(R.id.ivSetWallpaper)
    void setWallpaper() {
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(PhotoActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_wallpaper, null);
        alertBuilder.setView(dialogView);
        AlertDialog d = alertBuilder.create();

        TextView tvWallpaper = dialogView.findViewById(R.id.tvWallpaper);
        TextView tvScreenpaper = dialogView.findViewById(R.id.tvScreenpaper);
        TextView tvCancel = dialogView.findViewById(R.id.tvCancel);

        tvWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setWall("wall");
                d.dismiss();
            }
        });

        tvScreenpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setWall("screenlock");
                d.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });

        d.show();
    }

    /**
     * Same two wallpaper choices in a standard AlertDialog; the neutral button has an empty
     * handler and only closes the dialog.
     */
    public void wallDialog() {
        AlertDialog.Builder dialog_wall = new AlertDialog.Builder(this);
        dialog_wall.setTitle(R.string.companyname).setMessage(R.string.liked_the_image)
                .setPositiveButton(R.string.wallpaper, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        setWall("wall");
                    }
                })
                .setNegativeButton(R.string.lockscreenwallpaper, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        setWall("screenlock");
                    }
                })
                .setNeutralButton("No,Thank's", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        dialog_wall.show();
    }

    /**
     * Reads the shown bitmap on a worker thread, then posts the WallpaperManager call back to the
     * main thread through ivSetWallpaper's handler. The cast needs img to hold a BitmapDrawable,
     * otherwise ClassCastException ends the worker thread.
     */
    private void setWall(final String wall) {
        new Thread(new Runnable() {
            public void run() {
                BitmapDrawable drawable = (BitmapDrawable) img.getDrawable();
                final Bitmap bitmap = drawable.getBitmap();
                ivSetWallpaper.post(new Runnable() {
                    public void run() {
                        WallpaperManager wm = WallpaperManager.getInstance(
                                getBaseContext());
                        try {

                            if (wall.equals("wall")) {
                                wm.setBitmap(bitmap);

                            } else {

                                // Setting only the lock screen needs the which-flag overload from
                                // API 24 (N); on older versions this branch sets nothing but the
                                // toast below still runs.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    wm.setBitmap(bitmap, null, true,
                                            WallpaperManager.FLAG_LOCK);
                                }
                            }
                            // Shown only when setBitmap returned without an IOException; on
                            // failure the stack trace is printed and no message is shown.
                            Toast.makeText(PhotoActivity.this, "WallPaper Set", Toast.LENGTH_SHORT)
                                    .show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Asks for both storage permissions through askCompactPermissions; only a grant proceeds, and
     * both denial callbacks do nothing.
     */
    @OnClick(R.id.ivSave)
    void saveImage() {
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        askCompactPermissions(permissions, new PermissionResult() {
            @Override
            public void permissionGranted() {
                // Writes only when external storage is mounted read-write; otherwise a
                // non-cancelable dialog asks for a card.
                if (checkSdcard()) {
                    downloadGif();
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(PhotoActivity.this);

                    alertDialog
                            .setMessage("There is no sd card inserted. Please insert sd card.");
                    alertDialog.setCancelable(false);

                    alertDialog.setNegativeButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                    // Showing Alert Message
                    AlertDialog alertDialog2 = alertDialog.create();
                    alertDialog2.show();

                }
            }

            @Override
            public void permissionDenied() {
            }

            @Override
            public void permissionForeverDenied() {
            }
        });
    }

    /**
     * Copies the raw bytes of the resource on the current ViewPager page (not mPosition) into the
     * public Downloads folder as giphy<millis>.gif, so the bytes are saved unchanged and
     * successive saves get distinct names. The input is read one byte at a time into memory and
     * written in one call; any exception is printed and no toast appears.
     */
    private void downloadGif() {
        try {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "giphy" + System.currentTimeMillis() + ".gif");

            InputStream inputStream = getResources().openRawResource(arlist.get(viewPager.getCurrentItem()));
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            int current = 0;
            while ((current = bufferedInputStream.read()) != -1) {
                byteArrayOutputStream.write(current);
            }

            FileOutputStream out = new FileOutputStream(file);
            out.write(byteArrayOutputStream.toByteArray());
            out.flush();
            out.close();
            inputStream.close();

            Toast.makeText(PhotoActivity.this, "GIF Saved", 6000).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the shown bitmap as JPEG at quality 90 to this app's external files Download folder
     * as Hair<0-9999>.jpg, creating the folder first when missing; the two branches differ only in
     * that mkdirs call. A file already using the random name is deleted, so a repeated number
     * replaces an earlier save.
     */
    private void downloadImage() {
        File dir = new File(getApplicationContext().getExternalFilesDir(File.separator + "Download") + File.separator);

        if (dir.exists()) {
            String file_name = "Hair" + (new Random()).nextInt(10000) + ".jpg";
            File file = new File(dir, file_name);
            if (file.exists()) {
                file.delete();
            }
            try {
                BitmapDrawable drawable = (BitmapDrawable) img.getDrawable();
                bm = drawable.getBitmap();
                FileOutputStream out = new FileOutputStream(file);
                bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
                // Asks the media scanner to index the new file with the image/jpeg type so it can
                // appear in gallery apps; the null callback means completion is not observed.
                MediaScannerConnection.scanFile(
                        this,
                        new String[]{file.getPath()},
                        new String[]{"image/jpeg"},
                        null);

                out.flush();
                out.close();
                Toast.makeText(PhotoActivity.this, "Image Saved", 6000).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(PhotoActivity.this, "error", 6000).show();
            }
        } else {
            dir.mkdirs();

            String file_name = "Hair" + (new Random()).nextInt(10000) + ".jpg";
            File file = new File(dir, file_name);
            if (file.exists()) {
                file.delete();
            }
            try {
                BitmapDrawable drawable = (BitmapDrawable) img.getDrawable();
                bm = drawable.getBitmap();
                FileOutputStream out = new FileOutputStream(file);
                bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
                MediaScannerConnection.scanFile(
                        this,
                        new String[]{file.getPath()},
                        new String[]{"image/jpeg"},
                        null);

                out.flush();
                out.close();
                Toast.makeText(PhotoActivity.this, "Image Saved", 6000).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(PhotoActivity.this, "error", 6000).show();
            }
        }
    }

    /**
     * Share entry point: shareImageBitmap requests storage permissions, and a grant calls
     * shareGif.
     */
    @OnClick(R.id.ivShare)
    void shareImage() {
        shareImageBitmap();
    }

    private void shareImageBitmap() {
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        askCompactPermissions(permissions, new PermissionResult() {
            @Override
            public void permissionGranted() {
                shareGif();
            }

            @Override
            public void permissionDenied() {

            }

            @Override
            public void permissionForeverDenied() {

            }
        });
    }

    /**
     * Copies the current page's resource to a fixed sharingGif.gif in this app's external files
     * Download folder, overwriting any earlier copy, and sends it through a chooser with
     * promotional text. An IOException during the copy is swallowed and the share intent is still
     * built for the same path.
     */
    private void shareGif() {
        File f = new File(getApplicationContext().getExternalFilesDir(File.separator + "Download") + File.separator + "sharingGif.gif");
        try {
            // Copy buffer of 512000 bytes; the loop writes only the count each read returns, so
            // the last partial chunk is not padded.
            byte[] buffer = new byte[512000];
            InputStream inStream = getResources().openRawResource(getResources().getIdentifier(String.valueOf(arlist.get(viewPager.getCurrentItem())), "drawable", getPackageName()));
            FileOutputStream out = new FileOutputStream(f);
            int length = 0;
            while ((length = inStream.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            out.close();
        } catch (IOException e) {
        }

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("image/gif");
        i.putExtra(
                Intent.EXTRA_TEXT, "\nLet me recommend you this application\n"
                        + getResources().getString(R.string.app_name)
                        + "\n\nhttps://play.google.com/store/apps/details?id="
                        + getPackageName());

        // getUriForFile throws IllegalArgumentException unless a provider with authority
        // <package>.fileprovider is declared and its paths cover this file.
        i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(PhotoActivity.this, getPackageName() + ".fileprovider", f));

        startActivity(Intent.createChooser(i, "Share Using"));
    }

    /**
     * Shares the shown bitmap as a JPEG at quality 100 written to temporary_file.jpg at the root
     * of external storage, replacing the file's content on each call, with recommendation text and
     * a content URI from the same FileProvider authority.
     */
    private void shareContent() {
        BitmapDrawable drawable = (BitmapDrawable) img.getDrawable();
        bm = drawable.getBitmap();
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("image/*");
        i.putExtra(
                Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n"
                        + "https://play.google.com/store/apps/details?id="
                        + getPackageName());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        File f = new File(Environment.getExternalStorageDirectory() +
                File.separator + "temporary_file.jpg");
        try {
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }

        i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(PhotoActivity.this, getPackageName() + ".fileprovider", f));

        startActivity(Intent.createChooser(i, "Share via"));
    }

    /**
     * Handles the two buttons registered in onCreate: btn_save saves the shown bitmap, and any
     * other view (btn_share) shares it. Both need mounted external storage, else the same
     * insert-card dialog as saveImage appears.
     */
    @Override
    public void onClick(View v) {
        if (checkSdcard()) {
            if (btn_save == v) {
                // Unlike downloadImage, this save targets the public Download folder at the root
                // of external storage; naming, delete-on-collision and JPEG quality 90 are the
                // same.
                File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Download");

                if (dir.exists()) {
                    String file_name = "Hair" + (new Random()).nextInt(10000) + ".jpg";
                    File file = new File(dir, file_name);
                    if (file.exists()) {
                        file.delete();
                    }
                    try {
                        BitmapDrawable drawable = (BitmapDrawable) img.getDrawable();
                        bm = drawable.getBitmap();
                        FileOutputStream out = new FileOutputStream(file);
                        bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                            MediaScannerConnection.scanFile(
                                    this,
                                    new String[]{file.getPath()},
                                    new String[]{"image/jpeg"},
                                    null);

                        }

                        out.flush();
                        out.close();
                        Toast.makeText(PhotoActivity.this, "Image Saved", 6000).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(PhotoActivity.this, "error", 6000).show();
                    }
                } else {
                    dir.mkdirs();

                    String file_name = "Hair" + (new Random()).nextInt(10000) + ".jpg";
                    File file = new File(dir, file_name);
                    if (file.exists()) {
                        file.delete();
                    }
                    try {
                        BitmapDrawable drawable = (BitmapDrawable) img.getDrawable();
                        bm = drawable.getBitmap();
                        FileOutputStream out = new FileOutputStream(file);
                        bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        MediaScannerConnection.scanFile(
                                this,
                                new String[]{file.getPath()},
                                new String[]{"image/jpeg"},
                                null);

                        out.flush();
                        out.close();
                        Toast.makeText(PhotoActivity.this, "Image Saved", 6000).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(PhotoActivity.this, "error", 6000).show();
                    }
                }
            } else {
                BitmapDrawable drawable = (BitmapDrawable) img.getDrawable();
                bm = drawable.getBitmap();
                Intent i = new Intent(Intent.ACTION_SEND);

                i.setType("image/*");


                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                // Same temporary_file.jpg path as shareContent, so the two share paths overwrite
                // each other's file.
                File f = new File(Environment.getExternalStorageDirectory() +
                        File.separator + "temporary_file.jpg");
                try {
                    f.createNewFile();
                    FileOutputStream fo = new FileOutputStream(f);
                    fo.write(bytes.toByteArray());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(PhotoActivity.this, getPackageName() + ".fileprovider", f));

                startActivity(Intent.createChooser(i, "Share via"));
            }
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(PhotoActivity.this);

            alertDialog
                    .setMessage("There is no sd card inserted. Please insert sd card.");
            alertDialog.setCancelable(false);

            alertDialog.setNegativeButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {

                            dialog.cancel();
                        }
                    });

            // Showing Alert Message
            AlertDialog alertDialog2 = alertDialog.create();
            alertDialog2.show();

        }
    }

    /**
     * Fling-driven paging over arlist with wrap-around. A swipe to the right (start x less than
     * end x) steps back, anything else steps forward; with 5 images, back from 0 gives -1 and
     * wraps to 4, forward from 4 gives 5 and wraps to 0. Only img and bm are updated, so the
     * ViewPager keeps its own page.
     */
    public class GestureSet implements GestureDetector.OnGestureListener {
        public boolean onDown(MotionEvent e) {
            return false;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            if (e1.getX() < e2.getX()) {
                mPosition--;
                i++;
            } else {
                mPosition++;
                i--;
            }
            if (mPosition >= arlist.size()) {
                mPosition = 0;
            }

            if (mPosition < 0) {
                mPosition = arlist.size() - 1;

            }
            img.setImageResource(arlist.get(mPosition));
            BitmapDrawable drawable = (BitmapDrawable) img.getDrawable();
            bm = drawable.getBitmap();
            return false;
        }

        public void onLongPress(MotionEvent e) {

        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return false;
        }

        public void onShowPress(MotionEvent e) {

        }

        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }
    }

    /**
     * Fling counter changed in the direction opposite to mPosition in onFling.
     */
    int i = 0;

    /**
     * Activity-level touches reach here only when no child view consumed them, and the gesture
     * detector decides whether the event counts as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gd.onTouchEvent(event);
    }

    /**
     * True only for MEDIA_MOUNTED; a read-only mount, removed or unmounted storage all return
     * false and log "False".
     */
    public boolean checkSdcard() {
        boolean mounted = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (mounted) {
            Log.d("Here", "True");
        } else {
            Log.d("Here", "False");
        }
        return mounted;
    }

    /**
     * True when an active network exists and is connected or still connecting; the active network
     * is queried twice, once for the null check and once for the state.
     */
    public boolean isConnection() {
        boolean isConn = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
            isConn = true;
        }
        return isConn;
    }

    /**
     * Requests a Google interstitial whose load failure falls back to a Facebook interstitial,
     * then an adaptive Google banner whose load failure falls back to a Facebook banner, and
     * finally starts the timer that arms the back-press interstitial. Both dismissal listeners
     * leave this screen for the favorites or grid screen, so after an ad shows, navigation happens
     * there rather than in onBackPressed.
     */
    private void loadAds() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getString(R.string.interstial_id_screen_Share), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd1) {
                        interstitialAd = interstitialAd1;

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Cleared so the same ad object is not shown twice; onBackPressed
                                // then treats the Google ad as unavailable.
                                interstitialAd = null;

                                if (MainActivity.isFavorite) {
                                    startActivity(new Intent(PhotoActivity.this, FavoriteActivity.class));
                                    finish();
                                } else {
                                    startActivity(new Intent(PhotoActivity.this, PhotoGridActivity.class));
                                    finish();
                                }
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // The Facebook fallback uses fbInterstitialAd, which is assigned further
                        // down in this same loadAds call.
                        interstitialAd = null;

                        com.facebook.ads.InterstitialAdListener interstitialAdListener = new com.facebook.ads.InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                if (MainActivity.isFavorite) {
                                    startActivity(new Intent(PhotoActivity.this, FavoriteActivity.class));
                                    finish();
                                } else {
                                    startActivity(new Intent(PhotoActivity.this, PhotoGridActivity.class));
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }
                        };
                        fbInterstitialAd.loadAd(fbInterstitialAd.buildLoadAdConfig()
                                .withAdListener(interstitialAdListener)
                                .build());
                    }
                });

        rel_adview = findViewById(R.id.rel_adview);
        rel_ads = findViewById(R.id.rAd);

        // Only constructed here; its ad is loaded only from the Google interstitial's failure
        // callback.
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_interstitial));

        adView = new AdView(this.getApplicationContext());
        adView.setAdUnitId(getString(R.string.banner_id_screen_3));

        adaptiveMain = findViewById(R.id.adaptiveMain);

        adSpace = findViewById(R.id.adSpace);
        // mAdView is the container the banner is added to; it is found before loadBanner because
        // getAdSize reads its width.
        mAdView = findViewById(R.id.adView);
        mAdView.removeAllViews();
        mAdView.addView(adView);

        loadBanner();

        adView.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
            }

            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                // A failed Google banner hides its whole area and puts a 50dp Facebook banner into
                // rel_ads, which becomes visible only after that ad loads and is hidden again on
                // error.
                adSpace.setVisibility(View.GONE);
                mAdView.setVisibility(View.GONE);
                adaptiveMain.setVisibility(View.GONE);

                com.facebook.ads.AdListener listener1 = new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, com.facebook.ads.AdError adError) {
                        rel_ads.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        rel_ads.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };

                fb_adView = new com.facebook.ads.AdView(PhotoActivity.this, getString(R.string.fb_banner), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                rel_ads.addView(fb_adView);
                fb_adView.loadAd(fb_adView.buildLoadAdConfig().withAdListener(listener1).build());

            }

            public void onAdOpened() {
                super.onAdOpened();
            }

            public void onAdLoaded() {
                super.onAdLoaded();

                // A loaded banner replaces the placeholder text: adSpace hidden, banner container
                // shown.
                adSpace.setVisibility(View.GONE);
                mAdView.setVisibility(View.VISIBLE);
            }

            public void onAdClicked() {
                super.onAdClicked();
            }

            public void onAdImpression() {
                super.onAdImpression();
            }
        });

        // Utils.isSecond is static, so once this delay passes it stays true across screens until
        // onBackPressed resets it; the 1000 ms tick interval drives an empty onTick.
        timer = new CountDownTimer(Utils.interstitialDelayMillis, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                Utils.isSecond = true;
            }
        };
        timer.start();
    }

    RelativeLayout mAdView;

    /**
     * Sizes the banner for the current orientation before loading it; the size must be set on the
     * AdView before loadAd.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        com.google.android.gms.ads.AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

    }

    /**
     * Converts the container width from pixels to dp; when the container is not laid out yet its
     * width is 0, so the screen width is used. For example 1080 px at density 2.75 gives 392.7,
     * truncated to 392 dp, and the SDK returns the anchored adaptive banner size for that width.
     */
    private com.google.android.gms.ads.AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;

        float adWidthPixels = mAdView.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Pauses the banner before the activity pauses and resumes it after super.onResume; both skip
     * the call when loadAds never ran.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Releases whichever ad objects were created; the Google interstitial only has its reference
     * dropped.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
            mAdView = null;
        }
        if (interstitialAd != null) {
            interstitialAd = null;
        }
        if (fb_adView != null) {
            fb_adView.destroy();
        }
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Also bound to the back icon. Offline, or before the timer has set Utils.isSecond, it returns
     * straight to FavoriteActivity or PhotoGridActivity per MainActivity.isFavorite. Once armed it
     * clears the flag and shows the Google interstitial if loaded, otherwise the Facebook one when
     * loaded and not invalidated; in those cases navigation happens in the dismissal callback.
     */
    @OnClick(R.id.ivBack)
    public void onBackPressed() {
        if (isConnection()) {
            if (Utils.isSecond) {
                try {
                    // Reset before showing, so a later press only shows an ad after a timer from
                    // loadAds sets the flag again.
                    Utils.isSecond = false;

                    if (interstitialAd != null) {
                        interstitialAd.show(this);
                    } else {
                        try {
                            // No usable Facebook ad: navigate now. If the ad is loaded, the
                            // invalidated check below chooses between navigating and showing it.
                            if (fbInterstitialAd == null || !fbInterstitialAd.isAdLoaded()) {
                                if (MainActivity.isFavorite) {
                                    startActivity(new Intent(this, FavoriteActivity.class));
                                    finish();
                                } else {
                                    startActivity(new Intent(this, PhotoGridActivity.class));
                                    finish();
                                }
                            }
                            if (fbInterstitialAd.isAdInvalidated()) {
                                if (MainActivity.isFavorite) {
                                    startActivity(new Intent(this, FavoriteActivity.class));
                                    finish();
                                } else {
                                    startActivity(new Intent(this, PhotoGridActivity.class));
                                    finish();
                                }
                            } else {
                                fbInterstitialAd.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (MainActivity.isFavorite) {
                    startActivity(new Intent(this, FavoriteActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(this, PhotoGridActivity.class));
                    finish();
                }
            }
        } else {
            if (MainActivity.isFavorite) {
                startActivity(new Intent(this, FavoriteActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, PhotoGridActivity.class));
                finish();
            }
        }
        // Runs on every path, after any navigation or ad display started above.
        super.onBackPressed();
    }
}
