/*
 * Keeps the owner's bookmarks as a Vector of BookmarkDto, saved as a serialized file named after
 * the owner id plus ".PBM" in the data directory, and sent to the server as an "id,name;" string.
 * The two-argument constructor loads that file, makes the instance the static one returned by
 * getBM, and subscribes to platform peer events. onPeerStatusChange turns those events into ONLINE
 * or OFFLINE. Adds and removes change the vector, then save the bookmark cache and the file, push
 * the list, and refresh the panel. IM presence updates find bookmarks by IM type and address, then
 * set the label and note on the matching IMtip.
 */
package bookmark;

import chat.ChatFrame;
import chat.IMfriends;
import chat.MessageHistory;
import chat.MessagePacket;

import com.eeray.comm.platform.CommPlatformPeerStatusListener;

import eeray.generated.UserDto;

import im.IMManager;
import im.MessengerInterface;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Vector;

import pelreVo.EerayDM;
import pelreVo.MainFrame;
import pelreVo.ServiceStubRegistry;

import tip.TipInfo;
import tip.TipManager;

import util.AppLog;

public class BookmarkList implements CommPlatformPeerStatusListener {
	/**
	 * Replaced as a whole by loadFromFile, so a vector taken from getBookmarks before a load no
	 * longer reflects the list.
	 */
	Vector        bookmarks=new Vector();
	 String    ownerEerayId=null;
	 BookmarkPanel      panel=null;
	 /**
	  * Set only by the two-argument constructor; addBookmark reaches cacheAvatar through it, so
	  * that constructor must have run first.
	  */
	 static BookmarkList instance=null;
	 public BookmarkList(){  }

	 /**
	  * The listener is registered last, after the bookmarks are loaded and the instance is set.
	  */
	 public BookmarkList(BookmarkPanel panel,String eid){
	   this.panel=panel;
	   this.ownerEerayId=eid;//here is load FromFile
	   loadFromFile(eid);
	   instance=this;
	   EerayDM.getDM().commPlatform.setPeerStatusListener(this);
	 }

	 public static BookmarkList getBM(){
	   if(instance==null)return null;
	   return instance;
	 }

	public void refreshPanel(){
	  panel.refreshColumns();
	}


