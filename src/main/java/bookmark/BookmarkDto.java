package bookmark;

import java.io.IOException;

import util.Tools;

/**
 * Serialized field by field in readObject and writeObject; status and the parsed imTips are not
 * part of the stream.
 */
public class BookmarkDto implements java.io.Serializable {

	///************Bookmark Data
	/**	user id in IS */
	private int userId;

	private String self="";//UserDto.getSelf
	/** the network name of the user */
	private String netName;
	private int role;
	private String reserved;
	private String eerayId;
	/** status of the user */
	private String status;
	private int currency;
	/** bit mask of the IM types the user has. */
	private int imMark;
	private String imPriority = "";
	private String imIds = "";
	/** IM entries parsed from imMark, imIds and imPriority. */
	private IMtip[] imTips;

	/**
	 * get the userId
	 */
	public int getUserId(){
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	/**
	 * get the name to be showed
	 */
	public String getDisplayName(){
		// A blank or whitespace-only network name falls back to the eerayId.
		if(netName!=null && netName.trim().length()>0 ){
			return netName;
		}
		return eerayId;
	}
	/**
	 * get the role
	 */
	public int getRole(){
		return role;
	}
	/**
	 * get the reserved value of the user
	 */
	public String getReserved(){
		return reserved;
	}
	/**
	 * get the status of the user
	 */
	public String getStatus(){
		return status;
	}
	/**
	 * get the currency
	 */
	public int getCurrency(){
		return currency;
	}
	/**
	 * if the user is imUser, the properties is imUserIds
	 */
	public String getImIds(){
		return imIds;
	}
	/**
	 * bit mask of the IM types of the user.
	 */
	public int getImMark(){
		return imMark;
	}
	/**
	 * the priority of the user's IM.
	 */
	public String getImPriority(){
		return imPriority;
	}
	/**
	 * parses the IM entries once and caches them.
	 */
public IMtip[] getImTips(){
		// The parse runs once, so later changes to imMark, imIds or imPriority are not reflected.
		// A null result is not cached and is parsed again on each call.
		if(imTips!=null)return imTips;
		return imTips=Tools.parser(imMark,imIds,imPriority);
	}
	public String getEerayId(){
		return eerayId;
	}
	public String getSelf() {
		return self;
	}
	///*****************************Setter部分

	public void setNetName(String netName) {
		if(netName==null)netName="";
		this.netName = netName;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public void setReserved(String reserved) {
		if(reserved==null)reserved="";
		this.reserved = reserved;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCurrency(int currency) {
		this.currency = currency;
	}

	public void setImPriority(String imPriority) {
		if(imPriority==null)imPriority="";
		this.imPriority = imPriority;
	}

	public void setImMark(int imMark) {
		this.imMark = imMark;
	}


	public void setImIds(String imIds) {
		if(imIds==null)imIds="";
		this.imIds = imIds;
	}

	public void setEerayId(String eerayId) {
		this.eerayId = eerayId;
	}

	public void setSelf(String self) {
		if(self==null) self="";
		this.self = self;
	}


	public String toString(){
		return eerayId;
	}

	/**
	 * Must read fields in exactly the order writeObject writes them. Status is not stored, so it
	 * stays null until set.
	 */
	private void readObject(java.io.ObjectInputStream in)throws IOException,ClassNotFoundException {
		userId=in.readInt();
		eerayId=in.readUTF();
		netName=in.readUTF();
		role=in.readInt();
		reserved=in.readUTF();
		currency=in.readInt();
		imMark=in.readInt();
		imPriority=in.readUTF();
		imIds=in.readUTF();
		self=in.readUTF();
	}
	/**
	 * writeUTF throws on null, so eerayId must be set. The other strings are kept non-null by their
	 * setters.
	 */
	private void writeObject(java.io.ObjectOutputStream out) throws IOException{
		out.writeInt(userId);
		out.writeUTF(eerayId);
		out.writeUTF(netName);
		out.writeInt(role);
		out.writeUTF(reserved);
		out.writeInt(currency);
		out.writeInt(imMark);
		out.writeUTF(imPriority);
		out.writeUTF(imIds);
		out.writeUTF(self);
	}
}
