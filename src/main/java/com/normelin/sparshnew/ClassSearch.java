/*
 * Holds one search row as eight strings in label and id pairs: name/id, broker/brokid,
 * trans/transid and city/cityid. Values are fixed by the constructor. AdapterSearch reads them,
 * filters on getName and copies matches through this constructor in the same argument order.
 */
package com.normelin.sparshnew;

public class ClassSearch {


    String name;
    String id;
    String broker;
    String brokid;
    String trans;
    String transid;
    String city;
    String cityid;

    public ClassSearch(String name, String id, String broker, String brokid, String trans, String transid, String city, String cityid) {
        this.name = name;
        this.id = id;
        this.broker = broker;
        this.brokid = brokid;
        this.trans = trans;
        this.transid = transid;
        this.city = city;
        this.cityid = cityid;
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

    public String getCity() {
        return city;
    }

    public String getCityid() {
        return cityid;
    }
}
