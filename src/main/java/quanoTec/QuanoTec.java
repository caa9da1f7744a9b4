package quanoTec;

import app.drawtool.CallControlPanel;
import app.drawtool.ConsultButtonPanel;
import app.drawtool.DrawToolPanel;
import app.drawtool.EditPanel;
import app.drawtool.FileButtonPanel;
import app.drawtool.MessageListener;
import app.drawtool.PagePanel;
import app.drawtool.RememberingFileChooser;
import app.drawtool.ResourcePanel;
import app.drawtool.TreePanel;

import chat.MessageHistory;
import chat.SessionInfo;

import com.eeray.comm.platform.session.MagicCall;
import com.eeray.comm.platform.session.MagicSession;
import com.eeray.comm.platform.session.SessionDataListener;
import com.eeray.comm.platform.session.exceptions.MagicSessionException;

import eeray.generated.PriceInfo;
import eeray.generated.SessionManageSoapBindingStub;
import eeray.generated.SessionhistoryDto;
import eeray.generated.UserDto;

import i18n.I18nClient;

import im.IMCall;
import im.IMessage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.rmi.RemoteException;
import java.security.Principal;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import pelreVo.EerayDM;
import pelreVo.QuanoTecManager;
import pelreVo.ServiceStubRegistry;

import util.Tools;

import whiteBoard.BoardFrame;
import whiteBoard.ImageCache;
import whiteBoard.drawlet.Drawlet;

/**
 * The window of one session: the shared board with the session's panels, built like
 * EditorWindow.buildUI and named by the session id. The text and files that the other members send
 * come in through the session's data listener and go to the panel that applies them; what changes
 * here goes out through the session. In a session with more than one other member only the host
 * edits. A customer runs the paid consult from here, and closing the window closes the session.
 */
public class QuanoTec extends BoardFrame implements SessionDataListener
{
    /** Group chat text of the session, handed to the chat history of its group. */
    public static final String MESSAGE_PREFIX = "EERAYCHAT ";
    /** Asks the other members to show their boards. */
    public static final String ACTIVATE_COMMAND = "EERAYACTIVATE";
    /** REQUEST, APPROVED and FINISH of the paid consult, each with its billing id. */
    static final String CONSULT_PREFIX = "EERAYCONSULT ";
    /** Tells the named member to leave the board. */
    static final String LEAVE_PREFIX = "EERAYLEAVE ";

    public MagicSession session;
    /** The version of this client ("S" is the one without text, PDF and PPT import). */
    public String role = "P";
    /** The participant that the popup menu of the member list acts on. */
    Object selectedItem;
    Vector calls = new Vector();
    ConnectWaitTab waitTab;
    IdleTimeoutMonitor idleMonitor;
    EditPanel editPanel;
    MessageListener editListener;
    TreePanel treeView;
    ConsultButtonPanel consultPanel;
    boolean callPanelReady = false;
    JLabel statusLabel = new JLabel();
    JLabel minuteLabel = new JLabel();
    JList memberList = new JList();
    DrawToolPanel palette;

    /** The billing id of the paid consult under way, -1 when there is none. */
    int billingId = -1;
    boolean customer = false;
    int consultantId;
    BillingBeatTimer billingTimer;
    ElapsedMinuteTimer minuteTimer;
    ConsultTimeSettings timeSettings = new ConsultTimeSettings();
    ConsultantImageDialog consultantImage;

    /**
     * The board header names the session, its host and all its participants, so the saved board
     * is listed in the history and may be resumed. A board saved earlier under the same session id
     * is restored.
     */
    public QuanoTec(MagicSession session)
    {
        super();
        this.session = session;
        setName(session.getSessionID());
        setTitle(session.getDesc());
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowCloseForwarder(this));
        layerIndex = 0;

        MagicInfo info = controller.getInfo();
        info.setVersion(MagicInfo.KIND_ONE);
        info.setTitle(session.getDesc());
        info.setBoardName(getDateTag());
        info.setUserId(EerayDM.getDM().getLoginId());
        info.setBoardId(getName());
        info.setOwnerName(session.getHostName());
        HashMap participants = new HashMap();
        for (Iterator it = session.getAllParticipantsNames().iterator(); it.hasNext();)
            participants.put(it.next(), null);
        info.setParticipants(participants);

