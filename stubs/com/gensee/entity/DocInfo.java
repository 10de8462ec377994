// Stand-in for gensee's DocInfo (com.gensee.entity.DocInfo; the gensee SDK is not served): one
// document of a replay, with the pages the replay turned to.
package com.gensee.entity;

import java.util.ArrayList;
import java.util.List;

public class DocInfo {

    private final int docId;
    private final String docName;
    private final int type;
    private final List<PageInfo> pages;

    public DocInfo(int docId, String docName, int type, List<PageInfo> pages) {
        this.docId = docId;
        this.docName = docName;
        this.type = type;
        this.pages = pages == null ? new ArrayList<PageInfo>() : pages;
    }

    public int getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public int getType() {
        return type;
    }

    /** the number of pages the document has */
    public int getPageNum() {
        return pages.size();
    }

    public List<PageInfo> getPages() {
        return pages;
    }
}
