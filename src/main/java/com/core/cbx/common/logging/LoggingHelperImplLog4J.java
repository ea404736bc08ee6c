/*
 * Configures log4j and builds the loggers that LogFactory caches. init sets up the default log4j
 * hierarchy from the first configuration file found. initDomain gives each domain id its own
 * hierarchy, built from a properties file with the domain placeholder filled in, and keeps it in a
 * shared map. createNewLogger then pairs the logger from the domain hierarchy, chosen by the
 * KEY_DOMAIN_ID context value, with the default logger. Context values live in the log4j MDC.
 */
package com.core.cbx.common.logging;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Hierarchy;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.MDC;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.helpers.Loader;
import org.apache.log4j.spi.RootLogger;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * <p>
 * Description: LoggingHelperImplLog4j
 * </p>
 */
public class LoggingHelperImplLog4J implements LoggingHelper {

    private static final String LOGFILE_DEFAULT = "log4j.properties";

    private static final String LOGFILE_DEFAULT_XML = "log4j.xml";

    /**
     * Name of the system property that gives a directory whose files take precedence over
     * classpath resources.
     */
    private static final String LOG_CONFIG_DIR = "cbx.configuration.directory";

    private static final String XML = "xml";

    private static final String SEPARATOR = ".";

    /**
     * Static and synchronized, so hierarchies registered through any instance are visible to every
     * logger creation. A later initDomain call for the same id replaces the entry.
     */
    private static final Map<String, Hierarchy> repositoryMap = Collections.synchronizedMap(new HashMap<String, Hierarchy>());

