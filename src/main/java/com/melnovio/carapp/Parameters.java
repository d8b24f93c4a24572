/*
 * Shows the detail sheet for the car whose data sits in static CarInfo fields. onCreateView binds
 * every TextView, ImageView and the engine spinner, then loadData fills the texts and loadPic
 * loads three drawables through Glide. When CarInfo.engine equals "engine", choosing a spinner
 * entry rewrites the performance and engine rows from CarInfo.arrayEngine at the same index, so
 * that list and arrayEngineName must stay aligned. modifyNull turns zero or empty values into
 * "---" before units are appended. One fragment is shared through getInstance and dropped in
 * onDestroy, and the back button ends the host activity.
 */
package com.melnovio.carapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Objects;

public class Parameters extends Fragment {

    /**
     * Built over CarInfo.arrayEngineName in onCreateView; the back button empties it.
     */
    ArrayAdapter<String> adapter;

    ImageView imageView,imgCarDis,imgBackground;

    TextView txtModelName,txtBrandName,txtPrice,txtProduction,txtPower,txtTorque,txt100km,
            txt60mph,txtMaxSpeed,txtMaxSpeedMph,txtDisplacement,txtNumberCylinders,txtPositionCylinders,
            txtWeight,txtWidth,txtHeight,txtLength,txtDriveWheel,txtNumberGears,txtTankVolume,txtFuelType;

    Spinner spinnerEngine;

    /**
     * Object handed out by getInstance; onDestroy sets it back to null so that the next call
     * builds a fresh fragment.
     */
    static Parameters instance;

