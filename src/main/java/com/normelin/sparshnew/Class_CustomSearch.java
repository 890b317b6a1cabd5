/*
 * Holds one row for AdapterCustomSearch as six strings, name/id, broker/brokid and trans/transid,
 * fixed by the constructor. It defines no equals, so two rows with equal values still count as
 * different objects.
 */
package com.normelin.sparshnew;

public class Class_CustomSearch {
    String name;
    String id;
    String broker;
    String brokid;
    String trans;
    String transid;

    public Class_CustomSearch(String name, String id, String broker, String brokid, String trans, String transid) {
        this.name = name;
        this.id = id;
        this.broker = broker;
        this.brokid = brokid;
        this.trans = trans;
        this.transid = transid;

    }
    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getBroker() {
        return broker;
    }

    public String getBrokid() {
        return brokid;
    }

    public String getTrans() {
        return trans;
    }

    public String getTransid() {
        return transid;
    }

}
