/*
 * Keeps a labelled record with a code, a timestamp and a list of integer items, and moves it
 * through an object stream in a fixed binary layout. The layout is: a long 42 marker, the label as
 * UTF, the int code, the long timestamp, an int count, then that many ints. writeData emits this
 * layout and readData checks the marker before readFields decodes the rest.
 */
package chat;

import java.util.LinkedList;

/**
 * 类名:构建会话的记录项
 */

public class ChatRecord {
    protected static final long magic = 42L;
    private String label;
    /**
     * readFields appends to this list without clearing it, so reading into a used record
     * accumulates items.
     */
    private LinkedList items = new LinkedList();
    private int code;
    private long timestamp;

    public ChatRecord(){}

    public void setLabel(String label){this.label = label;}
    public void setItems(LinkedList items){this.items = items;}
    public void setCode(int code){this.code = code;}
    public void setTimestamp(long timestamp){this.timestamp = timestamp;}

    public String getLabel(){return label;}
    public LinkedList getItems(){return items;}
    public int getCode(){return code;}
    public long getTimestamp(){return timestamp;}

    public void readData(java.io.ObjectInputStream input) throws ClassNotFoundException,
            java.io.IOException {
        // On a marker mismatch nothing else is read, and the fields keep their old values.
        if (input.readLong() == magic){
            this.readFields(input);
        }
    }

    public void readFields(java.io.ObjectInputStream input) throws
            ClassNotFoundException, java.io.IOException{
        label = input.readUTF();
        code = input.readInt();
        timestamp = input.readLong();
        int amount = input.readInt();
        int tmp;
        for (int i = 0; i < amount; i++) {
            tmp = input.readInt();
            // The read int is autoboxed to Integer.
            items.add(tmp);
        }
    }

    public void writeData(java.io.ObjectOutputStream output) throws
            ClassNotFoundException, java.io.IOException{
        output.writeLong(magic);
        // writeUTF rejects a null label, so the label must be set before writing.
        output.writeUTF(label);
        output.writeInt(code);
        output.writeLong(timestamp);
        output.writeInt(items.size());
        for (Object item : items) {
            // Each item is written via its string form, so an Integer 7 or the string "7" both
            // become 7; any other item throws NumberFormatException.
            output.writeInt(Integer.parseInt(item.toString()));
        }
    }
}