    /**
     * Creates the shared fragment on the first call and returns that same object on every later
     * call until it is destroyed.
     */
    public static Parameters getInstance() {
        if (instance == null) {
            return instance = new Parameters();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.parameters_fragment, container, false);

        txtModelName =view.findViewById(R.id.txtModelName);
        txtBrandName =view.findViewById(R.id.txtBrandName);
        txtPrice =view.findViewById(R.id.txtPrice);
        txtProduction =view.findViewById(R.id.txtProduction);
        txtPower =view.findViewById(R.id.txtPower);
        txtTorque =view.findViewById(R.id.txtTorque);
        txt100km =view.findViewById(R.id.txt100km);
        txt60mph =view.findViewById(R.id.txt60mph);
        txtMaxSpeed =view.findViewById(R.id.txtMaxSpeed);
        txtMaxSpeedMph =view.findViewById(R.id.txtMaxMph);
        txtDisplacement =view.findViewById(R.id.txtDisplacement);
        txtNumberCylinders =view.findViewById(R.id.txtNumberCylinders);
        txtPositionCylinders =view.findViewById(R.id.txtPositionCylinders);
        txtFuelType =view.findViewById(R.id.txtFuelType);
        txtWeight =view.findViewById(R.id.txtWeight);
        txtWidth =view.findViewById(R.id.txtWidth);
        txtHeight =view.findViewById(R.id.txtHeight);
        txtLength =view.findViewById(R.id.txtLength);
        txtDriveWheel =view.findViewById(R.id.txtDriveWheel);
        txtNumberGears =view.findViewById(R.id.txtNumberGears);
        txtTankVolume =view.findViewById(R.id.txtTankVolume);

        imageView =view.findViewById(R.id.imgModel);
        imgCarDis =view.findViewById(R.id.imgCarDis);
        imgBackground =view.findViewById(R.id.imgBackgroundPar);

        spinnerEngine =view.findViewById(R.id.spinnerEngine);

        ImageButton imageButton =view.findViewById(R.id.btnBackPar);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties Glide's in-memory image cache before leaving, then clears the adapter;
                // ArrayAdapter works on the list it was given, so this also empties
                // CarInfo.arrayEngineName.
                Glide.get(getActivity()).clearMemory();
                System.gc();
                adapter.clear();
                getActivity().finish();
            }
        });

        // Both branches give the spinner the same entries, but only this one reacts to a
        // selection; without the "engine" marker the spinner lists names while the rows keep the
        // values from loadData.
        if (CarInfo.engine.equals("engine")){
            adapter = new ArrayAdapter <String> (Objects.requireNonNull(getActivity()), android.R.layout.simple_spinner_item, CarInfo.arrayEngineName);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerEngine.setAdapter(adapter);

            spinnerEngine.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes arrayEngine directly, e.g. picking the third name shows
                    // arrayEngine.get(2). Unlike loadData, displacement, cylinder count, cylinder
                    // position and fuel type are shown as returned, with no "---" substitution.
                    ArrayList<Engine> arrayEngine = CarInfo.arrayEngine;
                    txtPower.setText(modifyNull(String.valueOf(arrayEngine.get(position).getPower())) + " hp");
                    txtTorque.setText(modifyNull(String.valueOf(arrayEngine.get(position).getTorque())) + " nm");
                    txt100km.setText(modifyNull(String.valueOf(arrayEngine.get(position).getAccKm())) + " s");
                    txt60mph.setText(modifyNull(String.valueOf(arrayEngine.get(position).getAccMph())) + " s");
                    txtMaxSpeed.setText(modifyNull(String.valueOf(arrayEngine.get(position).getMaxKm())) + " km/h");
                    txtMaxSpeedMph.setText(modifyNull(String.valueOf(arrayEngine.get(position).getMaxMph())) + " mph");
                    txtDisplacement.setText(arrayEngine.get(position).getEngineDisplacement() + " cm3");
                    txtNumberCylinders.setText(String.valueOf(arrayEngine.get(position).getCylindersNumber()));
                    txtPositionCylinders.setText(arrayEngine.get(position).getCylindersPosition());
                    txtFuelType.setText(arrayEngine.get(position).getFuelType());
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            adapter = new ArrayAdapter <String> (Objects.requireNonNull(getActivity()), android.R.layout.simple_spinner_item, CarInfo.arrayEngineName);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerEngine.setAdapter(adapter);
        }

        // loadData runs after the listener is set; a Spinner reports its first selection once it
        // is laid out, so in the "engine" branch the entry at position 0 then replaces the
        // performance values written here.
        loadData();
        loadPic();

        return view;
    }

    /**
     * Copies the CarInfo fields into the views bound in onCreateView, so it must not run before
     * them. Numeric values go through String.valueOf and modifyNull, e.g. maxKm 0 becomes "---"
     * and the row reads "--- km/h"; power, torque, weight and tank volume are joined with their
     * units as they are.
     */
    public void loadData(){

        txtModelName.setText(CarInfo.model_name_user);
        txtBrandName.setText("Brand: " + CarInfo.brandName);
        txtPrice.setText("Price: " + modifyNull(CarInfo.price));
        txtProduction.setText("Production: " + CarInfo.production);
        txtPower.setText(CarInfo.power + " hp");
        txtTorque.setText(CarInfo.torque + " nm");
        txt100km.setText(modifyNull(String.valueOf(CarInfo.accKm)) + " s");
        txt60mph.setText(modifyNull(String.valueOf(CarInfo.accMph)) + " s");
        txtMaxSpeed.setText(modifyNull(String.valueOf(CarInfo.maxKm)) + " km/h");
        txtMaxSpeedMph.setText(modifyNull(String.valueOf(CarInfo.maxMph)) + " mph");
        txtDisplacement.setText(modifyNull(String.valueOf(CarInfo.engineDisplacement)) + " cm3");
        txtNumberCylinders.setText(modifyNull(String.valueOf(CarInfo.numberCylinders)));
        txtPositionCylinders.setText(modifyNull(String.valueOf(CarInfo.positionCylinders)));
        txtFuelType.setText(CarInfo.fuelType);
        txtWeight.setText(CarInfo.weight + " kg");
        txtWidth.setText(modifyNull(String.valueOf(CarInfo.width)) + " mm");
        txtHeight.setText(modifyNull(String.valueOf(CarInfo.height)) + " mm");
        txtLength.setText(modifyNull(String.valueOf(CarInfo.length)) + " mm");
        txtDriveWheel.setText(CarInfo.driveWheel);
        txtNumberGears.setText(CarInfo.gearbox);
        txtTankVolume.setText(CarInfo.tankVolume + " l");
    }

    /**
     * Only the exact strings "0", "0.0" and "" map to "---"; "0.00" or " " pass through unchanged,
     * and a null argument throws NullPointerException from equals.
     */
    public String modifyNull(String s){
        if (s.equals("0")||s.equals("0.0")||s.equals("") ){
            s = "---";
        }

        return s;
    }

    /**
     * The car image name is the lowercase brandNameModified plus "_" plus CarInfo.position, e.g.
     * "Audi" and 3 give "audi_3"; getIdentifier returns 0 when no drawable has that name.
     */
    public void loadPic(){

        String result = CarInfo.brandNameModified.toLowerCase() + "_" + CarInfo.position;

        int ic = getResources().getIdentifier(result, "drawable", "com.melnovio.carapp");
        Glide.with(getActivity())
                .load(ic)
                .into(imageView);

        int dimen = getResources().getIdentifier("car_dimensions", "drawable", "com.melnovio.carapp");
        Glide.with(getActivity())
                .load(dimen)
                .into(imgCarDis);

        int backgs = getResources().getIdentifier("speed_small", "drawable", "com.melnovio.carapp");
        Glide.with(getActivity())
                .load(backgs)
                .into(imgBackground);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties Glide's memory cache each time the view goes away, dropping the bitmaps that
        // loadPic cached.
        Glide.get(getActivity()).clearMemory();
        System.gc();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
