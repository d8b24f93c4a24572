package com.melnovio.carapp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Shows one wallpaper large. The intent carries its "url", its "position" and all the grid's urls
 * as "ks"; the previous and next buttons move through "ks", wrapping around at either end.
 */
public class LoadImageLarge extends AppCompatActivity {

    ImageView imgLarge;
    ArrayList<String> urls;
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_image_large);
        imgLarge = findViewById(R.id.imgLarge);
        Bundle extras = getIntent().getExtras();
        urls = extras.getStringArrayList("ks");
        position = extras.getInt("position");
        Glide.with(this).load(extras.getString("url")).into(imgLarge);

        findViewById(R.id.btnPrevious).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(position - 1);
            }
        });
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(position + 1);
            }
        });
    }

    private void show(int newPosition) {
        position = (newPosition + urls.size()) % urls.size();
        Glide.with(this).load(urls.get(position)).into(imgLarge);
    }
}
