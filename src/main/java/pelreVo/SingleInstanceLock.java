/*
 * Stops a second copy of the program from running by holding an exclusive OS lock on eeray.lck in
 * the startup directory, kept in static fields that acquireLock and releaseLock share.
 */
package pelreVo;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class SingleInstanceLock {
	private static FileLock fileLock;
    private static FileChannel lockChannel;

    private SingleInstanceLock() {
    }
    
    public static  void acquireLock() throws Exception {
    	String lockFile = EerayDM.startupDir + File.separator + "eeray.lck";
    	File file = new File(lockFile);
    	lockChannel = new RandomAccessFile(file, "rw").getChannel();
    	// tryLock returns null when another process holds the lock; the "rw" mode creates the file
    	// if it is missing.
    	fileLock = lockChannel.tryLock();
        if (fileLock == null) {
            throw new Exception("Only one instance can be run at a time");
        }
    }
    
    /**
     * Must follow a successful acquireLock, because until then the static fields are null.
     */
    public static void releaseLock() throws Exception {
		fileLock.release();
		lockChannel.close();
    }
}
