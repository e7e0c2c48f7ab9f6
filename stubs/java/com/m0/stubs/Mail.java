package com.m0.stubs;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.security.Provider;
import java.security.Security;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.net.ssl.SSLContext;

/**
 * Stands in for Gmail's IMAPS server imap.gmail.com:993: GreenMail, with the account EmailUtility
 * logs in to and the messages of stubs/data/mail/inbox.txt, sent the given hours before the start.
 * Its TLS key is target/stubs.jks (-Dgreenmail.tls.keystore.file, made by the build).
 */
public class Mail {

	static final String USER = "hal.user@mail.example";
	static final String PASSWORD = "PASSWORD";

	static void start() throws Exception {
		GreenMail greenMail = new GreenMail(new ServerSetup(993, "127.0.0.1", ServerSetup.PROTOCOL_IMAPS));
		// Robolectric may have put Conscrypt first among the JVM's providers in an earlier sandbox;
		// GreenMail's server socket and the JDK's TLS tables, built on first use, need the JDK's
		// own providers, so Conscrypt is set aside meanwhile.
		Provider conscrypt = Security.getProvider("Conscrypt");
		int position = Arrays.asList(Security.getProviders()).indexOf(conscrypt) + 1;
		Security.removeProvider("Conscrypt");
		try {
			SSLContext.getDefault().createSSLEngine();
			greenMail.start();
		} finally {
			if (conscrypt != null) {
				Security.insertProviderAt(conscrypt, position);
			}
		}
		GreenMailUser user = greenMail.setUser(USER, USER, PASSWORD);
		Session session = Session.getInstance(new Properties());
		for (String line : Stubs.lines("mail/inbox.txt")) {
			String[] m = line.split("\\|", -1);
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(m[1]));
			message.setRecipient(Message.RecipientType.TO, new InternetAddress(USER));
			message.setSubject(m[2]);
			message.setSentDate(new Date(System.currentTimeMillis() - Long.parseLong(m[0]) * 3600000L));
			if (m[4].isEmpty()) {
				message.setText(m[3]);
			} else {
				MimeMultipart alternative = new MimeMultipart("alternative");
				MimeBodyPart text = new MimeBodyPart();
				text.setText(m[3]);
				alternative.addBodyPart(text);
				MimeBodyPart html = new MimeBodyPart();
				html.setContent(m[4], "text/html");
				alternative.addBodyPart(html);
				message.setContent(alternative);
			}
			message.saveChanges();
			user.deliver(message);
		}
	}
}
