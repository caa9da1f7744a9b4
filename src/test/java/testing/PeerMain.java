package testing;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.JCheckBox;
import javax.swing.JMenuItem;

import pelreVo.EerayDM;
import pelreVo.LoginDialog;

/** The second client's process (see Peer): starts the program, logs in, then obeys commands. */
public final class PeerMain {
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

    public static void report(String line) {
        System.out.println("PEER " + line);
    }
}
