/*
 * Reads countries through the named queries COUNTRY_LIST and COUNTRY_BY_CODE using the DAOBase
 * helpers getTPDTOList and getTPDTO. rsToObj turns a result row into a CountryDTO. The add, update
 * and delete operations have empty bodies, so this DAO only reads.
 */
package com.drabezo.dao;

import com.drabezo.base.DAOBase;
import com.drabezo.base.DTOBase;
import com.drabezo.dto.CountryDTO;
import com.drabezo.util.DAOConnectorUtil;

import java.sql.ResultSet;
import java.util.List;

public class CountryDAO extends DAOBase {
	private static final long serialVersionUID = 1L;
	/**
	 * These hold query keys, not SQL; the DAOBase helpers are given the key.
	 */
	private String qryCountryList;
	private String qryCountryByCode;
	
	public CountryDAO() {
		super();
		
		qryCountryList = "COUNTRY_LIST";
		qryCountryByCode = "COUNTRY_BY_CODE";
	}

	@Override
	public void executeAdd(DTOBase obj) {

	}

	@Override
	public void executeAddList(List<DTOBase> list) {

	}

	@Override
	public void executeDelete(DTOBase obj) {

	}

	@Override
	public void executeDeleteList(List<DTOBase> list) {

	}

	@Override
	public void executeUpdate(DTOBase obj) {

	}

	@Override
	public void executeUpdateList(List<DTOBase> list) {

	}

	public List<DTOBase> getCountryList()
	{
		return getTPDTOList(qryCountryList);
	}
	
	public CountryDTO getCountryByCode(String code)
	{
		// The cast holds because rsToObj builds only CountryDTO objects.
		return (CountryDTO)getTPDTO(qryCountryByCode, code);
	}
	
	@Override
	protected DTOBase rsToObj(ResultSet resultSet) {
		CountryDTO country = new CountryDTO();
		
		country.setId(getDBValInt(resultSet, "id"));
		country.setCode(getDBValStr(resultSet, "code"));
		country.setName(getDBValStr(resultSet, "name"));
		country.setCitizenship(getDBValStr(resultSet, "citizenship"));
		country.setIsoAlpha2Code(getDBValStr(resultSet, "iso_alpha2_code"));
		country.setIsoAlpha3Code(getDBValStr(resultSet, "iso_alpha3_code"));
		country.setIsoNumericCode(getDBValStr(resultSet, "iso_numeric_code"));		
			
		// The country name doubles as the display string.
		country.setDisplayStr(country.getName());
		
		return country;
	}
	
	public static void main(String[] args)
	{
		CountryDAO countryDAO = new CountryDAO();
		
		// Prints the configured database URL next to the number of countries returned by the list
		// query.
		System.out.println(DAOConnectorUtil.getInstance().getDbSettings().getDbURL() + ": " + countryDAO.getCountryList().size());
	}

}
