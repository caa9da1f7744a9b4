/*
 * Part of the loopback stand-in for the maker's communication platform (com.eeray.comm.platform,
 * can't be had): what CommPlatform and the session classes share. A booted platform listens on
 * a free port of 127.0.0.1 and writes that port to a file named after its login id in the
 * directory that the system property eeray.peers.dir names (default eeray-peers in
 * java.io.tmpdir); a peer is online when its file is there and its port answers.
 * Every message is one connection carrying one line of URL-encoded fields separated by spaces,
 * "TYPE sessionId sender ...", and for FILE the file's bytes after the line:
 *   RING sid caller desc participant...   a call rings here
 *   STATUS sid sender status              Ringing/Rejected/TimedOut to the caller, Cancelled to a callee
 *   ACCEPT sid sender                     a callee joins; the host answers ROSTER, or CLOSE if gone
 *   ROSTER sid host member...             the host tells the members who has joined
 *   MSG sid sender text | FILE sid sender name launch | CLOSE sid sender
 * Messages are read one at a time; listeners are called on the AWT event thread in that order.
 */
package com.eeray.comm.platform.session;

import java.awt.EventQueue;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.Consumer;

public abstract class LoopbackPeer {
    final String loginId;
    private final File directory;
    private ServerSocket server;
    private final Map<String, MagicSession> sessions = new HashMap<>();
    private final Map<String, MagicCall> incoming = new HashMap<>();
    protected MagicSessionListener sessionListener;

    protected LoopbackPeer(String loginId) {
        this.loginId = loginId;
        this.directory = new File(System.getProperty("eeray.peers.dir",
                new File(System.getProperty("java.io.tmpdir"), "eeray-peers").getPath()));
    }

    private File entry(String id) {
        return new File(directory, URLEncoder.encode(id, StandardCharsets.UTF_8));
    }

