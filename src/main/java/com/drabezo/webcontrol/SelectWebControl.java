package com.drabezo.webcontrol;

import java.io.Serializable;

public class SelectWebControl implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * A labelled select in a column div. Its id and name are "cbo" + name; the option whose value
	 * equals selectedValue is selected. cssClass and style go on the select, attributes (such as
	 * an onchange handler) are written into its tag as given.
	 */
	public String getSelectWebControl(String divClass, boolean isDisabled, String label, String name, String[] valueArr,
			String selectedValue, String[] displayArr, String cssClass, String style, String attributes) {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("<div class='" + divClass + "'>");
		strBuff.append("\t<small>" + label + "</small>");
		strBuff.append("\t<select class='form-select " + cssClass + "' id='cbo" + name + "' name='cbo" + name + "' style='" + style + "' "
				+ (isDisabled ? "disabled " : "") + attributes + ">");
		for (int i = 0; i < valueArr.length; i++) {
			strBuff.append("\t\t<option value='" + valueArr[i] + "'" + (valueArr[i].equalsIgnoreCase(selectedValue) ? " selected" : "") + ">"
					+ displayArr[i] + "</option>");
		}
		strBuff.append("\t</select>");
		strBuff.append("</div>");
		return strBuff.toString();
	}
}
