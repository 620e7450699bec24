package org.example.country.report.actions;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Settings come from a key=value properties file in the working directory. A file that can't be
 * read ends the process with exit code 8.
 */
public class ConfigurationManagerImpl implements ConfigurationManager {
	private Properties properties = new Properties();

	/**
	 * Load the settings found in the file 'fileName'.
	 */
	@Override
	public void load(String fileName) {
		try (FileInputStream in = new FileInputStream(fileName)) {
			properties.load(in);
		} catch (IOException e) {
			// Without settings nothing else can run.
			System.exit(8);
		}
	}

	/**
	 * The value of 'key', or null when it isn't set.
	 */
	@Override
	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	@Override
	public void setProperty(String key, String value) {
		properties.setProperty(key, value);
	}
}
