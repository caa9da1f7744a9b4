/*
 * Lets the user add contacts in two ways: by a typed ID, which is checked against the logged-in
 * user and the bookmark list and then fetched and added to BookmarkList, or by ticking IM rows
 * whose ID fields drive a per-IM friend search. The constructor builds the fixed layout first.
 * buildIMList then adds one row per available IM and fills checkBoxes and inputFields, keyed by IM
 * type, which onAddFriendSubmit reads back. onSearchClicked sends the typed ID to a remote user
 * service and shows hits in the shared SearchResultDialog beside this dialog, and onWindowClosing
 * closes that result dialog.
 */
package bookmark;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.UserDto;

import i18n.I18nClient;

import im.IM;
import im.IMManager;
import im.IMServerInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import pelreVo.EerayDM;
import pelreVo.ServiceStubRegistry;

import util.AppLog;

import whiteBoard.BackgroundImagePanel;

public class AddFriendDialog extends JDialog {

  /**
   * Maps an Integer IM type to that row's JCheckBox. buildIMList fills it and onAddFriendSubmit
   * reads it. If two available IMs share a type, only the later row stays in the map.
   */
  HashMap checkBoxes = new HashMap();
  /**
   * Maps the same Integer IM type keys as checkBoxes to each row's IM ID text field, so one key
   * finds both widgets of a row.
   */
  HashMap inputFields = new HashMap();
  /**
   * Root panel on the content pane that stacks topPanel, contentPanel and bottomPanel in a
   * GridBagLayout.
   */
  JPanel backgroundPanel = new BackgroundImagePanel( "bgimages/background1.png" );
  XYLayout xyLayout = new XYLayout();
  JLabel hintLabel = new JLabel();
  JPanel searchPanel = new JPanel();
  JLabel eerayIdLabel = new JLabel();
  JTextField eerayIdField = new JTextField();
  JLabel selectLabel = new JLabel();
  JPanel contentPanel = new JPanel();
  JButton searchButton = new JButton();
  JButton addButton = new JButton();
  JPanel topPanel = new JPanel();
  JPanel imListPanel = new JPanel();
  BorderLayout contentLayout = new BorderLayout();
  BorderLayout topLayout = new BorderLayout();
  JPanel bottomPanel = new JPanel();
  GridBagLayout backgroundLayout = new GridBagLayout();
  FlowLayout searchLayout = new FlowLayout( FlowLayout.LEFT );
  VerticalFlowLayout imListLayout = new VerticalFlowLayout();

  /**
   * initComponents must run before buildIMList, because the rows go into imListPanel inside the
   * layout it assembles. pack comes last so the size includes the IM rows. Any exception is
   * printed and the dialog is left as far as it got.
   */
  public AddFriendDialog( Frame frame, String title, boolean modal ) {
    super( frame, title, modal );

    try {
      setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
      initComponents();
      buildIMList();
      pack();
    } catch ( Exception e ) {
      e.printStackTrace();
    }
  }


  /**
   * Non-modal dialog owned by the main frame, with the localized "AddFriends" key as its title.
   */
  public AddFriendDialog() {
    this( EerayDM.getDM().getMainFrame(),
          I18nClient.getDM().getKey( "AddFriends" ), false );
  }

