package testing;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.eeray.comm.platform.session.MagicCall;

import pelreVo.QuanoTecManager;

import javax.swing.JLabel;

import chat.ChatFrame;
import im.IMManager;

/** The second client's process (see Peer): starts the program, logs in, then obeys commands. */
public final class PeerMain {
    private static final Set<String> RUNG = new HashSet<>();

    private PeerMain() {
    }

    public static void main(String[] args) throws Exception {
        App.login(args[0], args[1]);
        report("READY");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] cmd = line.split(" ", 2);
            switch (cmd[0]) {
                case "im":
                    // into the loopback IM, as the program logs in an IM whose password it remembers
                    report("IM " + (Gui.edt(() -> IMManager.getInstance().startIM("im.loopback.LoopbackIM", args[0], args[1], false)) != null));
                    break;
                case "message":
                    // an incoming IM message shows in the chat window's status line
                    Gui.waitUntil("a message", () -> Gui.<JLabel>field(ChatFrame.getInstance(), "titleLabel").getText().length() > 0);
                    report("MESSAGE " + Gui.edt(() -> Gui.<JLabel>field(ChatFrame.getInstance(), "titleLabel").getText()));
                    break;
                case "awaitCall":
                    awaitCall();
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

    public static void report(String line) {
        System.out.println("PEER " + line);
    }
}
