/*
 * Stand-in for an outside instant-messaging network and its plug-in (the networks the client's
 * IM plug-ins reach can't be had): the "Loopback" IM, type 4, between the clients of this
 * machine only. The build packages it as IM/loopback.jar with its meta line (im/loopback/meta)
 * and status icons; IMManager reads the meta line there and creates this class by name.
 * An account is a file named after the user name in the directory that the system property
 * eeray.im.dir names (default eeray-im in java.io.tmpdir): the first login creates it with the
 * password's SHA-256, later logins must give the same password; while the user is logged in,
 * its second line holds the port the client listens on at 127.0.0.1. Every other account is a
 * contact. Every message is one connection carrying one line of URL-encoded fields separated by
 * spaces:
 *   PRESENCE from ONLINE|OFFLINE   a login or logout, told to every account online
 *   MSG from text                  a text message
 *   CALL from callId state         a voice call (state only, no sound): RINGING when placed,
 *                                  INPROGRESS when picked up or resumed, ONHOLD, FINISHED when
 *                                  either side hangs up; MUTED and UNMUTED for a side's microphone
 * What comes in reaches the client on the AWT event thread: presence through
 * BookmarkList.setIMStatus, messages through IMManager.handleMessage, a new call through
 * QuanoTecManager.onIMCall; each change of a call is shown in the tray, and a finished call
 * leaves its board on both sides.
 */
package im.loopback;

import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;

import bookmark.BookmarkList;
import eeray.generated.IMUserInfo;
import i18n.I18nClient;
import im.IM;
import im.IMCall;
import im.IMManager;
import im.IMessage;
import pelreVo.EerayDM;
import pelreVo.QuanoTecManager;
import quanoTec.QuanoTec;
import util.AppLog;

public class LoopbackIM extends IM {
    private static final String ONLINE = "ONLINE";
    private static final String OFFLINE = "OFFLINE";

    private final File directory = new File(System.getProperty("eeray.im.dir",
            new File(System.getProperty("java.io.tmpdir"), "eeray-im").getPath()));
    private final ImageIcon onlineIcon = icon("online");
    private final ImageIcon offlineIcon = icon("offline");
    private final Map<String, Call> calls = new ConcurrentHashMap<>();
    private ServerSocket server;
    private String passwordHash;
    private boolean muted;

    /** A call as this side sees it; the other side keeps the same state under the same id. */
    private static class Call {
        final IMCall imCall;
        final boolean incoming;
        String state = "RINGING";

        Call(IMCall imCall, boolean incoming) {
            this.imCall = imCall;
            this.incoming = incoming;
        }
    }

    public LoopbackIM() {
        imType = 4;
        imName = "Loopback";
    }

    private static ImageIcon icon(String name) {
        try {
            return new ImageIcon(new URL("jar:file:" + System.getProperty("user.dir")
                    + "/IM/loopback.jar!/im/loopback/" + name + ".png"));
        } catch (MalformedURLException e) {
            return null;
        }
    }

    private File account(String name) {
        return new File(directory, URLEncoder.encode(name, StandardCharsets.UTF_8));
    }

