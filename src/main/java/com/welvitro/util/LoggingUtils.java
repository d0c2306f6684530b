package com.welvitro.util;

import com.welvitro.util.commons.ObjectUtils;

import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LoggingUtils
{
	public static final String CCOLLAB_LOG = "ccollab.log";

	/** Can be called to write the contents of a Map to a logger */
	public static final void logMap( Log log, Map<?, ?> map )
	{
		for( Map.Entry<?,?>entity : map.entrySet() )
			log.debug( "  " + ObjectUtils.toString( entity.getKey() ) + ":  " + ObjectUtils.toString( entity.getValue() ) );
	}

	public static final void logProperties( Log log, Properties properties )
	{
		for( Map.Entry<Object, Object> entity : properties.entrySet() )
			log.debug( "  " + entity.getKey() + ":  " + entity.getValue() );
	}

	/**
	 * Can be called at any time to write the system properties to a logger.
	 */
	public static final void logSystemProperties( Log log )
	{
		log.debug( "Logging System Properties" );
		logProperties( log, System.getProperties() );
	}

	/**
	 * Logs the current amount of VM Max Memory, and the amount of Memory the
	 * VM is currently trying to run with.
	 */
	public static void logVmMemory( Log log )
	{
		log.debug( "VM Max Memory: " + Runtime.getRuntime().maxMemory() );
		log.debug( "VM Current Memory: " + Runtime.getRuntime().totalMemory() );
	}

	/**
	 * Sets the log level of the java.util.logging Logger with the specified name
	 * to the specified level, returning the previous log level of that logger.
	 *
	 * @param level the new log level 
	 * @return the previous log level of logger
	 */
	public static Level setLogLevel( String loggerName, Level level ) 
	{
		return setLogLevel( Logger.getLogger( loggerName ), level );
	}
	
	/**
	 * Sets the log level of the java.util.logging Logger associated with the specified class
	 * to the specified level, returning the previous log level of that logger.
	 *
	 * @param level the new log level 
	 * @return the previous log level of logger
	 */
	public static Level setLogLevel( Class<?> clazz, Level level ) 
	{
		return setLogLevel( Logger.getLogger( clazz.getName() ), level );
	}
	
	/**
	 * Sets the log level of logger to the specified level, returning the previous
	 * log level of that logger.
	 *
	 * @param logger the Logger to obtain the previous log level of.
	 * @param level the new log level 
	 * @return the previous log level of logger.
	 */
	private static Level setLogLevel( Logger logger, Level level ) 
	{
		Level oldLevel = logger.getLevel();
		log.debug( "Setting log level of logger '" + logger.getName() + "' to " + level );
		logger.setLevel( level );
		return oldLevel;
	}	
	
	private static final Log log = LogFactory.getLog( LoggingUtils.class );
}
