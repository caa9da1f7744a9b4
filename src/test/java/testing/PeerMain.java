package testing;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** The second client's process (see Peer): starts the program, logs in, then obeys commands. */
public final class PeerMain {
    private PeerMain() {
    }

    public static void main(String[] args) throws Exception {
        App.login(args[0], args[1]);
        report("READY");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] cmd = line.split(" ", 2);
            switch (cmd[0]) {
                case "contacts":
                    report("CONTACTS " + Gui.edt(() -> new java.util.TreeSet<Object>(bookmark.BookmarkList.getBM().getEerayIds())));
                    break;
                case "im":
                    LoopbackIm.login(args[0]);
                    report("IM");
                    break;
                case "columns":
                    report("COLUMNS " + Gui.edt(() -> {
                        javax.swing.JTable table = pelreVo.EerayDM.getDM().getMainFrame().getBookMarkPanel().getTable();
                        String columns = im.IMManager.getInstance().getAvailableIMs().size() + " IM:";
                        for (int i = 0; i < table.getColumnCount(); i++) {
                            columns += " " + table.getColumnName(i);
                        }
                        return columns;
                    }));
                    break;
                case "chat": // the text of the chat window, when one is shown
                    report("CHAT " + Gui.edt(() -> {
                        if (chatFrame() == null) {
                            return "";
                        }
                        javax.swing.text.Document d = Gui.<javax.swing.JEditorPane>field(chatFrame(), "messageArea").getDocument();
                        return d.getText(0, d.getLength()).replace('\n', ' ');
                    }));
                    break;
                case "send": // the text typed into the chat window and sent
                    Gui.edt(() -> {
                        Gui.<javax.swing.JTextArea>field(chatFrame(), "inputArea").setText(cmd[1]);
                        chatFrame().sendMessage();
                    });
                    report("SENT");
                    break;
                case "quit":
                    System.exit(0);
                    break;
                default:
                    report("UNKNOWN " + line);
            }
        }
        System.exit(0);
    }

    static chat.ChatFrame chatFrame() {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof chat.ChatFrame && w.isShowing()) {
                return (chat.ChatFrame) w;
            }
        }
        return null;
    }

    public static void report(String line) {
        System.out.println("PEER " + line);
    }
}