    /** Creates the account on its first login, else checks the password; then listens. */
    public boolean loadIM() {
        if (userName == null || userName.trim().length() == 0) {
            return false;
        }
        try {
            String hash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
                    .digest((password == null ? "" : password).getBytes(StandardCharsets.UTF_8)));
            File file = account(userName);
            if (file.exists() && !Files.readAllLines(file.toPath()).get(0).equals(hash)) {
                AppLog.debug("loopback IM: wrong password for " + userName);
                return false;
            }
            directory.mkdirs();
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            passwordHash = hash;
            Files.writeString(file.toPath(), hash + "\n" + server.getLocalPort());
            Thread receiver = new Thread(this::receive, "loopback IM " + userName);
            receiver.setDaemon(true);
            receiver.start();
            tellContacts(ONLINE);
            return true;
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Hangs up, tells the contacts, stops listening and leaves the client's available IMs. */
    public void logout() {
        if (server == null) {
            return;
        }
        for (Call call : new Vector<>(calls.values())) {
            hangup(call.imCall.getCallID());
        }
        tellContacts(OFFLINE);
        try {
            Files.writeString(account(userName).toPath(), passwordHash);
            server.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        server = null;
        IMManager.getInstance().removeIM(this);
    }

    public boolean voipEnabled() {
        return true;
    }

    public void call(String address) {
        if (address == null) {
            return;
        }
        IMCall imCall = new IMCall(imType, userName + "-" + System.nanoTime(), address);
        if (!send(address, "CALL", userName, imCall.getCallID(), "RINGING")) {
            show(address, "Offline");
            return;
        }
        calls.put(imCall.getCallID(), new Call(imCall, false));
        QuanoTecManager.getInstance().onIMCall(imCall);
    }

    /** One call to each address. */
    public void meeting(String[] addresses) {
        for (String address : addresses) {
            call(address);
        }
    }

    public void hangup(String callID) {
        Call call = calls.get(callID);
        if (call != null) {
            change(call, "FINISHED");
        }
    }

    /** Answers a call ringing here, or resumes a call on hold. */
    public void pickup(String callID) {
        Call call = calls.get(callID);
        if (call != null && (call.state.equals("ONHOLD") || call.state.equals("RINGING") && call.incoming)) {
            change(call, "INPROGRESS");
        }
    }

    public void holdon(String callID) {
        Call call = calls.get(callID);
        if (call != null && call.state.equals("INPROGRESS")) {
            change(call, "ONHOLD");
        }
    }

    public void muteon() {
        mute(true);
    }

    public void muteoff() {
        mute(false);
    }

    /** The microphone is this IM's, so it goes for every call; the other sides are told once. */
    private void mute(boolean on) {
        if (muted == on) {
            return;
        }
        muted = on;
        for (Call call : calls.values()) {
            send(call.imCall.getHandle(), "CALL", userName, call.imCall.getCallID(), on ? "MUTED" : "UNMUTED");
        }
    }

    private void change(Call call, String state) {
        call.state = state;
        send(call.imCall.getHandle(), "CALL", userName, call.imCall.getCallID(), state);
        if (state.equals("FINISHED")) {
            end(call);
        }
    }

    /** Later, so that a loop over the board's calls that hangs them up is not disturbed. */
    private void end(Call call) {
        calls.remove(call.imCall.getCallID());
        EventQueue.invokeLater(() -> {
            QuanoTec board = QuanoTecManager.getInstance().findBoardByCall(call.imCall);
            if (board != null) {
                board.getCalls().remove(call.imCall);
            }
        });
    }

    public void getOnlineStatus(String address) {
        String status = online(address) ? ONLINE : OFFLINE;
        EventQueue.invokeLater(() -> BookmarkList.getBM().setIMStatus(imType, address, status));
    }

    public ImageIcon getStatusIcon(String label) {
        return ONLINE.equalsIgnoreCase(label) ? onlineIcon : offlineIcon;
    }

    public void sendIMMessage(String to, String text) {
        if (!send(to, "MSG", userName, text)) {
            show(to, "Offline");
        }
    }

    public void searchAllFriends() {
        for (String name : contacts()) {
            IMUserInfo info = new IMUserInfo();
            info.setIMType(imType);
            info.setHandle(name);
            IMManager.getInstance().handleUserInfo(info);
        }
    }

    private List<String> contacts() {
        Vector<String> names = new Vector<>();
        String[] files = directory.list();
        for (int i = 0; files != null && i < files.length; i++) {
            String name = URLDecoder.decode(files[i], StandardCharsets.UTF_8);
            if (!name.equals(userName)) {
                names.add(name);
            }
        }
        return names;
    }

    private void tellContacts(String status) {
        for (String name : contacts()) {
            send(name, "PRESENCE", userName, status);
        }
    }

    private void show(String handle, String key) {
        EerayDM.getDM().showTrayMessage(handle + ": " + I18nClient.getDM().getKey(key));
    }

    private Socket connect(String name) {
        try {
            List<String> lines = Files.readAllLines(account(name).toPath());
            if (lines.size() < 2) {
                return null;
            }
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                        Integer.parseInt(lines.get(1).trim())), 2000);
                return socket;
            } catch (IOException e) {
                socket.close();
                return null;
            }
        } catch (IOException | NumberFormatException e) {
            return null;
        }
    }

    private boolean online(String name) {
        try (Socket socket = connect(name)) {
            return socket != null;
        } catch (IOException e) {
            return false;
        }
    }

    /** Sends one line; false when the account is not logged in. */
    private boolean send(String name, String... fields) {
        try (Socket socket = connect(name)) {
            if (socket == null) {
                return false;
            }
            StringBuilder line = new StringBuilder();
            for (String field : fields) {
                line.append(line.length() == 0 ? "" : " ").append(URLEncoder.encode(field, StandardCharsets.UTF_8));
            }
            socket.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void receive() {
        ServerSocket listening = server;
        while (!listening.isClosed()) {
            try (Socket socket = listening.accept()) {
                String line = new BufferedReader(new InputStreamReader(socket.getInputStream(),
                        StandardCharsets.UTF_8)).readLine();
                if (line == null || line.isEmpty()) {
                    continue; // a presence probe
                }
                String[] f = line.split(" ", -1);
                for (int i = 0; i < f.length; i++) {
                    f[i] = URLDecoder.decode(f[i], StandardCharsets.UTF_8);
                }
                EventQueue.invokeLater(() -> handle(f));
            } catch (IOException e) {
                if (!listening.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void handle(String[] f) {
        switch (f[0]) {
        case "PRESENCE":
            BookmarkList.getBM().setIMStatus(imType, f[1], f[2]);
            break;
        case "MSG":
            IMManager.getInstance().handleMessage(new IMessage(imType, f[1], f[2], null));
            break;
        case "CALL":
            Call call = calls.get(f[2]);
            if (f[3].equals("RINGING")) {
                call = new Call(new IMCall(imType, f[2], f[1]), true);
                calls.put(f[2], call);
                QuanoTecManager.getInstance().onIMCall(call.imCall);
            } else if (call == null) {
                return;
            } else if (f[3].equals("FINISHED")) {
                end(call);
            } else if (!f[3].endsWith("MUTED")) {
                call.state = f[3];
            }
            show(f[1], switch (f[3]) {
                case "RINGING" -> "Call";
                case "INPROGRESS" -> "Accept/Resume";
                case "ONHOLD" -> "HoldOn";
                case "MUTED" -> "Mute";
                case "UNMUTED" -> "MuteOff";
                default -> "HangUp";
            });
            break;
        }
    }
}
