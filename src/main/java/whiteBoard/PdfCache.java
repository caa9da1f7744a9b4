/*
 * Renders PDF pages through the Acrobat viewer classes and keeps parsed documents as object stores
 * in a most-recently-used cache of CACHE_SIZE entries. All cache state is static and shared. The
 * constructor, run once through getInstance, sets up PDF fonts and registers the main frame with
 * ImageUtil. drawPage and getPageSize take a page reference from the cached store and resolve the
 * page's content, default transform and crop box through the shared requester. clearCache empties
 * the cache, releases the requester's requestees and unregisters the frame.
 */
package whiteBoard;

import com.adobe.acrobat.PDFDocument;
import com.adobe.acrobat.file.ByteArraySource;
import com.adobe.acrobat.file.FileByteArraySourceSpace;
import com.adobe.acrobat.file.VByteArraySource;
import com.adobe.acrobat.page.ContentArray;
import com.adobe.acrobat.page.VPageContentArray;
import com.adobe.acrobat.pdf.PDFFont;
import com.adobe.acrobat.pdf.VPageProps;
import com.adobe.acrobat.pdf.VPageRefByNum;
import com.adobe.acrobat.pdfobjstore.PDFObjStore;
import com.adobe.acrobat.pdfobjstore.PDFReference;
import com.adobe.acrobat.pdfobjstore.VPDFReference;
import com.adobe.acrobat.sidecar.AWTGraphics;
import com.adobe.acrobat.sidecar.AffineTransform;
import com.adobe.acrobat.sidecar.FloatPoint;
import com.adobe.acrobat.sidecar.FloatRect;
import com.adobe.acrobat.util.FontCache;
import com.adobe.pe.notify.Requester;
import com.adobe.util.ImageUtil;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

import pelreVo.EerayDM;
import util.AppLog;

public class PdfCache
{
	static PdfCache instance = null;
	/**
	 * With a size of 1, opening a second file evicts the first, so alternating between two files
	 * reparses one of them on every switch.
	 */
	static int CACHE_SIZE = 1;
	static HashMap storeCache = new HashMap(CACHE_SIZE);
	static LinkedList keyOrder = new LinkedList();
	static Requester requester = new Requester();
	static FontCache fontCache;

	public PdfCache()
	{
		// Any failure in font setup is swallowed, and the frame registration below still runs.
		try
		{
			PDFFont.initPDFFont();
			fontCache = FontCache.getTheFontCache();
			fontCache.buildCache(true);
			fontCache.setReporterFrame(EerayDM.getDM().getMainFrame());
		}
		catch (Exception e)
		{
		}
		ImageUtil.registerRootComponent(EerayDM.getDM().getMainFrame());
	}

	public static void clearCache()
	{
		AppLog.debug("----Clear PdfCache!");
		keyOrder.clear();
		storeCache.clear();
		requester.releaseRequestees();
		ImageUtil.unregisterRootComponent(EerayDM.getDM().getMainFrame());
	}

	public static PdfCache getInstance()
	{
		if (instance == null)
			instance = new PdfCache();
		return instance;
	}

	/**
	 * Opens the file on its own, outside the cache, on every call; any exception, such as a
	 * missing file, gives 0.
	 */
	public static int getPageCount(String key)
	{
		try
		{
			PDFDocument document = new PDFDocument(new File(key));
			return document.getNumPages();
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	public PDFObjStore getObjStore(String key)
	{
		if (keyOrder.contains(key))
		{
			keyOrder.remove(key);
			keyOrder.addFirst(key);
			return (PDFObjStore)storeCache.get(key);
		}
		// loadDocument either puts key into keyOrder or throws, so when it returns normally the
		// recursive call takes the hit branch above.
		loadDocument(key);
		return getObjStore(key);
	}

	public void loadDocument(String key)
	{
		if (keyOrder.contains(key))
		{
			// make the requested key first key
			keyOrder.remove(key);
			keyOrder.addFirst(key);
			return;
		}
		// A miss with room to spare: the key is recorded first, then the file is read into a new
		// object store.
		if (keyOrder.size() < CACHE_SIZE)
		{
			keyOrder.addFirst(key);
			ByteArraySource byteSource =
				FileByteArraySourceSpace.createFileByteArraySource(key);
			VByteArraySource byteVal1 = new VByteArraySource(byteSource);
			PDFObjStore store = new PDFObjStore(byteVal1.getVByteArray());
			storeCache.put(key, store);
			return;
		}
		else
		{
			// A full cache: the last key, the least recently used, is dropped with its store
			// before the new file is read.
			String tempKey = (String)keyOrder.removeLast();
			storeCache.remove(tempKey);
			ByteArraySource byteSource =
				FileByteArraySourceSpace.createFileByteArraySource(key);
			VByteArraySource byteVal1 = new VByteArraySource(byteSource);
			PDFObjStore store = new PDFObjStore(byteVal1.getVByteArray());
			keyOrder.addFirst(key);
			storeCache.put(key, store);
		}
	}
	public void drawPage(Graphics g, String key, int pageNum,
		Rectangle2D pdfSize,  float aspectRatio, float PdfAspectRatio)
	{

		try
		{
			PDFReference pageRef =
				VPageRefByNum.getVPageRefByNum(getObjStore(key),
					pageNum).pdfReferenceValue(requester);
			ContentArray content =
				VPageContentArray.getVPageContentArray(
					pageRef).contentArrayValue(requester);
			
			// Built from the caller's two scale factors and pdfSize's x and y, this view transform
			// is appended after the page's own default transform before painting.
			AffineTransform viewXform =
			new AffineTransform(aspectRatio, 0.,
								0., PdfAspectRatio,
								pdfSize.getX(),
								pdfSize.getY());
			// UI interface calls always content displays the crop box
			content.createPainting(
				VPageProps.getDefaultTransform(
				pageRef).affineTransformValue(requester).appendTransform(viewXform),
				VPageProps.getCropBox(
					pageRef).floatRectValue(requester))
				.draw(new AWTGraphics(g));

		}
		catch (Exception e)
		{
			// Any failure while resolving or painting is printed, and nothing more of the page is
			// drawn.
			e.printStackTrace();
		}
	}

	/**
	 * Gives the crop box's width and height after applying the page's default transform; unlike
	 * drawPage, it passes failures on to the caller.
	 */
	public FloatPoint getPageSize(String key, int pageNum) throws Exception
	{
		VPDFReference pageRef =
			VPageRefByNum.getVPageRefByNum(getObjStore(key), pageNum);
		FloatRect pageRect =
			VPageProps.getCropBox(
				pageRef).floatRectValue(requester).transformRect(
				VPageProps.getDefaultTransform(
					pageRef).affineTransformValue(requester));
		return new FloatPoint(pageRect.width(), pageRect.height());
	}

	}
