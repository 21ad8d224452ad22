/*
 * Start screen whose two buttons open the full grid or the favourites, each first setting a static
 * flag to match.
 */
package com.fenleria.jesuslive;

import android.content.Intent;
import android.os.Bundle;

import com.fenleria.ui.BaseActivity;

import butterknife.OnClick;

public class MainActivity extends BaseActivity {

    /**
     * Static, so it outlives this activity and keeps the last choice until a button sets it again.
     */
    public static boolean isFavorite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @OnClick(R.id.btnAll)
    void openAll() {
        isFavorite = false;
        startActivity(new Intent(this, PhotoGridActivity.class));
    }

    @OnClick(R.id.btnFavorite)
    void openFavorites() {
        isFavorite = true;
        startActivity(new Intent(this, FavoriteActivity.class));
    }
}
