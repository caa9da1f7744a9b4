package pelreVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testing.App;
import testing.Gui;
import testing.TestEnv;

/** Job #3: a registered user logs in from the start and the main window opens. */
public class LoginTest {

    @Test(timeout = 60000)
    public void registeredUserLogsInAndTheMainWindowOpens() throws Exception {
        String password = TestEnv.register("alice");
        MainFrame frame = App.login("alice", password);
        assertEquals("alice", EerayDM.getDM().getLoginId());
        assertTrue(Gui.edt(() -> frame.getJMenuBar().getMenuCount() > 3));
    }
}
