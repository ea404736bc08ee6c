/*
 * Process-wide entry point that hands out cached loggers and forwards context values to a
 * LoggingHelper. getLogger initialises the helper on first use. It caches one logger per domain id
 * and name, so the same name yields separate loggers for different domains. The context methods go
 * straight to the helper, which must already exist from init or getLogger.
 */
package com.core.cbx.common.logging;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * <p>
 * Description: Logger
 * </p>
 */
public class LogFactory {

	private static LogFactory logFactory;

	/**
	 * Cache keyed by getLoggerKey; it is only read and written inside the synchronized getLogger.
	 */
	private static final Map<String, CNTLogger> logInstances = new HashMap<String, CNTLogger>();

	private static volatile boolean isInitiated;

	private static LoggingHelper helper;

	public static synchronized LogFactory getInstance() {
		if (logFactory == null) {
			logFactory = new LogFactory();
		}
		return logFactory;
	}

	public synchronized void init(String configFileName) {
		if (isInitiated) {
			return;
		}

		try {
			helper = new LoggingHelperImplLog4J();
			helper.init(configFileName);
			// Set only after the helper's init returns, so a thrown exception leaves the flag
			// false and a later getLogger tries again.
			isInitiated = true;
		} catch (Exception e) {
			Logger.getRootLogger().error("Error in init()", e);
		}

	}

	public static synchronized CNTLogger getLogger(String name) {
		if (!isInitiated) {
			getInstance().init(null);
		}

		// A missing domain id becomes an empty string, so the key is just the name; with domain d1
		// and name com.x.A the key is d1_com.x.A.
		String loggerKey = getLoggerKey(ObjectUtils.toString(logFactory.getContextValue(LogConstants.KEY_DOMAIN_ID)), name);
		CNTLogger logger = logInstances.get(loggerKey);

		if (logger == null) {
			try {
				logger = helper.createNewLogger(name);
			} catch (Exception e) {
				Logger.getRootLogger().error("Error in getLogger()", e);
			}
			logInstances.put(loggerKey, logger);
		}

		return logger;
	}

	private static String getLoggerKey(String domainId, String name) {
		return StringUtils.isEmpty(domainId) ? name : domainId + "_" + name;
	}

	public static CNTLogger getLogger(Class<?> clazz) {
		return getLogger(clazz.getName());
	}

	public boolean isInitiated() {
		return isInitiated;
	}

	public void putContextInfo(String key, Object value) {
		helper.putContextInfo(key, value);
	}

	public Object getContextValue(String key) {
		return helper.getContextValue(key);
	}

	public void removeContextValue(String key) {
		helper.removeContextValue(key);
	}

	/**
	 * @param configFileName
	 *            fallback config file, used when domain_{domainId}_log4j.properties is not found
	 */
	public void initDomain(List<String> domainIds, String configFileName) {
		helper.initDomain(domainIds, configFileName);
	}

    public static void registerUserDomainForLogger(String domainId) {
        if (domainId != null) {
            // Null is ignored. The value is read first by CNTLoggerImplLog4J when choosing a
            // domain logger, and it stays in the context until clearUserDomainForLogger removes
            // it.
            LogFactory.getInstance().putContextInfo(LogConstants.KEY_DOMAIN_ID_FOR_LOG_SPLIT, domainId);
        }
    }

    public static void clearUserDomainForLogger() {
        LogFactory.getInstance().removeContextValue(LogConstants.KEY_DOMAIN_ID_FOR_LOG_SPLIT);
    }
}
