package testing;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A second client: the program started and logged in by PeerMain in a process of its own, with
 * its own user.home and this test's server, peers and IM directories. Commands go to it one per
 * line; what it reports comes back as lines starting with "PEER ".
 */
public final class Peer implements AutoCloseable {
    private final Process process;
    private final PrintWriter commands;
    private final BlockingQueue<String> reports = new LinkedBlockingQueue<>();

    private Peer(Process process) {
        this.process = process;
        this.commands = new PrintWriter(process.getOutputStream(), true, StandardCharsets.UTF_8);
        Thread reader = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) {
                    if (line.startsWith("PEER ")) {
                        reports.add(line.substring(5));
                    }
                }
            } catch (IOException e) {
                // the process ended
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Starts the program for that user in a new process and waits until it is logged in. The
     * user's home is kept, so a later start of the same user is that user's next start. PeerMain
     * takes the further arguments ("auto": tick auto-login).
     */
    public static Peer start(String user, String password, String... more) throws IOException {
        List<String> cmd = new ArrayList<>();
        cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        for (String key : new String[] {"eeray.server.dir", "eeray.peers.dir", "eeray.im.dir", "eeray.smtp.host", "eeray.smtp.port"}) {
            cmd.add("-D" + key + "=" + System.getProperty(key));
        }
        File home = new File(TestEnv.ROOT, user + "-home");
        TestEnv.config(home);
        cmd.add("-Duser.home=" + home.getPath());
        cmd.add(PeerMain.class.getName());
        cmd.add(user);
        cmd.add(password);
        cmd.addAll(java.util.Arrays.asList(more));
        Peer peer = new Peer(new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start());
        peer.expect("READY");
        return peer;
    }

    public void send(String command) {
        commands.println(command);
    }

    /** Waits for the next report that starts with the prefix and answers it. */
    public String expect(String prefix) {
        long end = System.currentTimeMillis() + Gui.WAIT;
        try {
            for (String r; (r = reports.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null; ) {
                if (r.startsWith(prefix)) {
                    return r;
                }
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("the peer never reported " + prefix);
    }

    public boolean isAlive() {
        return process.isAlive();
    }

    @Override
    public void close() {
        process.destroy();
    }
}