	/**
	 * Fetches the avatar only when images/<eerayId>.jpg under the user home directory is missing,
	 * so each user is downloaded at most once per cached file; a null image writes nothing and a
	 * RemoteException is ignored.
	 */
	public void cacheAvatar(BookmarkDto bookmark){
		String name = EerayDM.userHomeDir + File.separator + "images"
				+ File.separator + bookmark.getEerayId() + ".jpg";
		File avatarFile = new File(name);
		if (!avatarFile.exists()) {

			File imgsDir = new File(EerayDM.userHomeDir + File.separator
					+ "images");
			if (!imgsDir.exists()) {
				imgsDir.mkdirs();
			}
			FileOutputStream fos = null;
			try {
				byte[] head = ServiceStubRegistry.getInstance()
						.getUserManager2().getImage(bookmark.getUserId());
				if (head != null) {
					fos = null;

					if (!avatarFile.exists()) {
						avatarFile.createNewFile();
					}

					fos = new FileOutputStream(avatarFile);
					fos.write(head);
					fos.close();
				}
			} catch (RemoteException ex) {
			} catch (IOException ex) {
				// Deleting the partial file stops the existence check above from treating a broken
				// write as a cached avatar on the next call.
				closeQuietly(fos);
				avatarFile.delete();
			}
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}


	/**
	 *
	 * @return a BookmarkDto object which is selected in the table.
	 */
	public BookmarkDto findSelected() {
	     // The view row is mapped to a model index through getSortedRowIndexes; for example,
	     // selected row 0 with sorted indexes {2,0,1} reads bookmarks[2], then looks it up again
	     // by case-insensitive eerayId.
	     int option = panel.table.getSelectedRow();

			if (option == -1) {
				return null;
			}
		    int[] rowIndexes = panel.table.getSortedRowIndexes();
		    String eid =((BookmarkDto)bookmarks.elementAt(rowIndexes[option])).getEerayId();
		   Vector bl = getBookmarks();
		    if (bl == null) {
		      return null;
		    }
		   BookmarkDto bookmarkDto = null;
		   for (int i = 0; i < bl.size(); i++) {
		     bookmarkDto = (BookmarkDto) (bl.elementAt(i));
		     if (bookmarkDto.getEerayId().equalsIgnoreCase(eid)) {
		       return bookmarkDto;
		     }
		   }

		    return null;
	}

	/**
	 * return a Vector of the distinct reserved values of the bookmarks
	 */
	public Vector getNetNames(){
		// Keeps first-seen order without duplicates: reserved values "A","B","A" give [A, B];
		// setReserved turns null into "", so "" can appear.
		Vector v=new Vector();
		for(int i=0;i<bookmarks.size();i++){
			BookmarkDto b=(BookmarkDto)bookmarks.elementAt(i);
			if(b.getReserved()!=null && !v.contains(b.getReserved())){
				v.add(b.getReserved());
			}
		}
		return v;
	}

	public int size() {
		return bookmarks.size();
	}

	/**
	 * remove element at index.
	 */
	public void removeAt(int index){
	  // Changes memory only; nothing is saved, pushed or refreshed.
	  bookmarks.removeElementAt(index);}

	/**
	 * common :add bookmark
	 */
	public  void addUsers(Vector list){
		// Pushes once after the loop, and only if the list is not empty; the cache, the file and
		// the panel are updated even when every user was already present.
		for(int i=0;i<list.size();i++){
			UserDto user=(UserDto)list.elementAt(i);
			  addBookmark(user);
			  EerayDM.getDM().addBookmarkUser(user);
		  }
		  if(bookmarks.size()>0){
			  pushBookmarks();
		  }
		  EerayDM.getDM().saveBookmarkCache();
		  saveToFile();
		  refreshPanel();
	}

		/**
		 * Adds a user to the bookmarks, stores the list and refreshes the
		 * Bookmarkpanel.
		 */
	public void addUser(UserDto user) {

	     addBookmark(user);
		  pushBookmarks();
	     EerayDM.getDM().addBookmarkUser(user);
	     EerayDM.getDM().saveBookmarkCache();//保存到缓存
	      saveToFile();
	      refreshPanel();

	}



		/**
		 * Skips a user whose eerayId already matches, ignoring case. A new entry starts OFFLINE
		 * until a peer event arrives. If imMark is non-zero but the tips parse to null, it returns
		 * before the entry is added. Exceptions are printed, not thrown.
		 */
		void addBookmark(UserDto user) {
			try {
				BookmarkDto bk = null;
				for (int i = 0; i < bookmarks.size(); i++) {
					bk = (BookmarkDto) (bookmarks.elementAt(i));
					if (bk.getEerayId().equalsIgnoreCase(user.getEerayID())) {
						return;
					}
				}
				bk = new BookmarkDto();
				bk.setUserId(user.getUserID());
				bk.setNetName(user.getNetName());
				bk.setRole(user.getRole());
				bk.setEerayId(user.getEerayID());
				bk.setReserved(user.getReserved());
				bk.setStatus("OFFLINE");
				bk.setCurrency(user.getCurrency());
				bk.setImIds(user.getImIDs());
				bk.setImMark(user.getImMark());
				bk.setImPriority(user.getImPriority());
				bk.setSelf(user.getSelf());
				if (bk.getImMark() != 0) {
					IMtip tip[] = bk.getImTips();
					if (tip == null) {
						return;
					}
					for (int j = 0; j < tip.length; j++) {
						MessengerInterface mi = IMManager.getInstance()
								.getIMByType(tip[j].getType());
						if (mi != null) {
							mi.getOnlineStatus(tip[j].getAddress());
						}
					}
				}
				// The avatar and peer query come after the add, so a failure in them still leaves
				// the bookmark in the list.
				bookmarks.add(bk);
				getBM().cacheAvatar(bk);
				if (EerayDM.getDM().commPlatform != null)
					EerayDM.getDM().commPlatform.queryPeerStatus(bk.getEerayId());
			} catch (Exception exception) {
				exception.printStackTrace();
				System.out.println("addBookMarkList catched exception:"
						+ exception.getMessage());
			}

		}

		@SuppressWarnings("unchecked")
		public void addBookmarkDto(BookmarkDto boo) {
			try {
				BookmarkDto bk = null;
				for (int i = 0; i < bookmarks.size(); i++) {
					bk = (BookmarkDto) (bookmarks.elementAt(i));
					if (bk.getEerayId().equalsIgnoreCase(boo.getEerayId())) {
						return;
					}
				}

				if (boo.getImMark() != 0) {
					IMtip tip[] = boo.getImTips();
					if (tip == null) {
						return;
					}
					for (int j = 0; j < tip.length; j++) {
						MessengerInterface mi = IMManager.getInstance()
								.getIMByType(tip[j].getType());
						if (mi != null) {
							mi.getOnlineStatus(tip[j].getAddress());
						}
					}
				}
				boo.setStatus("OFFLINE");
				bookmarks.add(boo);
				Collection<String> colls = new Vector<String>();
				colls.add(boo.getEerayId());
				EerayDM.getDM().commPlatform.queryPeerStatus(colls);

				saveToFile();
				refreshPanel();

			} catch (Exception exception) {
				exception.printStackTrace();
				System.out.println("addBookMarkList catched exception:"
						+ exception.getMessage());
			}

		}

	/**
	 * Vector.remove uses equals, which BookmarkDto does not override, so the vector must hold the
	 * same instances as the list, such as those from findSelected or getBookmarks.
	 */
	public void removeBookmarks(Vector bmv) {
	        for (int i = 0; i < bmv.size(); i++) {
	            BookmarkDto dto = (BookmarkDto) bmv.elementAt(i);
	           bookmarks.remove(bmv.elementAt(i));
	           EerayDM.getDM().removeBookmark(dto);
	        }
	        EerayDM.getDM().saveBookmarkCache();
	        saveToFile();
	        pushBookmarks();
			refreshPanel();
    }

	/**
	 * Builds "eerayId,displayName;" per bookmark; for example, alice with netName "Ann" and bob
	 * with a blank netName give "alice,Ann;bob,bob;", and an empty list sends "".
	 */
	public void pushBookmarks() {
		String ids = "";
		for (BookmarkDto user : (Vector<BookmarkDto>) bookmarks) {
			String uid = user.getEerayId();
			String nn = user.getDisplayName();
			ids = ids + uid + "," + nn + ";";
		}
		try {
			ServiceStubRegistry.getInstance().getUserManager2().updateBookmarks(
					EerayDM.getDM().getLoginId(), ids);
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}

	}


	public BookmarkDto getBookmark(int index) {
		return (BookmarkDto)bookmarks.elementAt(index);
	}

	/**
	 * The match ignores case; a null id returns null.
	 */
	public BookmarkDto findByEerayId(String eid) {
		 try {
		       if (bookmarks == null || eid == null) {
		         return null;
		       }
		       BookmarkDto bk = null;
		       for (int i = 0; i < bookmarks.size(); i++) {
		         bk = (BookmarkDto) bookmarks.elementAt(i);
		         if (bk.getEerayId().equalsIgnoreCase(eid)) {
		           return bk;
		         }
		       }
		     }
		     catch (Exception ex) {
		       System.out.println("findBySkypeID catched exceptin:"+ex.getMessage());
		     }

		     return null;
	}

	/**
	 * Clears memory and the owner only; the .PBM file is left as it was.
	 */
	public void clear() {
		ownerEerayId = null;
		bookmarks.clear();
		refreshPanel();
	}

	public void setIMStatus(int type, String addr, String status) {
		setIMStatus(type, addr, status, null);
	      }

	      /**
	       * Each bookmark holding this IM address gets its tip updated, then the panel and chat
	       * tree are redrawn. The chat frame is updated too if the current chat is an IMfriends
	       * with the same eerayId. A null from findByTip means nothing changes.
	       */
	      public void setIMStatus(int type, String addr, String status,
	                              String failreason) {
	        Vector bv = findByTip(type, addr);
	        if (bv == null) {
	          return;
	        }
	        for (int i = 0; i < bv.size(); i++) {
	          BookmarkDto boo = (BookmarkDto) (bv.elementAt(i));

	          setIMStatus(boo, type, status, failreason);
				refreshPanel();
				EerayDM.getDM().getMainFrame().getChatPanel().getTree()
						.repaint();

				MessagePacket mp = MessageHistory.getInstance().currentChat;
				if (mp != null && mp instanceof IMfriends) {
					IMfriends imf = (IMfriends) mp;
					String eid = imf.getEerayID();
					if (boo.getEerayId().equalsIgnoreCase(eid)) {
						ChatFrame.getInstance().getTree().repaint();
						ChatFrame.getInstance().updateBookmarkStatus(eid);
					}
				}

			}
		}

		/**
		 * Only the first tip with this type is changed, whatever its address.
		 */
		public void setIMStatus(BookmarkDto boo, int type, String status,
				String failreason) {
			IMtip tip[] = boo.getImTips();
			if (tip == null) {
				return;
			}
			for (int i = 0; i < tip.length; i++) {
				if (tip[i].getType() == type) {
					tip[i].setLabel(status);
					tip[i].setNote(failreason);

					return;
				}
			}


	}
	/**
	 * The imMark bit gates parsing: type 3 tests mark & 8. Addresses match ignoring case. If any
	 * gated bookmark's tips parse to null, it returns null and drops the matches found so far.
	 */
	public Vector findByTip(int type, String addr) {
		Vector ret = new Vector();
		int mark;
		for (BookmarkDto b : (Vector<BookmarkDto>) bookmarks) {
			mark = b.getImMark();
			if ((mark & (1 << type)) != 0) {
				IMtip t[] = b.getImTips();
				if (t == null) {
					return null;
				}
				for (int j = 0; j < t.length; j++) {
					if (t[j].getType() == type) {
						if (addr.equalsIgnoreCase(t[j].getAddress())) {
							ret.add(b);
						}
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Only asks each messenger for the status of every tip address; the answer is not handled
	 * here.
	 */
	public void queryOnlineStatus() {
  		MessengerInterface mi;
		  for (int i = 0; i < bookmarks.size(); i++) {
		    BookmarkDto boj = (BookmarkDto) (bookmarks.elementAt(i));
		    String skype=boj.getEerayId();
		    IMtip t[] = boj.getImTips();
		    if (t == null) {
		      continue;
		    }
		    for (int j = 0; j < t.length; j++) {
		      mi = IMManager.getInstance().getIMByType(t[j].getType());
		      if (mi != null) {
		        mi.getOnlineStatus(t[j].getAddress());
		      }
		    }
		  }
		}

	public Vector getEerayIds(){
		Vector vpids = new java.util.Vector(this.bookmarks.size());
		for(int i=0;i<bookmarks.size();i++){
			vpids.add(((BookmarkDto)bookmarks.elementAt(i)).getEerayId());
		}
		return vpids;
	}




	/**
	 * The data directory string is joined directly to the id. A missing file is created empty and
	 * the list is cleared, with no tip shown. Read failures are swallowed and leave the previous
	 * vector. The empty file made here fails to read, so the add-friends tip appears on the next
	 * load.
	 */
	public void loadFromFile(String userId){
	     ownerEerayId=userId;
	     String dd=EerayDM.getDM().getDataDir();
	      File f=new File(dd+ownerEerayId+".PBM");
	      if(!f.exists()){//新建文件
	        try{
	          f.createNewFile();
	        }catch(IOException exception){exception.printStackTrace();}
	        bookmarks.clear();
	        return;
	      }else{
	  			FileInputStream fis = null;
	  			try {
	  				fis = new FileInputStream(f);
	  				ObjectInputStream ois = new ObjectInputStream(fis);
	  				bookmarks = (Vector) ois.readObject();
	  				ois.close();
	  				fis.close();
	        }
	      catch (FileNotFoundException exception) {}
	      catch (IOException exception) {}
	      catch (ClassNotFoundException exception) {}
	      finally { closeQuietly(fis); }
	      // With no bookmarks, a tip is queued with an icon from the jar and Chinese and English
	      // help pages under user.dir.
	      if(bookmarks.size()==0){
	        //添加好友操作比较较提示
	    	  String bookmarkTip = TipManager.getInstance().bookmarkTip;
	    	  String bookmarkTipUrlPanel = TipManager.getInstance().bookmarkTipUrlPanel;
	    	  MainFrame owner = EerayDM.getDM().getMainFrame();
	    	  String tip = TipManager.getInstance().bookmarkTipContent;
	           String s=System.getProperty("user.dir");
	           try{
	           TipInfo ti=new TipInfo();
	           URL url1=new URL("jar:file:"+s+"/eerayQuanoTecBase.jar!/pelreVo/"+"buttons/iconMsg.gif");
	           URL url2 = new URL("file:///" + s + "/help/zh/addFriendsTipZH.htm");
	           URL url3 = new URL("file:///" + s + "/help/en/addFriendsTipEN.htm");
	           ti.setIconUrl(url1);
	           ti.setContentKey(tip);
	           ti.setOwner(owner);
	           ti.setType(bookmarkTip);
	           ti.setCnPage(url2);
	           ti.setDefaultPage(url3);
	           ti.setTitleKey(bookmarkTipUrlPanel);
	           TipManager.getInstance().addTip(ti);
	           }catch(MalformedURLException e1){}

	      }
	      //强制刷新脱机
	      for (int i=0;i<bookmarks.size();i++){
	        // BookmarkDto.writeObject does not write status, so loaded entries would hold null;
	        // they start OFFLINE until peer events arrive.
	        BookmarkDto bd=(BookmarkDto)bookmarks.elementAt(i);
	        bd.setStatus("OFFLINE");
	      }

	      }
	}

	/**
	 * Overwrites the whole file with the serialized vector. BookmarkDto.writeObject needs eerayId
	 * set, and IO failures are printed, not thrown.
	 */
	public void saveToFile(){
	  String dd=EerayDM.getDM().getDataDir();
	  FileOutputStream fos=null;
	    try{
	        File f=new File(dd+ownerEerayId+".PBM");
	        if(!f.exists()){
	          f.createNewFile();
	          AppLog.debug("file :created:"+ownerEerayId+".PBM");
	        }
	        fos=new FileOutputStream(f);
	        ObjectOutputStream oos=new ObjectOutputStream(fos);
	        oos.writeObject(bookmarks);
	        oos.close();
	    }
	    catch(FileNotFoundException exception){
	      System.out.println("refreshBMFile"+exception.getMessage());
	    }catch(IOException exception){
	      System.out.println("refreshBMFile"+exception.getMessage());
	    }finally{
	      closeQuietly(fos);
	    }
	}
	/**
	 * Returns the live vector, not a copy.
	 */
	public Vector getBookmarks() {
		return bookmarks;
	}
	public BookmarkPanel getPanel() {
		return panel;
	}


	/**
	 * The code is "<TYPE> <eerayId>": "CP_PSCM_ONLINE alice" marks alice ONLINE. Other types leave
	 * the status alone but still refresh the panel, and unknown ids are ignored.
	 */
	public void onPeerStatusChange(String code) {
		String[] parts=code.trim().split(" ");
		String eid=parts[1];
		String type=parts[0];
		BookmarkDto b=findByEerayId(eid);
		if(b==null) return;
		if(type.equals("CP_PSCM_ONLINE"))
		b.setStatus("ONLINE");
		if(type.equals("CP_PSCM_OFFLINE"))
			b.setStatus("OFFLINE");
		refreshPanel();
	}



}
