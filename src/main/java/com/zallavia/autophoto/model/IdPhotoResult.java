/*
 * Bundles the data for one generated ID photo: a check flag, the IdPhotoCheckResult scores, lists
 * of output file names with and without watermark for both on-screen and print use, a print flag,
 * and the size lists for both.
 */
package com.zallavia.autophoto.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance succeeds only if the List objects held at runtime and check_result are
 * themselves serializable.
 */
public class IdPhotoResult implements Serializable {

    private int check;
    //测量结果
    private IdPhotoCheckResult check_result;
    //生成图片文件名
    private List<String> file_name;
    //生成图片打印文件名
    private List<String> file_name_print;
    //加水印生成图片打印文件名
    private List<String> file_name_print_wm;
    //加水印生成图片文件名
    private List<String> file_name_wm;
    //是否打印
    private int is_print;
    //尺寸
    private List<Integer> size;
    //打印尺寸
    private List<Integer> size_print;

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    /**
     * Getters return the stored list itself rather than a copy, and setters keep the caller's
     * reference, so a change on either side shows up here; a list that was never set stays null.
     */
    public List<String> getFile_name_wm() {
        return file_name_wm;
    }

    public void setFile_name_wm(List<String> file_name_wm) {
        this.file_name_wm = file_name_wm;
    }

    public List<String> getFile_name_print_wm() {
        return file_name_print_wm;
    }

    public void setFile_name_print_wm(List<String> file_name_print_wm) {
        this.file_name_print_wm = file_name_print_wm;
    }

    public List<String> getFile_name() {
        return file_name;
    }

    public void setFile_name(List<String> file_name) {
        this.file_name = file_name;
    }

    public List<String> getFile_name_print() {
        return file_name_print;
    }

    public void setFile_name_print(List<String> file_name_print) {
        this.file_name_print = file_name_print;
    }

    public int getIs_print() {
        return is_print;
    }

    public void setIs_print(int is_print) {
        this.is_print = is_print;
    }

    /**
     * size and size_print hold Integer objects, so individual elements may be null.
     */
    public List<Integer> getSize() {
        return size;
    }

    public void setSize(List<Integer> size) {
        this.size = size;
    }

    public List<Integer> getSize_print() {
        return size_print;
    }

    public void setSize_print(List<Integer> size_print) {
        this.size_print = size_print;
    }

    public IdPhotoCheckResult getCheck_result() {
        return check_result;
    }

    public void setCheck_result(IdPhotoCheckResult check_result) {
        this.check_result = check_result;
    }




}
