/*
 * Opens a whiteboard session between this JVM's alice and bob, who runs as a separate peer
 * process. The test writes a two-page PDF with PDFBox and a one-slide PPT with POI, each showing a
 * red rectangle, and imports both through the board's resource panel. After each import it waits
 * for the matching page type, then checks that the page paints red pixels. Finally it asks bob for
 * his content tree and repeats the request until his tree equals this side's.
 */
package whiteBoard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.poi.hslf.usermodel.HSLFAutoShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.sl.usermodel.ShapeType;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.drawtool.ResourcePanel;
import quanoTec.QuanoTec;
import testing.App;
import testing.Gui;
import testing.Peer;
import testing.PeerMain;
import testing.Sessions;
import testing.TestEnv;

/** A PDF document and a PowerPoint slide opened on the board, shown here and on the other side. */
public class PdfPptBoardTest {
    static Peer bob;
    static QuanoTec board;

    @BeforeClass
    public static void openSession() throws Exception {
        String alice = TestEnv.register("alice");
        // Bob's password comes from the same mail sink as alice's; Peer.start launches him in his
        // own process.
        bob = Peer.start("bob", TestEnv.register("bob"));
        App.login("alice", alice);
        Sessions.addContacts("bob");
        board = Sessions.open(bob, "bob");
        // The tests run only after the session is active on this side, so imports go to a live
        // shared board.
        Gui.waitUntil("the session to be established", board::isSessionActive);
    }

    @AfterClass
    public static void quit() {
        bob.close();
    }

    @Test(timeout = 180000)
    public void aPdfAndASlideOpenOnBothBoards() throws Exception {
        File pdf = new File(TestEnv.ROOT, "sample.pdf");
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < 2; i++) {
                PDPage page = new PDPage();
                document.addPage(page);
                // The same red rectangle, 400 by 300 points with its corner at 100,300, is filled
                // on each of the two pages, so whichever page is shown paints red.
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.setNonStrokingColor(Color.RED);
                    content.addRect(100, 300, 400, 300);
                    content.fill();
                }
            }
            document.save(pdf);
        }
        File ppt = new File(TestEnv.ROOT, "sample.ppt");
        try (HSLFSlideShow show = new HSLFSlideShow(); OutputStream out = new FileOutputStream(ppt)) {
            HSLFSlide slide = show.createSlide();
            HSLFAutoShape box = new HSLFAutoShape(ShapeType.RECT);
            // The slide's box uses the same size as the PDF rectangle, filled red, so red() tests
            // both files the same way.
            box.setAnchor(new Rectangle(100, 100, 400, 300));
            box.setFillColor(Color.RED);
            slide.addShape(box);
            show.write(out);
        }

        ResourcePanel resources = Gui.find(board.getContentPane(), ResourcePanel.class);
        Gui.click(resources.getImportFileButton());
        Gui.chooseFile(pdf);
        // The board switches to a PdfPage only after the chosen file has been imported, so the
        // wait covers the import.
        Gui.waitUntil("the PDF page shown", () -> board.getPage() instanceof PdfPage);
        assertTrue("the PDF page is drawn", red(board.getPage()));
        Gui.click(resources.getImportFileButton());
        Gui.chooseFile(ppt);
        Gui.waitUntil("the slide shown", () -> board.getPage() instanceof PPTPage);
        assertTrue("the slide is drawn", red(board.getPage()));

        String mine = Gui.edt(() -> PeerMain.tree(board));
        // This side's content tree is pinned exactly: one entry per imported file after the
        // initial content page, with both file names at the end.
        assertEquals("0 Content @0 Page | 1 sample.pdf @0 PdfPage PdfPage | 1 sample.ppt @0 PPTPage | sample.pdf sample.ppt", mine);
        String theirs = null;
        long end = System.currentTimeMillis() + Gui.WAIT;
        // Bob may apply the imports later, so his tree is requested again until it matches or
        // Gui.WAIT runs out; substring(5) cuts off the "TREE " prefix of his answer.
        while (!mine.equals(theirs) && System.currentTimeMillis() < end) {
            bob.send("tree");
            theirs = bob.expect("TREE ").substring(5);
        }
        assertEquals(mine, theirs);
    }

    /** Whether the page, painted as the board paints it, shows the red of the sample files. */
    static boolean red(Page page) {
        // Paints the page into a 400 by 300 image on the event thread, then scans for any strongly
        // red pixel: pure red 255,0,0 passes, while white 255,255,255 fails on its green.
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Gui.edt(() -> page.paintScaled(g, new Dimension(400, 300)));
        g.dispose();
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                Color c = new Color(image.getRGB(x, y));
                if (c.getRed() > 200 && c.getGreen() < 60 && c.getBlue() < 60) {
                    return true;
                }
            }
        }
        return false;
    }
}
