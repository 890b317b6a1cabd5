/*
 * Holds one order line as eight strings: design, quality, grade, qty, remark, unit, packing and
 * cutper. They are set once by the constructor and read back through getters. No field is checked
 * or converted.
 */
package com.normelin.sparshnew;

public class ClassOrder_status {


    String design;
    String quality;
    String grade;
    /**
     * Kept as text, so any arithmetic on it needs parsing first.
     */
    String qty;
    String remark;
    String unit;
    String packing;
    String cutper;

    /**
     * Argument order differs from getter order; remark comes before unit, packing and cutper.
     */
    public ClassOrder_status(String design, String quality, String grade, String qty, String remark, String unit, String packing, String cutper) {
        this.design = design;
        this.quality = quality;
        this.grade = grade;
        this.qty = qty;
        this.remark = remark;
        this.unit = unit;
        this.packing = packing;
        this.cutper = cutper;
    }

    public String getDesign() {
        return design;
    }

    public String getQuality() {
        return quality;
    }

    public String getGrade() {
        return grade;
    }

    public String getRemark() {
        return remark;
    }

    public String getQty() {
        return qty;
    }

    public String getUnit() {
        return unit;
    }

    public String getPacking() {
        return packing;
    }

    public String getCutper() {
        return cutper;
    }
}
