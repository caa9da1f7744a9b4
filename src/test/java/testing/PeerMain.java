package testing;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;

import chat.ChatFrame;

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
                case "imaccount": // imaccount <IM name> <handle> <password>
                    String[] im = cmd[1].split(" ");
                    ImAccount.create(im[0], im[1], im[2]);
                    report("IMACCOUNT " + im[1]);
                    break;
                case "chatshows": // waits until the chat window shows the text
                    ChatFrame chat = Gui.window(ChatFrame.class);
                    Gui.waitUntil("the chat window showing " + cmd[1], () -> text(Gui.field(chat, "messageArea")).contains(cmd[1]));
                    report("CHAT " + cmd[1]);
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

    private static String text(JEditorPane pane) {
        try {
            return pane.getDocument().getText(0, pane.getDocument().getLength());
        } catch (BadLocationException e) {
            throw new AssertionError(e);
        }
    }

    public static void report(String line) {
        System.out.println("PEER " + line);
    }
}
