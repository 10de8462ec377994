package com.torvofen.app.bean;

import java.io.Serializable;

/**
 * A city of the city list (assets/city.json): its id, its name, the id of its province (parent)
 * and the first letter of its name in pinyin, which the list is sorted and grouped by.
 */
public class City implements Serializable {

    private int id;
    private String city;
    private int parent;
    private char pinyin;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getParent() {
        return parent;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public char getPinyin() {
        return pinyin;
    }

    public void setPinyin(char pinyin) {
        this.pinyin = pinyin;
    }
}
