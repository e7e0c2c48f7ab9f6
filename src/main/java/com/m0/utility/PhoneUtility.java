/*
 * Builds spoken sentences that describe the device from android.os.Build values, and reads the
 * line-one phone number through the activity singleton; getDescription joins the manufacturer and
 * model phrases with " and ".
 */
package com.m0.utility;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.m0.hal9000.HAL9000Activity;

public class PhoneUtility {

    private static Uri EMAIL_ACCOUNTS_DATABASE_CONTENT_URI = Uri.parse("content://com.android.email.provider/account");

    public static String getDescription() {
        return getManufacturerResponse() + " and " + getModelResponse();
    }

    public static String getModel() {
        String m = android.os.Build.MODEL;
        m = m.toLowerCase();
        return m;
    }

    public static String getModelResponse() {
        return " I am a " + getModel();
    }

    public static String getManufacturerResponse() {
        String m = android.os.Build.MANUFACTURER;
        m = m.toLowerCase();
        String madeBy = null;
        // The lowercased manufacturer is matched by substring and mapped to a spelling for speech;
        // the first match in this order wins.
        if (m.contains("htc")) {
            madeBy = " H T C ";
        } else if (m.contains("semc")) {
            madeBy = " Sony Ericsson A B ";
        } else if (m.contains("huawei")) {
            madeBy = " Who a way ";
        }

        String r;
        if (madeBy == null) {
            // A manufacturer with no match is spoken by its raw lowercased name.
            r = m + " unknown so I am a bastard. ";
        } else {
            r = " I was manufactured by " + madeBy;
        }
        return r;
    }

    public static String getPhoneNumber() {

        HAL9000Activity hal9000Activity = HAL9000Activity.getInstance();
        // HAL9000Activity.getInstance() must return an activity before this call.
        TelephonyManager tMgr = (TelephonyManager) hal9000Activity.getSystemService(Context.TELEPHONY_SERVICE);
        return tMgr.getLine1Number();
    }

}
