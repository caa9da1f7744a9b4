package testing;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import com.eeray.comm.platform.session.MagicCall;

import org.jdesktop.jdic.tray.TrayIcon;

import app.drawtool.CallControlPanel;
import chat.ChatFrame;
import chat.IGGroupInfo;
import chat.MessageHistory;
import im.IMManager;
import i18n.I18nClient;
import pelreVo.QuanoTecManager;
import quanoTec.QuanoTec;
import quanoTec.SessionInfoDialog;
import quanoTec.StartApprovalDialog;
import whiteBoard.BoardFrame;
import whiteBoard.ContentNode;
import whiteBoard.Page;
import whiteBoard.drawlet.Drawlet;

import javax.swing.JCheckBox;
import javax.swing.JMenuItem;

import pelreVo.EerayDM;
import pelreVo.LoginDialog;

/** The second client's process (see Peer): starts the program, logs in, then obeys commands. */
public final class PeerMain {
    private static final Set<String> RUNG = new HashSet<>();

    private PeerMain() {
    }

    public static void main(String[] args) throws Exception {
        LoginDialog dialog = App.start();
        if (dialog != null) {
            if (args.length > 2 && args[2].equals("auto")) {
                Gui.edt(() -> Gui.<JCheckBox>field(dialog, "autoLoginCheckBox").setSelected(true));
            }
            App.typeLogin(dialog, args[0], args[1]);
        }
        App.mainFrame();
        report("READY");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] cmd = line.split(" ", 2);
            switch (cmd[0]) {
                case "accept": // takes the next incoming call; reports its session window's id
                    report("SESSION " + Sessions.accept().getName());
                    break;
                case "reject": // rejects the next incoming call
                    Gui.click(Gui.<AbstractButton>field(Sessions.ringing(), "rejectButton"));
                    Sessions.ringingStopped();
                    report("REJECTED");
                    break;
                case "ring": // reports when the next incoming call rings and when it stops ringing unanswered
                    Sessions.ringing();
                    report("RINGING");
                    Sessions.ringingStopped();
                    report("STOPPED " + QuanoTecManager.getInstance().getCallRecords().size());
                    break;
                case "approve": // approves the paid consult asked for; reports the consult's end
                    Gui.click(Gui.<AbstractButton>field(Gui.window(StartApprovalDialog.class), "okButton"));
                    report("APPROVED");
                    SessionInfoDialog info = Gui.window(SessionInfoDialog.class);
                    report("CONSULT ENDED " + Gui.<JTextField>field(info, "sessionIdField").getText());
                    Gui.click(Gui.<AbstractButton>field(info, "closeButton"));
                    break;
                case "reply": // answers the first message of the group chat open in the chat window; reports the chat
                    Gui.waitUntil("a group chat message", () -> MessageHistory.getInstance().currentChat instanceof IGGroupInfo
                            && MessageHistory.getInstance().currentChat.getLabel().length() > 0);
                    ChatFrame chat = ChatFrame.getInstance();
                    Gui.edt(() -> Gui.<JTextArea>field(chat, "inputArea").setText(cmd[1]));
                    Gui.click(Gui.<AbstractButton>field(chat, "sendButton"));
                    Gui.waitUntil("the reply shown", () -> MessageHistory.getInstance().currentChat.getLabel().contains(cmd[1]));
                    report("CHAT " + MessageHistory.getInstance().currentChat.getLabel().replace('\n', ' '));
                    break;
                case "im":
                    // into the loopback IM, as the program logs in an IM whose password it remembers
                    report("IM " + (Gui.edt(() -> IMManager.getInstance().startIM("im.loopback.LoopbackIM", args[0], args[1], false)) != null));
                    break;
                case "message":
                    // an incoming IM message shows in the chat window's status line
                    Gui.waitUntil("a message", () -> Gui.<JLabel>field(ChatFrame.getInstance(), "titleLabel").getText().length() > 0);
                    report("MESSAGE " + Gui.edt(() -> Gui.<JLabel>field(ChatFrame.getInstance(), "titleLabel").getText()));
                    break;
                case "imaccount": // imaccount <IM name> <handle> <password>: made in IMInfoDialog
                    String[] im = cmd[1].split(" ");
                    ImAccount.create(im[0], im[1], im[2]);
                    report("IMACCOUNT " + im[1]);
                    break;
                case "contacts": // adds the users to the contact list
                    Sessions.addContacts(cmd[1].split(" "));
                    report("CONTACTS");
                    break;
                case "imanswer": // answers the IM call that rings on the session window with its call button
                    Logs.listen(TrayIcon.class);
                    QuanoTec board = Gui.window(QuanoTec.class);
                    Gui.waitUntil("an IM call", () -> !board.getCalls().isEmpty());
                    Gui.click(Gui.<AbstractButton>field(Gui.find(board, CallControlPanel.class), "callButton"));
                    report("ANSWERED");
                    break;
                case "tray": // waits for a tray message (since imanswer) ending with the text of that key
                    Logs.waitFor(TrayIcon.class, ": " + I18nClient.getDM().getKey(cmd[1]));
                    report("TRAY " + cmd[1]);
                    break;
                case "awaitCall":
                    awaitCall();
                    break;
                case "contactlist": // the ids in the contact list, sorted
                    report("CONTACTLIST " + Gui.edt(() -> new java.util.TreeSet<Object>(bookmark.BookmarkList.getBM().getEerayIds())));
                    break;
                case "columns": // the number of IMs logged in and the columns of the contact list
                    report("COLUMNS " + Gui.edt(() -> {
                        javax.swing.JTable table = pelreVo.EerayDM.getDM().getMainFrame().getBookMarkPanel().getTable();
                        String columns = IMManager.getInstance().getAvailableIMs().size() + " IM:";
                        for (int i = 0; i < table.getColumnCount(); i++) {
                            columns += " " + table.getColumnName(i);
                        }
                        return columns;
                    }));
                    break;
                case "shown": // the text of the chat window, when one is shown
                    report("SHOWN " + Gui.edt(() -> {
                        if (chatFrame() == null) {
                            return "";
                        }
                        javax.swing.text.Document d = Gui.<javax.swing.JEditorPane>field(chatFrame(), "messageArea").getDocument();
                        return d.getText(0, d.getLength()).replace('\n', ' ');
                    }));
                    break;
                case "send": // the text typed into the chat window and sent
                    Gui.edt(() -> {
                        Gui.<JTextArea>field(chatFrame(), "inputArea").setText(cmd[1]);
                        chatFrame().sendMessage();
                    });
                    report("SENT");
                    break;
                case "page": // what the session window's current page holds
                    report("PAGE " + Gui.edt(() -> page(board())));
                    break;
                case "tree": // the session window's content tree and the files in its folder
                    report("TREE " + Gui.edt(() -> tree(board())));
                    break;
                case "quit":
                    System.exit(0);
                    break;
                case "login":
                    report("LOGIN " + EerayDM.getDM().getLoginId() + (EerayDM.getDM().getCurrentUser() == null ? " offline" : " online"));
                    break;
                case "exit":
                    Gui.click(Gui.<JMenuItem>field(EerayDM.getDM().getMainFrame(), "exitItem"));
                    break;
                case "trayquit":
                    Gui.click(Gui.<JMenuItem>field(EerayDM.getDM().getMainFrame().mbTray, "quitItem"));
                    break;
                default:
                    report("UNKNOWN " + line);
            }
        }
        System.exit(0);
    }

    /** Waits for a call that rings this client and reports "CALL <caller>". */
    private static void awaitCall() {
        Map<String, MagicCall> calls = Gui.field(QuanoTecManager.getInstance(), "callsBySessionId");
        Gui.waitUntil("an incoming call", () -> !RUNG.containsAll(calls.keySet()));
        for (MagicCall call : Gui.edt(() -> new ArrayList<>(calls.values()))) {
            if (RUNG.add(call.getSessionID())) {
                report("CALL " + call.getCaller());
            }
        }
    }

    /** The chat window on screen, or null. */
    static ChatFrame chatFrame() {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof ChatFrame && w.isShowing()) {
                return (ChatFrame) w;
            }
        }
        return null;
    }

    /** The one session window open here. */
    static QuanoTec board() {
        return (QuanoTec) QuanoTecManager.getInstance().getBoards().values().iterator().next();
    }

    /**
     * What the board's current page holds, as the other side must hold it too: its zoom and pan,
     * then each drawlet by layer as it goes out (Drawlet.toMessage).
     */
    public static String page(BoardFrame board) {
        Page page = board.getPage();
        double[] view = new double[6];
        page.getViewTransform(new Dimension(800, 600)).getMatrix(view);
        StringBuilder s = new StringBuilder(String.format("view %.1f %.1f %.1f %.1f", view[0], view[3], view[4], view[5]));
        for (int i = 0; i < page.getLayerCount(); i++) {
            for (Object d : page.getLayer(i).getDrawlets()) {
                s.append(" | ").append(i).append(' ').append(((Drawlet) d).toMessage());
            }
        }
        return s.toString();
    }

    /**
     * The board's content tree, node by node (depth, title, current page, the kind of each page),
     * and the files in its session's folder.
     */
    public static String tree(QuanoTec board) {
        StringBuilder s = new StringBuilder();
        for (Enumeration<?> e = board.controller.getRootNode().preorderEnumeration(); e.hasMoreElements(); ) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            ContentNode content = (ContentNode) node.getUserObject();
            s.append(node.getLevel()).append(' ').append(content.getTitle()).append(" @").append(content.getPageIndex());
            for (Object page : content.getPages()) {
                s.append(' ').append(page.getClass().getSimpleName());
            }
            s.append(" | ");
        }
        String[] files = new File(board.getBasePath()).list();
        Arrays.sort(files);
        return s.append(String.join(" ", files)).toString();
    }

    public static void report(String line) {
        System.out.println("PEER " + line);
    }
}
