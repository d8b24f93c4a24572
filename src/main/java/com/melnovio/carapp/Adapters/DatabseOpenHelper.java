/*
 * Builds the SQLite file "cars.db" at schema version 1. On first creation, onCreate runs each
 * non-blank line of the asset cars.sql as its own statement, so a statement spread over several
 * lines would not run whole.
 */
package com.melnovio.carapp.Adapters;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The app's car database: brands, their models and the models' engine variants. It is made on
 * first open from assets/cars.sql, one statement a line.
 */
public class DatabseOpenHelper extends SQLiteOpenHelper {

    private final Context context;

    public DatabseOpenHelper(Context context) {
        super(context, "cars.db", null, 1);
        // Kept so that onCreate, which runs later from getReadableDatabase, can reach the assets.
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open("cars.sql"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Whitespace-only lines are skipped, not run.
                if (!line.trim().isEmpty()) {
                    db.execSQL(line);
                }
            }
        } catch (IOException e) {
            // Wrapped in the unchecked SQLException because onCreate declares no checked
            // exceptions; the reader is already closed by try-with-resources.
            throw new SQLException("assets/cars.sql can't be read", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
