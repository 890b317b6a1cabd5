/*
 * Holds one row of the party performance list as four display strings (party, a period label and
 * two formatted amounts), set by the constructor and read through getters.
 */
package com.normelin.sparshnew.PartyPerfomance;

public class ClassPartyperfo {
    String party,year,sale1,sale2;

    public ClassPartyperfo(String party, String year, String sale1, String sale2) {
        this.party = party;
        this.year = year;
        this.sale1 = sale1;
        this.sale2 = sale2;
    }

    public String getParty() {
        return party;
    }

    public String getYear() {
        return year;
    }

    public String getSale1() {
        return sale1;
    }

    public String getSale2() {
        return sale2;
    }
}
