/*
 * Holds nine string values for one row, set positionally through the constructor and read back
 * through getters. No setters are shown, but the fields are package-private, so code in the same
 * package can still assign them.
 */
package com.normelin.sparshnew.Outstanding;

public class outs_class {
    String bill,date,amount,partpay,balance,days,commennt,q8,q9;
    /**
     * The comment argument is stored in the field commennt and returned by getCommennt; all
     * arguments are stored exactly as passed, including null.
     */
    public outs_class(String bill, String date, String amount,String partpay, String balance, String days,String comment,String q8,String q9) {
        this.bill 		    = bill;
        this.date 			= date;
        this.amount			= amount;
        this.partpay		=partpay;
        this.balance		=balance;
        this.days		    =days;
        this.commennt		=comment;
        this.q8		        =q8;
        this.q9		        =q9;
    }
    public String getBill(){
        return bill;
    }
    public String getDate(){
        return date;
    }
    public String getAmount(){
        return amount;
    }
    public String getPartpay(){
        return partpay;
    }
    public String getBalance(){
        return balance;
    }
    public String getDays(){
        return days;
    }
    public String getCommennt(){
        return commennt;
    }
    public String getQ8(){
        return q8;
    }
    public String getQ9(){
        return q9;
    }
}
