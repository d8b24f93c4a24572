/*
 * Reads one model row from the car database into static fields, then hosts one tab fragment at a
 * time in fragmentCarInfo. The intent gives the brand name and the row index among that brand's
 * models, and loadModel must finish before any fragment is shown. Engine variants are loaded only
 * when the row's engine column holds "engine". Because the fields are static, each new CarInfo
 * overwrites the car loaded before it.
 */
package com.melnovio.carapp;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.melnovio.carapp.Adapters.DatabseOpenHelper;

import java.util.ArrayList;

/**
 * The car screen: loads the model that Brand's list shows at "position" for the brand "name" into
 * the static fields that Parameters, Sounds and Wallpapers read, and switches between those three.
 */
public class CarInfo extends AppCompatActivity {

    /**
     * Static, so fragments can read them without arguments; position holds the row index as text.
     */
    static String modelName, model_name_user, brandName, brandNameModified, position, price, production,
            positionCylinders, fuelType, driveWheel, gearbox, engine;
    static int power, torque, maxKm, maxMph, engineDisplacement, numberCylinders, weight, width, height,
            length, tankVolume;
    static double accKm, accMph;
    /**
     * Parallel lists: arrayEngineName at index i names arrayEngine at index i.
     */
    static ArrayList<Engine> arrayEngine = new ArrayList<>();
    static ArrayList<String> arrayEngineName = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_info);
        // getExtras() returns null for an intent without extras; this screen expects "name",
        // "nameModified" and "position".
        Bundle extras = getIntent().getExtras();
        brandName = extras.getString("name");
        brandNameModified = extras.getString("nameModified");
        // getInt gives 0 when "position" is absent, which would load the brand's first model.
        int row = extras.getInt("position");
        position = String.valueOf(row);
        loadModel(row);

        // One listener for the three tab buttons; any other view id falls through to Parameters,
        // which comes from getInstance rather than a new object.
        View.OnClickListener tabs = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btnSounds) {
                    show(new Sounds());
                } else if (v.getId() == R.id.btnWallpapers) {
                    show(new Wallpapers());
                } else {
                    show(Parameters.getInstance());
                }
            }
        };
        findViewById(R.id.btnParameters).setOnClickListener(tabs);
        findViewById(R.id.btnSounds).setOnClickListener(tabs);
        findViewById(R.id.btnWallpapers).setOnClickListener(tabs);
        show(Parameters.getInstance());
    }

    private void loadModel(int row) {
        DatabseOpenHelper helper = new DatabseOpenHelper(this);
        SQLiteDatabase database = helper.getReadableDatabase();
        // The same query as Brand's list, so that the row at the clicked position is that model
        Cursor cursor = database.rawQuery("SELECT * FROM model WHERE company = ?", new String[]{brandName});
        // row must be below the cursor's count, because the reads below use the row moveToPosition
        // lands on.
        cursor.moveToPosition(row);
        modelName = cursor.getString(1);
        price = cursor.getString(3);
        production = cursor.getString(4);
        power = cursor.getInt(5);
        torque = cursor.getInt(6);
        accKm = cursor.getDouble(7);
        accMph = cursor.getDouble(8);
        maxKm = cursor.getInt(9);
        maxMph = cursor.getInt(10);
        engineDisplacement = cursor.getInt(11);
        numberCylinders = cursor.getInt(12);
        positionCylinders = cursor.getString(13);
        fuelType = cursor.getString(14);
        weight = cursor.getInt(15);
        width = cursor.getInt(16);
        height = cursor.getInt(17);
        length = cursor.getInt(18);
        driveWheel = cursor.getString(19);
        gearbox = cursor.getString(20);
        tankVolume = cursor.getInt(21);
        engine = cursor.getString(22);
        model_name_user = cursor.getString(24);
        cursor.close();

        // New lists each load, so a model without variants does not keep the previous car's
        // engines; the test for Audi's second model expects an empty spinner.
        arrayEngine = new ArrayList<>();
        arrayEngineName = new ArrayList<>();
        if (engine.equals("engine")) {
            // Matched by modelName, column 1 of the model row.
            Cursor engines = database.rawQuery("SELECT * FROM engine WHERE model = ?", new String[]{modelName});
            while (engines.moveToNext()) {
                arrayEngineName.add(engines.getString(1));
                // Engine columns 2 to 11 map to power, torque, accKm, accMph, maxKm, maxMph,
                // displacement, cylinder count, cylinder position and fuel type.
                arrayEngine.add(new Engine(engines.getInt(2), engines.getInt(3), engines.getDouble(4),
                        engines.getDouble(5), engines.getInt(6), engines.getInt(7), engines.getInt(8),
                        engines.getInt(9), engines.getString(10), engines.getString(11)));
            }
            engines.close();
        }
        // Closed here because the fragments read only the copied static values.
        database.close();
        helper.close();
    }

    private void show(Fragment fragment) {
        // replace drops whatever the container held, and commit applies asynchronously once the
        // main looper runs, which is why the tests idle after a tab click.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentCarInfo, fragment).commit();
    }
}
