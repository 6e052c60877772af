/*
 * Holds a country's name, citizenship and three codes, with every field defaulting to "". There is
 * no behaviour beyond the inherited base fields.
 */
package com.drabezo.dto;

import com.drabezo.base.DTOBase;

public class CountryDTO extends DTOBase {
	private static final long serialVersionUID = 1L;

	private String name = "";
	private String citizenship = "";
	private String isoAlpha2Code = "";
	private String isoAlpha3Code = "";
	/**
	 * Held as a String, so a value such as "004" keeps its leading zeros.
	 */
	private String isoNumericCode = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCitizenship() {
		return citizenship;
	}

	public void setCitizenship(String citizenship) {
		this.citizenship = citizenship;
	}

	public String getIsoAlpha2Code() {
		return isoAlpha2Code;
	}

	public void setIsoAlpha2Code(String isoAlpha2Code) {
		this.isoAlpha2Code = isoAlpha2Code;
	}

	public String getIsoAlpha3Code() {
		return isoAlpha3Code;
	}

	public void setIsoAlpha3Code(String isoAlpha3Code) {
		this.isoAlpha3Code = isoAlpha3Code;
	}

	public String getIsoNumericCode() {
		return isoNumericCode;
	}

	public void setIsoNumericCode(String isoNumericCode) {
		this.isoNumericCode = isoNumericCode;
	}
}
