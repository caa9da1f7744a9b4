package i18n;

import java.awt.Component;
import java.awt.Font;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * The shared source of the user interface's texts, in the current language, and of the font
 * that shows them. The language starts as the JVM's default locale; the main window's Language
 * menu switches it through getI18n().setResourceBundle.
 */
public class I18nClient {
    private static I18nClient instance = null;

    private I18n i18n = new I18n(Locale.getDefault());
    // "Dialog" is a logical font, so Java maps it to installed fonts that hold Chinese as well.
    private Font font = new Font("Dialog", Font.PLAIN, 12);

    public static I18nClient getDM() {
        if (instance == null)
            instance = new I18nClient();
        return instance;
    }

    public I18n getI18n() {
        return i18n;
    }

    /** The key's text in the current language, or the key itself when no bundle has it. */
    public String getKey(String key) {
        return i18n.getString(key);
    }

    public Font getFont() {
        return font;
    }

    /** An error dialog over owner, titled by the key's text, showing the exception's message. */
    public void showException(Component owner, Exception e, String titleKey) {
        Object[] options = {getKey("Ok")};
        JOptionPane.showOptionDialog(owner, e.getMessage(), getKey(titleKey),
                JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
    }
}
