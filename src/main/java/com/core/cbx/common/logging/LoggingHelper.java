/*
 * Backend behind LogFactory: it configures logging, keeps context values by key and creates the
 * loggers that LogFactory caches.
 */
package com.core.cbx.common.logging;

import java.util.List;

/**
 * <p>
 * Description: LoggingHelper
 * </p>
 */
public interface LoggingHelper {

	public void init(String configFileName);

	public void initDomain(List<String> domainIds, String configFileName);

	public void putContextInfo(String key, Object value);

	public Object getContextValue(String key);

	public void removeContextValue(String key);

	public CNTLogger createNewLogger(String name);
}
