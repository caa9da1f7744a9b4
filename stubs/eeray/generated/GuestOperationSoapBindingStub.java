/*
 * Stand-in for the Axis-generated client of the maker's GuestOperation service, doing the
 * server's work itself on the shared store (see Store): registration and password retrieval,
 * both of which mail the password to the user through the SMTP server named by the system
 * properties eeray.smtp.host and eeray.smtp.port (default 127.0.0.1:25).
 */
package eeray.generated;

import java.rmi.RemoteException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import com.eeray.util.Tools;

public class GuestOperationSoapBindingStub extends org.apache.axis.client.Stub {

    private static final String LETTERS = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    /**
     * Stores a new user (eeray id and email from the dto) with a new user id and a generated
     * password, and mails that password. Answers null on success, or free names to choose from
     * when the name is taken. If the mail can't be sent, the user is not kept and the failure is
     * thrown, so the name can be registered again.
     */
    public String[] register(final UserDto user, String product, String country) throws RemoteException {
        final String name = user.getEerayID();
        final String email = user.getEmail();
        if (name == null || name.trim().length() == 0 || email == null || email.trim().length() == 0) {
            throw new RemoteException("register: a user name and an email are needed");
        }
        return Store.locked(() -> {
            if (Store.userNamed(name) != null) {
                List<String> free = new ArrayList<String>();
                for (int i = 1; free.size() < 3; i++) {
                    if (Store.userNamed(name + i) == null) {
                        free.add(name + i);
                    }
                }
                return free.toArray(new String[0]);
            }
            UserDto dto = new UserDto();
            dto.userID = Store.nextKey("users");
            dto.accountID = dto.userID;
            dto.eerayID = name.trim();
            dto.email = email.trim();
            dto.registerTime = System.currentTimeMillis();
            String password = newPassword();
            Properties record = Store.write(dto, new Properties());
            record.setProperty("password", Tools.encryptString(password));
            Store.put("users", dto.userID, record);
            UseraccountDto account = new UseraccountDto();
            account.accountID = dto.accountID;
            account.createTime = dto.registerTime;
            Store.put("accounts", account.accountID, Store.write(account, new Properties()));
            try {
                mail(dto.email, "Your eeray password",
                        "User name: " + dto.eerayID + "\nPassword: " + password + "\n");
            } catch (RemoteException e) {
                Store.delete("users", dto.userID);
                Store.delete("accounts", account.accountID);
                throw e;
            }
            return null;
        });
    }

    /** Whether that user has that email; if so, the password is mailed to it again. */
    public boolean retrieve(final String userName, final String email) throws RemoteException {
        return Store.locked(() -> {
            Properties p = Store.userNamed(userName);
            if (p == null || email == null || !email.trim().equalsIgnoreCase(p.getProperty("email", ""))) {
                return false;
            }
            mail(p.getProperty("email"), "Your eeray password", "User name: " + p.getProperty("eerayID")
                    + "\nPassword: " + Tools.decryptString(p.getProperty("password")) + "\n");
            return true;
        });
    }

    static String newPassword() {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        }
        return sb.toString();
    }

    static void mail(String to, String subject, String text) throws RemoteException {
        Properties props = new Properties();
        props.setProperty("mail.smtp.host", System.getProperty("eeray.smtp.host", "127.0.0.1"));
        props.setProperty("mail.smtp.port", System.getProperty("eeray.smtp.port", "25"));
        props.setProperty("mail.smtp.connectiontimeout", "10000");
        props.setProperty("mail.smtp.timeout", "10000");
        try {
            MimeMessage msg = new MimeMessage(Session.getInstance(props));
            msg.setFrom(new InternetAddress("eeray-server@localhost"));
            msg.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
            msg.setSubject(subject, "UTF-8");
            msg.setText(text, "UTF-8");
            Transport.send(msg);
        } catch (MessagingException e) {
            throw new RemoteException("mail to " + to + " failed: " + e.getMessage(), e);
        }
    }
}
