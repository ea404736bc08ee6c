/*
 * Log4j-backed logger that either fans each call out to a list of log4j loggers or hands it to a
 * domain-specific instance. Every public method first asks getDomainLogger for a logger tied to
 * the current domain id. When one comes back, the call is repeated on it with a null domain
 * argument, so it writes to its own pool without looking up again. With no domain id, or no domain
 * logger, the message goes to each logger in this instance's pool. Warn, error and fatal text
 * passes through formatMsg, while debug and info text is written as given.
 */
package com.core.cbx.common.logging;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.MDC;

public class CNTLoggerImplLog4J extends AbstractCNTLogger {

	/**
	 * Loggers that receive every message. LoggingHelperImplLog4J.createNewLogger fills it with the
	 * domain hierarchy's logger, when one exists, ahead of the default one.
	 */
	private List<Logger> loggerPool = new ArrayList<Logger>();

	/**
	 * Name passed to LogFactory.getLogger when resolving the domain logger; the one-argument
	 * constructor leaves it as "-".
	 */
	private String className = "-";

	public CNTLoggerImplLog4J(List<Logger> loggerPool) {
		this.loggerPool = loggerPool;
	}

	public CNTLoggerImplLog4J(List<Logger> loggerPool, String className) {
		this.loggerPool = loggerPool;
		this.className = className;
	}

	protected List<Logger> getLoggerPool() {
		return loggerPool;
	}

	public void debug(String msg) {
		debugExt(msg, getDomainLogger());
	}

	public void info(String msg) {
		infoExt(msg, getDomainLogger());
	}

	public void info(String msg, Throwable t) {
		infoExt(msg, t, getDomainLogger());
	}

	public void warn(String key, String msg) {
		warnExt(key, msg, getDomainLogger());
	}

	public void warn(String key, String msg, Throwable t) {
		warnExt(key, msg, t, getDomainLogger());
	}

	public void error(String key, String msg) {
		errorExt(key, msg, getDomainLogger());
	}

	public void error(String key, String msg, Throwable t) {
		errorExt(key, msg, t, getDomainLogger());
	}

	public void fatal(String key, String msg) {
		fatalExt(key, msg, getDomainLogger());
	}

	public void fatal(String key, String msg, Throwable t) {
		fatalExt(key, msg, t, getDomainLogger());
	}

	public boolean isDebugEnable() {
		// True if any pooled logger has debug on; the domain logger's pool is not consulted.
		for (Logger logger : loggerPool) {
			if (logger.isDebugEnabled()) {
				return true;
			}
		}
		return false;
	}

	private void debugExt(String msg, CNTLoggerImplLog4J domainLogger) {
		if (domainLogger == null) {
			for (Logger logger : loggerPool) {
				logger.debug(msg);
			}
		} else {
			// The null argument makes the domain logger write to its own pool instead of resolving
			// a domain again, so delegation stops after one hop.
			domainLogger.debugExt(msg, null);
		}
	}

	private void infoExt(String msg, CNTLoggerImplLog4J domainLogger) {
		if (domainLogger == null) {
			for (Logger logger : loggerPool) {
				logger.info(msg);
			}
		} else {
			domainLogger.infoExt(msg, null);
		}
	}

	private void infoExt(String msg, Throwable t, CNTLoggerImplLog4J domainLogger) {
		if (domainLogger == null) {
			for (Logger logger : loggerPool) {
				logger.info(msg, t);
			}
		} else {
			domainLogger.infoExt(msg, t, null);
		}
	}

	private void warnExt(String key, String msg, CNTLoggerImplLog4J domainLogger) {
		if (domainLogger == null) {
			for (Logger logger : loggerPool) {
				logger.warn(formatMsg(key, msg));
			}
		} else {
			domainLogger.warnExt(key, msg, null);
		}
	}

	private void warnExt(String key, String msg, Throwable t, CNTLoggerImplLog4J domainLogger) {
		if (domainLogger == null) {
			for (Logger logger : loggerPool) {
				logger.warn(formatMsg(key, msg), t);
			}
		} else {
			domainLogger.warnExt(key, msg, t, null);
		}
	}

	private void errorExt(String key, String msg, CNTLoggerImplLog4J domainLogger) {
		if (domainLogger == null) {
			for (Logger logger : loggerPool) {
				logger.error(formatMsg(key, msg));
			}
		} else {
			domainLogger.errorExt(key, msg, null);
		}
	}

	private void errorExt(String key, String msg, Throwable t, CNTLoggerImplLog4J domainLogger) {
		if (domainLogger == null) {
			for (Logger logger : loggerPool) {
				logger.error(formatMsg(key, msg), t);
			}
		} else {
			domainLogger.errorExt(key, msg, t, null);
		}
	}

	private void fatalExt(String key, String msg, CNTLoggerImplLog4J domainLogger) {
		if (domainLogger == null) {
			for (Logger logger : loggerPool) {
				logger.fatal(formatMsg(key, msg));
			}
		} else {
			domainLogger.fatalExt(key, msg, null);
		}
	}

	private void fatalExt(String key, String msg, Throwable t, CNTLoggerImplLog4J domainLogger) {
		if (domainLogger == null) {
			for (Logger logger : loggerPool) {
				logger.fatal(formatMsg(key, msg), t);
			}
		} else {
			domainLogger.fatalExt(key, msg, t, null);
		}
	}

	private CNTLoggerImplLog4J getDomainLogger() {
		// Temporarily sets KEY_DOMAIN_ID so that LogFactory caches and creates the logger under
		// that domain. For example, domain d1 and name com.x.A give the key d1_com.x.A. The
		// finally block then restores or removes the earlier value, leaving the context as it was
		// found.
		String domainId = getDomainId();
		if (StringUtils.isBlank(domainId)) {
			return null;
		}
		// hand the domain to LogFactory.getLogger only, so it does not outlive the user domain
		LogFactory logFactory = LogFactory.getInstance();
		Object previousDomainId = logFactory.getContextValue(LogConstants.KEY_DOMAIN_ID);
		logFactory.putContextInfo(LogConstants.KEY_DOMAIN_ID, domainId);
		try {
			// The cast holds because LoggingHelperImplLog4J.createNewLogger returns this type. If
			// logger creation failed the result is null, and the caller then logs to its own pool.
			return (CNTLoggerImplLog4J) LogFactory.getLogger(className);
		} finally {
			if (previousDomainId == null) {
				logFactory.removeContextValue(LogConstants.KEY_DOMAIN_ID);
			} else {
				logFactory.putContextInfo(LogConstants.KEY_DOMAIN_ID, previousDomainId);
			}
		}
	}

	private String getDomainId() {
		// The id registered through LogFactory.registerUserDomainForLogger wins; KEY_DOMAIN_ID is
		// the fallback when that id is blank.
		String domainId = (String) MDC.get(LogConstants.KEY_DOMAIN_ID_FOR_LOG_SPLIT);
		if (StringUtils.isBlank(domainId)) {
			return (String) MDC.get(LogConstants.KEY_DOMAIN_ID);
		}
		return domainId;
	}
}
