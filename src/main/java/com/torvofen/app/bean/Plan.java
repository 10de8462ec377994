package com.torvofen.app.bean;

import java.io.Serializable;

/**
 * A ready-made plan offered on the home page: its description and the direction, industry and job it is made of.
 */
public class Plan implements Serializable {
    private String describe;
    private int directionId;
    private int industryId;
    private int positionId;

    public String getDescribe() {
        return describe;
    }

    public int getDirectionId() {
        return directionId;
    }

    public int getIndustryId() {
        return industryId;
    }

    public int getPositionId() {
        return positionId;
    }
}
