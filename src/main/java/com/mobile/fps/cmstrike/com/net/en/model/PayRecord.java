/*
 * Plain holder for one payment record, with every field, price and pay time included, kept as a
 * string.
 */
package com.mobile.fps.cmstrike.com.net.en.model;

public class PayRecord {
    public String create;
    public String currency;
    public String gid;
    public String paytime;
    public String paytype;
    public String price;
    public String sid;
    public String svrid;
    public String uid;
}
