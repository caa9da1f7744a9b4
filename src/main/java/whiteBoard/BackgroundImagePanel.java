/*
 * Paints an image read from a jar in the working directory, stretched to fill the whole panel on
 * every repaint. The constructor only stores the image name and sets a border layout so child
 * components can still sit over the image; paintComponent appends that name to a fixed entry path
 * inside the jar.
 */
package whiteBoard;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Panel that paints an image from the base jar stretched over its whole area.
 */
public class BackgroundImagePanel extends JPanel {

   BorderLayout layout = new BorderLayout();
   String imagePath;
   
   
   public BackgroundImagePanel(String imagePath){
	 try {
     	this.imagePath = imagePath;
		initLayout();	 
	 } catch (Exception e) {
	    e.printStackTrace();
	 }	 	 	 	 	  	 
   }

   private void initLayout() throws Exception {
   		 this.setLayout(layout);	 	   		   	 	 
   }

   @Override
   public void paintComponent(Graphics g) {
      
      String userdir = System.getProperty("user.dir");
      ImageIcon image = null;      
		try {
			 // The icon is rebuilt from the jar URL on each paint call, so a change to imagePath
			 // shows on the next repaint without any caching step.
			 image = new ImageIcon(new URL("jar:file:" + userdir + "/eerayQuanoTecBase.jar!/pelreVo/"+imagePath));
		} catch (MalformedURLException e) {
		}
		
		g.drawImage(image.getImage(), 0, 0, this.getWidth(), this.getHeight() , null);
   }

}
