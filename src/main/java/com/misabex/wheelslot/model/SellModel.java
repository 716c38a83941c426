/*
 * Plain holder pairing a car feature label with a selected flag, both read and set through getters
 * and setters.
 */
package com.misabex.wheelslot.model;

public class SellModel {
    String carFeature;
    boolean isSelected;

    public String getCarFeature() {
        return carFeature;
    }

    public void setCarFeature(String carFeature) {
        this.carFeature = carFeature;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
