package com.normelin.sparshnew;

/**
 * One row of a stock or notification list, held as strings; getQk() returns the (k-1)th
 * constructor argument.
 */
public class ClassStockStatus {
    private final String q2, q3, q4, q5, q6, q7, q8, q9, q10, q11, q12, q13;

    public ClassStockStatus(String q2, String q3, String q4, String q5, String q6, String q7,
                            String q8, String q9, String q10, String q11, String q12, String q13) {
        this.q2 = q2;
        this.q3 = q3;
        this.q4 = q4;
        this.q5 = q5;
        this.q6 = q6;
        this.q7 = q7;
        this.q8 = q8;
        this.q9 = q9;
        this.q10 = q10;
        this.q11 = q11;
        this.q12 = q12;
        this.q13 = q13;
    }

    public String getQ2() { return q2; }
    public String getQ3() { return q3; }
    public String getQ4() { return q4; }
    public String getQ5() { return q5; }
    public String getQ6() { return q6; }
    public String getQ7() { return q7; }
    public String getQ8() { return q8; }
    public String getQ9() { return q9; }
    public String getQ10() { return q10; }
    public String getQ11() { return q11; }
    public String getQ12() { return q12; }
    public String getQ13() { return q13; }
}
