/*
 * Checks that ConfigurationManagerImpl loads a properties file, answers for keys that are set,
 * empty or absent, and accepts new values.
 */
package org.example.country.report.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigurationManagerImplTest {
	@TempDir
	Path workDir;

	@Test
	void loadsGivesAndTakesSettings() throws Exception {
		Path file = workDir.resolve("country_report.properties");
		// The db.password line has nothing after '=', so it must load as a set key with an empty
		// value, unlike the absent report.name.
		Files.writeString(file, "# settings\nreport.folder=target\ndb.password=\n");

		ConfigurationManager configManager = new ConfigurationManagerImpl();
		configManager.load(file.toString());
		assertEquals("target", configManager.getProperty("report.folder"));
		assertEquals("", configManager.getProperty("db.password"));
		assertNull(configManager.getProperty("report.name"));

		// A key that load never supplied becomes readable as soon as it is set.
		configManager.setProperty("report.name", "report.pdf");
		assertEquals("report.pdf", configManager.getProperty("report.name"));
	}
}
