/*
 * An undecorated popup that lists user ids from a search, sorted, with a button to add the
 * selected ids as friends and a button to close. getInstance creates one shared dialog on the main
 * frame on demand; closeDialog disposes it and clears the static reference, so the next
 * getInstance builds a fresh dialog. Callers fill the list with setFriends and place the dialog
 * with showAt. addSelectedFriends walks the selection, skipping ids already in the bookmark list
 * or equal to the login id, and adds each user that getOrFetchUser resolves, showing a prompt for
 * each outcome except an unresolved user.
 */
package bookmark;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.UserDto;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import pelreVo.EerayDM;

import whiteBoard.BackgroundImagePanel;

public class SearchResultDialog extends JDialog
{

    public SearchResultDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        owner = null;
        mainPanel = new BackgroundImagePanel("bgimages/background1.png");
        resultScroll = new JScrollPane();
        friendList = new JList();
        listPanel = new JPanel();
        titleLabel = new JLabel();
        panelLayout = new BorderLayout();
        sidePanel = new JPanel();
        addFriendButton = new JButton();
        xyLayout = new XYLayout();
        closeButton = new JButton();
        listLayout = new GridBagLayout();
        try
        {
            jbInit();
            // setUndecorated only works while the dialog is not displayable, so it has to come
            // before pack, which makes it displayable.
            setUndecorated(true);
            pack();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public SearchResultDialog()
    {
        this(EerayDM.getDM().getMainFrame(), "SearchResultDialog", false);
    }

    /**
     * Lazily creates the shared dialog; the same object is returned until closeDialog clears it.
     */
    public static SearchResultDialog getInstance()
    {
        if(instance == null)
            instance = new SearchResultDialog();
        return instance;
    }

    void setFriends(String friends[])
    {
        // Sorts the caller's array in place, in natural String order with capitals first:
        // {"bob","Amy","al"} becomes {"Amy","al","bob"}. A null array throws NullPointerException.
        Arrays.sort(friends);
        friendList.setListData(friends);
        friendList.updateUI();
    }

    void closeDialog()
    {
        dispose();
        // Clearing the reference after dispose makes getInstance build a new dialog rather than
        // return the disposed one.
        instance = null;
    }

    void showAt(double x, double y)
    {
        // Packs and shows the dialog before moving it; the int casts truncate, so 10.9 becomes 10.
        pack();
        setVisible(true);
        setLocation((int)x, (int)y);
    }

    private void jbInit()
        throws Exception
    {
        resultScroll.getViewport().setBackground(Color.white);
        resultScroll.setBorder(null);
        setResizable(false);
        mainPanel.setLayout(panelLayout);
        mainPanel.setPreferredSize(new Dimension(280, 450));
        // The dialog and its main panel share one fixed 280x450 preferred size, which pack then
        // applies.
        setPreferredSize(new Dimension(280, 450));
        Font font = I18nClient.getDM().getFont();
        titleLabel.setFont(font);
        titleLabel.setBorder(null);
        titleLabel.setOpaque(false);
        titleLabel.setPreferredSize(new Dimension(64, 25));
        titleLabel.setText(I18nClient.getDM().getKey("LinkManList"));
        listPanel.setLayout(listLayout);
        sidePanel.setLayout(xyLayout);
        addFriendButton.setPreferredSize(new Dimension(30, 30));
        addFriendButton.setOpaque(false);
        // 0 is SwingConstants.CENTER.
        addFriendButton.setHorizontalTextPosition(0);
        addFriendButton.setMargin(new Insets(0, 0, 0, 0));
        addFriendButton.setRolloverEnabled(true);
        addFriendButton.addActionListener(new AddFriendActionListener(this));
        sidePanel.setPreferredSize(new Dimension(30, 77));
        sidePanel.setRequestFocusEnabled(false);
        listPanel.setPreferredSize(new Dimension(160, 153));
        listPanel.setOpaque(false);
        sidePanel.setBorder(null);
        sidePanel.setOpaque(false);
        closeButton.setPreferredSize(new Dimension(28, 26));
        closeButton.addActionListener(new SearchResultCloseListener(this));
        friendList.setBackground(new Color(173, 206, 255));
        friendList.setAlignmentX(2.0F);
        // A fixed cell height of 20 pixels means the list does not measure each row's renderer.
        friendList.setFixedCellHeight(20);
        getContentPane().add(mainPanel, "Center");
        resultScroll.getViewport().add(friendList);
        String rootPath = System.getProperty("user.dir");
        // A malformed URL skips the icons and the tooltip together; a URL that parses but points
        // to a missing jar entry does not throw here and yields an icon with no image.
        try
        {
            // Button images are loaded from the base jar in the working directory
            ImageIcon imgClose = new ImageIcon(new URL((new StringBuilder()).append("jar:file:").append(rootPath).append("/eerayQuanoTecBase.jar!/pelreVo/").append("buttons/close.jpg").toString()));
            ImageIcon imgAdd = new ImageIcon(new URL((new StringBuilder()).append("jar:file:").append(rootPath).append("/eerayQuanoTecBase.jar!/pelreVo/").append("buttons/addfriend.png").toString()));
            addFriendButton.setIcon(imgAdd);
            addFriendButton.setToolTipText(I18nClient.getDM().getKey("AddFriends"));
            closeButton.setIcon(imgClose);
        }
        catch(MalformedURLException exe) { }
        mainPanel.add(listPanel, "Center");
        mainPanel.add(sidePanel, "East");
        sidePanel.add(addFriendButton, new XYConstraints(0, 75, 30, 30));
        sidePanel.add(closeButton, new XYConstraints(2, 0, 28, 26));
        // The list sits in row 1 under the title and fills its cell (anchor 10 CENTER, fill 1
        // BOTH); ipadx -29 narrows its minimum width and ipady 156 adds height.
        listPanel.add(resultScroll, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 20, 20, 0), -29, 156));
        // The title sits in row 0 at anchor 17 (WEST) without filling, widened by ipadx 163.
        listPanel.add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 20, 0, 0), 163, 0));
    }

    public void addSelectedFriends(ActionEvent e)
    {
        Object sids[] = (Object[])friendList.getSelectedValues();
        if(sids == null)
        {
            // Option type -1 is DEFAULT_OPTION, so each prompt here and below shows only an OK
            // button.
            JOptionPane.showConfirmDialog(this, I18nClient.getDM().getKey("PleaseSelectAFriend"), I18nClient.getDM().getKey("Prompt"), -1);
            return;
        }
        if(sids.length == 0)
        {
            JOptionPane.showConfirmDialog(this, I18nClient.getDM().getKey("PleaseSelectAFriend"), I18nClient.getDM().getKey("Prompt"), -1);
            return;
        }
        // Each selected id is handled on its own, so selecting three ids can raise up to three
        // prompts, one per id.
        for(int i = 0; i < sids.length; i++)
        {
            String eid = (String)sids[i];
            BookmarkDto bmr = BookmarkList.getBM().findByEerayId(eid);
            // An id already in the bookmark list is reported and skipped; it is not added again.
            if(bmr != null)
            {
                JOptionPane.showConfirmDialog(this, I18nClient.getDM().getKey("HasBeenAddedToBuddyList"), I18nClient.getDM().getKey("Prompt"), -1);
                continue;
            }
            // The user's own login id is refused.
            if(eid.equals(EerayDM.getDM().getLoginId()))
            {
                JOptionPane.showConfirmDialog(this, I18nClient.getDM().getKey("CanNotAddMyself"), I18nClient.getDM().getKey("Prompt"), -1);
                continue;
            }
            UserDto user = EerayDM.getDM().getOrFetchUser(eid);
            // An id that getOrFetchUser cannot resolve is skipped silently, with no prompt.
            if(user == null)
                continue;
            BookmarkList.getBM().addUser(user);
            JOptionPane.showConfirmDialog(this, I18nClient.getDM().getKey("AddFriendSuccess"), I18nClient.getDM().getKey("Prompt"), -1);
        }

    }

    public void onCloseClicked(ActionEvent event)
    {
        // Goes through closeDialog so the shared instance is cleared as well as disposed.
        closeDialog();
    }

    // Builds the fields only; the dialog is not laid out and the owner is not stored
    public SearchResultDialog(AddFriendDialog dialog, String title, boolean modal)
    {
        // The implicit super() makes an ownerless, non-modal JDialog; the title and modal
        // arguments are not used.
        owner = null;
        mainPanel = new BackgroundImagePanel("bgimages/background1.png");
        resultScroll = new JScrollPane();
        friendList = new JList();
        listPanel = new JPanel();
        titleLabel = new JLabel();
        panelLayout = new BorderLayout();
        sidePanel = new JPanel();
        addFriendButton = new JButton();
        xyLayout = new XYLayout();
        closeButton = new JButton();
        listLayout = new GridBagLayout();
    }

    /**
     * The shared dialog, null until getInstance creates it and again after closeDialog.
     */
    static SearchResultDialog instance = null;
    /**
     * Both constructors that assign it set it to null, and this class writes it nowhere else.
     */
    AddFriendDialog owner;
    JPanel mainPanel;
    JScrollPane resultScroll;
    JList friendList;
    JPanel listPanel;
    JLabel titleLabel;
    BorderLayout panelLayout;
    JPanel sidePanel;
    JButton addFriendButton;
    XYLayout xyLayout;
    JButton closeButton;
    GridBagLayout listLayout;

}
