/*
 * Holds a set of integer check scores for an ID photo, one field per measured aspect such as
 * background colour, eye position, face blur or glasses, each read and written through a plain
 * getter and setter. IdPhotoResult carries one instance in its check_result field. The class adds
 * no logic: setters store any int unchanged, and nothing validates ranges or links one field to
 * another.
 */
package com.zallavia.autophoto.model;

import java.io.Serializable;

/**
 * It implements Serializable without declaring serialVersionUID, so the runtime derives one from
 * the class shape; adding, removing or renaming a field changes that value, and instances
 * serialized before the change then fail to deserialize.
 */
public class IdPhotoCheckResult implements Serializable {

    /**
     * Every field is a primitive int, so a value that was never set reads back as 0 and cannot be
     * told apart from an explicit 0.
     */
    private int background_color;
    private int bg_shadow;
    private int chin_bottom;
    private int clothes_similar;
    private int eye_space;
    private int eyes_center_left;
    private int eyes_close;
    private int eyes_nature;
    private int eyes_space_bottom;
    private int face_blur;
    private int face_center;
    private int face_color;
    private int face_expression;
    private int face_noise;
    private int face_unbalance;

    private int facial_pose;
    private int facial_shelter;
    private int facial_width;
    /**
     * file_size is an int like the rest, which caps it at Integer.MAX_VALUE, and nothing in this
     * class fixes its unit.
     */
    private int file_size;

    private int glasses;
    private int glasses_glare;
    private int hairline_top;
    private int head_length;

    /**
     * Each accessor name is get or set followed by the exact field name, underscores included, for
     * example getBackground_color for background_color; renaming a field without its accessors
     * breaks that pairing.
     */
    public int getBackground_color() {
        return background_color;
    }

    /**
     * Setters accept any int, negative values included, and simply overwrite the previous value.
     */
    public void setBackground_color(int background_color) {
        this.background_color = background_color;
    }

    public int getBg_shadow() {
        return bg_shadow;
    }

    public void setBg_shadow(int bg_shadow) {
        this.bg_shadow = bg_shadow;
    }

    public int getChin_bottom() {
        return chin_bottom;
    }

    public void setChin_bottom(int chin_bottom) {
        this.chin_bottom = chin_bottom;
    }

    public int getClothes_similar() {
        return clothes_similar;
    }

    public void setClothes_similar(int clothes_similar) {
        this.clothes_similar = clothes_similar;
    }

    public int getEye_space() {
        return eye_space;
    }

    public void setEye_space(int eye_space) {
        this.eye_space = eye_space;
    }

    public int getEyes_center_left() {
        return eyes_center_left;
    }

    public void setEyes_center_left(int eyes_center_left) {
        this.eyes_center_left = eyes_center_left;
    }

    public int getEyes_close() {
        return eyes_close;
    }

    public void setEyes_close(int eyes_close) {
        this.eyes_close = eyes_close;
    }

    public int getEyes_nature() {
        return eyes_nature;
    }

    public void setEyes_nature(int eyes_nature) {
        this.eyes_nature = eyes_nature;
    }

    public int getEyes_space_bottom() {
        return eyes_space_bottom;
    }

    public void setEyes_space_bottom(int eyes_space_bottom) {
        this.eyes_space_bottom = eyes_space_bottom;
    }

    public int getFace_blur() {
        return face_blur;
    }

    public void setFace_blur(int face_blur) {
        this.face_blur = face_blur;
    }

    public int getFace_center() {
        return face_center;
    }

    public void setFace_center(int face_center) {
        this.face_center = face_center;
    }

    public int getFace_color() {
        return face_color;
    }

    public void setFace_color(int face_color) {
        this.face_color = face_color;
    }

    public int getFace_expression() {
        return face_expression;
    }

    public void setFace_expression(int face_expression) {
        this.face_expression = face_expression;
    }

    public int getFace_noise() {
        return face_noise;
    }

    public void setFace_noise(int face_noise) {
        this.face_noise = face_noise;
    }

    public int getFace_unbalance() {
        return face_unbalance;
    }

    public void setFace_unbalance(int face_unbalance) {
        this.face_unbalance = face_unbalance;
    }

    public int getFacial_pose() {
        return facial_pose;
    }

    public void setFacial_pose(int facial_pose) {
        this.facial_pose = facial_pose;
    }

    public int getFacial_shelter() {
        return facial_shelter;
    }

    public void setFacial_shelter(int facial_shelter) {
        this.facial_shelter = facial_shelter;
    }

    public int getFacial_width() {
        return facial_width;
    }

    public void setFacial_width(int facial_width) {
        this.facial_width = facial_width;
    }

    public int getFile_size() {
        return file_size;
    }

    public void setFile_size(int file_size) {
        this.file_size = file_size;
    }

    public int getGlasses() {
        return glasses;
    }

    public void setGlasses(int glasses) {
        this.glasses = glasses;
    }

    public int getGlasses_glare() {
        return glasses_glare;
    }

    public void setGlasses_glare(int glasses_glare) {
        this.glasses_glare = glasses_glare;
    }

    public int getHairline_top() {
        return hairline_top;
    }

    public void setHairline_top(int hairline_top) {
        this.hairline_top = hairline_top;
    }

    public int getHead_length() {
        return head_length;
    }

    /**
     * As with the other setters, nothing here ties head_length to hairline_top or chin_bottom.
     */
    public void setHead_length(int head_length) {
        this.head_length = head_length;
    }


}
