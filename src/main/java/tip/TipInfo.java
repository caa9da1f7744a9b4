/*
 * Plain holder for one tip's settings, filled through setters and read by TipDialog, UrlDialog and
 * TipManager. The type string identifies the tip: TipManager uses it to reject duplicates and
 * refused types, and TipDialog treats "desktoptip" as modal. Title and content are i18n keys that
 * are resolved when the tip is displayed, and UrlDialog chooses between cnPage and defaultPage by
 * locale.
 */
package tip;

import java.awt.Frame;
import java.net.URL;

public class TipInfo {
  private String type;
  private Frame owner;
  private URL iconUrl;
  private String contentKey;
  private URL cnPage;
  private boolean modal;
  private String titleKey;
  private URL defaultPage;
  public TipInfo() {
    try {
      init();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setOwner(Frame owner) {
    this.owner = owner;
  }

  public void setIconUrl(URL iconUrl) {
    this.iconUrl = iconUrl;
  }

  public void setContentKey(String contentKey) {
    this.contentKey = contentKey;
  }

  public void setCnPage(URL cnPage) {
    this.cnPage = cnPage;
  }

  public void setModal(boolean modal) {
    this.modal = modal;
  }

  public void setTitleKey(String titleKey) {
    this.titleKey = titleKey;
  }

  public void setDefaultPage(URL defaultPage) {
    this.defaultPage = defaultPage;
  }

  public String getType() {
    return type;
  }

  public Frame getOwner() {
    return owner;
  }

  public URL getIconUrl() {
    return iconUrl;
  }

  public String getContentKey() {
    return contentKey;
  }

  public URL getCnPage() {
    return cnPage;
  }

  public boolean isModal() {
    return modal;
  }

  public String getTitleKey() {
    return titleKey;
  }

  public URL getDefaultPage() {
    return defaultPage;
  }

  /**
   * Empty hook called from the constructor; any exception it throws is printed and the object is
   * still returned.
   */
  private void init() throws Exception {
  }

}
