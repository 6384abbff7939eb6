/*
 * Holds one photo's quality assessment, made of a pass flag, definition, saturation and brightness
 * measures, and a rotation angle, which are set together through the full constructor or one by
 * one through setters.
 */
package com.zallavia.autophoto.model;

import java.io.Serializable;

public class PhotoQualification implements Serializable {

    //是否合格
    private boolean passCheck;
    //清晰度
    private int definitionValue;
    //饱和度
    private double colorValue;
    //亮度
    private double brightValue;
    //旋转角度
    private int rotation;

    /**
     * Leaves passCheck false and every number at zero until setters run.
     */
    public PhotoQualification(){}

    /**
     * Definition and rotation are ints while colour and brightness are doubles, and every argument
     * is stored as given, with no range checks.
     */
    public PhotoQualification(boolean passCheck, int definitionValue, double colorValue, double brightValue, int rotation) {
        this.passCheck = passCheck;
        this.definitionValue = definitionValue;
        this.colorValue = colorValue;
        this.brightValue = brightValue;
        this.rotation = rotation;
    }

    public boolean isPassCheck() {
        return passCheck;
    }

    public void setPassCheck(boolean passCheck) {
        this.passCheck = passCheck;
    }

    public int getDefinitionValue() {
        return definitionValue;
    }

    public void setDefinitionValue(int definitionValue) {
        this.definitionValue = definitionValue;
    }

    public double getColorValue() {
        return colorValue;
    }

    public void setColorValue(double colorValue) {
        this.colorValue = colorValue;
    }

    public double getBrightValue() {
        return brightValue;
    }

    public void setBrightValue(double brightValue) {
        this.brightValue = brightValue;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
