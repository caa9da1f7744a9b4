package whiteBoard.drawlet;

import i18n.I18nClient;

import javax.swing.event.DocumentEvent;

import whiteBoard.PageMouseEvent;

/**
 * The Chinese text tool. It is edited and drawn like a Dtext, in the SimSun font that the tool
 * panel sets for it, and follows the shared editor through its own PyTextListener.
 */
public class Dpytext extends Dtext {

    public Dpytext() {
        super();
        cursorPath = "cursor/pytext.gif";
        iconBase = "cursor/pytext";
        name = I18nClient.getDM().getKey("ChineseTextInput");
    }

    /**
     * Starts editing at the event's point with one typed character, as Dtext does.
     */
    public Dpytext(char initialChar, PageMouseEvent event) {
        super(initialChar, event);
        cursorPath = "cursor/pytext.gif";
        iconBase = "cursor/pytext";
        name = I18nClient.getDM().getKey("ChineseTextInput");
        listenToEditor();
    }

    @Override
    public void onPress(PageMouseEvent event) {
        super.onPress(event);
        listenToEditor();
    }

    // replaces the listener Dtext attached to the shared editor's document
    private void listenToEditor() {
        document.removeDocumentListener(documentListener);
        documentListener = new PyTextListener(this);
        document.addDocumentListener(documentListener);
    }

    void refreshAfterChange(DocumentEvent e) {
        refreshLayout();
    }

    void refreshAfterInsert(DocumentEvent e) {
        refreshLayout();
    }

    void refreshAfterRemove(DocumentEvent e) {
        refreshLayout();
    }
}
