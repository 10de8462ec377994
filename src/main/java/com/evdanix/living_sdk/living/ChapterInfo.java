/*
 * Holds one chapter's data in private fields behind plain getters and setters, with no checks or
 * logic between them. Each field carries a b_2 annotation whose value is the field's own name, and
 * the class carries an h annotation with its class name. Only id is also marked e_2. Implementing
 * Serializable lets an instance be written out whole.
 */
package com.evdanix.living_sdk.living;

import com.d.a.c.a.b_2;
import com.d.a.c.a.e_2;
import com.d.a.c.a.h;

import java.io.Serializable;

/**
 * One chapter of a replay's outline: the document page it starts at (timestamp in the replay),
 * its title and document, and whether it is unplayed (1), playing (2) or played (3).
 */
@h(a = "ChapterInfo")
public class ChapterInfo implements Serializable {

    /**
     * The b_2 values are written out by hand, so renaming a Java field leaves its annotated name
     * unchanged.
     */
    @b_2(a = "id")
    @e_2
    private int id;

    @b_2(a = "docId")
    private int docId;

    @b_2(a = "docName")
    private String docName;

    @b_2(a = "docPageNum")
    private int docPageNum;

    @b_2(a = "docType")
    private int docType;

    @b_2(a = "pageTimeStamp")
    private int pageTimeStamp;

    @b_2(a = "pageTitle")
    private String pageTitle;

    /**
     * Starts at 1, so a chapter built without setting it reads as not yet played; the setter
     * accepts any int.
     */
    @b_2(a = "playState")
    private int playState = 1;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDocId() {
        return docId;
    }

    public void setDocId(int docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public int getDocPageNum() {
        return docPageNum;
    }

    public void setDocPageNum(int docPageNum) {
        this.docPageNum = docPageNum;
    }

    public int getDocType() {
        return docType;
    }

    public void setDocType(int docType) {
        this.docType = docType;
    }

    public int getPageTimeStamp() {
        return pageTimeStamp;
    }

    public void setPageTimeStamp(int pageTimeStamp) {
        this.pageTimeStamp = pageTimeStamp;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }
}
