/*
 * Keeps the messenger handlers logged in during a session and the current user's saved login
 * records, and drives the login itself. autoLogin loads the supported types from the jar files
 * under ./IM and reads the saved records from the user's .lnp file. It then calls startIM for each
 * type the user profile lists; loginIM does the same work through a login dialog. Each successful
 * load goes through addIM, which adds the handler to availableIMs at most once per type and then
 * rewrites the record file through recordIM and saveRecords. Lookups pick handlers by exact type
 * or by a bit mask, and logoutAll ends every session.
 */
package im;

import bookmark.BookmarkList;
import bookmark.IMtip;

import chat.MessageHistory;

import tip.TipInfo;
import tip.TipManager;

import eeray.generated.IMUserInfo;
import eeray.generated.UserDto;

import i18n.I18nClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JOptionPane;

import pelreVo.EerayDM;
import pelreVo.MainFrame;

import util.AppLog;
import util.Tools;

public class IMManager
{

  /**
   * Single shared manager, created lazily by getInstance.
   */
  private static IMManager instance;

  /**
   * Handlers whose loadIM succeeded; addIM keeps at most one per type, and removeIM and logoutAll
   * are the only code here that removes entries.
   */
  Vector            		availableIMs  = new Vector();

  /**
   * Saved login records, kept at one per type by recordIM; autoLogin replaces the whole vector
   * with the file contents, and loginIM reads it to prefill credentials.
   */
  Vector                  records = new Vector();

  /*这个变量是这次登陆后的缓存*/
  IMServerInfo[] supportedIMs = null;


  /**
   * Returns the cache filled by autoLogin; it is null before autoLogin runs, or when ./IM is
   * missing or cannot be read.
   */
  public IMServerInfo[] getSupportedIMs()
  {
    return supportedIMs;
  }

  /**
   * Adds the handler unless one of the same type is already present, matching on getImType only,
   * so a second login of a type leaves the first handler in the list. Only a new type refreshes
   * the bookmark panel text and re-queries online status.
   */
  public void addIM(IM im)
  {
    System.out.println("-----------add IM :"+im.getImName());
    boolean resident = false;
    for (int i = 0; i < availableIMs.size(); i++)
    {
      IM existingIM = (IM) availableIMs.elementAt(i);
      if (im.getImType() == existingIM.getImType())
      {
          resident = true;
          break;
      }

    }

    if (!resident)
    {
      availableIMs.add(im);
      BookmarkList.getBM().getPanel().refreshLocalizedText();
      BookmarkList.getBM().queryOnlineStatus();
      AppLog.debug("add new available IM:" + im.getImName());
    }
    // Runs even for a duplicate type, so the newest user name and password replace the saved ones.
    recordIM(im);
  }

  /**
   * Builds a record from the handler: the password goes into setPath and the remember-password
   * flag into setDeleted, and saveRecords later uses that flag to decide whether the password is
   * written.
   */
  public void recordIM(IM im)
  {
    IMRecordInfo imInfo = new IMRecordInfo();
    imInfo.setType(im.getImType());
    imInfo.setPath(im.getPassword());
    imInfo.setDeleted(im.isRememberPassword());
    imInfo.setName(im.getUserName());
  
    // Drops the first record of the same type so each type keeps a single record; the break right
    // after remove stops the loop from walking a vector that has just shifted.
    for (int i = 0; i < records.size(); i++)
    {
      IMRecordInfo ims = (IMRecordInfo) records.elementAt(i);
      if (im.getImType() == ims.getType())
      {
        records.remove(ims);
        break;
      }
    }

    records.add(imInfo);

    // Rewrites the whole file each time, not only the changed record.
    saveRecords(records);
  }


  /**
   * Removes by equals and leaves the saved record in place, so autoLogin can still use it on the
   * next run.
   */
  public void removeIM(IM im)
  {
    availableIMs.remove(im);
    BookmarkList.getBM().getPanel().refreshLocalizedText();
    AppLog.debug("remove available IM:" + im.getImName());
  }


