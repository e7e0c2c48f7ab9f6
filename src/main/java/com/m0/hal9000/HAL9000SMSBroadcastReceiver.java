/*
 * Turns each incoming SMS broadcast into one spoken and displayed notice when the read messages
 * setting is on. The PDUs in the broadcast extras are decoded into messages, and each message adds
 * a greeting that names the sender through a contacts lookup, followed by the body. The text goes
 * to the main activity's response view and speech engine, and also to toasts in debug mode;
 * without a running activity it is built but not shown.
 */
package com.m0.hal9000;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.gsm.SmsMessage;
import android.widget.TextView;
import android.widget.Toast;

import com.m0.hal9000.prototype.R;
import com.m0.utility.ContactsUtility;

public class HAL9000SMSBroadcastReceiver extends BroadcastReceiver {

	public HAL9000SMSBroadcastReceiver() {
		
		// base class constructor
		super();
		
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Messages are shown and spoken only when the read messages setting is on.
		if (!HAL9000Activity.getBooleanSetting(context, "read_messages_preference")) {
			return;
		}

		HAL9000Activity activity = HAL9000Activity.getInstance();
		
		// Stays empty when no activity is running, so each greeting then starts with a space.
		String username = "";
		
		if(activity != null) {
			
			username = activity.getUsername();
			
		}

		String toSpeak = "";
		
		Bundle bundle = intent.getExtras();
		SmsMessage[] msgs = null;

		if (bundle != null)	{
		    
			Object[] pdus = (Object[]) bundle.get("pdus");
		    
			msgs = new SmsMessage[pdus.length];
		        
	        for (int i = 0; i < msgs.length; i++) {

	            msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
	        
	            // Each part is appended with no separator before the next, so a two-part message
	            // yields two greetings in one run-on string.
	            toSpeak += username + " you have received an SMS from " + ContactsUtility.lookupContact(context, msgs[i].getOriginatingAddress()) + "\n" + msgs[i].getDisplayMessageBody();
	            
	        }
        
		}
		
		if((activity != null) && (activity.getDebug())) {
			
			Toast.makeText(context, "Yo baby got an SMS", Toast.LENGTH_SHORT).show();
			Toast.makeText(context, toSpeak, Toast.LENGTH_LONG).show();
			
		}
		
		if(activity != null) {
			
			TextView responseTextView = activity.findViewById(R.id.responseText);
			responseTextView.setText(toSpeak);
		
			HAL9000Activity.getInstance().speakText(toSpeak);

		}
		
	}

}
