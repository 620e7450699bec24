-- The database that CountryDBReaderImpl reads. Safe to load again.
CREATE DATABASE IF NOT EXISTS jearl;

CREATE TABLE IF NOT EXISTS jearl.cities (
	id INT PRIMARY KEY,
	name VARCHAR(64) NOT NULL
);

-- capital holds the id of a row in jearl.cities.
CREATE TABLE IF NOT EXISTS jearl.countries (
	code VARCHAR(3) PRIMARY KEY,
	name VARCHAR(64) NOT NULL,
	continent VARCHAR(32) NOT NULL,
	capital INT
);