  /**
   * Returns the first handler, in list order, whose type bit is set in mask, where bit n stands
   * for type n. Example: mask 6 (binary 110) matches types 1 and 2, and if a type 2 handler was
   * added before a type 1 handler, the type 2 one is returned. A zero mask shows an error dialog
   * and returns null; no match also returns null, without a dialog.
   */
  public MessengerInterface getIMByMask(int mask)
  {
    if (mask == 0)
    {
      Object[] possibleValues = { I18nClient.getDM().getKey("Ok")};
      JOptionPane.showOptionDialog(null,
    		  I18nClient.getDM().getKey("Sorry,NOVOIPAvilable"), I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_OPTION,
                                   JOptionPane.ERROR_MESSAGE, null,
                                   possibleValues, possibleValues[0]);

      return null;

    }
    for (int i = 0; i < availableIMs.size(); i++)
    {

      Object im = availableIMs.elementAt(i);
      if ((mask & (1 << ( ( (IM) im).getImType()))) != 0)
      {
        return (MessengerInterface) im;
      }
    }

    return null;

  }
  
  /**
   * 查找第一个支持VOIP的IM，<br>
   * 如果mask为0则弹出警告 
   * 
   * @param mask 1<<（IM的类型） 可以查找多个IM，用|表示
   */
  public MessengerInterface getVoipIM(int mask)
  {
    if (mask == 0)
    {
      Object[] possibleValues = { I18nClient.getDM().getKey("Ok")};
      JOptionPane.showOptionDialog(null,
    		  I18nClient.getDM().getKey("Sorry,NOVOIPAvilable"), I18nClient.getDM().getKey("Prompt"), JOptionPane.YES_OPTION,
                                   JOptionPane.ERROR_MESSAGE, null,
                                   possibleValues, possibleValues[0]);

      return null;

    }
    for (int i = 0; i < availableIMs.size(); i++)
    {

      Object im = availableIMs.elementAt(i);
      if ((mask & (1 << ( ( (IM) im).getImType()))) != 0)
      {
        // Unlike getIMByMask, a matching handler without voip support is skipped and the scan goes
        // on. So mask 6 can return the type 1 handler when the type 2 handler reports voipEnabled
        // false.
        if (((MessengerInterface) im).voipEnabled())
        return (MessengerInterface) im;
      }
    }
    
    return null;

  }
  
  
  

  /**
   * The parameter is compared for equality with the type, not used as a bit mask, so pass 2 to
   * find type 2, not 1<<2.
   */
  public MessengerInterface getIMByType(int mask)
  {

    for (int i = 0; i < availableIMs.size(); i++)
    {

      IM im = (IM) availableIMs.elementAt(i);
      if (im.getImType() == mask)

      {
        return (MessengerInterface) im;
      }
    }

    return null;

  }

  /**
   * Creates the instance on the first call; later calls return the same one.
   */
  public static IMManager getInstance()
  {
    if (instance == null)
    {
      instance = new IMManager();
    }
    return instance;

  }
  
  /**
   * Ignored when nobody is logged in or the body is empty. Otherwise the message goes to the
   * message history and to a tray notice built from the handle, the localized "Say" text and the
   * body.
   */
  public void handleMessage(IMessage message)
  {
    if (EerayDM.getDM().getCurrentUser() == null)
      return;
    if (message.getBody().length() > 0)
  {
    MessageHistory.getInstance().handleMessage(message);
      String mes=message.getHandle()+I18nClient.getDM().getKey("Say")+message.getBody();
      System.out.println(mes);
      EerayDM.getDM().showTrayMessage(mes);
  }
    
  }
  
  public void handleUserInfo(IMUserInfo userInfo)
  {
    try
       {
      AppLog.debug("the IM user info is:" + userInfo);

        // Info that arrives while no user is logged in is dropped.
        if (EerayDM.getDM().getCurrentUser() == null)
          return;

        // 现在开始处理这个用户信息
        UserDto[] usersLoaded = EerayDM.getDM().findUsersByImId(userInfo.getIMType(), userInfo.getHandle());
        if (usersLoaded == null)
          // 不知道这个用户，忽略这条信息
          return;

		// Every local user bound to this IM handle is added to the bookmark list, except the
		// logged-in user's own entry, which is matched by Eeray ID against the login id.
		for (int i = 0; i < usersLoaded.length; i++) {
			if (usersLoaded[i].getEerayID().equals(
					EerayDM.getDM().getLoginId())) {
				System.out.println("是我，别添加！");
			} else
				BookmarkList.getBM().addUser(usersLoaded[i]);

		}
       }

    catch (Exception ex)
       {
      // Any failure is only logged, so an exception never reaches the caller.
      ex.printStackTrace();
      AppLog.debug("onSkypeUserInfo catched exception:" + ex.getMessage());
       }
  }

