/*
 * Context keys and configuration file names shared by LogFactory, the log4j helper and the
 * domain-aware logger.
 */
package com.core.cbx.common.logging;

/**
 * <p>
 * Description: LogConstants
 * </p>
 */
public final class LogConstants {

	/**
	 * Context key that selects the domain for logger caching and creation.
	 */
	public static final String KEY_DOMAIN_ID = "DOMAIN_ID";

	/**
	 * Set by registerUserDomainForLogger and checked first when routing to a domain logger.
	 */
	public static final String KEY_DOMAIN_ID_FOR_LOG_SPLIT = "DOMAIN_ID_FOR_LOG_SPLIT";

	public static final String DEFAULT_DOMAIN_CONFIG_FILE = "domain_log4j.properties";

	public static final String DEFAULT_CONFIG_TEMPLATE = "log4j_template.properties";

	public static final String DOMAIN_ID_PLACEHOLDER = "{domainId}";
	
	public static final String LOG4J_CONFIGURATION = "log4j.configuration";

	private LogConstants() {
		super();
	}

}
