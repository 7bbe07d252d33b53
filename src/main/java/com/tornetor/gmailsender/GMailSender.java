/*
 * Sends plain-text mail over SMTP with login and STARTTLS. The constructor builds one JavaMail
 * Session that uses this object as its Authenticator, and sendMail builds a UTF-8 message on that
 * session and hands it to Transport.
 */
package com.tornetor.gmailsender;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

// Gmail 의 SMTP 서버로 로그인 해서 메일을 보냄. 서버 주소와 포트는 시스템 속성 gmail.smtp.host / gmail.smtp.port
public class GMailSender extends Authenticator
{
	private final String user;
	private final String password;
	private final Session session;

	public GMailSender(String user, String password)
	{
		this.user = user;
		this.password = password;

		Properties props = new Properties();
		props.setProperty("mail.smtp.host", System.getProperty("gmail.smtp.host", "smtp.gmail.com"));
		props.setProperty("mail.smtp.port", System.getProperty("gmail.smtp.port", "587"));
		props.setProperty("mail.smtp.auth", "true");
		props.setProperty("mail.smtp.starttls.enable", "true");
		// Passing this makes the session call getPasswordAuthentication whenever the server asks
		// for a login, which mail.smtp.auth turns on.
		session = Session.getInstance(props, this);
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication()
	{
		return new PasswordAuthentication(user, password);
	}

	public synchronized void sendMail(String subject, String body, String sender, String recipients) throws Exception
	{
		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(sender));
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
		message.setSubject(subject, "UTF-8");
		message.setText(body, "UTF-8");
		Transport.send(message);
	}
}