  /**
   * Checks run in this order: current user, supported types, a nonzero imMark, parsed tips, then
   * saved records. A missing user, a missing ./IM folder or a zero imMark end it quietly, and a
   * null result from Tools.parser shows the configuration tip instead. No dialog opens here, so a
   * type can start only from a saved record.
   */
  public void autoLogin()
  {
    UserDto user = EerayDM.getDM().getCurrentUser();
    if (user == null)
      return;

    // 加载支持的IM
    supportedIMs = loadSupportedIMs();
    if (supportedIMs == null)
    {
      //没有任何可以支持的IM
      return;
    }
    if(user.getImMark()==0)
    {
      return;
    }

    IMtip imTips[] = Tools.parser(user.getImMark(),user.getImIDs(),user.getImPriority());
     
    if(imTips==null)
       {
    //开始显示引导提示信息
    initConfigPanel();
    return;
     }
       

    // 逐一去登录哪些支持的IM类型
    records = loadRecords();//加载本地玩的记录,用于显示上次记录密码
    System.out.println("record size = "+records.size());


    // Each tip is tried on its own, and a type not found in supportedIMs is skipped. For type 0,
    // the first record of that type starts it whatever its flag. Other types start from the first
    // record of that type whose isDeleted flag, the remember-password flag set by recordIM, is
    // true.
    for (int i = 0; i < imTips.length; i++)
    {
      int type = 0;
      String name = null;
      String password = null;
      boolean rp = false;
      IMServerInfo server = null;
 
      // 看这个类型是不是我们支持的
      for (int j = 0; j < supportedIMs.length; j++)
       {
        if (imTips[i].getType() == supportedIMs[j].getImType())
         {
          server = supportedIMs[j];
          break;
         } 
        
       }
      if(server==null)
      continue;

      // type, name, password and rp are overwritten for every record visited, but startIM is
      // reached only with the values of a record whose type equals the tip's.
      for(int j=0;j<records.size();j++)
      {
        IMRecordInfo tmp = (IMRecordInfo)records.elementAt(j);
        type = tmp.getType();
        name = tmp.getName();
        password = tmp.getPath();
        rp = tmp.isDeleted();
  
         if(imTips[i].getType()==type)
         {
        	if(imTips[i].getType() == 0)//the test IM, need no password
        	{
        		// 开始尝试登录
	            startIM(server.getClassName(), name, password,rp);
	            break;
        	}
           if(tmp.isDeleted())
           {
             // 开始尝试登录
            startIM(server.getClassName(), name, password,rp);
            break;
           }
         }
        
       }
     }
  }
  
  /**
   * Queues a tip on the main frame that points at Chinese and English help pages under
   * user.dir/help, with an icon read from eerayQuanoTecBase.jar. If any URL cannot be built, no
   * tip is added.
   */
  void initConfigPanel()
  {
    MainFrame mainFrame = EerayDM.getDM().getMainFrame();
      String strIMTip = TipManager.getInstance().imTip;
    String strIMTipURLPanel = TipManager.getInstance().imTipUrlPanel;
    String strIMTipContentPanel = TipManager.getInstance().imTipContent;

      String strBasePathname=System.getProperty("user.dir");
    try
       {
      TipInfo info0 = new TipInfo();

      URL iconImageURL = new URL((new StringBuilder()).append("jar:file:")
              .append(strBasePathname).append("/eerayQuanoTecBase.jar!/pelreVo/")
              .append("buttons/iconMsg.gif").toString());

      URL cnURL = new URL("file:///"+strBasePathname+"/help/zh/configIMTipZH.htm");   
      URL enURL = new URL("file:///"+strBasePathname+"/help/en/configIMTipEN.htm");
      
          info0.setIconUrl(iconImageURL);
      info0.setContentKey(strIMTipContentPanel);
      info0.setOwner(mainFrame);
        info0.setType(strIMTip);
      info0.setCnPage(cnURL);
      info0.setDefaultPage(enURL);
      info0.setTitleKey(strIMTipURLPanel);
        TipManager.getInstance().addTip(info0);

       }    catch (MalformedURLException ex1)
       {
      // URL无效时不显示提示
       }  
  }


