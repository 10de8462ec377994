/*
 * A key and value pair from the configuration reply; it has getters only, and both values stay
 * null until something sets the private fields.
 */
package com.evdanix.onlineconfig.bean;

import java.io.Serializable;

/**
 * One online configuration item: {"paramKey": "...", "paramValue": "..."}.
 */
public class ParamListBean implements Serializable {
    private String paramKey;
    private String paramValue;

    public String getParamKey() {
        return paramKey;
    }

    public String getParamValue() {
        return paramValue;
    }
}
