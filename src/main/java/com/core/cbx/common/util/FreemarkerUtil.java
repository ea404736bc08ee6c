package com.core.cbx.common.util;

import freemarker.cache.ClassTemplateLoader;
import freemarker.cache.MultiTemplateLoader;
import freemarker.cache.TemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.io.StringWriter;

/**
 * <code>FreemarkerUtil</code> is one Utility for Freemarker functionality
 *
 */
public final class FreemarkerUtil {

	/** The configuration for system. */
	private static Configuration cfg = new Configuration();

	private static final String TEMPLATE_FOLDER = "template";

	static {
		// The static block runs when the class initialises, before any call, so cfg is fully set
		// up before first use.
		cfg.setObjectWrapper(new DefaultObjectWrapper());
		// Template names resolve on the classpath under "/template", e.g. "a.ftl" loads
		// "/template/a.ftl".
		ClassTemplateLoader ctl = new ClassTemplateLoader(FreemarkerUtil.class, "/" + TEMPLATE_FOLDER);
		TemplateLoader[] loaders = new TemplateLoader[] { ctl };
		MultiTemplateLoader multiCtl = new MultiTemplateLoader(loaders);
		cfg.setTemplateLoader(multiCtl);
	}

	private FreemarkerUtil() {

	}

	/**
	 * Process the named template with the given data model into a String.
	 *
	 * @param templateName
	 *            .
	 * @param root
	 *            return String
	 * @throws IOException
	 * @throws freemarker.template.TemplateException
	 */

	public static String processTemplateIntoString(String templateName, Object root) throws IOException, TemplateException {

		// Loaded through the shared Configuration, which caches parsed templates; a missing
		// template throws IOException.
		Template template = cfg.getTemplate(templateName);
		String resultStr = "";
		StringWriter writer = new StringWriter();
		template.process(root, writer);
		// getStringBuffer() content
		if (writer.getBuffer() != null) {
			resultStr = writer.getBuffer().toString();
		}
		writer.close();
		return resultStr;
	}
}
