package org.example.country.report;

import java.util.List;

import org.example.country.report.actions.ConfigurationManager;
import org.example.country.report.actions.ConfigurationManagerImpl;
import org.example.country.report.actions.CountryDBReader;
import org.example.country.report.actions.CountryDBReaderImpl;
import org.example.country.report.actions.PDFBuilder;
import org.example.country.report.actions.PDFBuilderImpl;
import org.example.country.report.entities.Country;

/**
 * Steps run in a fixed order. Configuration loads first because the PDF builder and the database
 * reader both read their settings from it.
 */
public class CountryReportAppl {
	private static final String PROPERTY_FILE = "country_report.properties";

	/**
	 * Exit codes,
	 *   0: Successful.
	 *   8: Problem while building the PDF document or during SQL processing.
	 */
	public static void main(String[] args) {
		// Wire in an object for configuration management.
		// Initialize with the properties found in "PROPERTY_FILE".
		ConfigurationManager configManager = new ConfigurationManagerImpl();
		configManager.load(PROPERTY_FILE);

		// Initialize the PDFBuilder with the propertyManager.
		PDFBuilder pdfBuilder = new PDFBuilderImpl();
		// The document is opened here, so this must come before outputHeader. outputHeader names
		// the HeaderAnchor that each continent's "Back To Top" link points to.
		pdfBuilder.initialize(configManager);
		
		// The PDFBuilder has been initialized, and contains the PDF document.
		// Start adding content to the document.
		// Step 1, build the header.
		pdfBuilder.outputHeader();
		
		// Initialize the Country database reader.
		CountryDBReader dbReader = new CountryDBReaderImpl();
		dbReader.connect(configManager);
		
		// Get the continents,
		//   Find the countries for this continent,
		//   Output the countries to the document.
		List<String> continents = dbReader.findContinents();
		// If there are no continents, the document holds only the header and logo. Any failure
		// inside these calls ends the process with exit code 8 rather than throwing.
		for (String currentContinent : continents) {
			// Get the countries that belong to the current 'continent'.
			List<Country> countries = dbReader.findCountriesByContinent(currentContinent);
			
			// Write the continent information to the PDF file.
			pdfBuilder.outputCountries(currentContinent, countries);
		}
		
		// No more data, close our database connection.
		dbReader.close();
		
		// Finish the PDF document and release its resources.
		pdfBuilder.complete();
	
		// Exit normally.
		System.exit(0);
	}
}
