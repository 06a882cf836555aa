package com.renbera.speakerbooster.db;

/**
 * One row read by ActivityDatabase.queryRecords, with its calories text split into amount and unit.
 */
public class RecordItem {

    public int id;
    public String title;
    public String desc;
    public String calories;
    public String unitText;
    /**
     * Split from calories: "52 kcal/100g" gives amount 52, unitText "kcal/100g", unitName "g" and
     * unitCount 100.
     */
    public float amount;
    public String unitName;
    public int unitCount;
    public String img;
    public String imgDetail;
    public int isFree;
}
