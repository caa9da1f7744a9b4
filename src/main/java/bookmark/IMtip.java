/*
 * Holds one IM entry of a bookmark: its type, address and priority, as filled by the parser that
 * BookmarkDto.getImTips calls. Label and note are set by BookmarkList.setIMStatus to a presence
 * status and a failure reason. All fields use default serialization, since readObject and
 * writeObject only delegate to the defaults.
 */
package bookmark;

import java.io.IOException;
import java.io.Serializable;

public class IMtip implements Serializable{
	private int type;
	private String address;
	private int priority;
	private String label;
	private String note;

	private void readObject(java.io.ObjectInputStream in)throws IOException,ClassNotFoundException{
		in.defaultReadObject();
	}

	private void writeObject(java.io.ObjectOutputStream out)throws IOException{
		out.defaultWriteObject();
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setNote(String text) {
		this.note = text;
	}

	public IMtip(){}

	public int getType(){return type;}
	public String getAddress(){return address;}
	public int getPriority(){return priority;}
	public String getLabel(){return label;}
	public String getNote(){return note;}
}
