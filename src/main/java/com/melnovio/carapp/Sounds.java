/*
 * Plays two optional engine sounds for the current model and shows its interior picture, each
 * found by a resource name built from CarInfo.modelName through ModifyModelName. Each button
 * toggles its own MediaPlayer: isClickedSpeed or isClickedRevs records whether the next click
 * should stop, and starting one sound stops the other. Completion, onStop and onDestroy all
 * release players through stopPlayer and stopPlayerR, which also swap the button images back. A
 * banner ad is requested when the view is created.
 */
package com.melnovio.carapp;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Objects;

public class Sounds extends Fragment {

    ImageView btnSpeed, btnRevs;

    /**
     * Toggled on each click; true means the next click stops the sound. Reset to false on
     * completion, in onStop and when the other sound starts.
     */
    boolean isClickedSpeed = false;
    boolean isClickedRevs = false;

    MediaPlayer mp,mpR;

    String modelName;

    private AdView banner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sounds_fragment, container, false);

        ImageView imgBackground =view.findViewById(R.id.imgSpeedPicSounds);
        int backgs = getResources().getIdentifier("speed_small", "drawable", "com.melnovio.carapp");
        Glide.with(getActivity())
                .load(backgs)
                .skipMemoryCache(true)
                .into(imgBackground);

        ImageView imgInt =view.findViewById(R.id.imgInterior);

        banner = view.findViewById(R.id.bannerSounds);
        Ad();

        modelName = CarInfo.modelName;
        modelName = modelName.toLowerCase();
        modelName = ModifyModelName(modelName);

        // With CarInfo.modelName "M3 (E46)" these names become s_m3__e46__int, s_m3__e46__speed
        // and s_m3__e46__engine; getIdentifier gives 0 for a missing resource, which skips the
        // interior image and hides the matching button below.
        int idInterior = getResources().getIdentifier("s_"+ modelName +"_int", "drawable", "com.melnovio.carapp");
        int idSpeed = getResources().getIdentifier("s_"+ modelName +"_speed", "raw", "com.melnovio.carapp");
        int idEngine = getResources().getIdentifier("s_"+ modelName +"_engine", "raw", "com.melnovio.carapp");

        if (idInterior != 0){
            Glide.with(getActivity())
                    .load(idInterior)
                    .fitCenter()
                    .into(imgInt);
        }

        btnSpeed = view.findViewById(R.id.btnSpeed);
        btnSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String speed = "s_"+ modelName +"_speed";
                playSoundSpeed(speed,isClickedSpeed);
                // Flipped after the call so that playSoundSpeed sees the state from before this
                // click.
                isClickedSpeed = !isClickedSpeed;
            }
        });

        btnRevs = view.findViewById(R.id.btnRevs);
        btnRevs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String revs = "s_"+ modelName +"_engine";
                playSoundRevs(revs,isClickedRevs);
                isClickedRevs = !isClickedRevs;
            }
        });

        if (idSpeed == 0){
            // INVISIBLE rather than GONE keeps the hidden button's space in the layout.
            btnSpeed.setVisibility(View.INVISIBLE);
        }
        if (idEngine == 0){
            btnRevs.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Builds the name char by char: each space, '-', '(' and ')' becomes '_' and every other
     * character is kept, so "gt-r" gives "gt_r". Case is left alone; the caller lowercases first.
     */
    public String ModifyModelName(String s){

        String modifiedModel = "";

        for (int i = 0; i < s.length(); i++) {
            char character = s.charAt(i);

            if (character == ' ' || character == '-' || character == '(' || character == ')') {
                modifiedModel += "_";
            } else {
                modifiedModel += s.charAt(i);
            }
        }
        return modifiedModel;
    }

    /**
     * isClicked true only releases the player. Otherwise a new MediaPlayer is created for the raw
     * resource, the revs player is stopped and its flag cleared so one sound plays at a time, and
     * the button shows the started image before playback begins.
     */
    public void playSoundSpeed(String soundName, boolean isClicked){
        if (isClicked) {
            stopPlayer();
        } else {
            int resourceSound = getResources().getIdentifier(soundName, "raw", "com.melnovio.carapp");
            if (resourceSound != 0 ){
                mp = MediaPlayer.create(getActivity(), resourceSound);

                // On a natural end, releases the player and resets the flag so that the next click
                // starts playback instead of trying to stop it.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopPlayer();
                        isClickedSpeed = false;
                    }
                });

                stopPlayerR();
                isClickedRevs = false;

                Glide.with(Objects.requireNonNull(getActivity()))
                        .load(getResources().getDrawable(R.drawable.speedometer_started))
                        .into(btnSpeed);

                mp.start();
            } else {
                Glide.with(Objects.requireNonNull(getActivity()))
                        .load(getResources().getDrawable(R.drawable.speedometer_started))
                        .into(btnSpeed);
            }

        }
    }

    public void playSoundRevs(String soundName, boolean isClicked){
        if (isClicked) {
            stopPlayerR();
        } else {
            int resourceSound = getResources().getIdentifier(soundName, "raw", "com.melnovio.carapp");
            if (resourceSound != 0 ){
                mpR = MediaPlayer.create(getActivity(), resourceSound);

                mpR.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopPlayerR();
                        isClickedRevs = false;
                    }
                });

                // Same exclusion as in playSoundSpeed, in the other direction.
                stopPlayer();
                isClickedSpeed = false;

                Glide.with(Objects.requireNonNull(getActivity()))
                        .load(getResources().getDrawable(R.drawable.engine_started))
                        .into(btnRevs);

                mpR.start();
            } else {
                Glide.with(Objects.requireNonNull(getActivity()))
                        .load(getResources().getDrawable(R.drawable.engine_disable))
                        .into(btnRevs);
            }

        }
    }

    @Override
    public void onDestroy() {
            stopPlayer();
            stopPlayerR();
        super.onDestroy();
    }

    private void stopPlayer(){
        // mp is null when nothing plays, so the button image is reset only after a real release;
        // release frees the player and null marks it gone.
        if (mp != null){
            mp.release();
            mp = null;

            Glide.with(Objects.requireNonNull(getActivity()))
                    .load(getResources().getDrawable(R.drawable.speedometer_stopped))
                    .into(btnSpeed);
        }
    }

    private void stopPlayerR(){
        if (mpR != null){
            mpR.release();
            mpR = null;

            Glide.with(Objects.requireNonNull(getActivity()))
                    .load(getResources().getDrawable(R.drawable.engine))
                    .into(btnRevs);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen stops both sounds and resets the toggles, so clicks after returning
        // start playback.
        stopPlayer();
        stopPlayerR();
        isClickedSpeed = false;
        isClickedRevs = false;
    }

    public void Ad(){

        AdRequest adRequest = new AdRequest.Builder().build();
        banner.loadAd(adRequest);

    }
}
