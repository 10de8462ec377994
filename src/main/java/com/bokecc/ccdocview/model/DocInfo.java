/*
 * Carries the state of one shown document as a plain Serializable bean. Every field is private and
 * is read or written through its own getter and setter, with no checks and nothing derived. Each
 * value is whatever the last setter stored, or null, 0 or false before any setter runs.
 */
package com.bokecc.ccdocview.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The document a page turn shows: its id, name, page count and size, display mode, current page,
 * animation step and the image address of every page.
 */
public class DocInfo implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing
     * or retyping a field makes copies serialized before that change unreadable.
     */
    private String docId;
    private String name;
    private int pageTotalNum;
    private int width;
    private int height;
    private boolean useSDK;
    private int docMode;
    private int position;
    private int step;
    /**
     * ArrayList is Serializable, so the list travels with the object. getAllImgUrls returns, and
     * setAllImgUrls stores, this same list rather than a copy, so a change made by the caller
     * shows here.
     */
    private ArrayList<String> allImgUrls;
    private boolean setupTeacher;

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPageTotalNum() {
        return pageTotalNum;
    }

    public void setPageTotalNum(int pageTotalNum) {
        this.pageTotalNum = pageTotalNum;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isUseSDK() {
        return useSDK;
    }

    public void setUseSDK(boolean useSDK) {
        this.useSDK = useSDK;
    }

    public int getDocMode() {
        return docMode;
    }

    public void setDocMode(int docMode) {
        this.docMode = docMode;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public ArrayList<String> getAllImgUrls() {
        return allImgUrls;
    }

    public void setAllImgUrls(ArrayList<String> allImgUrls) {
        this.allImgUrls = allImgUrls;
    }

    public boolean isSetupTeacher() {
        return setupTeacher;
    }

    public void setSetupTeacher(boolean setupTeacher) {
        this.setupTeacher = setupTeacher;
    }
}