  /**
   * Builds the static parts: the hint and search row on top, the IM list in the middle and the add
   * button at the bottom. All labels and buttons take the I18nClient font so localized text
   * renders.
   */
  private void initComponents() throws Exception {
    Font font = I18nClient.getDM().getFont();
    eerayIdField.setPreferredSize( new Dimension( 170, 21 ) );
    bottomPanel.setMinimumSize( new Dimension( 81, 20 ) );
    bottomPanel.setPreferredSize( new Dimension( 81, 20 ) );
    searchPanel.setMinimumSize( new Dimension( 296, 30 ) );
    searchPanel.setPreferredSize( new Dimension( 296, 30 ) );

    searchLayout.setAlignment( FlowLayout.CENTER );
    searchLayout.setHgap( 10 );
    searchLayout.setVgap( 10 );
    topPanel.setMinimumSize( new Dimension( 296, 32 ) );
    topPanel.setPreferredSize( new Dimension( 296, 32 ) );
    addButton.setFont( font );
    eerayIdLabel.setFont( font );
    selectLabel.setFont( font );
    selectLabel.setHorizontalAlignment( SwingConstants.CENTER );
    selectLabel.setHorizontalTextPosition( SwingConstants.CENTER );
    contentPanel.setLayout( contentLayout );
    addButton.setText( I18nClient.getDM().getKey( "AddFriends" ) );
    // Pressing the add button ends in onAddFriendSubmit through SubmitListener.
    addButton.addActionListener( new AddFriendDialog.SubmitListener( this ) );
    topPanel.setLayout( topLayout );
    hintLabel.setHorizontalAlignment( SwingConstants.CENTER );
    hintLabel.setHorizontalTextPosition( SwingConstants.CENTER );
    imListPanel.setBorder( BorderFactory.createEtchedBorder() );
    imListPanel.setLayout( imListLayout );
    topPanel.setBorder( null );
    backgroundPanel.setLayout( backgroundLayout );
    hintLabel.setFont( font );
    hintLabel.setText( I18nClient.getDM().getKey( "AddEerayConsumer" ) );
    searchPanel.setBorder( BorderFactory.createEtchedBorder() );
    searchPanel.setLayout( searchLayout );
    eerayIdLabel.setText( I18nClient.getDM().getKey( "EerayID:" ) );
    eerayIdField.setText( "" );
    selectLabel.setText( I18nClient.getDM().getKey( "SelectEerayUserInIM" ) );
    contentPanel.setBorder( null );
    searchButton.setFont( font );
    searchButton.setFocusable( false );
    searchButton.setAlignmentX( 1.0F );
    searchButton.setPreferredSize( new Dimension( 50, 28 ) );
    searchButton.setMargin( new Insets( 0, 0, 0, 0 ) );
    searchButton.setText( I18nClient.getDM().getKey( "Search" ) );
    searchButton.addActionListener( new SearchClickListener( this ) );
    addWindowListener( new WindowCloseListener( this ) );
    getContentPane().add( backgroundPanel );
    topPanel.add( hintLabel, BorderLayout.NORTH );
    bottomPanel.add( addButton );
    searchPanel.add( searchButton );
    searchPanel.add( eerayIdLabel );
    searchPanel.add( eerayIdField );
    contentPanel.add( selectLabel, BorderLayout.NORTH );
    contentPanel.add( imListPanel, BorderLayout.CENTER );
    topPanel.add( searchPanel, BorderLayout.CENTER );
    topPanel.add( hintLabel, BorderLayout.NORTH );
    searchPanel.add( eerayIdField, null );
    // Positional GridBagConstraints: gridx 0, gridy 1, weights 1.0/1.0, anchor 10 (CENTER), fill 1
    // (BOTH), insets, then ipadx 279 and ipady 100. Only this middle row has vertical weight, so
    // extra height goes to the IM list.
    backgroundPanel.add( contentPanel,
                         new GridBagConstraints( 0, 1, 1, 1, 1.0D, 1.0D, 10, 1,
                                                 new Insets( 10, 20, 10, 20 ),
                                                 279, 100 ) );
    // Row 0 with fill 2 (HORIZONTAL) and weighty 0, so the search area widens but keeps its
    // height.
    backgroundPanel.add( topPanel,
                         new GridBagConstraints( 0, 0, 1, 1, 1.0D, 0.0D, 10, 2,
                                                 new Insets( 20, 20, 10, 20 ),
                                                 279, 32 ) );
    // Row 2 holds the add button and, like row 0, stretches only horizontally.
    backgroundPanel.add( bottomPanel,
                         new GridBagConstraints( 0, 2, 1, 1, 1.0D, 0.0D, 10, 2,
                                                 new Insets( 10, 20, 20, 20 ),
                                                 279, 15 ) );
    // Makes Enter in the dialog press addButton, which submits the form.
    rootPane.setDefaultButton( addButton );
  }

