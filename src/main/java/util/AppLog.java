package util;

import java.util.Date;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class AppLog 
{
	public static Category logger = null;
	public static boolean verbose=false;
	static public Date lastLogTime = null;
	
	static 
	{
		logger= Logger.getLogger(new AppLog().getClass());
	}
	
	/**
	 * Generate a time stamp for this logEntry.
	 * @return A timestamp String
	 */
	public static String timestamp()
	{
		Date now = new Date();
		return "[" + now.toString() + "]:";
		
	}
	/**
	 * Log at debug level.
	 * @param msg The debugging message to log.
	 */
	public static void debug(Object msg)
	{
		if(verbose) 
			System.out.println(timestamp()+msg);
		logger.debug(timestamp()+msg);
	}
	/**
	 * Log at info level.
	 * @param msg The info message to log.
	 */
	public static void info(Object msg)
	{
		
		if(verbose)
			System.out.println(timestamp()+msg);
		logger.info(timestamp()+msg);
	}
	/**
	 * Log at the warn level.
	 * @param msg The warning message to log.
	 */
	public static void warn(Object msg)
	{
		if(verbose)
			System.out.println(timestamp()+msg);
		logger.warn(timestamp()+msg);
	}
	/**
	 * Log at the error level.
	 * @param msg The error message to log.
	 */
	public static void error(Object msg)
	{
		if(verbose)
			System.err.println(timestamp()+msg);
		logger.error(timestamp()+msg);
	}
	/**
	 * Log at the fatal level.
	 * @param msg The fatal message to log.
	 */		
	public static void fatal(Object msg)
	{
		if(verbose)
			System.err.println(timestamp()+msg);
		logger.fatal(timestamp()+msg);
	}
	public static Category getLogger()
	{
		return logger;
	}
	
}
