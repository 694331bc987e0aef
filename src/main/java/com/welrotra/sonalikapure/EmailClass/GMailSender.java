package com.welrotra.sonalikapure.EmailClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends mail over SMTP, signed in as the given user. The server is the one that the system
 * properties mail.smtp.host and mail.smtp.port name, Gmail's by default. Files added with
 * addAttachment go with every mail sent after.
 */
public class GMailSender extends Authenticator {

    private final String user;
    private final String password;
    private final Session session;
    private final List<String> attachments = new ArrayList<>();

    public GMailSender(String user, String password) {
        this.user = user;
        this.password = password;
        Properties props = new Properties();
        props.setProperty("mail.smtp.host", System.getProperty("mail.smtp.host", "smtp.gmail.com"));
        props.setProperty("mail.smtp.port", System.getProperty("mail.smtp.port", "587"));
        props.setProperty("mail.smtp.auth", "true");
        props.setProperty("mail.smtp.starttls.enable", "true");
        session = Session.getInstance(props, this);
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(user, password);
    }

    public void addAttachment(String path) {
        attachments.add(path);
    }

    /**
     * Sends one mail to the comma-separated recipients, with the attachments added so far.
     */
    public synchronized void sendMail(String subject, String body, String sender, String recipients) throws Exception {
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(sender));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
        message.setSubject(subject);

        Multipart content = new MimeMultipart();
        MimeBodyPart text = new MimeBodyPart();
        text.setText(body);
        content.addBodyPart(text);
        for (String path : attachments) {
            MimeBodyPart file = new MimeBodyPart();
            file.attachFile(path);
            content.addBodyPart(file);
        }
        message.setContent(content);
        Transport.send(message);
    }
}
