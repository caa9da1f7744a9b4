package testing;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.JLabel;

import ads.InviteCallPanel;
import chat.ChatFrame;
import im.IMManager;
import pelreVo.EerayDM;
import quanoTec.ConnectWaitPanel;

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
                case "ring":
                    // an incoming call shows its panel in the main window: who calls
                    Gui.waitUntil("a call", () -> Gui.find(EerayDM.getDM().getMainFrame(), InviteCallPanel.class) != null);
                    report("RING " + Gui.edt(() -> Gui.<ConnectWaitPanel>field(Gui.find(EerayDM.getDM().getMainFrame(),
                            InviteCallPanel.class), "parent").getSession().getCaller()));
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
                case "quit":
                    System.exit(0);
                    break;
                default:
                    report("UNKNOWN " + line);
            }
        }
        System.exit(0);
    }

    public static void report(String line) {
        System.out.println("PEER " + line);
    }
}
