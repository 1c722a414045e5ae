/*
 * Mutable holder for one phrase row: a string id, its category's name, eight short text fields and
 * a favourite flag, each with a plain getter and setter that do no checks.
 */
package com.obsano.learnspanish.model;

public class Item {
    /**
     * The id also names the phrase's sound clip in res/raw as "e" plus the id, so id 9 plays e9.
     */
    private String id;
    /**
     * A copy of the category's name on each row, such as Números for the items of category 2.
     */
    private String cat_name;
    private String en;
    private String fr;
    private String es;
    private String pt;
    private String ru;
    private String th;
    private String ar;
    private String vn;
    /**
     * Held as text; a row stored with fav "1" appears in the favourites list in ItemsTest.
     */
    private String fav;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getFr() {
        return fr;
    }

    public void setFr(String fr) {
        this.fr = fr;
    }

    public String getEs() {
        return es;
    }

    public void setEs(String es) {
        this.es = es;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getRu() {
        return ru;
    }

    public void setRu(String ru) {
        this.ru = ru;
    }

    public String getTh() {
        return th;
    }

    public void setTh(String th) {
        this.th = th;
    }

    public String getAr() {
        return ar;
    }

    public void setAr(String ar) {
        this.ar = ar;
    }

    public String getVn() {
        return vn;
    }

    public void setVn(String vn) {
        this.vn = vn;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }
}
