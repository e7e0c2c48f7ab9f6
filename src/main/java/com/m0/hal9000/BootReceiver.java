/*
 * Starts HAL9000Service for any broadcast this receiver gets, then logs a debug line; each later
 * broadcast calls startService again.
 */
package com.m0.hal9000;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
    	// start the service
        context.startService(new Intent(context, HAL9000Service.class));
        Log.d("BootReceiver", "onReceive'd");
    }
}
