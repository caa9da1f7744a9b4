/*
 * Builds a popup menu of delete, copy and paste actions for a Dselect. Which items appear is
 * decided once, in the constructor, from the owner's pasteState. A click is matched by its action
 * command and forwarded to the owner's deleteSelected, copySelection or paste, and then the menu
 * is hidden.
 */
package whiteBoard.drawlet;

import i18n.I18nClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class ContextMenu extends JPopupMenu implements ActionListener
{
    /**
     * The selection tool that the menu acts on; its pasteState picks the menu items, and its
     * methods carry out each action.
     */
    Dselect owner ;
    javax.swing.JMenuItem deleteItem = new javax.swing.JMenuItem (I18nClient.getDM().getKey("Delete"));
    javax.swing.JMenuItem copyItem   = new javax.swing.JMenuItem (I18nClient.getDM().getKey("Copy"));
    javax.swing.JMenuItem pasteItem  = new javax.swing.JMenuItem (I18nClient.getDM().getKey("Paste"));
    public ContextMenu (Dselect owner )
    {
        super() ;
        this.owner = owner ;
        // The action commands are fixed English words while the labels come from I18nClient, so
        // actionPerformed still matches when the labels are translated.
        deleteItem.setActionCommand ("Delete");
        copyItem.setActionCommand ("Copy");
        pasteItem.setActionCommand ("Paste");

        deleteItem.addActionListener (this);
        copyItem.addActionListener (this);
        pasteItem.addActionListener (this);

        // pasteState is read only here, so a later change to it does not alter a menu that already
        // exists. A value outside 1 to 4, or 3, leaves the menu empty.
        switch(this.owner.pasteState)
        {
            case 3: // outSelectAreaAndClipBoardIsNull
                System.out.println("outSelectAreaAndClipBoardIsNull") ;
                break;
            case 4: // outSelectAreaAndClipBoardIsNotNull
                System.out.println("this is outSelectAreaAndClipBoardIsNotNull") ;
                add (pasteItem);
                break;
            case 1: // inSelectAreaAndClipBoardIsNull
                add (deleteItem);
                add (copyItem);
                add (pasteItem);
                // Inside the selection with an empty clipboard, Paste is still listed but greyed
                // out, so all three entries keep their places.
                pasteItem.setEnabled(false) ;
                break;
            case 2: // inSelectAreaAndClipBoardIsNotNull
                add (deleteItem);
                add (copyItem);
                add (pasteItem);
                break;
        }

    }

            //implemention   ActionListener
    public void actionPerformed (ActionEvent e)
    {
        // The cast holds because this listener is added only to the three JMenuItem entries above.
        JMenuItem source = (javax.swing.JMenuItem)e.getSource ();
        if (source.getActionCommand ().equals ("Delete"))
        {
            owner.deleteSelected () ;
        }

        if (source.getActionCommand ().equals ("Copy"))
        {
            
            owner.copySelection() ;
                
        }

        if (source.getActionCommand ().equals ("Paste"))
        {

            owner.paste ();
        }
        // The menu hides after any of the three actions.
        this.setVisible (false) ;
        try{this.finalize();}
        catch(Throwable ee)
        {
        }
    }    
    

}
