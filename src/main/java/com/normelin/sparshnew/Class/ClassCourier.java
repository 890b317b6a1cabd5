package com.normelin.sparshnew.Class;

/**
 * One courier update row, held as strings in CourierUpdatesGrid's order: invoice number, invoice
 * date, party, hastey, broker, transport, LR number, quality, design, bale number, pieces, amount,
 * remark, letter number, letter date, courier name, courier number, token.
 */
public class ClassCourier {
    private final String q1, q2, q3, hastey, q4, q5, q6, q7, q8, q9, q10, q11, q12, q13, q14, q15, q16, q17;

    public ClassCourier(String q1, String q2, String q3, String hastey, String q4, String q5,
                        String q6, String q7, String q8, String q9, String q10, String q11,
                        String q12, String q13, String q14, String q15, String q16, String q17) {
        this.q1 = q1;
        this.q2 = q2;
        this.q3 = q3;
        this.hastey = hastey;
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
        this.q14 = q14;
        this.q15 = q15;
        this.q16 = q16;
        this.q17 = q17;
    }

    public String getQ1() { return q1; }
    public String getQ2() { return q2; }
    public String getQ3() { return q3; }
    public String getHastey() { return hastey; }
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
    public String getQ14() { return q14; }
    public String getQ15() { return q15; }
    public String getQ16() { return q16; }
    public String getQ17() { return q17; }
}
