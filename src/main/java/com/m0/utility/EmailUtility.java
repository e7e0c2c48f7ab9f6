/*
 * Reads the inbox of one fixed mail account over IMAP, turns it into spoken-style text, and can
 * open the mail app. The public count, subject and email methods only start an EmailTask with a
 * command name and return an acknowledgement. Each do* method opens a session, connects, opens the
 * inbox read-only, builds a reply and posts a notification of the message count; on the normal
 * path it then closes the folder and the store. The static inbox field is reassigned by whichever
 * do* method ran last, and getFrom, getDate and getMessageContent format the sender, the sent date
 * and the body.
 */
package com.m0.utility;

import android.content.Intent;

import com.m0.hal9000.HAL9000Activity;
import com.m0.hal9000.task.EmailTask;

import java.sql.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.NoSuchProviderException;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class EmailUtility {
	
	private static String smtpHost = "smtp.gmail.com";
	private static String mailServer = "imap.gmail.com";
	/**
	 * Shared by every do* method; it holds only the folder opened by the latest call, and that
	 * call closes it before returning normally.
	 */
	private static Folder inbox;
	/**
	 * Returns the acknowledgement at once; the count is not part of this return value.
	 */
	public static String countEmails(HAL9000Activity activity) {
		EmailTask task = new EmailTask(activity);
		task.execute("countEmails", null, null);
		return "I am scanning emails for you.";
		
	}
	public static String readSubjects(HAL9000Activity activity) {
		EmailTask task = new EmailTask(activity);
		task.execute("readSubjects", null, null);
		return "I am scanning emails for you.";
	}
	public static String readEmails(HAL9000Activity activity) {
		EmailTask task = new EmailTask(activity);
		task.execute("readEmails", null, null);
		return "I am scanning emails for you.";
		
	}

	
	

	/**
	 * The launch intent is null when the package is not installed; the reply is "OK" whenever
	 * startActivity returns.
	 */
	public static String open(HAL9000Activity activity) {
		Intent i = activity.getPackageManager().getLaunchIntentForPackage("com.google.android.gm");
		activity.startActivity(i);
		return "OK";
	} 
	public static String doCountEmails(HAL9000Activity activity) {
		String response;
		Properties props = new Properties();
        // These properties select IMAP over SSL on port 993 with no plain-socket fallback; the
        // host passed to connect below is the one actually used.
        props.setProperty("mail.store.protocol", "imaps");
        props.setProperty("mail.imaps.host", "imaps.gmail.com");
        props.setProperty("mail.imaps.port", "993");
        props.setProperty("mail.imaps.socketFactory.class",
                          "javax.net.ssl.SSLSocketFactory");
        props.setProperty("mail.imaps.socketFactory.fallback", "false");
	    
		try {
			Session session = Session.getInstance(props);
		
	        
			Store store;
			store = session.getStore("imaps");
		
        // A refused login or an unreachable server surfaces as MessagingException and becomes the
        // "Could not get mail." reply.
        store.connect(mailServer, "hal.user@mail.example", "PASSWORD");

        inbox = store.getFolder("Inbox");
        // Read-only is enough because nothing is changed, so close(false) below has nothing to
        // expunge.
        inbox.open(Folder.READ_ONLY);
        Message messages[] = inbox.getMessages();
        // The count is the array length, so an empty inbox gives "You have 0 messages".
        response = "You have " + messages.length + " messages";
		activity.createNotification("Mail", "You have " + messages.length + " messages");
        
        inbox.close(false);
        store.close();
			
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
			response = "Could not check mail. " + e.toString() + " ::  " + e.getMessage() + " :: " + (e.getCause() != null ? e.getCause().getMessage() : "");
		
		} catch (MessagingException e) {
			e.printStackTrace();
			response = "Could not get mail. " + e.toString() + " ::  " + e.getMessage() + " :: " + (e.getCause() != null ? e.getCause().getMessage() : "");
		
		}
        return response;
	}
	public static String doReadSubjects(HAL9000Activity activity) {
		Properties props = new Properties();
        props.setProperty("mail.store.protocol", "imaps");
        props.setProperty("mail.imaps.host", "imaps.gmail.com");
        props.setProperty("mail.imaps.port", "993");
        props.setProperty("mail.imaps.socketFactory.class",
                          "javax.net.ssl.SSLSocketFactory");
        props.setProperty("mail.imaps.socketFactory.fallback", "false");
        String response;
		try {
			Session session = Session.getInstance(props);
		      
			Store store;
			store = session.getStore("imaps");
		
        store.connect(mailServer, "hal.user@mail.example", "PASSWORD");

        inbox = store.getFolder("Inbox");
        inbox.open(Folder.READ_ONLY);
        Message messages[] = inbox.getMessages();
		activity.createNotification("Mail", "You have " + messages.length + " messages");
        response = "You have " + messages.length + " messages";
        // Each message adds two lines, the sender of its first From address and its subject, so
        // two messages give the count line and then four lines; a missing subject prints as
        // "null".
        for (Message message : messages) {
            response += "\nMessage from " + getFrom(message.getFrom()[0]) + "\nSubject " + message.getSubject();
        }
        response += "\n";
        inbox.close(false);
        store.close();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
			response = "Could not check mail. " + e.toString() + " ::  " + e.getMessage() + " :: " + (e.getCause() != null ? e.getCause().getMessage() : "");
		
		} catch (MessagingException e) {
			e.printStackTrace();
			response = "Could not get mail. " + e.toString() + " ::  " + e.getMessage() + " :: " + (e.getCause() != null ? e.getCause().getMessage() : "");
		
		}
        
     
		return response;
	}
	public static String doReadEmails(HAL9000Activity activity) {
		Properties props = new Properties();
        props.setProperty("mail.store.protocol", "imaps");
        props.setProperty("mail.imaps.host", "imaps.gmail.com");
        props.setProperty("mail.imaps.port", "993");
        props.setProperty("mail.imaps.socketFactory.class",
                          "javax.net.ssl.SSLSocketFactory");
        props.setProperty("mail.imaps.socketFactory.fallback", "false");
        String response;
		try {
			Session session = Session.getInstance(props);
		
	        
			Store store;
			store = session.getStore("imaps");
		
        store.connect(mailServer, "hal.user@mail.example", "PASSWORD");

        inbox = store.getFolder("Inbox");
        inbox.open(Folder.READ_ONLY);
        Message messages[] = inbox.getMessages();
		activity.createNotification("Mail", "You have " + messages.length + " messages");
        response = "You have " + messages.length + " messages\n";
        // minusDays(1) goes back one calendar day, so a run at 10:00 keeps messages sent after
        // 10:00 yesterday; the java.sql.Date only carries the milliseconds.
        DateTime now = new DateTime();
        DateTime daysAgo = now.minusDays(1);
        Date cutoff = new Date(daysAgo.getMillis());
        int countMessages = 0;
        String temp = "";
        for (Message message : messages) {
        	// The test is on the sent date, and a message with no sent date is always kept.
        	if (message.getSentDate() == null ||
        			cutoff.getTime() < message.getSentDate().getTime()) {
            // A failure on one message is caught here so the rest are still listed; the failed
            // message adds a "Could not read message." entry and is not counted.
            try {
				temp += "\nEmail from " + getFrom(message.getFrom()[0]) + "\nDated " + getDate(message.getSentDate()) + "\nSubject " + message.getSubject() + "\n" + getMessageContent(message);
				countMessages++;
        	     
			} catch (Throwable e) {
				temp += "\nFrom " + InternetAddress.toString(message.getFrom()) + "\nCould not read message." + e.getMessage();
			}
        	}
        }
        // The count line has to come before the entries, which is why the entries collect in temp
        // first.
        response += "There are " + countMessages + " messages since a day ago\n";
        response += temp;
        response += "\n";
        inbox.close(false);
        store.close();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
			response = "Could not check mail. " + e.toString() + " ::  " + e.getMessage() + " :: " + (e.getCause() != null ? e.getCause().getMessage() : "");
		
		} catch (MessagingException e) {
			e.printStackTrace();
			response = "Could not get mail. " + e.toString() + " ::  " + e.getMessage() + " :: " + (e.getCause() != null ? e.getCause().getMessage() : "");
		
		} catch (Exception e) {
			e.printStackTrace();
			response = "Could not process mail. " + e.toString() + " ::  " + e.getMessage() + " :: " + (e.getCause() != null ? e.getCause().getMessage() : "");
		
		}
        
        return response;
	}
	/**
	 * Prefers the display name and falls back to the bare address when the name is null or empty;
	 * a non-Internet address is shown through its toString.
	 */
	private static String getFrom(Address from) {
		String fromEmail;
		if (from instanceof InternetAddress) {
			fromEmail = ((InternetAddress)from).getPersonal();
			if (fromEmail == null || "".equals(fromEmail))
			fromEmail = ((InternetAddress)from).getAddress();
		} else fromEmail = from.toString();
		return fromEmail;
	}

	/**
	 * date.getDate() is the day of the month in the default time zone; its words are quoted so
	 * their letters are literal text in the Joda pattern. In an English locale, a Tuesday 3 March
	 * at 14:05 gives "Tue the third of March at 14:05", and day 14 gives "14th".
	 */
	private static String getDate(java.util.Date date) {
		DateTime dateAndTime = new DateTime(date.getTime());
		String pattern = "E 'the' '"+IntegerUtility.convertToOrdinalString(date.getDate())+"' 'of' MMMM 'at' HH:mm";
		DateTimeFormatter fmt = DateTimeFormat.forPattern(pattern);
		return fmt.print(dateAndTime);
	}
	/**
	 * Picks the body by MIME type: plain text as it is, multipart/alternative from its parts, and
	 * anything else reduced to its content type string; an exception yields its message. Every
	 * result then goes through the HTML-to-text step, which strips markup and normalises
	 * whitespace.
	 */
	private static String getMessageContent(Message message)
    {
    	String result = "";
    	try {
    		if (message.isMimeType("text/plain"))
            {
                result = message.getContent().toString();
            }
            else if (message.isMimeType("multipart/alternative"))
            {
            	Multipart mp = (Multipart) message.getContent();
            	// Each part overwrites result, so the last part decides; an attachment part clears
            	// it to empty, and the println calls only write to standard output.
            	for (int i = 0; i < mp.getCount(); i++) {
            		BodyPart bp = mp.getBodyPart(i);
            		String disposition = bp.getDisposition();
            		if (disposition != null && disposition.equalsIgnoreCase(Part.ATTACHMENT)) {    
            			System.out.println("Mail has an attachment");
            			DataHandler handler = bp.getDataHandler();
            			System.out.println("file name : " + handler.getName());
            			result = "";
            		} else {
            		   System.out.println("Body: " + bp.getContent());
            		   if (bp.getContentType().equalsIgnoreCase("text/html"))
            		   result = bp.getContent().toString();
            		   else
            		   result = bp.getContent().toString();
            		}
            	}
            } else {
            	result = message.getContentType();
            }
    	} catch (Exception e) {
    		result = e.getMessage();
    	}
    	return HTMLUtility.extractTextFromHTML(result);
    }

}
