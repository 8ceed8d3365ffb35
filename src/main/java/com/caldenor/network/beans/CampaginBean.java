package com.caldenor.network.beans;

/**
 * Current store campaign from campaginData: its period as date text and its header descriptions.
 */
public class CampaginBean {
    private String start;
    private String end;
    private String description;
    private String descriptionEng;

    public String getStart() {
        return this.start;
    }

    public String getEnd() {
        return this.end;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDescriptionEng() {
        return this.descriptionEng;
    }
}
