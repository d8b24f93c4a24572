/*
 * Holds one engine variant's figures, built by CarInfo from an engine-table row and read back only
 * through getters, with no setters. Speed and acceleration come as metric and imperial pairs
 * (maxKm/maxMph, accKm/accMph), stored as given, with neither derived from the other.
 */
package com.melnovio.carapp;

/**
 * One engine variant of a model, as the engine spinner of Parameters shows it.
 */
public class Engine {

    /**
     * Returned unchanged by the getters.
     */
    private int power, torque, maxKm, maxMph, engineDisplacement, cylindersNumber;
    private double accKm, accMph;
    private String cylindersPosition, fuelType;

    /**
     * The argument order follows engine columns 2 to 11 as CarInfo passes them, which differs from
     * the field declaration order: accKm and accMph come before maxKm.
     */
    public Engine(int power, int torque, double accKm, double accMph, int maxKm, int maxMph,
                  int engineDisplacement, int cylindersNumber, String cylindersPosition, String fuelType) {
        this.power = power;
        this.torque = torque;
        this.accKm = accKm;
        this.accMph = accMph;
        this.maxKm = maxKm;
        this.maxMph = maxMph;
        this.engineDisplacement = engineDisplacement;
        this.cylindersNumber = cylindersNumber;
        this.cylindersPosition = cylindersPosition;
        this.fuelType = fuelType;
    }

    public int getPower() {
        return power;
    }

    public int getTorque() {
        return torque;
    }

    public double getAccKm() {
        return accKm;
    }

    public double getAccMph() {
        return accMph;
    }

    public int getMaxKm() {
        return maxKm;
    }

    public int getMaxMph() {
        return maxMph;
    }

    public int getEngineDisplacement() {
        return engineDisplacement;
    }

    public int getCylindersNumber() {
        return cylindersNumber;
    }

    public String getCylindersPosition() {
        return cylindersPosition;
    }

    public String getFuelType() {
        return fuelType;
    }
}
