// Stand-in for Google Play services' decoded barcode: its text, and the address of an e-mail code
// ("mailto:address" or "MATMSG:TO:address;...").
package com.google.android.gms.vision.barcode;

public class Barcode {
    public static final int ALL_FORMATS = 0;

    public String displayValue;
    public Email email;

    /** Decodes a code's text, as the camera stand-in hands it on. */
    public static Barcode decode(String text) {
        Barcode barcode = new Barcode();
        barcode.displayValue = text;
        String address = null;
        if (text.regionMatches(true, 0, "mailto:", 0, 7)) {
            address = text.substring(7).split("\\?")[0];
        } else if (text.regionMatches(true, 0, "MATMSG:TO:", 0, 10)) {
            address = text.substring(10).split(";")[0];
        }
        if (address != null) {
            barcode.email = new Email();
            barcode.email.address = address;
        }
        return barcode;
    }

    public static class Email {
        public String address;
    }
}
