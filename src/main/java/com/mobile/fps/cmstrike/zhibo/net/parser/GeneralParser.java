/*
 * Parses only the shared status fields and returns null as payload; the log prints the untrimmed
 * constructor argument, not the field.
 */
package com.mobile.fps.cmstrike.zhibo.net.parser;

import android.content.Context;
import android.util.Log;

public class GeneralParser extends BaseParser {

    public GeneralParser(Context context, String data, boolean isShowErr) {
        super(context, data, isShowErr);
        Log.e("Unity", "--"+data);
    }

    @Override
    protected Object parseData() {
        return null;
    }

}
