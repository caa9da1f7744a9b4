/*
 * Passes every mouse click on its component to the panel's handleMouse.
 */
package chat;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickForwarder extends MouseAdapter {
    private ChatTreePanel ctp;
    ClickForwarder(ChatTreePanel _ctp){
        ctp = _ctp;
    }
    @Override
    public void mouseClicked(MouseEvent e){
        ctp.handleMouse(e);
    }
}
