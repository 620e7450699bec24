/*
 * Tests the report program end to end. Each case writes a settings file into a fresh temporary
 * directory, starts the program there as a separate Java process, and checks its exit code. In the
 * passing case it also checks the text read back from the PDF the program wrote. Test rows go
 * straight into the database through update, using continent names and city ids kept apart from
 * real data, so removeTestRows can delete them before and after every test. The database at URL
 * must be reachable for any test to pass, the failure cases included, since cleanup runs first.
 */
package org.example.country.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

/**
 * Runs CountryReportAppl as it is started, in a JVM of its own and a temporary working directory,
 * because main ends in System.exit. Needs the schema loaded into this machine's MariaDB.
 */
class CountryReportApplTest {
	private static final String URL = "jdbc:mariadb://localhost:3306/jearl";

	@TempDir
	Path workDir;

	/**
	 * Running on both sides clears rows left behind by an earlier failed run and leaves the shared
	 * database as it was found.
	 */
	@BeforeEach
	@AfterEach
	void removeTestRows() throws SQLException {
		update("DELETE FROM countries WHERE continent IN (?, ?)", "Test North", "Test South");
		// This id range covers every city inserted below.
		update("DELETE FROM cities WHERE id BETWEEN ? AND ?", 90001, 90009);
	}

	@Test
	void reportListsEachContinentsCountriesInNameOrder() throws Exception {
		update("INSERT INTO cities (id, name) VALUES (?, ?), (?, ?), (?, ?), (?, ?)",
				90001, "Carthage", 90002, "Avalon", 90003, "Bree", 90004, "Dale");
		// Countries go in out of name order, Charlie before Alpha, so the assertions show that the
		// report sorts them rather than keeping insertion order.
		update("INSERT INTO countries (code, name, continent, capital) VALUES (?, ?, ?, ?), (?, ?, ?, ?), (?, ?, ?, ?)",
				"XTC", "Charlie", "Test North", 90001, "XTA", "Alpha", "Test North", 90002,
				"XTB", "Bravo", "Test North", 90003);
		// Delta and Echo share capital 90004, so one city serves several rows, while Nowhere's
		// capital 90009 has no matching city row.
		update("INSERT INTO countries (code, name, continent, capital) VALUES (?, ?, ?, ?), (?, ?, ?, ?), (?, ?, ?, ?)",
				"XTE", "Echo", "Test South", 90004, "XTD", "Delta", "Test South", 90004,
				"XTX", "Nowhere", "Test South", 90009);

		assertEquals(0, run(settings()));

		PdfReader reader = new PdfReader(workDir.resolve("report.pdf").toString());
		StringBuilder text = new StringBuilder();
		// PdfReader numbers pages from 1, and each page's text gets a newline so a section ending
		// a page still ends in one.
		for (int page = 1; page <= reader.getNumberOfPages(); page++) {
			text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
		}
		reader.close();
		String report = text.toString();
		assertTrue(report.startsWith("Countries By Continent"), report);
		// The expected text has each table row on its own line with name, code and capital split
		// by single spaces, under a header line.
		assertTrue(section(report, "Test North").contains(
				"Name Code Capital\nAlpha XTA Avalon\nBravo XTB Bree\nCharlie XTC Carthage\n"), report);
		assertTrue(section(report, "Test South").contains(
				"Name Code Capital\nDelta XTD Dale\nEcho XTE Dale\n"), report);
		// The join drops a country whose capital matches no city.
		assertFalse(report.contains("Nowhere"), report);
	}

	@Test
	void failuresExitWithCodeEight() throws Exception {
		// With null, run deletes any earlier file and writes none, so the program starts with no
		// settings at all.
		assertEquals(8, run(null), "no settings file");

		Properties settings = settings();
		settings.setProperty("resource.logo", "missing.png");
		assertEquals(8, run(settings), "missing logo");

		// A fresh Properties for each case keeps one case's broken key out of the next.
		settings = settings();
		settings.setProperty("db.url", "jdbc:mariadb://localhost:1/jearl");
		assertEquals(8, run(settings), "database that does not answer");

		settings = settings();
		settings.setProperty("db.driver", "org.example.NoSuchDriver");
		assertEquals(8, run(settings), "unknown driver class");
	}

	/**
	 * The continent's part of the report: from its title to its "Back To Top" link.
	 */
	private static String section(String report, String continent) {
		// The title must be followed by a newline to count. The slice ends at the first "Back To
		// Top" after it, so the "Test North" text stops before the south section.
		int start = report.indexOf(continent + "\n");
		assertTrue(start >= 0, continent + " missing from " + report);
		return report.substring(start, report.indexOf("Back To Top", start));
	}

	private Properties settings() {
		Properties settings = new Properties();
		settings.setProperty("db.driver", "org.mariadb.jdbc.Driver");
		settings.setProperty("db.url", URL);
		settings.setProperty("db.user", "root");
		settings.setProperty("db.password", "");
		settings.setProperty("report.folder", workDir.toString());
		settings.setProperty("report.name", "report.pdf");
		// An absolute path is needed, because the program runs in workDir, where a relative path
		// would not reach the resources.
		settings.setProperty("resource.folder", Paths.get("src/main/resources").toAbsolutePath().toString());
		settings.setProperty("resource.logo", "logo.png");
		return settings;
	}

	/**
	 * Start the program with these settings in its working directory, or with none when null, and
	 * return its exit code.
	 */
	private int run(Properties settings) throws Exception {
		File propertyFile = workDir.resolve("country_report.properties").toFile();
		// Deleting first keeps a file from a previous call from reaching a run with no settings.
		propertyFile.delete();
		if (settings != null) {
			try (OutputStream out = new FileOutputStream(propertyFile)) {
				settings.store(out, null);
			}
		}
		// Reusing this JVM's java.home and class path gives the child process the test's own
		// classes. waitFor blocks until it exits and returns the exit code.
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		return new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), CountryReportAppl.class.getName())
				.directory(workDir.toFile()).inheritIO().start().waitFor();
	}

	private static void update(String sql, Object... values) throws SQLException {
		try (Connection conn = DriverManager.getConnection(URL, "root", "");
				PreparedStatement statement = conn.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				// JDBC parameters count from 1, hence i + 1.
				statement.setObject(i + 1, values[i]);
			}
			statement.executeUpdate();
		}
	}
}
