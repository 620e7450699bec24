/*
 * Reads continent names and each continent's countries from a database; connect must run before
 * the find methods, and close ends use.
 */
package org.example.country.report.actions;

import java.util.List;

import org.example.country.report.entities.Country;

public interface CountryDBReader {
	void connect(ConfigurationManager configManager);
	List<String> findContinents();
	List<Country> findCountriesByContinent(String currentContinent);
	void close();
}
