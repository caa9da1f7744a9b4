/*
 * Abstract base for chat packets, holding a session header, a name, an int type and a string
 * payload. readData and writeData move only these four values, in the order header, name, type,
 * payload. Label and tag stay in memory only. eerayRead and eerayWrite are left for subclasses to
 * define.
 */
package chat;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class MessagePacket
{
    protected static final long magic = 42L;
   
    String name = "";
    /**
     * -1 marks a type that has not been set or read yet.
     */
    int type = -1;
    String payload = "";
    private String label = "";
    /**
     * Starts as a header built from an empty string, so writeData works on a fresh packet.
     */
    private SessionRecord header = new SessionRecord("");
    private String tag = "";
    
    public SessionRecord getHeader(){return header;}
    public String getLabel(){return label;}
    public int getType(){return type;}
    public String getName(){return name;}
    public String getTag(){return tag;}
    public String getPayload(){return payload;}

    public void setHeader(SessionRecord sc){ header = sc;}
    public void setLabel(String label){this.label = label;}
    public void setType(int type){this.type = type;}
    public void setName(String name){this.name = name;}
    public void setTag(String tag){this.tag = tag;}
    public void setPayload(String payload){this.payload = payload;}

    public abstract void eerayRead(ObjectInputStream input) throws
            IOException, ClassNotFoundException;

    public abstract void eerayWrite(ObjectOutputStream output) throws
            IOException, ClassNotFoundException;

    public void readData(ObjectInputStream input) throws ClassNotFoundException,
            IOException {
        // A new SessionRecord is filled from the stream rather than reusing the old header, so any
        // earlier header object held elsewhere is not changed.
        header = new SessionRecord();
        header.readRecord(input);
        name = input.readUTF();
        type = input.readInt();
        payload = input.readUTF();
        setHeader(header);
    }

    public void writeData(ObjectOutputStream output) throws
            IOException{
        // The header must come first, matching the order readData expects.
        header.writeRecord(output);
        output.writeUTF(name);
        output.writeInt(type);
        output.writeUTF(payload);
    }

    private void placeholder() throws Exception {
    }
}