        new File(getBasePath()).mkdirs();
        session.setDataListener(this, getBasePath());
        try
        {
            buildUI();
            treeView.selectPath(controller.restoreFile());
            pack();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void buildUI() throws Exception
    {
        this.addWindowListener(new WindowAdapter()
        {
            public void windowActivated(WindowEvent e)
            {
                if (palette.toolBoxFrame.isVisible())
                    palette.toolBoxFrame.dispose();
            }
        });
        String homeDir = System.getProperty("user.dir");
        setIconImage(new ImageIcon(new URL("jar:file:" + homeDir + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/" + "editboard.png")).getImage());

        editPanel = new EditPanel(this);
        editListener = editPanel;
        PagePanel pagePanel = new PagePanel(this);
        palette = new DrawToolPanel(this);
        treeView = new TreePanel(this, controller, false);
        ResourcePanel resourcePanel = new ResourcePanel(treeView.getTree(), controller);
        CallControlPanel callPanel = new CallControlPanel(this);
        consultPanel = new ConsultButtonPanel(this);
        pagePanel.showPageNum();

        leftPanel.add(editPanel);
        // A call panel whose buttons failed to build never reports ready and is left out.
        if (callPanelReady)
            leftPanel.add(callPanel);
        leftPanel.add(consultPanel);
        leftPanel.add(new FileButtonPanel(this));
        leftPanel.add(resourcePanel);
        statusCenter.add(pagePanel);
        statusLeft.add(statusLabel);
        statusRight.add(minuteLabel);
        northPanel.add(palette);
        addHomeButton();
        toolPanel.add(treeView, BorderLayout.CENTER);
        southPanel.add(new JScrollPane(memberList), BorderLayout.CENTER);
        memberList.setListData(getMembers().toArray());
        memberList.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                int index = memberList.locationToIndex(e.getPoint());
                if (e.getButton() != MouseEvent.BUTTON3 || index < 0)
                    return;
                memberList.setSelectedIndex(index);
                selectedItem = memberList.getSelectedValue();
                new MagicPopupMenu(QuanoTec.this, !isHost()).show(memberList, e.getX(), e.getY());
            }
        });
        minuteLabel.addPropertyChangeListener("text", new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                // ElapsedMinuteTimer counts on its own thread; the consult time is checked on the
                // event thread.
                EventQueue.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        checkConsultTime();
                    }
                });
            }
        });

        this.setSize(EerayDM.getDM().getMaxWidth(), EerayDM.getDM().getMaxHeight());
        this.setPreferredSize(new Dimension(EerayDM.getDM().getMaxWidth(), EerayDM.getDM().getMaxHeight()));
    }

    /**
     * A group chat session ("IGMESSAGE@") keeps its board hidden and opens its chat group; any
     * other session shows the board, and the host of a call still ringing gets a wait tab.
     */
    public void start()
    {
        idleMonitor = new IdleTimeoutMonitor(this);
        if (isChat())
        {
            MessageHistory.getInstance().openGroup(session);
            return;
        }
        if (isHost() && !session.getSessionReady())
            waitTab = new ConnectWaitTab(this, String.valueOf(getMembers()));
        setVisible(true);
    }

    public void onSessionOpened(MagicSession session)
    {
        if (waitTab != null)
        {
            waitTab.setConnected(true);
            waitTab = null;
        }
        memberList.setListData(getMembers().toArray());
    }

    /**
     * The session is closing: a consult under way ends, the board is saved to the history and the
     * window goes.
     */
    public void close()
    {
        if (waitTab != null)
        {
            waitTab.cancelConnect();
            waitTab = null;
        }
        if (billingId >= 0)
            endConsult();
        if (idleMonitor != null)
            idleMonitor.stop();
        controller.saveQuanoTec();
        EerayDM.getDM().getMainFrame().getHistoryPanel().refresh();
        dispose();
    }

    /**
     * Closing a chat board only hides it; closing any other board finishes its consult and closes
     * the session (the platform then has the manager close this window).
     */
    public void onWindowClose(WindowEvent e)
    {
        if (isChat())
        {
            setVisible(false);
            return;
        }
        if (billingId >= 0)
            closeSession(I18nClient.getDM().getKey("UserSelectCloseConsult"));
        if (session.isSessionClosed())
            close();
        else
            session.closeSession();
    }

    public void activate()
    {
        setVisible(true);
        setState(Frame.NORMAL);
        toFront();
    }

    /** A board on screen is in use; hidden chat boards are not. */
    public boolean isBusy()
    {
        return isVisible();
    }

    boolean isChat()
    {
        return session.getDesc().startsWith("IGMESSAGE@");
    }

    boolean isHost()
    {
        return session.getHostName().equals(session.getMyName());
    }

    public MagicSession getSession()
    {
        return session;
    }

    /** The participants of the session other than this member. */
    public Collection getMembers()
    {
        Vector members = new Vector(session.getAllParticipantsNames());
        members.remove(session.getMyName());
        return members;
    }

    /** The other member of a two-member session. */
    public Principal getPeer()
    {
        final String peer = (String) getMembers().iterator().next();
        return new Principal()
        {
            public String getName()
            {
                return peer;
            }
        };
    }

    /** In a discussion (more than one other member) only the host changes the board. */
    public boolean canEdit()
    {
        return getMembers().size() <= 1 || isHost();
    }

    public boolean isSessionActive()
    {
        return session.getSessionReady();
    }

    public Vector getCalls()
    {
        return calls;
    }

    public void addCall(IMCall call)
    {
        if (!calls.contains(call))
            calls.add(call);
    }

    public ConnectWaitTab getWaitTab()
    {
        return waitTab;
    }

    public void onCallPanelReady()
    {
        callPanelReady = true;
    }

    public EditPanel getMagicPanel()
    {
        return editPanel;
    }

    public void showStatusMessage(String message)
    {
        statusLabel.setText(message);
    }

    /** The board was drawn: the session is in use. */
    public void refreshView()
    {
        if (idleMonitor != null)
            idleMonitor.resetIdle();
    }

    /** The files of this session: those it shares and those the other members send. */
    public String getBasePath()
    {
        return getSaveDirectory() + File.separator + getName();
    }

    public String getSaveDirectory()
    {
        return EerayDM.userHomeDir + File.separator + "History";
    }

    public String getCswFilePath()
    {
        return getSaveDirectory() + File.separator + getName() + ".igf";
    }

    //-------------------------------------------------------------------sending

    /** Text goes out only while the session is established. */
    public void sendMessage(String message)
    {
        refreshView();
        if (session.getSessionReady())
            session.sendMessage(message);
    }

    public void sendFile(File file)
    {
        try
        {
            session.sendSingleFile(file.getPath(), false);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /** The file goes first, so the message that refers to it finds it at the other members. */
    public void sendFile(File file, String message)
    {
        sendFile(file);
        sendMessage(message);
    }

    /** Finishes the drawlet in progress, so it goes out before what follows. */
    public void flushPending()
    {
        if (Drawlet.active != null)
            Drawlet.active.finish();
    }

    public void sendFile()
    {
        File file = chooseFile();
        if (file != null)
            sendFile(file);
    }

    /** Sends a file that the other members open on arrival, and opens it here. */
    public void executeFile()
    {
        File file = chooseFile();
        if (file == null)
            return;
        if (!EerayDM.getDM().isSafeFileName(file.getPath()))
        {
            JOptionPane.showMessageDialog(this, I18nClient.getDM().getKey("FileRemoteLaunchIsForbidden"),
                    I18nClient.getDM().getKey("Warning"), JOptionPane.WARNING_MESSAGE);
            return;
        }
        try
        {
            session.sendSingleFile(file.getPath(), true);
            Tools.runCommand(file.getPath());
        }
        catch (IOException e)
        {
            I18nClient.getDM().showException(this, e, "Error");
        }
    }

    File chooseFile()
    {
        RememberingFileChooser chooser = new RememberingFileChooser();
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
            return null;
        return chooser.getSelectedFile();
    }

    //-------------------------------------------------------------------receiving

    public void onSessionMessage(String sender, String message)
    {
        refreshView();
        IMessage im = new IMessage(MessageHistory.imGroupType, sender, message, new SessionInfo(session));
        if (message.startsWith("EERAYDRAW "))
            board.onDrawMessage(im);
        else if (message.startsWith("EERAYEDIT "))
            editListener.onEditMessage(im);
        else if (message.startsWith("EERAYTREE "))
        {
            // What the message selects is not sent back.
            controller.setSuppressSelect(true);
            try
            {
                treeView.handleMessage(im);
            }
            finally
            {
                controller.setSuppressSelect(false);
            }
        }
        else if (message.startsWith("IMPORT "))
            controller.loadImageFromMessage(message.substring("IMPORT ".length()));
        else if (message.startsWith(MESSAGE_PREFIX))
            MessageHistory.getInstance().handleMessage(im);
        else if (message.equals(ACTIVATE_COMMAND))
            activate();
        else if (message.startsWith(CONSULT_PREFIX))
            onConsultMessage(message.substring(CONSULT_PREFIX.length()));
        else if (message.equals(LEAVE_PREFIX + session.getMyName()))
            leave();
    }

    /**
     * A board tree sent with TreePanel.sendTree is added to this board; a file sent to be launched
     * is opened here unless its type may not be launched.
     */
    public void onSessionFile(String sender, String path, boolean launch)
    {
        ImageCache.getInstance().refreshFile(path);
        File file = new File(path);
        if (file.getName().equals("treeNodeFile.igf"))
            treeView.selectPath(controller.loadTreeFile(file));
        else if (launch && EerayDM.getDM().isSafeFileName(path))
            Tools.runCommand(path);
    }

    /** Stops taking part: the board closes here while the session goes on for the others. */
    void leave()
    {
        session.setDataListener(null, null);
        QuanoTecManager.getInstance().getBoards().remove(getName());
        close();
    }

    //-------------------------------------------------------------------members

    /** The friends chosen in AddFriendsDialog are called into a session with this board's members. */
    public void onAdd()
    {
        AddFriendsDialog dialog = new AddFriendsDialog(this);
        dialog.setVisible(true);
        Vector ids = new Vector(dialog.getInMeeting());
        if (ids.isEmpty())
            return;
        ids.addAll(getMembers());
        callIn(ids);
    }

    public void onDelete(Object member)
    {
        if (member != null)
            sendMessage(LEAVE_PREFIX + member);
    }

    public void onRecall()
    {
        if (selectedItem != null)
            callIn(Collections.singleton(selectedItem));
    }

    void callIn(Collection ids)
    {
        try
        {
            EerayDM.getDM().commPlatform.createSession(
                    new MagicCall(session.getMyName(), ids, session.getDesc())).openSession();
        }
        catch (MagicSessionException e)
        {
            I18nClient.getDM().showException(this, e, "Error");
        }
    }

    //-------------------------------------------------------------------paid consult

    /**
     * The customer picks one of the other member's consult offers and the consult time; the
     * server opens the billed consult, and the other member is asked to approve it.
     */
    public void startSession()
    {
        try
        {
            if (billingId < 0 && getMembers().size() == 1 && EerayDM.getDM().getCurrentUser() != null)
            {
                SessionManageSoapBindingStub sessionManager = ServiceStubRegistry.getInstance().getSessionManage2();
                int customerId = EerayDM.getDM().getCurrentUser().getUserID();
                UserDto servant = EerayDM.getDM().getOrFetchUser(getPeer().getName());
                PriceInfo priceInfo = servant == null ? null : sessionManager.getPriceInfo(customerId, servant.getUserID());
                // Without price info the dialog has already said so.
                PriceSelectDialog priceDialog = new PriceSelectDialog(this, priceInfo);
                if (priceInfo != null)
                    priceDialog.setVisible(true);
                if (priceDialog.confirmed)
                {
                    ConsultTimeDialog timeDialog = new ConsultTimeDialog(this, timeSettings);
                    timeDialog.setVisible(true);
                    timeSettings = timeDialog.settings;
                    billingId = sessionManager.startSession(customerId, priceDialog.getSelectedConsult());
                    customer = true;
                    consultantId = servant.getUserID();
                    sendMessage(CONSULT_PREFIX + "REQUEST " + billingId);
                    showStatusMessage(I18nClient.getDM().getKey("PrepareStartSession"));
                }
                priceDialog.dispose();
            }
        }
        catch (RemoteException e)
        {
            I18nClient.getDM().showException(this, e, "Error");
        }
        consultPanel.updateState(billingId < 0);
    }

    /** Ends the consult here and at the other member, who is shown the message. */
    public void closeSession(String message)
    {
        if (billingId < 0)
            return;
        sendMessage(CONSULT_PREFIX + "FINISH " + billingId + " " + message);
        endConsult();
    }

    void onConsultMessage(String command)
    {
        String[] parts = command.split(" ", 3);
        int id = Integer.parseInt(parts[1]);
        if (parts[0].equals("REQUEST") && billingId < 0)
        {
            billingId = id;
            customer = false;
            consultPanel.updateState(false);
            StartApprovalDialog approval = new StartApprovalDialog(this);
            approval.setVisible(true);
            if (approval.approved)
            {
                sendMessage(CONSULT_PREFIX + "APPROVED " + id);
                beginConsult();
            }
        }
        else if (parts[0].equals("APPROVED") && id == billingId)
            beginConsult();
        else if (parts[0].equals("FINISH") && id == billingId)
        {
            showStatusMessage(parts.length > 2 ? parts[2] : "");
            endConsult();
        }
    }

    /** The minutes run on both sides; the customer's side bills them and shows the consultant. */
    void beginConsult()
    {
        showStatusMessage("");
        minuteTimer = new ElapsedMinuteTimer(minuteLabel);
        if (!customer)
            return;
        billingTimer = new BillingBeatTimer(this, billingId);
        try
        {
            byte[] photo = ServiceStubRegistry.getInstance().getUserManager2().getImage(consultantId);
            if (photo != null)
            {
                consultantImage = new ConsultantImageDialog(this, new ImageIcon(photo));
                consultantImage.setVisible(true);
            }
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }

    /** The consult time chosen by the customer: an alarm a minute before it ends, and its end. */
    void checkConsultTime()
    {
        if (!customer || minuteTimer == null)
            return;
        long left = timeSettings.durationMinutes - minuteTimer.minutes;
        if (left == 1 && timeSettings.alarmBeforeSchedule)
            Toolkit.getDefaultToolkit().beep();
        if (left != 0)
            return;
        Toolkit.getDefaultToolkit().beep();
        showStatusMessage(I18nClient.getDM().getKey("ConsultTimeUp"));
        if (timeSettings.hangUpOnTimeout)
            closeSession(I18nClient.getDM().getKey("ConsultTimeUp"));
    }

    /** The server closes the billed consult; the customer rates it, the consultant sees its income. */
    void endConsult()
    {
        int id = billingId;
        billingId = -1;
        if (billingTimer != null)
            billingTimer.stop();
        if (minuteTimer != null)
            minuteTimer.stop();
        if (consultantImage != null)
            consultantImage.closeDialog();
        billingTimer = null;
        minuteTimer = null;
        consultantImage = null;
        consultPanel.updateState(true);
        try
        {
            SessionhistoryDto record = ServiceStubRegistry.getInstance().getSessionManage2().finishSession(id);
            if (customer)
                new ConsultInfoDialog(this, record).setVisible(true);
            else
                new SessionInfoDialog(this, record).setVisible(true);
        }
        catch (RemoteException e)
        {
            I18nClient.getDM().showException(this, e, "Error");
        }
    }
}
