package org.example.country.report.entities;

/**
 * One row of the report: a country with the name of its capital city.
 */
public class Country {
	private String code;
	private String name;
	private String continent;
	private String capital;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setContinent(String continent) {
		this.continent = continent;
	}

	public String getCapital() {
		return capital;
	}

	public void setCapital(String capital) {
		this.capital = capital;
	}
}