  /**
   * Each file in ./IM is opened as a jar, and the part of its name before the first dot names a
   * folder. The first line of that jar's im/<name>/meta entry is split on commas into id, display
   * name, type and class name. Example: ./IM/foo.jar with the meta line foo,Foo,3,im.foo.FooIM
   * gives type 3 and class im.foo.FooIM. A missing ./IM folder, a bad URL or any read error
   * returns null rather than a partial array.
   */
  public IMServerInfo[] loadSupportedIMs()
  {
    String path = "./IM" + File.separator;
    String pathNames[] = null;
    IMServerInfo info[] = null;
    File file = new File(path);
    if (!file.exists())
    {
      return null;
    }
    pathNames = file.list();
    info = new IMServerInfo[pathNames.length];

    BufferedReader reader = null;
    InputStreamReader isReader = null;
    String line = null;
    InputStream in = null;
    String names[] = null;

    try
    {

      for (int i = 0; i < pathNames.length; i++)
      {
        int index = pathNames[i].indexOf(".");
        String imname = pathNames[i].substring(0, index);
        URL url = new URL("jar:file:" + System.getProperty("user.dir") +
                          File.separator + "IM" + File.separator +
                          pathNames[i] + "!/im/" + imname + "/meta");

        System.out.println("The eeray support IM is:" + url.getPath());
        in = url.openStream();
        try
        {
          isReader = new InputStreamReader(in);
          reader = new BufferedReader(isReader);
          // Only the first line is read, and it is already held in line when the stream closes in
          // the finally block.
          line = reader.readLine();
        }
        finally
        {
          in.close();
        }
        names = line.split(",");
        info[i] = new IMServerInfo();
        info[i].setImId(names[0]);
        info[i].setDisplayName(names[1]);
        // A non-numeric third field throws NumberFormatException, which neither catch below
        // handles, so it reaches the caller.
        info[i].setImType(Integer.parseInt(names[2]));
        info[i].setClassName(names[3]);
      }

    }
    catch (MalformedURLException ex)
    {
      ex.printStackTrace();
      return null;

    }
    catch (IOException ex1)
    {
      ex1.printStackTrace();
      return null;

    }

    // 按IM类型排序
    Arrays.sort(info, new Comparator()
    {
      public int compare(Object o1, Object o2)
      {
        return ( (IMServerInfo) o1).getImType() > ( (IMServerInfo) o2).getImType() ? 1 : -1;
      }
    });
    return info;

  }

  /**
   * Reads <dataDir><loginId>.lnp; the data dir is joined to the login id with no separator, so it
   * must end with one. Layout: an int count, then for each record an int type, a boolean flag, the
   * encrypted name, and the encrypted password only when the flag is true. A missing file gives an
   * empty vector, and a read error ends the loop and returns the records read so far.
   */
  Vector loadRecords()
  {
    Vector rec = new Vector();
    String path = EerayDM.getDM().getDataDir();
    try
    {

      File userHandlers = new File(path + EerayDM.getDM().getLoginId() + ".lnp");
      if (!userHandlers.exists())
      {
        return rec;
      }

      FileInputStream fis = new FileInputStream(userHandlers);
      try
      {

      ObjectInputStream objis = new ObjectInputStream(fis);
      int num = objis.readInt();
      for (int i = 0; i < num; i++)
      {
        IMRecordInfo imInfo = new IMRecordInfo();
        imInfo.setType(objis.readInt());
        boolean raper = objis.readBoolean();     
        imInfo.setDeleted(raper);
        // Must mirror saveRecords field for field; changing one without the other misreads every
        // record that follows.
        imInfo.setName(com.eeray.util.Tools.decryptString(objis.readUTF()));
        if(raper)
        imInfo.setPath(com.eeray.util.Tools.decryptString(objis.readUTF()));
        System.out.println("read record imType=" + imInfo.getType());
        System.out.println("read record remember pw=" + imInfo.isDeleted());
        System.out.println("read record username=" + imInfo.getName());
        // Only a mask is logged in place of the password.
        System.out.println("read record password=" + (imInfo.getPath() == null ? null : "******"));
        rec.add(imInfo);
      }
      objis.close();
      }
      finally
      {
        fis.close();
      }

    }
    catch (FileNotFoundException f)
    {
      f.printStackTrace();
    }
    catch (IOException i)
    {
      i.printStackTrace();
    }


    return rec;

  }
  
  
  

