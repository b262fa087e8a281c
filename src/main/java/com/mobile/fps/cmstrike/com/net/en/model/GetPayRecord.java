/*
 * Response shape holding a list of pay records, a result code and a flag.
 */
package com.mobile.fps.cmstrike.com.net.en.model;

import java.util.List;

public class GetPayRecord {
    public List<PayRecord> data;
    public String flag;
    public int result;
}
