package org.example.country.report.actions;

import java.util.List;

import org.example.country.report.entities.Country;

/**
 * Call initialize first, outputHeader before any outputCountries, and complete last.
 */
public interface PDFBuilder {
	void initialize(ConfigurationManager propertyManager);
	void outputCountries(String currentContinent, List<Country> countries);
	void outputHeader();
	void complete();
}
