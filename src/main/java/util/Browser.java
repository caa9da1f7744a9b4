package util;

import java.io.BufferedReader;
import java.net.URL;

/**
 * Interface of an helper object running external web browser.
 */
public interface Browser {
    /**
     * Launch a browser without waiting for result status.
     * @param command Browser command to be executed.
     * @return Process object running the browser command.
     */
    Process execute(String command);
    
    int executeAndWait(String command);
    
    BufferedReader executeForOutput(String command);

    Process openUrl(URL url);
    
    void useExplorer();
    void useDefaultShell();
}
// vim:sw=4:ts=8