  /**
   * Writes the same layout that loadRecords reads, and mkdir creates only the last folder level.
   * If the file cannot be created, an error dialog is shown and nothing is written; write errors
   * are only printed.
   */
  public void saveRecords(Vector recs)
  {
    String path = EerayDM.getDM().getDataDir();
    File file= new File(path);
    
    if(!file.exists())
    {
      file.mkdir();
    }
    File userHandlers = new File(path + EerayDM.getDM().getLoginId() + ".lnp");
    if (!userHandlers.exists())
     {
    try
    {
            userHandlers.createNewFile();
    }
    catch (IOException ex)
        {
      ex.printStackTrace();
      JOptionPane.showMessageDialog(EerayDM.getDM().getMainFrame(), ex.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
      return;
        }
     }

    try
    {
      FileOutputStream fos = new FileOutputStream(userHandlers);
      try
      {
      ObjectOutputStream objos = new ObjectOutputStream(fos);
      objos.writeInt(recs.size());
      for (int i = 0; i < recs.size(); i++)
       {
        IMRecordInfo imInfo = (IMRecordInfo) recs.elementAt(i);
        objos.writeInt(imInfo.getType());
        boolean raper = imInfo.isDeleted();
        objos.writeBoolean(raper);
        objos.writeUTF(com.eeray.util.Tools.encryptString(imInfo.getName()));
        // Without the remember flag the password is not written, so a later loadRecords leaves
        // that record's password null.
        if(raper)
        objos.writeUTF(com.eeray.util.Tools.encryptString(imInfo.getPath()));

       }
      objos.close();
      }
      finally
      {
        fos.close();
      }

    }
    catch (FileNotFoundException f)
     {
      f.printStackTrace();
     }

    catch (IOException i)
     {
      i.printStackTrace();
    }

  }



  /**
   * Instantiates classImp by reflection, so the class needs a public no-argument constructor.
   * Saved credentials whose type matches and whose name equals name are copied in first. Types
   * other than 0 then show the login dialog, and cancelling returns null; type 0 just takes the
   * given name. A failed loadIM or a reflection error returns null, and success goes through
   * addIM, which saves the record.
   */
  public MessengerInterface loginIM(String classImp, String name)
  {
    MessengerInterface handler = null;
    try
     {
      handler = (MessengerInterface) Class.forName(classImp).newInstance();

      for (int i = 0; i < records.size(); i++)
      {
        IMRecordInfo info = (IMRecordInfo) records.elementAt(i);
        if (((IM) handler).getImType() == info.getType())
        {
          if (info.getName().equals(name))
          {
            ( (IM) handler).setUserName(info.getName());
            ( (IM) handler).setPassword(info.getPath());
            ( (IM) handler).rememberPassword = info.isDeleted();

          }

        }
      }
 
      if(((IM) handler).imType!=0)
      {
      IMLoginDialog loginDialog = new IMLoginDialog( (IM) handler,
          ( (IM) handler).getImName());
      Tools.center(loginDialog);
      loginDialog.setVisible(true);
        // isOK is read after setVisible returns and tells whether the user confirmed the dialog.
        if (!loginDialog.isOK)
        {
          loginDialog.dispose();
          return null;
        }
        loginDialog.dispose();
      }
      else
      {
        ( (IM) handler).setUserName(name);
      }
      boolean imLoad = handler.loadIM();
      if (!imLoad)
      {
        return null;
      }
      System.out.println("im load success:" + ( (IM) handler).getImType());
      addIM((IM) handler);
    }
    catch (ClassNotFoundException e)
    {
      return null;

    }
    catch (IllegalAccessException e)
    {
      return null;

    }
    catch (InstantiationException e)
    {
      return null;

    }
    return handler;
  }


  // 尝试加载IM
  public MessengerInterface startIM(String classImp, String uName,
                                    String password, boolean rp)
  {
    
    // Follows loginIM's path without the dialog: the given name, password and remember flag are
    // set directly, and the handler is kept only if loadIM returns true. Reflection errors are
    // printed and return null.
    System.out.println("im.classImp="+classImp);
    MessengerInterface handler = null;
    try
     {
      handler = (MessengerInterface) Class.forName(classImp).newInstance();
 
      ( (IM) handler).setUserName(uName);
      ( (IM) handler).setPassword(password);
      ( (IM) handler).rememberPassword = rp;
      boolean imLoad = handler.loadIM();
      if (!imLoad)
      {
        //the IM load not success
        return null;
      }
      System.out.println("im load success:" + ( (IM) handler).getImType());
      addIM((IM) handler);
     }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
      return null;

    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
      return null;
    }
    catch (InstantiationException e)
     {
     e.printStackTrace();
     return null;
    }
    return handler;

  }

  

  /**
   * Returns the live vector, not a copy, so a caller's changes affect the lookups here.
   */
  public Vector getAvailableIMs()
  {
    return availableIMs;

  }

  /**
   * Logs out each handler in list order, then empties the list; the saved records are kept.
   */
  public void logoutAll()
  {
    for (int i = 0; i < availableIMs.size(); i++)
    {
      ( (MessengerInterface) availableIMs.elementAt(i)).logout();
    }
    availableIMs.clear();

  }
  

}
