/*
 * Mutable holder for one category row: a string id, eight c-prefixed text fields and an image
 * path, each with a plain getter and setter that do no checks, so any field left unset reads as
 * null.
 */
package com.obsano.learnspanish.model;

public class Category {
    /**
     * Kept as text, so category ids travel as strings such as "2", the form
     * DatabaseHelper.getItemBy takes.
     */
    private String id;
    private String cen;
    private String cfr;
    private String ces;
    private String cpt;
    private String cru;
    private String cth;
    private String car;
    private String cvn;
    /**
     * A path inside the app's assets; DatabaseHelperTest opens each one with AssetManager.open.
     */
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCen() {
        return cen;
    }

    public void setCen(String cen) {
        this.cen = cen;
    }

    public String getCfr() {
        return cfr;
    }

    public void setCfr(String cfr) {
        this.cfr = cfr;
    }

    public String getCes() {
        return ces;
    }

    public void setCes(String ces) {
        this.ces = ces;
    }

    public String getCpt() {
        return cpt;
    }

    public void setCpt(String cpt) {
        this.cpt = cpt;
    }

    public String getCru() {
        return cru;
    }

    public void setCru(String cru) {
        this.cru = cru;
    }

    public String getCth() {
        return cth;
    }

    public void setCth(String cth) {
        this.cth = cth;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getCvn() {
        return cvn;
    }

    public void setCvn(String cvn) {
        this.cvn = cvn;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
