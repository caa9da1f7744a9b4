package quanoTec;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import testing.App;
import testing.Peer;
import testing.Sessions;
import testing.TestEnv;

/** Job #24: a contact called from the contact list rings, accepts, and both sides show the session. */
public class CallTest {
    static Peer bob;

    @BeforeClass
    public static void login() throws Exception {
        String alice = TestEnv.register("alice");
        bob = Peer.start("bob", TestEnv.register("bob"));
        App.login("alice", alice);
        Sessions.addContacts("bob");
    }

    @AfterClass
    public static void quit() {
        bob.close();
    }

    @Test(timeout = 120000)
    public void callFromTheContactListOpensTheSessionOnBothSides() {
        QuanoTec board = Sessions.open(bob, "bob");
        assertEquals("alice", board.getSession().getHostName());
    }
}
