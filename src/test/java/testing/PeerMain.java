package testing;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.eeray.comm.platform.session.MagicCall;

import pelreVo.QuanoTecManager;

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
