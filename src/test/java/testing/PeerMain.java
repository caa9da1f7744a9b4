package testing;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.AbstractButton;

import pelreVo.QuanoTecManager;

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