    public void init(String configFileName) {
        // Lookup order: the given file (with log4j.xml as fallback), then log4j.properties, then
        // the file named by the log4j.configuration system property.
        URL url = getConfigResource(configFileName, LOGFILE_DEFAULT_XML);

        if (url == null) {
            url = getConfigResource(LOGFILE_DEFAULT, null);
        }

        if (url == null) {
            url = getConfigResource(System.getProperty(LogConstants.LOG4J_CONFIGURATION), null);
        }

        try {
            // No explicit configure call is made if no file was found or if the caller passed
            // exactly log4j.properties.
            if (url != null && !StringUtils.equals(configFileName, LOGFILE_DEFAULT)) {
                // The text after the last dot picks the configurator. A URL ending in log4j.xml
                // gives xml and uses DOMConfigurator; any other ending uses PropertyConfigurator.
                String ext = StringUtils.substringAfterLast(url.toURI().toString(), SEPARATOR);
                if (StringUtils.equalsIgnoreCase(XML, ext)) {
                    DOMConfigurator.configure(url);
                } else {
                    PropertyConfigurator.configure(url);
                }

                Logger.getRootLogger().debug("inited logging system with: " + url.toURI());
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so LogFactory still marks itself initiated.
            Logger.getRootLogger().info("Exception in init()", e);
        }
    }

    public void initDomain(List<String> domainIds, String configFileName) {
        if (null == domainIds) {
            return;
        }

        for (String domainId : domainIds) {
            Properties args = getDomainProperties(domainId, configFileName);
            if (args == null) {
                Logger.getRootLogger().debug("skip domain logging configure: " + domainId);
                continue;
            }
            // Each domain gets a separate hierarchy, whose root logger is created at DEBUG before
            // the properties are applied, so its levels and appenders stay apart from the default
            // hierarchy.
            Hierarchy dhierarchy = new Hierarchy(new RootLogger(Level.DEBUG));
            new PropertyConfigurator().doConfigure(args, dhierarchy);
            repositoryMap.put(domainId, dhierarchy);
            Logger.getRootLogger().debug("Registered logger repository for: " + domainId);
        }
    }

    private Properties getDomainProperties(String domainId, String configFileName) {
        // Search order for domain d1: domain_d1_log4j.properties (with the given file as
        // fallback), then domain_log4j.properties, then names built from the log4j.configuration
        // system property.
        URL url = getConfigResource("domain_" + domainId + "_" + LOGFILE_DEFAULT, configFileName);
        if (null == url) {
            url = getConfigResource(LogConstants.DEFAULT_DOMAIN_CONFIG_FILE, null);
        }

        if (null == url) {
            url = getConfigResource("domain_" + domainId + "_" + System.getProperty(LogConstants.LOG4J_CONFIGURATION), null);
        }

        if (null == url) {
            url = getConfigResource("domain_" + System.getProperty(LogConstants.LOG4J_CONFIGURATION), null);
        }

        if (null == url) {
            return null;
        }

        Properties args = new Properties();
        try {
            args.load(url.openStream());
            for (Iterator<Object> iterator = args.keySet().iterator(); iterator.hasNext();) {
                String key = (String) iterator.next();
                // Every value has the domain placeholder replaced; for example,
                // logs/{domainId}.log becomes logs/d1.log for domain d1. Only values change, so
                // setting them while iterating the key set is allowed.
                args.setProperty(key, StringUtils.replace(args.getProperty(key), LogConstants.DOMAIN_ID_PLACEHOLDER, domainId));
            }

            return args;
        } catch (FileNotFoundException e) {
            Logger.getRootLogger().error("FileNotFoundException in getDomainProperties()", e);
        } catch (IOException e) {
            Logger.getRootLogger().error("IOException in getDomainProperties()", e);
        }
        // Null makes initDomain skip this domain.
        return null;
    }

    public void putContextInfo(String key, Object value) {
        MDC.put(key, value);
    }

    public Object getContextValue(String key) {

        return MDC.get(key);
    }

    public void removeContextValue(String key) {

        MDC.remove(key);
    }

    public CNTLogger createNewLogger(String name) {
        List<Logger> loggerPool = new ArrayList<Logger>();

        // Only KEY_DOMAIN_ID counts here; CNTLoggerImplLog4J sets it around LogFactory.getLogger
        // when resolving a domain logger.
        String domainId = (String) MDC.get(LogConstants.KEY_DOMAIN_ID);
        if (StringUtils.isNotEmpty(domainId)) {
            Hierarchy repository = repositoryMap.get(domainId);
            if (repository != null) {
                loggerPool.add(repository.getLogger(name));
            }
        }
        // The default-hierarchy logger is always added last, so a domain logger writes to both its
        // domain's appenders and the default ones.
        loggerPool.add(Logger.getLogger(name));

        return new CNTLoggerImplLog4J(loggerPool, name);
    }

    /**
     * get configure resource from classpath or directory "cbx.configuration.directory"
     * 
     * @param first
     *            file name of first priority
     * @param second
     *            file name of second priority
     * @return
     */
    private URL getConfigResource(String first, String second) {
        URL firstURL = (StringUtils.isEmpty(first)) ? null : Loader.getResource(first);
        URL secondURL = (StringUtils.isEmpty(second)) ? null : Loader.getResource(second);

        File dir = StringUtils.isEmpty(System.getProperty(LOG_CONFIG_DIR)) ? null : new File(System.getProperty(LOG_CONFIG_DIR));
        // Without an existing configuration directory the classpath decides: the first name if
        // found, otherwise the second.
        if (dir == null || !dir.exists()) {
            return firstURL == null ? secondURL : firstURL;
        }

        File firstFile = (StringUtils.isEmpty(first)) ? null : new File(dir, first);
        File secondFile = (StringUtils.isEmpty(second)) ? null : new File(dir, second);

        URL retURL = null;
        try {
            // Priority with a directory is: the first name in the directory, then the first name
            // on the classpath, then the second name in the directory, then the second name on the
            // classpath. So a first name found on the classpath beats a second-name file in the
            // directory.
            if (firstFile != null && firstFile.exists()) {
                retURL = firstFile.toURI().toURL();
            } else if (firstURL != null) {
                retURL = firstURL;
            } else if (secondFile != null && secondFile.exists()) {
                retURL = secondFile.toURI().toURL();
            } else {
                retURL = secondURL;
            }
        } catch (Exception e) {
            // If URL conversion fails, the error is logged and null is returned.
            Logger.getRootLogger().info("Exception in getConfigResource()", e);

        }

        return retURL;
    }

}
