/*
 * Puts the application's icon in the system tray through the JDIC tray library, with a popup menu
 * to show, hide or quit the main frame. The constructor builds the menu, loads the startup icon
 * images/logo16g.png from a jar in the working directory, and registers the icon with a click
 * handler that toggles the main frame. The other methods swap the icon image later (normal,
 * highlight, call) or pop up a balloon message on the same icon.
 */
package pelreVo;

import i18n.I18nClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jdesktop.jdic.tray.SystemTray;
import org.jdesktop.jdic.tray.TrayIcon;

/**
 * <p>
 * 系统托盘的管理：封装托盘的各种操作，在构造函数中为主窗口添加托盘图标，
 * 退出程序时托盘图标也随之移除
 * </p>
 */

public class TrayManager {
    /**
     * These are static, so each new TrayManager overwrites them with the items it creates.
     */
    static JMenuItem quitItem,showItem,hideItem;

    static TrayIcon trayIcon;

    SystemTray systemTray = null;

    ImageIcon defaultIcon = null;

    ImageIcon callIcon = null; //闪动图标

	public TrayManager(final MainFrame mainFrame) {
		final JPopupMenu popMenu = new JPopupMenu(I18nClient.getDM().getKey("My Menu"));
		showItem = new JMenuItem(I18nClient.getDM().getKey("Show"));
		showItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mainFrame.setVisible(true);
				mainFrame.setState(JFrame.NORMAL);
				mainFrame.toFront();
			}
		});
		
		hideItem = new JMenuItem(I18nClient.getDM().getKey("Hide"));
		hideItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mainFrame.setVisible(false);
			}
		});
		
		quitItem = new JMenuItem(I18nClient.getDM().getKey("Quit"));
		quitItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				 systemTray.removeTrayIcon(trayIcon);
				 mainFrame.QuitApp();

				}
		});
		
		popMenu.add(showItem);
		popMenu.add(hideItem);
		popMenu.add(quitItem);

		try {
			// The URL has the form jar:file:<working
			// directory>/eerayQuanoTecBase.jar!/pelreVo/images/logo16g.png, so the icon loads only
			// when the program runs from the directory holding that jar; a malformed URL leaves
			// defaultIcon null.
			defaultIcon = new ImageIcon(new URL("jar:file:" + System.getProperty("user.dir") + "/eerayQuanoTecBase.jar!/pelreVo/" + "images/logo16g.png"));
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
		}
		trayIcon = new TrayIcon(defaultIcon, I18nClient.getDM().getKey("Eerayeazibo"), popMenu);
		// Activating the tray icon toggles the frame: a hidden frame is shown, restored from
		// minimized and raised, while a visible one is hidden.
		trayIcon.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!mainFrame.isVisible()) {
					mainFrame.setVisible(true);
					mainFrame.setState(JFrame.NORMAL);
					mainFrame.toFront();
				} else {
					mainFrame.setVisible(false);
				}
			}
		});
		// The icon goes into the tray last, after its menu and click listener are attached.
		systemTray = SystemTray.getDefaultSystemTray();
		systemTray.addTrayIcon(trayIcon);
	}

	public void setDefaultIcon() {
		ImageIcon defaultIcon_null = null;
		try {
			defaultIcon_null = new ImageIcon(new URL("jar:file:" + System.getProperty("user.dir") + "/eerayQuanoTecBase.jar!/pelreVo/" + "images/logo16.png"));
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
		}
		// The icon becomes logo16.png, the image that differs from the startup logo16g.png.
		trayIcon.setIcon(defaultIcon_null);
	}
	
	/**
	 * Called once the platform is booted: the startup icon (logo16g.png) gives way to logo16.png.
	 */
	public void updateStatus() {
		setDefaultIcon();
	}

	public void setHighlightIcon() {
		ImageIcon highlightIcon = null;
		try {
			// The highlight image is the same logo16g.png used as the startup icon.
			highlightIcon = new ImageIcon(new URL("jar:file:" + System.getProperty("user.dir") + "/eerayQuanoTecBase.jar!/pelreVo/" + "images/logo16g.png"));
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
		}
		trayIcon.setIcon(highlightIcon);	
	}
	public void showMessage(String msg){
		trayIcon.displayMessage(I18nClient.getDM().getKey("Prompt"), msg, 0);
	}	

	public void setCallIcon() {
		try {
			// A malformed URL is ignored, leaving the current icon in place.
			callIcon = new ImageIcon(new URL("jar:file:" + System.getProperty("user.dir") + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/call.gif"));
			trayIcon.setIcon(callIcon);
		} catch (MalformedURLException ex) {
		}
	}

	public void removeTrayIcon() {
		this.systemTray.removeTrayIcon(trayIcon);
	}

}
