/*
 * Builds its only view, a vertical RecyclerView, in code and fills it with one row for each row of
 * the brands table, in the order the query returns them. A tap's adapter position indexes straight
 * into the same list to start Brand with that brand's name.
 */
package com.melnovio.carapp;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.carapp.Adapters.DatabseOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: lists the brands of the car database and opens Brand for the one tapped.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no layout resource: the list itself is the content view, which the tests reach
        // as the first child of android.R.id.content.
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);

        final List<Upload> brands = new ArrayList<>();
        DatabseOpenHelper helper = new DatabseOpenHelper(this);
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT brand_name FROM brands", null);
        while (cursor.moveToNext()) {
            // Each brand name is wrapped in an Upload so that RecyclerModelsAdapter can show it;
            // only the name is read back here.
            brands.add(new Upload(cursor.getString(0), "no", 0));
        }
        cursor.close();
        // The helper closes the database it opened; the list keeps only the copied strings.
        helper.close();

        RecyclerModelsAdapter adapter = new RecyclerModelsAdapter(this, brands);
        adapter.setOnItemClickListener(new RecyclerModelsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // brands is final so this listener can read it after onCreate returns.
                Intent intent = new Intent(MainActivity.this, Brand.class);
                intent.putExtra("name", brands.get(position).getName());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
