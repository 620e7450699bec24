/*
 * String key-value configuration, loaded from a named file and then read by key.
 */
package org.example.country.report.actions;

public interface ConfigurationManager {
	void load(String fileName);
	String getProperty(String key);
	void setProperty(String key, String value);
}
