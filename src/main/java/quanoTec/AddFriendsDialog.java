/*
 * Lets the user choose, from their bookmarks, which ids to bring into a meeting, using two sorted
 * lists side by side. Two Vectors of id strings hold the state. toBeAdded starts as every
 * bookmarked id that meeting.getMembers() does not contain, and inMeeting starts empty. The move
 * buttons and double clicks shift ids between the Vectors, and after each move both JLists are
 * rebuilt from them in sorted order. getInMeeting hands out the live selection Vector.
 */
package quanoTec;

import bookmark.BookmarkDto;
import bookmark.BookmarkList;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import util.AppLog;

import whiteBoard.BackgroundImagePanel;

	public class AddFriendsDialog extends JDialog {
		JPanel background = new BackgroundImagePanel("bgimages/background0.png");
		BorderLayout mainLayout = new BorderLayout();
		JPanel centerPanel = new JPanel();
		JPanel southPanel = new JPanel();
		XYLayout centerLayout = new XYLayout();
		JButton confirmButton = new JButton();
		JScrollPane toBeAddedScroll = new JScrollPane();
		JScrollPane inMeetingScroll = new JScrollPane();
		JList toBeAddedList = new JList();
		JList inMeetingList = new JList();
		JButton addButton = new JButton();
		JButton removeButton = new JButton();
		JLabel toBeAddedLabel = new JLabel();
		JLabel inMeetingLabel = new JLabel();
		JTextField hostNameField = new JTextField();
		Vector toBeAdded=new Vector();
		/**
		 * Ids picked for the meeting; it starts empty because refreshInMeetingList clears it, and
		 * getInMeeting returns this very Vector.
		 */
		Vector inMeeting=new Vector();
		JLabel hostNameLabel = new JLabel();
		JButton addAllButton = new JButton();
		JButton removeAllButton = new JButton();
		QuanoTec meeting = null;

		public AddFriendsDialog(QuanoTec meeting) {
			// Assigned before jbInit, which reads the host name through meeting.getSession(), and
			// before refreshLists, which reads meeting.getMembers(); a null meeting fails there
			// and ends in the catch below.
			this.meeting = meeting;
			try {
				setDefaultCloseOperation(DISPOSE_ON_CLOSE);
				jbInit();
				AppLog.debug("addFreids sucess!!!");
				refreshLists();
				AppLog.debug("initList sucess!!!");
				
				// Double-clicking an id in the right-hand list moves it back to toBeAdded and
				// redraws both lists; a single click only changes the selection.
				inMeetingList.addMouseListener(new MouseAdapter(){
					public void mouseClicked(MouseEvent e){
						
						if(e.getClickCount()==2){
							// locationToIndex gives -1 only for an empty list; otherwise a click
							// below the last row picks the nearest item, so such clicks are ignored.
							int index=inMeetingList.locationToIndex(e.getPoint());
							if(index<0||!inMeetingList.getCellBounds(index,index).contains(e.getPoint()))return;
							
							String id = (String)inMeetingList.getModel().getElementAt(index);
							// An id already in toBeAdded is left alone, so a double click never
							// puts it there twice.
							if(!toBeAdded.contains(id)){
								inMeeting.remove(id);
								toBeAdded.add(id);
							}
							
							// toArray fills the passed array when it is exactly the right size, so
							// the unsorted and sorted names are one array that Arrays.sort orders
							// in place; ids "b", "a", "c" are shown as a, b, c.
							String[] toBeAddedStrsUnSorted = new String[toBeAdded.size()];
							toBeAddedStrsUnSorted = (String[])toBeAdded.toArray(toBeAddedStrsUnSorted);
							String[] toBeAddedStrs = toBeAddedStrsUnSorted;
							Arrays.sort(toBeAddedStrs);
							
							String[] inMeetingStrsUnSorted = new String[inMeeting.size()];
							inMeetingStrsUnSorted = (String[])inMeeting.toArray(inMeetingStrsUnSorted);
							String[] inMeetingStrs = inMeetingStrsUnSorted;
							Arrays.sort(inMeetingStrs);

							// setListData installs a new model built from the array, so later
							// changes to the Vectors show only after the next rebuild.
							toBeAddedList.setListData(toBeAddedStrs);
							toBeAddedList.updateUI();
							inMeetingList.setListData(inMeetingStrs);
							inMeetingList.updateUI();

						}


					}
				});
				// Mirror of the handler above: a double click on a left-hand id moves it into
				// inMeeting unless inMeeting already has it, with the same hit test for clicks
				// below the last row.
				toBeAddedList.addMouseListener(new MouseAdapter(){
					public void mouseClicked(MouseEvent e){
						
						if(e.getClickCount()==2){
							int index=toBeAddedList.locationToIndex(e.getPoint());
							if(index<0||!toBeAddedList.getCellBounds(index,index).contains(e.getPoint()))return;
							
							String id = (String)toBeAddedList.getModel().getElementAt(index);
							if(!inMeeting.contains(id)){
								 inMeeting.add(id);
								toBeAdded.remove(id);
							}
							
							String[] toBeAddedStrsUnSorted = new String[toBeAdded.size()];
							toBeAddedStrsUnSorted = (String[])toBeAdded.toArray(toBeAddedStrsUnSorted);
							String[] toBeAddedStrs = toBeAddedStrsUnSorted;
							Arrays.sort(toBeAddedStrs);
							
							String[] inMeetingStrsUnSorted = new String[inMeeting.size()];
							inMeetingStrsUnSorted = (String[])inMeeting.toArray(inMeetingStrsUnSorted);
							String[] inMeetingStrs = inMeetingStrsUnSorted;
							Arrays.sort(inMeetingStrs);

							toBeAddedList.setListData(toBeAddedStrs);
							toBeAddedList.updateUI();
							inMeetingList.setListData(inMeetingStrs);
							inMeetingList.updateUI();
							
						}

					}
				});
				
				pack();
			} catch (Exception ex) {
				// A failure in layout, icon URLs or list filling is only printed; the dialog is
				// still constructed, possibly unpacked and with empty lists.
				ex.printStackTrace();
			}
		}

		/**
		 * Resets the selection: inMeeting is cleared, so the sort and rebuild run on a zero-length
		 * array and leave the right-hand list blank.
		 */
		void refreshInMeetingList() {
			if (inMeeting != null) {
				inMeeting.clear();
			}
			String[] inMeetingStrsUnSorted = new String[inMeeting.size()];
			inMeetingStrsUnSorted = (String[])inMeeting.toArray(inMeetingStrsUnSorted);
			String[] inMeetingStrs = inMeetingStrsUnSorted;
			Arrays.sort(inMeetingStrs);

			inMeetingList.setListData(inMeetingStrs);
			inMeetingList.updateUI();
			AppLog.debug("创建ＲｉｇｈｔＬｉｓｔ成功！！！");

		}

		/**
		 * Refills toBeAdded from the global bookmark list, skipping each id that
		 * meeting.getMembers() reports through its contains; bookmarks a, b, c with member b give
		 * a left list of a, c.
		 */
		void refreshToBeAddedList() {
			if(toBeAdded!=null)
				toBeAdded.clear();
			
			Vector bmVector = BookmarkList.getBM().getBookmarks();
			Collection currentFriends=meeting.getMembers();
			AppLog.debug(currentFriends.size()+"&&&&&&&&&&&&&&&&&");
			BookmarkDto participantData,bmData;
			participantData=null;
			for (int i = 0; i < bmVector.size(); i++) {
			
				bmData=(BookmarkDto)bmVector.elementAt(i);
				// only bookmarks not already in the meeting can be added
				if(!currentFriends.contains(bmData.getEerayId())){
					toBeAdded.addElement(bmData.getEerayId());
				}

			}

			String[] toBeAddedStrsUnSorted = new String[toBeAdded.size()];
			toBeAddedStrsUnSorted = (String[])toBeAdded.toArray(toBeAddedStrsUnSorted);
			String[] toBeAddedStrs = toBeAddedStrsUnSorted;
			Arrays.sort(toBeAddedStrs);

			toBeAddedList.setListData(toBeAddedStrs);
			toBeAddedList.updateUI();
			AppLog.debug("创建ＬＥＦＴＬＩＳＴ成功！！！");

		}

		/**
		 * Clears the right side before filling the left, so after this call every bookmarked
		 * non-member id is on the left and none is on the right.
		 */
		void refreshLists() {
			refreshInMeetingList();
			refreshToBeAddedList();
		}

		/**
		 * A background panel with a BorderLayout holds a bevelled centre panel laid out at
		 * absolute XYLayout positions and a south panel with the confirm button. The title and
		 * label texts come from I18nClient keys, and the labels use its font.
		 */
		private void jbInit() throws Exception {
			Font font=I18nClient.getDM().getFont();
			
			// Being modal, setVisible(true) on this dialog blocks its caller until the dialog is
			// hidden or disposed.
			this.setModal(true);
			this.setTitle(I18nClient.getDM().getKey("AddFriendsToMeeting"));
			background.setLayout(mainLayout);
			southPanel.setPreferredSize(new Dimension(10, 40));
			centerPanel.setLayout(centerLayout);
			centerPanel.setOpaque(false);
			centerPanel.setBorder(BorderFactory.createRaisedBevelBorder());
			confirmButton.setText(I18nClient.getDM().getKey("Confirm"));
			confirmButton.addActionListener(new OwnerActionForwarder(this));
			toBeAddedScroll.setBorder(BorderFactory.createLoweredBevelBorder());
			toBeAddedScroll.setPreferredSize(new Dimension(200, 4));
			inMeetingScroll.setPreferredSize(new Dimension(200, 3));
			addButton.addActionListener(new AddSelectedListener(this));
			removeButton.addActionListener(new RemoveSelectedListener(this));
			toBeAddedLabel.setFont(font);
			toBeAddedLabel.setText(I18nClient.getDM().getKey("Friends To Be Added:"));
			inMeetingLabel.setFont(font);
			inMeetingLabel.setText(I18nClient.getDM().getKey("Friends in Meeting:"));
			
			background.setPreferredSize(new Dimension(636, 580));
			hostNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			hostNameLabel.setFont(font);
			hostNameLabel.setText(I18nClient.getDM().getKey("HostName:"));
			addAllButton.addActionListener(new AddAllListener(this));
			removeAllButton.addActionListener(new RemoveAllListener(this));
			this.getContentPane().add(background);
			background.add(centerPanel, BorderLayout.CENTER);
			background.add(southPanel, BorderLayout.SOUTH);
			southPanel.add(confirmButton);
			southPanel.setOpaque(false);
			// Pixel positions inside centerPanel: two 226 by 429 lists at x 21 and x 382, with the
			// four move buttons stacked between them at x 298.
			centerPanel.add(toBeAddedScroll, new XYConstraints(21, 71, 226,429));
			inMeetingScroll.getViewport().add(inMeetingList);
			toBeAddedScroll.getViewport().add(toBeAddedList);
			centerPanel.add(removeAllButton, new XYConstraints(298, 278, -1, -1));
			centerPanel.add(toBeAddedLabel, new XYConstraints(22, 51, 199, -1));
			centerPanel.add(addAllButton, new XYConstraints(298, 192, -1, -1));
			centerPanel.add(removeButton, new XYConstraints(298, 249, -1, -1));
			centerPanel.add(hostNameLabel, new XYConstraints(22, 19, 88, 25));
			centerPanel.add(inMeetingLabel, new XYConstraints(383, 51, 163, -1));
			centerPanel.add(inMeetingScroll, new XYConstraints(382, 71, 226, 429));
			hostNameField.setEditable(false);
			// Requires meeting.getSession() to be non-null; otherwise the exception leaves jbInit
			// and reaches the constructor's catch.
			hostNameField.setText(this.meeting.getSession().getHostName());
			centerPanel.add(addButton, new XYConstraints(298, 221, -1, -1));
			centerPanel.add(hostNameField, new XYConstraints(135, 19, 150, 25));
			// Icons are read from a jar in the working directory through jar:file URLs; only a
			// badly formed URL throws, which skips the rest of jbInit.
			String dir = System.getProperty("user.dir");
			ImageIcon addIcon = new ImageIcon(new URL("jar:file:"+dir+"/"+"eerayQuanoTecBase.jar"+"!/"+"pelreVo/" + "sbuttons/go_fb.png"));
			ImageIcon addAllIcon = new ImageIcon(new URL("jar:file:"+dir+"/"+"eerayQuanoTecBase.jar"+"!/"+"pelreVo/" + "sbuttons/go_ff.png"));
			ImageIcon removeIcon = new ImageIcon(new URL("jar:file:"+dir+"/"+"eerayQuanoTecBase.jar"+"!/"+"pelreVo/" + "sbuttons/go_forward.png"));
			ImageIcon removeAllIcon = new ImageIcon(new URL("jar:file:"+dir+"/"+"eerayQuanoTecBase.jar"+"!/"+"pelreVo/" + "sbuttons/go_back.png"));
			addButton.setIcon(removeIcon);
			removeButton.setIcon(removeAllIcon);
			addAllButton.setIcon(addAllIcon);
			removeAllButton.setIcon(addIcon);
			
		}
		/**
		 * Moves each selected left-hand id into inMeeting and out of toBeAdded, then rebuilds both
		 * lists; with nothing selected the loop does nothing and the lists are only redrawn.
		 */
		public void addSelected(ActionEvent e) {
			Object[] selected =  toBeAddedList.getSelectedValues();
			for(int i=0;i<selected.length;i++){
				// The value moved is the id of the bookmark that findByEerayId returns for the
				// shown string.
				BookmarkDto dto=BookmarkList.getBM().findByEerayId((String)selected[i]); 
				if(!inMeeting.contains(dto.getEerayId())){
					inMeeting.addElement(dto.getEerayId());
					AppLog.debug("add one ok!!!!");
					toBeAdded.remove(dto.getEerayId());
				}
				
			}
			
			
			String[] toBeAddedStrsUnSorted = new String[toBeAdded.size()];
			toBeAddedStrsUnSorted = (String[])toBeAdded.toArray(toBeAddedStrsUnSorted);
			String[] toBeAddedStrs = toBeAddedStrsUnSorted;
			Arrays.sort(toBeAddedStrs);
			
			String[] inMeetingStrsUnSorted = new String[inMeeting.size()];
			inMeetingStrsUnSorted = (String[])inMeeting.toArray(inMeetingStrsUnSorted);
			String[] inMeetingStrs = inMeetingStrsUnSorted;
			Arrays.sort(inMeetingStrs);

			toBeAddedList.setListData(toBeAddedStrs);
			toBeAddedList.updateUI();
			inMeetingList.setListData(inMeetingStrs);
			inMeetingList.updateUI();
		}
		/**
		 * Reverse of addSelected for the right-hand selection; an id that toBeAdded already holds
		 * is not removed from inMeeting.
		 */
		public void removeSelected(ActionEvent e) {
			Object[] selected =  inMeetingList.getSelectedValues();
			for(int i=0;i<selected.length;i++){
				BookmarkDto dto=BookmarkList.getBM().findByEerayId((String)selected[i]); 
				if(!toBeAdded.contains(dto.getEerayId())){
					 toBeAdded.addElement(dto.getEerayId());
					inMeeting.remove(dto.getEerayId());
				}
				
			}
			
			
			String[] toBeAddedStrsUnSorted = new String[toBeAdded.size()];
			toBeAddedStrsUnSorted = (String[])toBeAdded.toArray(toBeAddedStrsUnSorted);
			String[] toBeAddedStrs = toBeAddedStrsUnSorted;
			Arrays.sort(toBeAddedStrs);
			
			String[] inMeetingStrsUnSorted = new String[inMeeting.size()];
			inMeetingStrsUnSorted = (String[])inMeeting.toArray(inMeetingStrsUnSorted);
			String[] inMeetingStrs = inMeetingStrsUnSorted;
			Arrays.sort(inMeetingStrs);

			toBeAddedList.setListData(toBeAddedStrs);
			toBeAddedList.updateUI();
			inMeetingList.setListData(inMeetingStrs);
			inMeetingList.updateUI();
		}
		public void closeDialog(ActionEvent e) {
			dispose();
		}
		
		/**
		 * Puts every bookmark's id into inMeeting and removes it from toBeAdded, including
		 * bookmarks kept off the left list because they are already members.
		 */
		public void addAll(ActionEvent e) {
			
			for(int i=0;i<BookmarkList.getBM().getBookmarks().size();i++){
				BookmarkDto dto=(BookmarkDto)BookmarkList.getBM().getBookmarks().elementAt(i); 
				if(!inMeeting.contains(dto.getEerayId())){
					inMeeting.addElement(dto.getEerayId());
					toBeAdded.remove(dto.getEerayId());
				}
			}
			
			
			String[] toBeAddedStrsUnSorted = new String[toBeAdded.size()];
			toBeAddedStrsUnSorted = (String[])toBeAdded.toArray(toBeAddedStrsUnSorted);
			String[] toBeAddedStrs = toBeAddedStrsUnSorted;
			Arrays.sort(toBeAddedStrs);
			
			String[] inMeetingStrsUnSorted = new String[inMeeting.size()];
			inMeetingStrsUnSorted = (String[])inMeeting.toArray(inMeetingStrsUnSorted);
			String[] inMeetingStrs = inMeetingStrsUnSorted;
			Arrays.sort(inMeetingStrs);

			toBeAddedList.setListData(toBeAddedStrs);
			toBeAddedList.updateUI();
			inMeetingList.setListData(inMeetingStrs);
			inMeetingList.updateUI();
		}
		/**
		 * Sends every bookmarked id to toBeAdded and out of inMeeting, so bookmarks a, b with
		 * member b give a left list of a, b after this call.
		 */
		public void removeAll(ActionEvent e) {
			Vector bmVector = BookmarkList.getBM().getBookmarks();
			BookmarkDto bmData;
			for(int i=0;i<bmVector.size();i++){
				bmData=(BookmarkDto)bmVector.elementAt(i);
				if(!toBeAdded.contains(bmData.getEerayId())){
					toBeAdded.addElement(bmData.getEerayId());
					inMeeting.remove(bmData.getEerayId());
				}
				
			}
			
			
			String[] toBeAddedStrsUnSorted = new String[toBeAdded.size()];
			toBeAddedStrsUnSorted = (String[])toBeAdded.toArray(toBeAddedStrsUnSorted);
			String[] toBeAddedStrs = toBeAddedStrsUnSorted;
			Arrays.sort(toBeAddedStrs);
			
			String[] inMeetingStrsUnSorted = new String[inMeeting.size()];
			inMeetingStrsUnSorted = (String[])inMeeting.toArray(inMeetingStrsUnSorted);
			String[] inMeetingStrs = inMeetingStrsUnSorted;
			Arrays.sort(inMeetingStrs);

			toBeAddedList.setListData(toBeAddedStrs);
			toBeAddedList.updateUI();
			inMeetingList.setListData(inMeetingStrs);
			inMeetingList.updateUI();
		}
		/**
		 * The live Vector is returned, so later moves in the dialog change what the caller holds.
		 */
		public Vector getInMeeting() {
			return inMeeting;
		}
	}
