/*
 * Shows a page-navigation strip for a BoardFrame whiteboard: previous and next buttons, a field
 * for typing a page number, and a "current / total" readout. Every move goes through the TreePanel
 * taken from owner.controller. After a move, showPageNum repaints the board and refreshes the
 * readout. When the owner is a QuanoTec, navigation is allowed only if canEdit is true, and Enter
 * in the field also needs isSessionActive. onEditMessage applies page changes that arrive as
 * message bodies.
 */
package app.drawtool;

import i18n.I18nClient;

import im.IMessage;

import quanoTec.QuanoTec;

import whiteBoard.BoardFrame;
import whiteBoard.TreePanel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PagePanel extends JPanel implements MessageListener
{
    BoardFrame owner;
    QuanoTec mb = null;
    TreePanel pageMng = null;

    JLabel pageLabel = new JLabel();
    JLabel sumLabel = new JLabel();
    JButton preButton = new JButton();
    JButton postButton = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();
    JTextField pageText = new JTextField();
    
    public PagePanel(BoardFrame owner)
    {
        this.owner = owner;
        // The same controller object the board uses, so each move made here changes the board's
        // page state directly.
        this.pageMng = owner.controller;
        // mb stays null when owner is not a QuanoTec. Every canEdit and isSessionActive
        // check is then skipped, so navigation is always allowed.
        if(this.owner instanceof QuanoTec)
        {
            this.mb = (QuanoTec)(this.owner);
        }
        
        try
        {
            jbInit();
            // Fills the readout as soon as the layout is built, so the panel opens showing the
            // current page.
            this.showPageNum();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }


    private void jbInit() throws Exception
    {
        Font vcFont = I18nClient.getDM().getFont();


        this.setLayout(flowLayout1);
        
        String pgDir = System.getProperty("user.dir");
        
        ImageIcon preIC = new ImageIcon(new URL("jar:file:" + pgDir + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/page_prev.png"));
        ImageIcon postIC = new ImageIcon(new URL("jar:file:" + pgDir + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/page_next.png"));


        pageLabel.setFont(vcFont);
        pageLabel.setPreferredSize(new Dimension(30, 15));
        pageLabel.setHorizontalAlignment(SwingConstants.CENTER);

        sumLabel.setFont(vcFont);
        sumLabel.setPreferredSize(new Dimension(10, 15));
        sumLabel.setHorizontalAlignment(SwingConstants.CENTER);

        pageText.setFont(vcFont);
        pageText.setPreferredSize(new Dimension(30, 15));
        pageText.setHorizontalAlignment(SwingConstants.CENTER);
        pageText.setText("");
        // Only keyPressed does any work; onKeyPressed turns Enter into a jump to the typed page.
        pageText.addKeyListener(new KeyListener()
                {
                    public void keyTyped(KeyEvent e)
                    {
                    }
                    
                    public void keyPressed(KeyEvent e)
                    {
                        onKeyPressed(e);
                    }
                    
                    public void keyReleased(KeyEvent e)
                    {
                    }
                });

        preButton.setFont(vcFont);
        preButton.setMaximumSize(new Dimension(15, 15));
        preButton.setMinimumSize(new Dimension(15, 15));
        preButton.setPreferredSize(new Dimension(15, 15));
        preButton.setActionCommand("prepage");
        preButton.setIcon(preIC);
        preButton.setToolTipText(I18nClient.getDM().getKey("PrevPage"));
        preButton.setMargin(new Insets(0, 0, 0, 0));
        preButton.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        onPrevPage(e);
                    }
                });

        postButton.setFont(vcFont);
        postButton.setAlignmentX((float) 0.5);
        postButton.setMaximumSize(new Dimension(15, 15));
        postButton.setMinimumSize(new Dimension(15, 15));
        postButton.setPreferredSize(new Dimension(15, 15));
        postButton.setActionCommand("nextpage");
        postButton.setIcon(postIC);
        postButton.setToolTipText(I18nClient.getDM().getKey("NextPage"));
        postButton.setMargin(new Insets(0, 0, 0, 0));
        postButton.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        onNextPage(e);
                    }
                });
        
        this.setMinimumSize(new Dimension(150, 15));
        this.setOpaque(false);
        this.setPreferredSize(new Dimension(150, 15));

        flowLayout1.setAlignment(FlowLayout.CENTER);
        flowLayout1.setHgap(5);
        flowLayout1.setVgap(0);

        // This order gives prev, typed or current page, "/", total, next: pageText holds the
        // current number and pageLabel the total.
        this.add(preButton, null);
        this.add(pageText, null);
        this.add(sumLabel, null);
        this.add(pageLabel, null);
        this.add(postButton, null);
    }


    //-------------------------------behavior------------------------------------------
    public void triggerPrev()
    {
        // doClick runs the same listener as a real click, so the canEdit check in onPrevPage still
        // applies.
        preButton.doClick();
    }


    public void onEditMessage(IMessage im)
    {
        try
        {
            // The first 10 characters are skipped, and the rest must read
            // "gotopage@<userId>@<index>". For example, "gotopage@u7@3" gives userId "u7" and pi
            // 3. The user id is cut at the first '@'.
            String msg = im.getBody().substring(10);
            // Any other message is ignored without error.
            if(!msg.startsWith("gotopage")) return;

            msg = msg.substring("gotopage@".length());
            String userId = msg.substring(0, msg.indexOf("@"));
            int pi = Integer.parseInt(msg.substring(msg.indexOf("@")+1));
            
            pageMng.setPageIndexInNode(userId,pi);
            showPageNum();
        }
        catch(Exception e)
        {
            // A short body, a missing '@' or a non-numeric index ends up here and is only logged.
            System.out.println("EditPanel--OnEditMessage catched exception:" + e.getMessage());
        }
    }
    

    public void onPrevPage(ActionEvent e)
    {
        //(如果是正常讨论状态，则不能操作)
        if(mb != null && !mb.canEdit()) return;

        // Moves the shared controller back one page, then redraws and refreshes the readout from
        // its new state.
        pageMng.prevPage();
        this.showPageNum();
    }


    public void onNextPage(ActionEvent e)
    {
        //(如果是正常讨论状态，则不能操作)
        if(mb != null && !mb.canEdit()) return;

        pageMng.nextPage();
        this.showPageNum();
    }

    
    public void showPageNum()
    {
        try
        {
            owner.repaintBoard();
            // For example, index 2 in a 5-page document shows "3 / 5".
            int currPg = pageMng.currentPageIndex();
            currPg++;//起始序号是1，而不是0
            pageText.setText("" + currPg);
            sumLabel.setText("/");
            pageLabel.setText("" + pageMng.getPageCount());
        }
        catch(Exception e)
        {
            // On failure the readout keeps its old text and the error is only logged.
            System.out.println("PagePanel--showPageNum catched exception:" + e.getMessage());
        }
    }


    public void onGotoPage(ActionEvent e)
    {
        if(mb != null && !mb.canEdit()) return;

        String text = pageText.getText();
        if((text == null) || (text.trim().length() == 0)) return;
        try
        {
            int pn = Integer.parseInt(text.trim());
            if(pn < 0) return;
            // The typed number counts from 1, so typing "4" goes to page index 3.
            pageMng.gotoPage(pn - 1);
            owner.repaintBoard();
            // The field is cleared after the jump, and the board is repainted without calling
            // showPageNum.
            pageText.setText("");
        }
        catch(NumberFormatException ex)
        {
            // Non-numeric text such as "abc" leaves both the page and the field unchanged.
            return;
        }
    }


    public void onKeyPressed(KeyEvent ke)
    {
        // Enter is ignored while a QuanoTec session is not active.
        if(mb != null && !mb.isSessionActive()) return;
        
        if(ke.getKeyCode() == KeyEvent.VK_ENTER)
        {
            // 1001 is ActionEvent.ACTION_PERFORMED. The command is empty: the typed number is
            // what counts.
            onGotoPage(new ActionEvent(pageText, 1001, ""));
        }
    }
}
