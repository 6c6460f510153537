/*
 * Builds a fresh SMTP session for each send. The object is its own Authenticator, so the session
 * asks getPasswordAuthentication for the stored user and password when the server wants sign-in.
 * Callers set from, to, subject and body, then call send. send blocks until the transfer ends, so
 * on Android it must run off the main thread.
 */
package com.zenvera.btle.serverutil;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends a plain-text mail over SMTP, signing in with the given user and password. The server is
 * taken from the system properties btle.smtp_host and btle.smtp_port.
 */
public class MailSender extends Authenticator {

    private String user;
    private String password;
    /**
     * Every entry becomes a TO address; there is no CC or BCC.
     */
    private String[] to;
    private String from;
    private String subject;
    private String body;

    public MailSender(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public void setTo(String[] to) {
        this.to = to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Returns true once the server has taken the mail; a refused or failed send throws.
     */
    public boolean send() throws Exception {
        Properties props = new Properties();
        // Read on every send, so a changed system property applies to the next mail.
        props.put("mail.smtp.host", System.getProperty("btle.smtp_host", "mail.example"));
        props.put("mail.smtp.port", System.getProperty("btle.smtp_port", "587"));
        // auth true makes the session ask this Authenticator. starttls upgrades the plain
        // connection before the password goes out.
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");

        // getInstance rather than getDefaultInstance, so each send uses these props and not a
        // session cached by an earlier call.
        MimeMessage message = new MimeMessage(Session.getInstance(props, this));
        // from, to, subject and body must all be set before send. A malformed address makes
        // InternetAddress throw an AddressException.
        message.setFrom(new InternetAddress(from));
        InternetAddress[] addressTo = new InternetAddress[to.length];
        for (int i = 0; i < to.length; i++) {
            addressTo[i] = new InternetAddress(to[i]);
        }
        message.setRecipients(Message.RecipientType.TO, addressTo);
        message.setSubject(subject);
        message.setText(body);
        Transport.send(message);
        // Never returns false; failure is reported only by an exception.
        return true;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(user, password);
    }
}