    protected void listen() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        directory.mkdirs();
        Files.writeString(entry(loginId).toPath(), String.valueOf(server.getLocalPort()));
        Thread receiver = new Thread(this::receive, "loopback peer " + loginId);
        receiver.setDaemon(true);
        receiver.start();
    }

    /** Closes every open session (on every side), unregisters and stops listening. */
    protected void stopListening() {
        if (server == null) {
            return;
        }
        Vector<MagicSession> open;
        synchronized (this) {
            open = new Vector<>(sessions.values());
        }
        for (MagicSession session : open) {
            close(session, true);
        }
        try {
            File file = entry(loginId);
            if (Files.readString(file.toPath()).equals(String.valueOf(server.getLocalPort()))) {
                file.delete();
            }
        } catch (IOException e) {
            // already gone
        }
        try {
            server.close();
        } catch (IOException e) {
            // closed
        }
    }

    protected boolean isOnline(String id) {
        try (Socket socket = connect(id)) {
            return socket != null;
        } catch (IOException e) {
            return false;
        }
    }

    protected void fire(Runnable event) {
        EventQueue.invokeLater(event);
    }

    private void tell(Consumer<MagicSessionListener> event) {
        fire(() -> {
            if (sessionListener != null) {
                event.accept(sessionListener);
            }
        });
    }

    protected MagicSession newSession(MagicCall call, String sessionId) {
        call.sessionId = sessionId;
        return new MagicSession(this, call, sessionId);
    }

    private Socket connect(String id) {
        try {
            int port = Integer.parseInt(Files.readString(entry(id).toPath()).trim());
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 2000);
                return socket;
            } catch (IOException e) {
                socket.close();
                return null;
            }
        } catch (IOException | NumberFormatException e) {
            return null;
        }
    }

    /** Sends one message (and the file's bytes, when file is given); false when id is offline. */
    boolean send(String id, File file, String... fields) {
        try (Socket socket = connect(id)) {
            if (socket == null) {
                return false;
            }
            StringBuilder line = new StringBuilder();
            for (String field : fields) {
                line.append(line.length() == 0 ? "" : " ").append(URLEncoder.encode(field, StandardCharsets.UTF_8));
            }
            OutputStream out = socket.getOutputStream();
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            if (file != null) {
                Files.copy(file.toPath(), out);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void receive() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                InputStream in = new BufferedInputStream(socket.getInputStream());
                ByteArrayOutputStream line = new ByteArrayOutputStream();
                for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
                    line.write(b);
                }
                if (line.size() == 0) {
                    continue; // a presence probe
                }
                String[] f = line.toString(StandardCharsets.UTF_8).split(" ", -1);
                for (int i = 0; i < f.length; i++) {
                    f[i] = URLDecoder.decode(f[i], StandardCharsets.UTF_8);
                }
                File data = null;
                if (f[0].equals("FILE")) {
                    data = File.createTempFile("eeray", ".part");
                    Files.copy(in, data.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                handle(f, data);
            } catch (IOException | RuntimeException e) {
                if (!server.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void handle(String[] f, File data) {
        String sessionId = f[1];
        String from = f[2];
        MagicSession session;
        synchronized (this) {
            session = sessions.get(sessionId);
        }
        switch (f[0]) {
        case "RING":
            MagicCall call = new MagicCall(from, Arrays.asList(f).subList(4, f.length), f[3]);
            call.sessionId = sessionId;
            call.peer = this;
            synchronized (this) {
                incoming.put(sessionId, call);
            }
            tell(listener -> listener.onIncomingCall(call));
            send(from, null, "STATUS", sessionId, loginId, MagicCall.Ringing);
            break;
        case "STATUS":
            boolean known;
            synchronized (this) {
                known = f[3].equals(MagicCall.Cancelled) ? incoming.remove(sessionId) != null : session != null;
            }
            if (known) {
                status(session, sessionId, from, f[3]);
            }
            break;
        case "ACCEPT":
            if (session == null) {
                send(from, null, "CLOSE", sessionId, loginId);
            } else {
                joined(session, List.of(from));
            }
            break;
        case "ROSTER":
            if (session != null) {
                joined(session, Arrays.asList(f).subList(3, f.length));
            }
            break;
        case "MSG":
            if (session != null) {
                fire(() -> {
                    if (session.dataListener != null) {
                        session.dataListener.onSessionMessage(from, f[3]);
                    }
                });
            }
            break;
        case "FILE":
            if (session != null) {
                fire(() -> store(session, from, f[3], Boolean.parseBoolean(f[4]), data));
            } else {
                data.delete();
            }
            break;
        case "CLOSE":
            if (session != null) {
                close(session, false);
            }
            break;
        }
    }

    private void store(MagicSession session, String from, String name, boolean launch, File data) {
        File dir = session.fileDir != null ? session.fileDir : new File(System.getProperty("java.io.tmpdir"));
        File target = new File(dir, new File(name).getName());
        try {
            dir.mkdirs();
            Files.move(data.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (session.dataListener != null) {
            session.dataListener.onSessionFile(from, target.getPath(), launch);
        }
    }

    /** Rings every called peer; one that is offline answers TimedOut at once. */
    void open(MagicSession session) {
        Vector<String> called = new Vector<>(session.participants);
        called.remove(loginId);
        synchronized (this) {
            sessions.put(session.sessionId, session);
            session.ringing.addAll(called);
        }
        tell(listener -> listener.preSessionOpen(session));
        Vector<String> fields = new Vector<>(List.of("RING", session.sessionId, loginId, session.desc));
        fields.addAll(session.participants.subList(1, session.participants.size()));
        for (String id : called) {
            if (!send(id, null, fields.toArray(new String[0]))) {
                status(session, session.sessionId, id, MagicCall.TimedOut);
            }
        }
    }

    /** An answer to a call: told to the listener; the host's session closes when no one is left. */
    private void status(MagicSession session, String sessionId, String from, String status) {
        tell(listener -> listener.onCallStatus(sessionId, from, status));
        if (session == null || status.equals(MagicCall.Ringing)) {
            return;
        }
        boolean noOneLeft;
        synchronized (this) {
            session.ringing.remove(from);
            noOneLeft = session.ringing.isEmpty() && session.status.equals(MagicSession.INIT);
        }
        if (noOneLeft) {
            close(session, true);
        }
    }

    void accept(MagicCall call) {
        MagicSession session = newSession(call, call.sessionId);
        synchronized (this) {
            if (incoming.remove(call.sessionId) != call) {
                return;
            }
            sessions.put(call.sessionId, session);
        }
        tell(listener -> listener.preSessionOpen(session));
        if (!send(call.getCaller(), null, "ACCEPT", call.sessionId, loginId)) {
            close(session, false);
        }
    }

    void answer(MagicCall call, String status) {
        synchronized (this) {
            if (incoming.remove(call.sessionId) != call) {
                return;
            }
        }
        send(call.getCaller(), null, "STATUS", call.sessionId, loginId, status);
    }

    /** New members join; at the host the full list then goes to every other member. */
    private void joined(MagicSession session, List<String> ids) {
        boolean opened;
        Vector<String> members;
        synchronized (this) {
            for (String id : ids) {
                session.ringing.remove(id);
                if (!session.members.contains(id)) {
                    session.members.add(id);
                }
            }
            opened = session.status.equals(MagicSession.INIT);
            session.status = MagicSession.ESTABLISHED;
            members = new Vector<>(session.members);
        }
        if (session.hostName.equals(loginId)) {
            Vector<String> fields = new Vector<>(List.of("ROSTER", session.sessionId, loginId));
            fields.addAll(members);
            for (String id : others(session)) {
                send(id, null, fields.toArray(new String[0]));
            }
        }
        if (opened) {
            tell(listener -> listener.afterSessionOpen(session));
        }
    }

    synchronized Vector<String> others(MagicSession session) {
        Vector<String> others = new Vector<>(session.members);
        others.remove(loginId);
        return others;
    }

    /** Closes the session here and, when tell, at the other members; cancels calls still ringing. */
    void close(MagicSession session, boolean tell) {
        Vector<String> others;
        Vector<String> ringing;
        synchronized (this) {
            if (session.closed) {
                return;
            }
            session.closed = true;
            sessions.remove(session.sessionId, session);
            others = others(session);
            ringing = new Vector<>(session.ringing);
            session.ringing.clear();
        }
        tell(listener -> listener.preSessionClose(session));
        if (tell) {
            for (String id : others) {
                send(id, null, "CLOSE", session.sessionId, loginId);
            }
        }
        for (String id : ringing) {
            send(id, null, "STATUS", session.sessionId, loginId, MagicCall.Cancelled);
        }
        tell(listener -> listener.afterSessionClose(session));
    }
}
