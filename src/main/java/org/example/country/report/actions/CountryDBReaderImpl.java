package org.example.country.report.actions;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.example.country.report.entities.Country;

/**
 * Every driver or SQL failure here ends the process with exit code 8, so no method reports an
 * error to its caller.
 */
public class CountryDBReaderImpl implements CountryDBReader {
	private Connection conn = null;
	private PreparedStatement continentPSMT = null;
	private String findContinentsSQL = "SELECT DISTINCT(continent) FROM jearl.countries";
	private PreparedStatement countryPSMT = null;
	/**
	 * Rows come back ordered by name, and the column aliases must match the labels read in
	 * buildCountry. The inner join drops any country whose capital has no matching city row.
	 */
	private String findCountriesByContinentSQL = "SELECT country.code as Code, country.name as Name, country.continent as Continent, city.name as Capital FROM jearl.countries AS country JOIN jearl.cities AS city ON country.capital = city.id WHERE country.continent = ? ORDER BY Name";
	
	@Override
	public void connect(ConfigurationManager configManager) {
		// Obtain JDBC connection properties.
		String driver = configManager.getProperty("db.driver");
		String url = configManager.getProperty("db.url");
		String user = configManager.getProperty("db.user");
		String password = configManager.getProperty("db.password");

		// Get the database connection.
		try {
			// Register the JDBC driver.
			Class.forName(driver);

			// Get a connection to the database.
			conn = DriverManager.getConnection(url, user, password);

			// Pre-build the prepared statements.
			continentPSMT = conn.prepareStatement(findContinentsSQL);
			// Both statements are prepared once and reused for every query until close.
			countryPSMT = conn.prepareStatement(findCountriesByContinentSQL);
		} catch (ClassNotFoundException e) {
			// Failed to register the JDBC driver, can not proceed.
			System.exit(8);
		} catch (SQLException e) {
			// Failed to get a connection to the database, exit.
			System.exit(8);
		}
	}

	/**
	 * Find all of the continent names in the database.
	 */
	@Override
	public List<String> findContinents() {
		List<String> results = new ArrayList<String>();
		ResultSet rset = null;

		try {
			// Get a list of the distinct continents from the database.
			rset = continentPSMT.executeQuery();
			while (rset.next()) {
				// DISTINCT gives each continent once; an empty table gives an empty list.
				results.add(rset.getString(1));
			}
			rset.close();
			return results;
		} catch (SQLException e) {
			System.exit(8);
		}

		return results;
	}

	/**
	 * Find all of the countries for this 'currentContinent'.
	 */
	@Override
	public List<Country> findCountriesByContinent(String currentContinent) {
		List<Country> results = new ArrayList<Country>();
		ResultSet rset = null;
		
		try {
			// Get the countries that match continent 'currentContinent'.
			countryPSMT.setString(1, currentContinent);
			// The shared statement's parameter, set just above, replaces the previous continent's
			// value on each call.
			rset = countryPSMT.executeQuery();
			while (rset.next()) {
				// Create a model object from the result set and add it to the results.
				results.add(buildCountry(rset));
			}
			
			// No longer needed.
			rset.close();
			
			return results;
		} catch (SQLException e) {
			// Shutdown the application.
			System.exit(8);
		}
		
		return results;
	}
	
	/**
	 * Free up the SQL resources.
	 */
	@Override
	public void close() {
		// Statements close before their connection. A failure on an early close skips the later
		// ones, but the process exits in that case anyway.
		try {
			// No longer needed,
			continentPSMT.close();
			countryPSMT.close();
			conn.close();
		} catch (SQLException e) {
			// Shutdown the application.
			System.exit(8);
		}
	}
	
	/**
	 * Build a Country model object from the result set 'results'.
	 * 
	 * @param results SQL results, needs to have a row ready.
	 * @return a Country model object.
	 * @throws SQLException if the result set doesn't contain the proper columns.
	 */
	private Country buildCountry(ResultSet results) throws SQLException {
		// Columns are read by label, not position, so this depends only on the aliases in
		// findCountriesByContinentSQL.
		try {
			// Create a model object from the current row of the result set.
			Country record = new Country();
			record.setCode(results.getString("Code"));
			record.setName(results.getString("Name"));
			record.setCapital(results.getString("Capital"));
			record.setContinent(results.getString("Continent"));
			return record;
		} catch (SQLException sqle) {
			// Just let the parent handle this problem.
			throw sqle;
		}
	}
}
