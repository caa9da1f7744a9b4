/*
 * A plain holder for one gallery entry: Gallery sets url to a jar: URL of the entry inside the
 * gallery jar, plus its name and description.
 */
package app.drawtool;

public class GalleryItem {
	String url;
	String description;
	String name;
	public GalleryItem(){
		
	}
	public String getUrl(){return url;}
	public String getDescription(){return description;}
	public String getName(){return name;}
	public void setUrl(String url){this.url = url;}
	public void setDescription(String description){this.description = description;}
	public void setName(String name){this.name = name;}
}
