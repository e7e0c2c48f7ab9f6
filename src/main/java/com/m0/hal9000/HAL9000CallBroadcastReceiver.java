/*
 * Reports phone call state changes as a toast and a log line, naming the caller through a contacts
 * lookup. Each broadcast builds a new listener that captures that broadcast's context, then swaps
 * it in through the telephony manager. The static field holds the one listener registered last, so
 * the next broadcast can stop it first; it is shared by every instance of this receiver.
 */
package com.m0.hal9000;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.m0.utility.ContactsUtility;

/**
 * Each broadcast registers a fresh phone state listener in place of the one before.
 */
public class HAL9000CallBroadcastReceiver extends BroadcastReceiver {

	/// the listener the last broadcast registered
	private static PhoneStateListener registeredListener;

	/// HAL9000 activity
	private HAL9000Activity activity;
	
	/**
	 * With this constructor the activity field stays null.
	 */
	public HAL9000CallBroadcastReceiver() {
		
		// the base class constructor
		super();
		
	}
	
	public HAL9000CallBroadcastReceiver(HAL9000Activity activity) {
		
		this.activity = activity;
		
	}
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		
	    TelephonyManager tmgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE );
	    
	    // Built anew on each broadcast; it keeps the receiver's context so its toasts can still
	    // show after onReceive has returned.
	    PhoneStateListener pslistener = new PhoneStateListener() {
	    	
	    	@Override
	    	public void onCallStateChanged(int state, String incomingNumber) {
	    		
	    		// The contact name is looked up once per callback, before the state is checked,
	    		// and is used by all three branches below.
	    		String name = ContactsUtility.lookupContact(context, incomingNumber);

	    		// States other than idle, off hook and ringing fall to the default branch and show
	    		// nothing.
	    		switch (state)	{
	    		case TelephonyManager.CALL_STATE_IDLE:
	    			Toast.makeText(context, "Call State Idle. " + incomingNumber + " " + name, Toast.LENGTH_LONG).show();
	    			Log.i("stop", "Call State Idle. " + incomingNumber + " " + name );
    				break; 
	    		case TelephonyManager.CALL_STATE_OFFHOOK:	 
	    			Toast.makeText(context, "Call State Off Hook. " + incomingNumber  + " " + name, Toast.LENGTH_LONG).show();
	    			Log.i("received", "Call State Off Hook. " + incomingNumber );
    				break;
	    		case TelephonyManager.CALL_STATE_RINGING:
	    			Toast.makeText(context, "Call State Ringing. " + incomingNumber  + " " + name, Toast.LENGTH_LONG).show();
	    			Log.i("received", "Call State Ringing. " + incomingNumber + " " + name );
    				break;
	    		default:
	    			break;
	    		}
	    	}
	    	
	    	@Override
	    	public void onCellLocationChanged(CellLocation location) {
	    		super.onCellLocationChanged(location);
	    		Toast.makeText(context, "Cell Location Changed.." + location.toString(), Toast.LENGTH_LONG).show();
	    	}
	    	
	    	@Override
	    	public void onDataConnectionStateChanged(int state)  {
	    		super.onDataConnectionStateChanged(state);
	    		Toast.makeText(context, "Cell Location Changed. State=" + state, Toast.LENGTH_LONG).show();
	    	}
	    	
	    	@Override
	    	public void onServiceStateChanged(ServiceState serviceState) {
	    		super.onServiceStateChanged(serviceState);
	    		Toast.makeText(context, "Cell Location Changed. Servicestate=" + serviceState.toString(), Toast.LENGTH_LONG).show();
	    	}
	    	
	    	@Override
	    	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
	    		super.onSignalStrengthsChanged(signalStrength);
	    		Toast.makeText(context, "Cell Location Changed. Signalstrenth=" + signalStrength.toString(), Toast.LENGTH_LONG).show();
	    	} 
	    	
	     };
	     
	    // If the telephony service is unavailable, nothing is registered and the listener from an
	    // earlier broadcast stays active.
	    if(tmgr != null) {
	    	
	    	// Stopping the earlier listener first keeps only one active; without this, every
	    	// broadcast would add another and each call state change would toast once per past
	    	// broadcast.
	    	if (registeredListener != null) {
	    		tmgr.listen(registeredListener, PhoneStateListener.LISTEN_NONE);
	    	}
	    	registeredListener = pslistener;
	    	// Only call state events are requested from the manager, so the listener receives
	    	// onCallStateChanged.
	    	tmgr.listen(pslistener, PhoneStateListener.LISTEN_CALL_STATE);
	        
	    }	    
	}

}
