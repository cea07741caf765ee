package com.rennevia.aihealthysleep.aisleep.main.bean;

/**
 * One province, city or district from the region lists. value is the id sent back as
 * provinceId / cityId / districtId, label is the name shown.
 */
public class RegionInfo {

    public String value;
    public String label;

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return "RegionInfo{" +
                "value='" + value + '\'' +
                ", label='" + label + '\'' +
                '}';
    }
}
