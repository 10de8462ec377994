/*
 * Receives drawing data as a JSON object or array, the page background as a PageInfo, and page
 * data for the web view.
 */
package com.bokecc.ccdocview;

import com.bokecc.ccdocview.model.PageInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callback for document view data
 */
public interface DocViewCallback {

    void onDrawArrayData(JSONArray Arr);

    void onDrawData(JSONObject json);

    void setDocBackground(PageInfo pageInfo);

    void setWebViewData(JSONObject data);
}
