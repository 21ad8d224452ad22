/*
 * Shows a grid of drawable images and opens PhotoActivity with the tapped grid position as the
 * "index" extra. Subclasses choose the images by overriding gridImages. onCreate calls it once,
 * after the layout is bound, so the adapter holds a fixed list.
 */
package com.fenleria.jesuslive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.fenleria.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

import butterknife.BindView;

public class PhotoGridActivity extends BaseActivity {

    @BindView(R.id.gridView)
    GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        // Resource 0 is passed because getView below builds its own views and never inflates one.
        gridView.setAdapter(new ArrayAdapter<Integer>(this, 0, gridImages()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled view when the grid offers one. The cast holds because this
                // adapter only hands out ImageViews.
                ImageView imageView = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                imageView.setImageResource(getItem(position));
                return imageView;
            }
        });
        gridView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, PhotoActivity.class).putExtra("index", position)));
    }

    // the images this grid shows
    ArrayList<Integer> gridImages() {
        return fillImage();
    }

    public ArrayList<Integer> fillImage() {
        return new ArrayList<>(Arrays.asList(R.drawable.jesus1, R.drawable.jesus2, R.drawable.jesus3, R.drawable.jesus4));
    }
}
