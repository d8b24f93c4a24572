/*
 * Robolectric tests that drive the screens in the order a user reaches them: launcher, brand,
 * brand wallpapers, large image, and the car screen with its three tabs. Helpers such as brand and
 * carInfo start each earlier screen, tap a row, and pass the captured intent to the next start, so
 * every screen runs on an intent that its predecessor built. Each started activity is recorded in
 * opened and torn down newest first after every test.
 */
package com.melnovio.carapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs each job from the launcher on, as the app joins its screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarAppTest {

    /**
     * Controllers in start order; close must remove each one so the list ends empty.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeAll() {
        // A test that points the store at another file must not affect later tests.
        System.clearProperty("firestore.file");
        // Newest first, as Back would leave them; each close removes one entry, so the loop ends.
        while (!opened.isEmpty()) {
            close(opened.get(opened.size() - 1).get());
        }
    }

    /** Ends a screen as leaving it does; one car screen at a time, as the app opens them. */
    private void close(Activity activity) {
        // Found by identity; returning right after remove avoids iterating the changed list, and
        // an activity not in the list is left alone.
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                // The order Android uses when a visible activity ends.
                controller.pause().stop().destroy();
                opened.remove(controller);
                return;
            }
        }
    }

    @Test
    public void launcherListsBrandsAndOpensTheTappedOne() {
        MainActivity main = start(MainActivity.class, null);
        RecyclerView brands = brandList(main);
        // Expects 40 brand rows, with "Audi" at index 2, the row the other tests reuse.
        assertEquals(40, brands.getAdapter().getItemCount());
        assertEquals("Audi", text(row(brands, 2), R.id.txtModelName));

        // Robolectric records the started intent instead of launching it, and tap returns it.
        Intent intent = tap(main, brands, 2);
        assertEquals(Brand.class.getName(), intent.getComponent().getClassName());
        assertEquals("Audi", intent.getStringExtra("name"));
    }

    @Test
    public void brandShowsInfoAndModelsWithSoundMarkOnlyWhereSoundsExist() {
        Brand brand = brand(2);
        assertEquals("Audi", brand.txtModelName.getText().toString());
        assertEquals("German car maker.", brand.txtBrandInfo.getText().toString());
        // Audi has two models and only the first has sounds, so the mark is visible on row 0 and
        // invisible on row 1.
        assertEquals(2, brand.recyclerView.getAdapter().getItemCount());
        assertEquals("Audi R8", text(row(brand.recyclerView, 0), R.id.txtModelName));
        assertEquals(View.VISIBLE, row(brand.recyclerView, 0).findViewById(R.id.imgSoundIndicator).getVisibility());
        assertEquals(View.INVISIBLE, row(brand.recyclerView, 1).findViewById(R.id.imgSoundIndicator).getVisibility());

        brand.btnWallpapers.performClick();
        Intent intent = shadowOf(brand).getNextStartedActivity();
        assertEquals(BrandWallpapers.class.getName(), intent.getComponent().getClassName());
        assertEquals("Audi", intent.getStringExtra("brand"));

        brand.findViewById(R.id.btnBack).performClick();
        // isFinishing shows that finish() was called.
        assertTrue(brand.isFinishing());
    }

    @Test
    public void brandWallpapersShowsTheBrandsDocumentsAndOpensTheTappedOne() {
        BrandWallpapers wallpapers = brandWallpapers(2);
        RecyclerView grid = wallpapers.findViewById(R.id.recyclerViewImages);
        assertEquals(3, grid.getAdapter().getItemCount());

        Intent intent = tap(wallpapers, grid, 1);
        assertEquals(LoadImageLarge.class.getName(), intent.getComponent().getClassName());
        // A file URL into the assets, so Glide loads it without a network; grid index 1 gives
        // audi_2.png, and the position extra carries the same index.
        assertEquals("file:///android_asset/wallpapers/audi_2.png", intent.getStringExtra("url"));
        assertEquals(1, intent.getIntExtra("position", -1));

        wallpapers.onBackPressed();
        assertTrue(wallpapers.isFinishing());
    }

    @Test
    public void brandWallpapersIsEmptyForABrandWithNoneAndWhenTheStoreFails() {
        // Brand index 4 has no documents.
        assertEquals(0, ((RecyclerView) brandWallpapers(4).findViewById(R.id.recyclerViewImages)).getAdapter().getItemCount());
        // The property is read on each get, so only the second call meets the missing file and the
        // failed load; closeAll clears it.
        System.setProperty("firestore.file", "missing.json");
        assertEquals(0, ((RecyclerView) brandWallpapers(2).findViewById(R.id.recyclerViewImages)).getAdapter().getItemCount());
    }

    @Test
    public void loadImageLargeMovesToTheNextAndPreviousWallpaper() {
        BrandWallpapers wallpapers = brandWallpapers(2);
        // Opens index 2 of three, so Next gives (2 + 1 + 3) % 3 = 0 and Previous gives (0 - 1 + 3)
        // % 3 = 2, wrapping both ways.
        LoadImageLarge large = start(LoadImageLarge.class, tap(wallpapers, (RecyclerView) wallpapers.findViewById(R.id.recyclerViewImages), 2));
        assertShows(large, "audi_3");
        large.findViewById(R.id.btnNext).performClick();
        assertShows(large, "audi_1");
        large.findViewById(R.id.btnPrevious).performClick();
        assertShows(large, "audi_3");
    }

    @Test
    public void carInfoShowsTheTappedModelsParameters() {
        // Audi's first model; the fragment in fragmentCarInfo is the Parameters shown on start.
        Parameters parameters = (Parameters) fragment(carInfo(2, 0));
        assertEquals("Audi R8", parameters.txtModelName.getText().toString());
        assertEquals("Brand: Audi", parameters.txtBrandName.getText().toString());
        assertEquals("Price: $142,700", parameters.txtPrice.getText().toString());
        assertEquals("562 hp", parameters.txtPower.getText().toString());
        assertEquals("4426 mm", parameters.txtLength.getText().toString());
        assertEquals("7-speed automatic", parameters.txtNumberGears.getText().toString());
        parameters.getView().findViewById(R.id.btnBackPar).performClick();
        assertTrue(parameters.getActivity().isFinishing());
        close(parameters.getActivity());
        // Once the car screen is destroyed, Parameters.instance is expected to be null, so the
        // next carInfo gets a new fragment.
        assertNull(Parameters.instance);

        parameters = (Parameters) fragment(carInfo(2, 1));
        assertEquals("Audi A4", parameters.txtModelName.getText().toString());
        // The A4 lacks price and 0-60 data, shown as "---", and has no engine variants.
        assertEquals("Price: ---", parameters.txtPrice.getText().toString());
        assertEquals("--- s", parameters.txt60mph.getText().toString());
        assertEquals(0, parameters.spinnerEngine.getCount());
    }

    @Test
    public void pickingAnEngineRewritesTheEngineFields() {
        Parameters parameters = (Parameters) fragment(carInfo(2, 0));
        Spinner spinner = parameters.spinnerEngine;
        assertEquals(2, spinner.getCount());
        spinner.setSelection(1);
        // The spinner's selection callback runs on the main looper, so it must idle before the
        // fields are read.
        idle();
        assertEquals("611 hp", parameters.txtPower.getText().toString());
        assertEquals("580 nm", parameters.txtTorque.getText().toString());
        assertEquals("2.9 s", parameters.txt60mph.getText().toString());
        assertEquals("205 mph", parameters.txtMaxSpeedMph.getText().toString());
    }

    @Test
    public void soundsPlayAndStopAndHideButtonsWithoutSound() {
        // Gives every MediaPlayer source a 10-second length so that Robolectric's player can
        // prepare and start; without it, setting a source fails.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        CarInfo car = carInfo(2, 0);
        car.findViewById(R.id.btnSounds).performClick();
        idle();
        Sounds sounds = (Sounds) fragment(car);
        assertEquals(View.VISIBLE, sounds.btnSpeed.getVisibility());
        sounds.btnSpeed.performClick();
        assertTrue(sounds.mp.isPlaying());
        // Revs is expected to release the speed player and start mpR; a second press stops and
        // releases mpR.
        sounds.btnRevs.performClick();
        assertNull(sounds.mp);
        assertTrue(sounds.mpR.isPlaying());
        sounds.btnRevs.performClick();
        assertNull(sounds.mpR);
        // The CarInfo fields are static, so one car screen is closed before the next opens.
        close(car);

        car = carInfo(2, 1);
        car.findViewById(R.id.btnSounds).performClick();
        idle();
        sounds = (Sounds) fragment(car);
        // The second model has no sounds, so both buttons are hidden.
        assertEquals(View.INVISIBLE, sounds.btnSpeed.getVisibility());
        assertEquals(View.INVISIBLE, sounds.btnRevs.getVisibility());
    }

    @Test
    public void wallpapersShowTheModelsDocumentsAndOpenTheTappedOne() {
        CarInfo car = carInfo(2, 0);
        car.findViewById(R.id.btnWallpapers).performClick();
        idle();
        RecyclerView grid = fragment(car).getView().findViewById(R.id.recyclerWallpapers);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("file:///android_asset/wallpapers/r8_2.png", tap(car, grid, 1).getStringExtra("url"));
    }

    /**
     * setup runs create, start, resume and makes the window visible, so rows exist before lookup;
     * idle then runs the work that was posted.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    private Brand brand(int position) {
        // Each call starts its own launcher, so the brand list is read again for every helper
        // call.
        MainActivity main = start(MainActivity.class, null);
        return start(Brand.class, tap(main, brandList(main), position));
    }

    private static RecyclerView brandList(MainActivity main) {
        return (RecyclerView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    private BrandWallpapers brandWallpapers(int brandPosition) {
        Brand brand = brand(brandPosition);
        brand.btnWallpapers.performClick();
        // getNextStartedActivity also removes that intent, so a later tap returns only its own.
        return start(BrandWallpapers.class, shadowOf(brand).getNextStartedActivity());
    }

    private CarInfo carInfo(int brandPosition, int modelPosition) {
        Brand brand = brand(brandPosition);
        return start(CarInfo.class, tap(brand, brand.recyclerView, modelPosition));
    }

    private static androidx.fragment.app.Fragment fragment(CarInfo car) {
        return car.getSupportFragmentManager().findFragmentById(R.id.fragmentCarInfo);
    }

    private static View row(RecyclerView list, int position) {
        // Returns null for rows not laid out, so only rows on screen can be read or tapped.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Intent tap(Activity activity, RecyclerView list, int position) {
        row(list, position).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits a bounded time for Glide to show the wallpaper asset, compared by its colour. */
    private static void assertShows(LoadImageLarge large, String wallpaper) {
        int expected;
        try {
            // The expected colour is the top-left pixel of the same asset PNG.
            expected = BitmapFactory.decodeStream(large.getAssets().open("wallpapers/" + wallpaper + ".png")).getPixel(0, 0);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        int shown = 0;
        // Up to 100 rounds of idle plus a 20 ms sleep, about 2 s, because Glide decodes off the
        // main thread and posts the result back.
        for (int i = 0; i < 100 && shown != expected; i++) {
            idle();
            // Checked each round, since no drawable or a non-bitmap one can be there first.
            if (large.imgLarge.getDrawable() instanceof BitmapDrawable) {
                shown = ((BitmapDrawable) large.imgLarge.getDrawable()).getBitmap().getPixel(0, 0);
            }
            if (shown != expected) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // A summed RGB gap below 8 passes: expected (200,100,50) against shown (202,99,53) differs
        // by 2+1+3 = 6, which allows for small decoding changes.
        assertTrue(Math.abs(Color.red(expected) - Color.red(shown)) + Math.abs(Color.green(expected) - Color.green(shown))
                + Math.abs(Color.blue(expected) - Color.blue(shown)) < 8);
    }
}
