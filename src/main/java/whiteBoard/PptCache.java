/*
 * Renders PowerPoint slides as images centred in the main frame, caching one ImageRenderer per
 * presentation and one rendered slide image, each with a capacity of one. getRenderer uses the
 * same most-recently-used scheme as the other caches and attaches a new BufferedImage sized from
 * viewSize and the presentation's aspect ratio. drawSlide keys each rendered image by file path
 * plus slide number. It re-renders when that key is missing or the requested size differs from the
 * last one, then scales the image to fit the frame. All state is static, so every instance shares
 * it.
 */
package whiteBoard;

import com.tonicsystems.pp.render.ImageRenderer;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;

import pelreVo.EerayDM;
import util.AppLog;

public class PptCache
{
    static PptCache instance = null;
    static int RENDERER_CACHE_SIZE = 1;
    static HashMap rendererCache = new HashMap(RENDERER_CACHE_SIZE);
    static LinkedList keyOrder = new LinkedList();
    /**
     * The buffer the current renderer draws into; it is replaced whenever a renderer is created or
     * the view size changes.
     */
    static BufferedImage image = null;

    static int IMAGE_CACHE_SIZE = 1;
    static HashMap imageCache = new HashMap(IMAGE_CACHE_SIZE);
    /**
     * Holds the size passed to the last drawSlide call; starting at 1x1 means the first call with
     * any other size rebuilds the buffer.
     */
    static Dimension viewSize = new Dimension(1, 1);

    public static void clearCache()
    {
    	AppLog.debug("----Clear PPTCache!");
        keyOrder.clear();
        rendererCache.clear();
        imageCache.clear();
    }

    public static PptCache getInstance()
    {
        if (instance == null)
            instance = new PptCache();
        return instance;
    }

    /**
     * Loads the presentation on its own, outside the cache, on every call; any exception gives 0.
     */
    public static int getSlideCount(String key)
    {
        try
        {
            ImageRenderer r = new ImageRenderer();
            r.setPresentation(new File(key));
            return r.getSlideCount();
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    public ImageRenderer getRenderer(String key)
    {
        if (keyOrder.contains(key))
        {
            keyOrder.remove(key);
            keyOrder.addFirst(key);
            return (ImageRenderer)rendererCache.get(key);
        }
        if (keyOrder.size() < RENDERER_CACHE_SIZE)
        {
            keyOrder.addFirst(key);
            try
            {
                ImageRenderer renderer = new ImageRenderer();
                renderer.setPresentation(new File(key));
                rendererCache.put(key, renderer);
                image = createImage(renderer.getAspectRatio());
                renderer.setImage(image);
                return renderer;
            }
            catch (IOException e)
            {
                // When the load fails, the key is taken back out so that a later call tries again,
                // and null is returned.
                keyOrder.remove(key);
                return null;
            }
        }
        else
        {
            // The old renderer is dropped before the new file loads, so if the load fails the
            // cache is left empty.
            String oldKey = (String)keyOrder.removeLast();
            rendererCache.remove(oldKey);
            keyOrder.addFirst(key);
            try
            {
                ImageRenderer renderer = new ImageRenderer();
                renderer.setPresentation(new File(key));
                rendererCache.put(key, renderer);
                image = createImage(renderer.getAspectRatio());
                renderer.setImage(image);
                return renderer;
            }
            catch (IOException e)
            {
                keyOrder.remove(key);
                return null;
            }
        }
    }

    public void drawSlide(Graphics2D g, String key, int i, Dimension size)
    {
        try
        {
            ImageRenderer renderer = getRenderer(key);
            if (renderer == null)
                return;
            double ratio = renderer.getAspectRatio();
            // For "a.ppt" and slide 3 the key is "a.ppt3"; imageCache holds at most one entry
            // because every put follows a clear.
            Image image = (Image)imageCache.get(key + i);
            // On a size change a new buffer is attached, and a cached image for this slide is
            // rendered again at the new size; if none was cached, the block below renders it.
            if (size.width != viewSize.width || size.height != viewSize.height)
            {
                viewSize.width = size.width;
                viewSize.height = size.height;
                PptCache.image = createImage(renderer.getAspectRatio());
                renderer.setImage(PptCache.image);
                if (image != null)
                {
                    renderer.render(i);
                    image = renderer.getImage();
                    imageCache.clear();
                    imageCache.put(key + i, image);
                }
            }
            // A miss, meaning another slide or another file, renders into the current buffer and
            // replaces the single cached image.
            if (image == null)
            {
                renderer.render(i);
                image = renderer.getImage();
                imageCache.clear();
                imageCache.put(key + i, image);
            }
            int w, h;
            // Fits the slide to the frame while keeping its ratio: with a 1000x600 frame (1.67)
            // and a 4:3 slide (1.33), h is 600 and w is 800, drawn at x 100 and y 0.
            if (ratio < (double)EerayDM.getDM().frameWidth / (double)EerayDM.getDM().frameHeight)
            {
            	System.out.println("this aspectRatio <1"+"  ");
            	h = (int)EerayDM.getDM().frameHeight;
            	w = (int)Math.round(h * ratio);
			}
            else
            {
            	w = (int)EerayDM.getDM().frameWidth;
            	h = (int)Math.round(w / ratio);
            }
			g.drawImage(image,(int) (EerayDM.getDM().frameWidth - w) / 2, //在中间显示PPT图片
            		 (int)(EerayDM.getDM().frameHeight - h) / 2,
                    w, h, null);
            
        }
        catch (Exception e)
        {
                e.printStackTrace();
        }
    }

    /**
     * Goes through getRenderer, so it may load the file and evict the cached renderer.
     */
    public double getAspectRatio2(String key)
    {
        return getRenderer(key).getAspectRatio();
    }

    /**
     * Fits against viewSize by comparing the ratio with 1: an 800x600 view gives 450x600 for a
     * ratio of 0.75 and 800x600 for 4/3. A side that rounds to 0, as with a 1x1 view and a ratio
     * below 0.5, makes BufferedImage throw IllegalArgumentException.
     */
    private static BufferedImage createImage(double ratio)
    {
        int w, h;
        if (ratio < 1)
        {
            h = viewSize.height;
            w = (int)Math.round(h * ratio);
        }
        else
        {
            w = viewSize.width;
            h = (int)Math.round(w / ratio);
        }
        return new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    }
}
