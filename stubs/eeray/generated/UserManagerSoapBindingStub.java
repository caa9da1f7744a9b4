/*
 * Stand-in for the Axis-generated client of the maker's UserManager service, doing the server's
 * work itself on the shared store (see Store). A user is users/<userID>.properties (the UserDto's
 * fields, plus password, bookmarks and bookmarkVersion, enterpriseID and noticeSeen kept by the
 * server alone); a user's picture is images/<userID>.jpg; a payout account is
 * payAccounts/<userID>.properties; a notice is notices/<n>.properties (eerayNotice, and userID
 * for a notice to one user only).
 */
package eeray.generated;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class UserManagerSoapBindingStub extends org.apache.axis.client.Stub {

    /** The fields that a user edits (UpdateSelfInfoDialog, IMInfoDialog). */
    private static final String[] EDITABLE = {"netName", "sex", "country", "province", "city",
        "language", "practiseLanguage", "ageScope", "occupation", "educationLevel", "email",
        "currency", "self", "sig", "imMark", "imIDs", "imPriority"};

    static Properties userRecord(int userID) throws java.io.IOException, RemoteException {
        Properties p = Store.user(userID);
        if (p == null) {
            throw new RemoteException("no user " + userID);
        }
        return p;
    }

    public void changePassword(final int userID, final String oldPassword, final String newPassword)
            throws RemoteException {
        Store.locked(() -> {
            Properties p = userRecord(userID);
            if (oldPassword == null || !oldPassword.equals(p.getProperty("password"))) {
                throw new RemoteException("the old password does not match");
            }
            if (newPassword == null || newPassword.length() == 0) {
                throw new RemoteException("no new password");
            }
            p.setProperty("password", newPassword);
            Store.put("users", userID, p);
            return null;
        });
    }

    public void updateUserInfo(final UserDto user) throws RemoteException {
        Store.locked(() -> {
            Properties p = userRecord(user.getUserID());
            Properties sent = Store.write(user, new Properties());
            for (String key : EDITABLE) {
                if (sent.containsKey(key)) {
                    p.setProperty(key, sent.getProperty(key));
                } else {
                    p.remove(key);
                }
            }
            Store.put("users", user.getUserID(), p);
            return null;
        });
    }

    public byte[] getImage(final int userID) throws RemoteException {
        return Store.locked(() -> Store.getBytes("images", userID + ".jpg"));
    }

    public void submitImage(final int userID, final byte[] image) throws RemoteException {
        Store.locked(() -> {
            userRecord(userID);
            Store.putBytes("images", userID + ".jpg", image);
            return null;
        });
    }

    public UseraccountDto queryAccount(final int userID) throws RemoteException {
        return Store.locked(() -> {
            Properties a = Store.get("accounts", Store.getInt(userRecord(userID), "accountID"));
            return a == null ? null : Store.read(a, UseraccountDto.class);
        });
    }

    /** The sessions under way in which the user serves or is served. */
    public SessionactiveDto[] getActiveSession(final int userID) throws RemoteException {
        return Store.locked(() -> {
            List<SessionactiveDto> found = new ArrayList<SessionactiveDto>();
            for (Properties p : Store.all("activeSessions")) {
                SessionactiveDto s = Store.read(p, SessionactiveDto.class);
                if (s.servantID == userID || s.customerID == userID) {
                    found.add(s);
                }
            }
            return found.toArray(new SessionactiveDto[0]);
        });
    }

    /** The user's finished sessions, or null when there are none. */
    public SessionhistoryDto[] querySessionHistory(final int userID) throws RemoteException {
        return Store.locked(() -> {
            List<SessionhistoryDto> found = new ArrayList<SessionhistoryDto>();
            for (Properties p : Store.all("sessionHistory")) {
                SessionhistoryDto s = Store.read(p, SessionhistoryDto.class);
                if (s.servantID == userID || s.customerID == userID) {
                    found.add(s);
                }
            }
            return found.isEmpty() ? null : found.toArray(new SessionhistoryDto[0]);
        });
    }

    /** The transactions on the user's account, or null when there are none. */
    public UsertransactionDto[] queryTxHistory(final int userID) throws RemoteException {
        return Store.locked(() -> {
            int accountID = Store.getInt(userRecord(userID), "accountID");
            List<UsertransactionDto> found = new ArrayList<UsertransactionDto>();
            for (Properties p : Store.all("transactions")) {
                UsertransactionDto tx = Store.read(p, UsertransactionDto.class);
                if (tx.accountID == accountID) {
                    found.add(tx);
                }
            }
            return found.isEmpty() ? null : found.toArray(new UsertransactionDto[0]);
        });
    }

    public void updatePayAccountInfo(final int userID, final PayAccountInfoDto info) throws RemoteException {
        Store.locked(() -> {
            userRecord(userID);
            Store.put("payAccounts", userID, Store.write(info, new Properties()));
            return null;
        });
    }

    /** The user's stored pay account, or null when he has none yet. */
    public PayAccountInfoDto queryPayAccountInfo(final int userID) throws RemoteException {
        return Store.locked(() -> {
            Properties p = Store.get("payAccounts", userID);
            return p == null ? null : Store.read(p, PayAccountInfoDto.class);
        });
    }

    /** Keeps the user's bookmark list ("id,name;id,name;...") as a new version. */
    public void updateBookmarks(final String eerayID, final String bookmarks) throws RemoteException {
        Store.locked(() -> {
            Properties p = Store.userNamed(eerayID);
            if (p == null) {
                throw new RemoteException("no user " + eerayID);
            }
            p.setProperty("bookmarks", bookmarks == null ? "" : bookmarks);
            p.setProperty("bookmarkVersion", String.valueOf(Store.getLong(p, "bookmarkVersion") + 1));
            Store.put("users", p.getProperty("userID"), p);
            return null;
        });
    }

    /**
     * The stored bookmark list as "version@id,name;id,name;..." when it is newer than the given
     * version and not empty; else null.
     */
    public String fetchBookmarks(final String eerayID, final long version) throws RemoteException {
        return Store.locked(() -> {
            Properties p = Store.userNamed(eerayID);
            if (p == null) {
                throw new RemoteException("no user " + eerayID);
            }
            long stored = Store.getLong(p, "bookmarkVersion");
            String list = p.getProperty("bookmarks", "");
            if (stored <= version || list.replace(";", "").length() == 0) {
                return null;
            }
            return stored + "@" + list;
        });
    }

    /** The users with these eeray ids, those that exist. */
    public Vector getUserDtosByIDs(final Vector ids) throws RemoteException {
        return Store.locked(() -> {
            Vector users = new Vector();
            for (Object id : ids) {
                Properties p = Store.userNamed(String.valueOf(id));
                if (p != null) {
                    users.add(Store.read(p, UserDto.class));
                }
            }
            return users;
        });
    }

    public UserDto findByEerayID(final String eerayID) throws RemoteException {
        return Store.locked(() -> {
            Properties p = Store.userNamed(eerayID);
            return p == null ? null : Store.read(p, UserDto.class);
        });
    }

    /** The eeray ids that contain the text, in any case. */
    public String[] searchByEerayID(final String text) throws RemoteException {
        return Store.locked(() -> {
            List<String> ids = new ArrayList<String>();
            for (Properties p : Store.all("users")) {
                String id = p.getProperty("eerayID", "");
                if (id.toLowerCase().contains(text.trim().toLowerCase())) {
                    ids.add(id);
                }
            }
            return ids.toArray(new String[0]);
        });
    }

    /**
     * The users who gave this address for the IM of this type: imIDs lists one address for each
     * bit set in imMark, lowest bit first. Null when there are none.
     */
    public UserDto[] findByIMID(final int type, final String id) throws RemoteException {
        return Store.locked(() -> {
            List<UserDto> found = new ArrayList<UserDto>();
            for (Properties p : Store.all("users")) {
                UserDto u = Store.read(p, UserDto.class);
                if ((u.imMark & (1 << type)) == 0 || u.imIDs == null) {
                    continue;
                }
                int index = Integer.bitCount(u.imMark & ((1 << type) - 1));
                String[] addresses = u.imIDs.split(",");
                if (index < addresses.length && addresses[index].trim().equals(id)) {
                    found.add(u);
                }
            }
            return found.isEmpty() ? null : found.toArray(new UserDto[0]);
        });
    }

    /** The oldest notice for this user (or for everyone) not yet given to the user, or null. */
    public NoticeDto checkNotice(final int userID) throws RemoteException {
        return Store.locked(() -> {
            Properties user = userRecord(userID);
            int seen = Store.getInt(user, "noticeSeen");
            for (String key : Store.keys("notices")) {
                Properties n = Store.get("notices", key);
                int to = Store.getInt(n, "userID");
                if (key.matches("\\d{1,9}") && Integer.parseInt(key) > seen && (to == 0 || to == userID)) {
                    user.setProperty("noticeSeen", key);
                    Store.put("users", userID, user);
                    return Store.read(n, NoticeDto.class);
                }
            }
            return null;
        });
    }

    public void registerAsTeacher(TeacherDto teacher) throws RemoteException {
        Professionals.register(this, teacher);
    }

    public void registerAsSyreVel(SyreVelDto teacher) throws RemoteException {
        Professionals.register(this, teacher);
    }

    public void registerAsTrainer(TrainerDto trainer) throws RemoteException {
        Professionals.register(this, trainer);
    }

    public void registerAsExpert(ExpertDto expert) throws RemoteException {
        Professionals.register(this, expert);
    }

    public void registerAsLawyer(LawyerDto lawyer) throws RemoteException {
        Professionals.register(this, lawyer);
    }

    public void registerAsDoctor(DoctorDto doctor) throws RemoteException {
        Professionals.register(this, doctor);
    }

    /** The page of the users who meet the condition (see Store.matches). */
    public PageDto findLanguageFriends(final int page, final UserDto condition) throws RemoteException {
        return Store.locked(() -> {
            List<UserDto> found = new ArrayList<UserDto>();
            for (Properties p : Store.all("users")) {
                UserDto user = Store.read(p, UserDto.class);
                if (Store.matches(condition, user)) {
                    found.add(user);
                }
            }
            return Store.page(found, page);
        });
    }

    /** The users whose record names this enterprise. */
    public UserDto[] findByEnterpriseID(final int enterpriseID) throws RemoteException {
        return Store.locked(() -> {
            List<UserDto> found = new ArrayList<UserDto>();
            for (Properties p : Store.all("users")) {
                if (p.containsKey("enterpriseID") && Store.getInt(p, "enterpriseID") == enterpriseID) {
                    found.add(Store.read(p, UserDto.class));
                }
            }
            return found.toArray(new UserDto[0]);
        });
    }
}