  /**
   * Adds a header row and then one row per IM from getAvailableIMs: an icon, a checkbox named
   * after the IM and an ID field. The list's preferred height is 50 px per IM, so 3 IMs give 150
   * px.
   */
  void buildIMList() {
    Font font = I18nClient.getDM().getFont();
    Vector ims = IMManager.getInstance().getAvailableIMs();
    IMServerInfo[] imServers = IMManager.getInstance().getSupportedIMs();
    imListPanel.setPreferredSize( new Dimension( 200, ims.size() * 50 ) );
    searchPanel.setPreferredSize( new Dimension( 200, 500 ) );

    JPanel headerPanel = new JPanel();
    headerPanel.setPreferredSize( new Dimension( 200, 40 ) );
    headerPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 30, 10 ) );

    JLabel headerIconLabel = new JLabel();
    headerIconLabel.setPreferredSize( new Dimension( 15, 32 ) );
    JLabel headerImStyleLabel = new JLabel();
    JLabel headerIdLabel = new JLabel();
    headerIdLabel.setPreferredSize( new Dimension( 220, 25 ) );
    headerIdLabel.setText( "          IMID" );
    headerIdLabel.setFont( font );

    headerIdLabel.setHorizontalAlignment( SwingConstants.CENTER );
    headerImStyleLabel.setText( I18nClient.getDM().getKey( "IMStyle" ) );
    headerImStyleLabel.setHorizontalAlignment( SwingConstants.CENTER );
    headerImStyleLabel.setFont( font );
    // Index -1 in Container.add appends, so the header cells keep the order icon, IM name, ID.
    headerPanel.add( headerIconLabel, -1 );
    headerPanel.add( headerImStyleLabel, -1 );
    headerPanel.add( headerIdLabel, -1 );
    imListPanel.add( headerPanel );

    for ( int i = 0; i < ims.size(); i++ ) {
      IM imItem = (IM)ims.elementAt( i );
      JPanel rowPanel = new JPanel();
      FlowLayout rowLayout = new FlowLayout( FlowLayout.CENTER, 30, 10 );
      JCheckBox checkBox = new JCheckBox();
      JLabel iconLabel = new JLabel();
      iconLabel.setPreferredSize( new Dimension( 32, 32 ) );
      // Finds the icon by matching IM type against the supported servers. Every match sets the
      // icon, so the last match wins, and with no match the label stays empty. The server's
      // display name is appended to user.dir to build a jar:file URL. A malformed URL is printed
      // and the row is still added without an icon.
      for ( int j = 0; j < imServers.length; j++ ) {
        if ( imServers[j].getImType() == imItem.getImType() ) {
          String iconPath = imServers[j].getDisplayName();
          try {
            iconLabel.setIcon( new ImageIcon( new URL( "jar:file:" + System.getProperty( "user.dir" )
                                                                                       + iconPath ) ) );
          } catch ( MalformedURLException e ) {
            e.printStackTrace();
          }
        }
      }

      checkBox.setText( imItem.getImName() );
      checkBox.setPreferredSize( new Dimension( 90, 25 ) );
      JTextField inputField = new JTextField();
      inputField.setPreferredSize( new Dimension( 200, 25 ) );
      rowPanel.setPreferredSize( new Dimension( 200, 38 ) );
      rowPanel.setLayout( rowLayout );
      rowPanel.add( iconLabel, -1 );
      rowPanel.add( checkBox, -1 );
      rowPanel.add( inputField, -1 );
      // The keys are boxed ints. HashMap compares them by value, so later lookups with any Integer
      // of the same type find the row.
      checkBoxes.put( new Integer( imItem.getImType() ), checkBox );
      inputFields.put( new Integer( imItem.getImType() ), inputField );
      imListPanel.add( rowPanel );
    }
  }

  /**
   * Runs two phases. The first runs only when the ID field is non-empty after trimming: it warns
   * and returns early if the ID is the user's own, is already bookmarked, or resolves to no user.
   * Returning early also skips the IM phase and keeps the dialog open. On success it adds the user
   * and shows a prompt, then continues to the IM phase. The dialog is disposed at the end.
   */
  public void onAddFriendSubmit( ActionEvent event ) {
    String eerayId = eerayIdField.getText().trim();
    if ( eerayId != null && eerayId.length() > 0 ) {
      if ( eerayId.equals( EerayDM.getDM().getLoginId() ) ) {
        // Option type -1 is JOptionPane.DEFAULT_OPTION, so the dialog shows a single OK button and
        // its return value is not used.
        JOptionPane.showConfirmDialog( this,
                                       I18nClient.getDM().getKey( "cannotaddyourself" ),
                                       I18nClient.getDM().getKey( "Warning" ),
                                       -1 );
        return;
      }
      if ( BookmarkList.getBM().findByEerayId( eerayId ) != null ) {
        JOptionPane.showConfirmDialog( this,
                                       I18nClient.getDM().getKey( "alreadyaddfriends" ),
                                       I18nClient.getDM().getKey( "Warning" ),
                                       -1 );
        return;
      }
      // A null result means no such user exists and leads to the not-found warning. Any non-null
      // user is handed to BookmarkList.
      UserDto user = EerayDM.getDM().getOrFetchUser( eerayId );
      if ( user == null ) {
        System.out.println( "not found" );
        JOptionPane.showConfirmDialog( this,
                                       I18nClient.getDM().getKey( "nofondfriend" ),
                                       I18nClient.getDM().getKey( "Warning" ),
                                       -1 );
        return;
      }
      BookmarkList.getBM().addUser( user );
      JOptionPane.showConfirmDialog( this,
                                     I18nClient.getDM().getKey( "AddFriendSuccess" ),
                                     I18nClient.getDM().getKey( "Prompt" ),
                                     -1 );
    }
	//按IMID搜索
    for( Iterator itr = checkBoxes.keySet().iterator(); itr.hasNext(); ) {
      // Visits every IM row but acts only on ticked ones. HashMap key order is not defined, so
      // several ticked IMs are searched in no fixed order.
      Integer imType = (Integer)itr.next();
      JCheckBox checkBox = (JCheckBox)checkBoxes.get( imType );
      JTextField inputField = (JTextField)inputFields.get( imType );
      if ( !checkBox.isSelected() ) {
        continue;
      }
      String imId = inputField.getText().trim();
      // An empty ID field asks that IM to search all of its friends. Any text goes to
      // searchFriendsByIMID, which applies its own length rule.
      if ( imId.length() == 0 ) {
        IMManager.getInstance().getIMByType( imType.intValue() ).searchAllFriends();
      } else {
        searchFriendsByIMID( imType.intValue(), imId );
      }
    }
    // Runs after both phases, so the dialog also closes when nothing was entered or ticked.
    dispose();
  }

  /**
   * Looks up users registered under one IM ID and bookmarks the new ones. IDs shorter than 6
   * characters after trimming only get a warning: "  abc12 " trims to length 5 and is rejected.
   * Option dialog arguments 0 and 2 are YES_NO_OPTION and WARNING_MESSAGE, but the options array
   * shows a single localized Ok button.
   */
  void searchFriendsByIMID( int imType, String imId ) {
    String[] options = { I18nClient.getDM().getKey( "Ok" ) };

    if ( imId == null || imId.equals( "" ) || imId.trim().length() < 6 ) {
      JOptionPane.showOptionDialog( EerayDM.getDM().getMainFrame(), I18nClient.getDM().getKey( "InputAvalilabilityUserName" ),
                                    I18nClient.getDM().getKey( "UserNameCaption" ),
                                    0, 2, null, options, options[0] );
    } else {
      // A null result shows a warning and disposes this dialog before returning to the caller's
      // loop. An empty array adds nothing and shows no message.
      UserDto[] dtos = EerayDM.getDM().findUsersByImId( imType, imId );
      if ( dtos == null ) {
        JOptionPane.showOptionDialog( EerayDM.getDM().getMainFrame(),
                                      I18nClient.getDM().getKey( "AddFriendsWarning" ),
                                      I18nClient.getDM().getKey( "Warning" ),
                                      JOptionPane.YES_NO_OPTION,
                                      JOptionPane.WARNING_MESSAGE, null, options, options[0] );
        dispose();
        return;
      }
      Vector found = new Vector();
      // Keeps only users who are not the logged-in user and not yet bookmarked. For results [self,
      // A, B] with B already bookmarked, found is [A].
      for ( int i = 0; i < dtos.length; i++ ) {
        if ( !dtos[i].getEerayID().equals( EerayDM.getDM().getLoginId() ) &&
             BookmarkList.getBM().findByEerayId( dtos[i].getEerayID() ) == null ) {
          AppLog.debug( "Search friends by IMID:" + imId );
          found.add( dtos[i] );
        }
      }
      // Adds only when something is left, then refreshes the bookmark panel's text so the new
      // entries display.
      if ( found.size() > 0 ) {
        BookmarkList.getBM().addUsers( found );
        BookmarkList.getBM().getPanel().refreshLocalizedText();
      }
    }
  }

  /**
   * Needs at least 3 characters after trimming. Null and empty results both show the not-found
   * warning. A RemoteException is printed and shown to the user as a warning.
   */
  public void onSearchClicked( ActionEvent event ) {
    String eerayId = eerayIdField.getText().trim();
    if ( eerayId.length() < 3 ) {
      JOptionPane.showConfirmDialog( this,
                                     I18nClient.getDM().getKey(
          "InputAvalilabilityUserName" ),
                                     I18nClient.getDM().getKey( "Warning" ),
                                     -1 );
    } else {
      // Console trace of the ID being searched; the label text is Chinese.
      System.out.println( "eerayID 为：" + eerayId );
      try {
        // Remote call through the registry's user manager stub; it may throw RemoteException,
        // which is handled below.
        String[] results = ServiceStubRegistry.getInstance().
            getUserManager2().searchByEerayID( eerayId );
        if ( results == null ) {
          JOptionPane.showConfirmDialog( this,
                                         I18nClient.getDM().getKey( "nofondfriend" ),
                                         I18nClient.getDM().getKey( "Warning" ),
                                         -1 );
          return;
        }
        if ( results.length == 0 ) {
          JOptionPane.showConfirmDialog( this,
                                         I18nClient.getDM().getKey( "nofondfriend" ),
                                         I18nClient.getDM().getKey( "Warning" ),
                                         -1 );
        } else {
          // Closes the shared result dialog before loading new results, so it never shows stale
          // hits. showAt puts it against this dialog's right edge at the same top: a dialog at
          // x=100 with width 300 places the results at x=400.
          SearchResultDialog.getInstance().closeDialog();
          SearchResultDialog.getInstance().setFriends( results );

          SearchResultDialog.getInstance().showAt(  getX() + getWidth(),  getY());
        }
      } catch ( RemoteException e ) {
        e.printStackTrace();
        // The exception message itself becomes the warning text.
        JOptionPane.showConfirmDialog( this,
                                       e.getMessage(),
                                       I18nClient.getDM().getKey( "Warning" ),
                                       -1 );
      }
    }
  }

  /**
   * Closes the shared SearchResultDialog so it does not stay open after this dialog.
   */
  public void onWindowClosing( WindowEvent event ) {
    SearchResultDialog.getInstance().closeDialog();
  }

  /**
   * Forwards action events to the dialog it was built with.
   */
  class SubmitListener
      implements ActionListener {

    private AddFriendDialog dialog;

    SubmitListener( AddFriendDialog dialog ) {
      this.dialog = dialog;
    }

    public void actionPerformed( ActionEvent event ) {
      dialog.onAddFriendSubmit( event );
    }
  }

}
