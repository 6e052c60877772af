/*
 * Sends plain-text mail through an authenticated SMTP server over SSL, using the from address as
 * both login and sender. The result is true once Transport.send returns and false after any
 * MessagingException.
 */
package com.drabezo.util;

import java.io.Serializable;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class EMailUtil implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Sends one message to every recipient through the host's SMTP over SSL, signed in as from.
	 */
	public static boolean sendMail(final String from, final String password, String host, String port, String[] toArr, String subject, String body) {
		Properties prop = new Properties();
		prop.put("mail.smtp.host", host);
		prop.put("mail.smtp.port", port);
		prop.put("mail.smtp.auth", "true");
		prop.put("mail.smtp.ssl.enable", "true");
		// Naming the host here makes JavaMail accept that host's certificate over SSL.
		prop.put("mail.smtp.ssl.trust", host);
		Session session = Session.getInstance(prop, new Authenticator() {
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(from, password);
			}
		});
		try {
			Message message = new MimeMessage(session);
			message.setFrom(new InternetAddress(from));
			// With an empty toArr no recipient is added, and Transport.send then fails with a
			// MessagingException, so the method returns false.
			for (String to : toArr)
				message.addRecipient(Message.RecipientType.TO, new InternetAddress(to));
			message.setSubject(subject);
			message.setText(body);
			Transport.send(message);
			return true;
		} catch (MessagingException e) {
			e.printStackTrace();
			return false;
		}
	}
}
