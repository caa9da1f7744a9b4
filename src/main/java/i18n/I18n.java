package i18n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The current locale and its resource bundle (i18n/Eeray*.properties). A key that the locale's
 * bundle lacks is read from the base bundle, which is English.
 */
public class I18n {
    private static final String BUNDLE_NAME = "i18n.Eeray";

    private Locale currentLocale;
    private ResourceBundle bundle;

    I18n(Locale locale) {
        setResourceBundle(locale);
    }

    public Locale getCurrentLocale() {
        return currentLocale;
    }

    /**
     * Switches every later getKey to the locale's texts. The JVM's default locale is not tried as
     * a fallback, so a locale without a bundle of its own gets the base bundle.
     */
    public void setResourceBundle(Locale locale) {
        bundle = ResourceBundle.getBundle(BUNDLE_NAME, locale,
                ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
        currentLocale = locale;
    }

    /** The key's text; a key found in no bundle is returned as it is. */
    String getString(String key) {
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
