/*
 * Static helpers for strings, numbers and string arrays: formatting and parsing numbers, testing
 * characters against the character-set constants, padding and slicing, random IDs, joining and
 * splitting delimited text, formatting personal names, and writing CSV-style text. There are no
 * instance fields; the only shared state is the constant character sets and number patterns, and a
 * new Random is created on each call that needs one. Many methods build on a few primitives:
 * isEmpty for blank checks, getLeft and getRight for slicing, and String.split for delimited text.
 * Name, DTO and word conversion hand part of their work to WebUtil, DTOUtil, NumberToWordsUtil and
 * DTOBase.
 */
package com.drabezo.util;

import com.drabezo.base.DTOBase;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.ResourceBundle;

public class StringUtil implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Character sets usable as the charSet argument of isValidText; ALPHABET and NUMERIC are also
	 * the sources for the random IDs below.
	 */
	public static final String NORMAL_TEXT = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789 `~!@#$%^&*()_+-=[]\\{}|;':\",./?><";
	public static final String ALPHA_NUMERIC_WITH_SPECIAL_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789@-_";
	public static final String ALPHA_NUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	public static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	public static final String NUMERIC = "0123456789";
	/**
	 * DecimalFormat patterns for getFormattedNum: 1234.5 gives "1,234.50" with this one and
	 * "1234.50" without the comma, and 1234567 gives "1,234,567" or "1234567" with the
	 * whole-number patterns.
	 */
	public static final String NUMERIC_STANDARD_FORMAT = "#,###.00"; 
	public static final String NUMERIC_STANDARD_FORMAT_NO_COMMA = "###.00"; 
	public static final String NUMERIC_WHOLE_NUMBER_FORMAT = "#,###";
	public static final String NUMERIC_WHOLE_NUMBER_FORMAT_NO_COMMA = "####";
	
	public static String getPath(String packagePath){
		// Both "." and any "~" already present end up as "/", so "com.drabezo.util" becomes
		// "com/drabezo/util".
		return packagePath.replace(".","~").replace("~","/");
	}

	/**
	 * ResourceBundle.getBundle and getString throw MissingResourceException when the bundle or the
	 * key is missing; the value found is returned trimmed.
	 */
	public static String getResourceBundleValue(String key, String propertyFilePath) {
		ResourceBundle resourceBundle = ResourceBundle.getBundle(propertyFilePath);
		
		return resourceBundle.getString(key).trim();
	}	
	
	/**
	 * The file path is taken relative to the working directory and the file is read again on every
	 * call. An unreadable file leaves the result as "", while a missing key returns null from
	 * Properties.getProperty.
	 */
	public static String getExternalResourceBundleValue(String key, String propertyFilePath) {
		String value = "";
		Properties prop = new Properties();
		String dir = System.getProperty("user.dir");
		try {
			try (InputStream in = new FileInputStream(dir + "/" + propertyFilePath)) {
				prop.load(in);
				value = prop.getProperty(key);
			}
		} catch(FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return value;
	}		
    
	/**
	 * Example: ("x", "'") gives "'x'".
	 */
	public static String getSurroundedStr(String str, String surroundedStr) {
		return surroundedStr + str + surroundedStr;
	}
		
	/**
	 * A new DecimalFormat is built on each call with the caller's pattern and the default locale's
	 * symbols.
	 */
	public static String getFormattedNum(double num, String decimalFormat) {
		NumberFormat formatter = new DecimalFormat(decimalFormat);
		return formatter.format(num);
	}
	public static String getFormattedNum(int num, String decimalFormat) {
		NumberFormat formatter = new DecimalFormat(decimalFormat);
		return formatter.format(num);
	}	

	public static String getUnformattedNum(double num) {
		// The no-comma pattern "###.00" formats zero as ".00" and one half as ".50", so a value
		// between -1 and 1 is formatted with "0.00" instead. For example, 1234.5 gives "1234.50".
		if (num == 0) return "0.00";
		if (num > -1 && num < 1) return getFormattedNum(num, "0.00");
		return getFormattedNum(num, StringUtil.NUMERIC_STANDARD_FORMAT_NO_COMMA); 
	}	
	
	public static String getTrimUCase(String str) {
		return str.trim().toUpperCase();
	}
	
	/**
	 * Longer strings keep maxLength - 1 characters plus "...": ("abcdefgh", 5) gives "abcd...",
	 * seven characters. Strings no longer than maxLength come back unchanged.
	 */
	public static String getShortDesc(String str, int maxLength) {
		String shortDesc = str;
		if (str.length() > maxLength) shortDesc = str.substring(0, maxLength - 1) + "...";
		return shortDesc;
	}
	
	/**
	 * Null and whitespace-only strings both count as empty, because trim removes the surrounding
	 * spaces and control characters first.
	 */
	public static boolean isEmpty(String str) {
		boolean isEmpty = false;
		
		if(str == null) {
			isEmpty = true;
		} else {
			str = str.trim();
			if(str.equalsIgnoreCase("")) {
				isEmpty = true;
			}
		}
		
		return isEmpty;
	}
	
    /**
     * Every character of text must occur in charSet, so ("ab1", ALPHA_NUMERIC) is true and ("a b",
     * ALPHA_NUMERIC) is false. Empty or null text or charSet give false, unlike
     * isStringExistFromString.
     */
    public static boolean isValidText(String text, String charSet) {
    	if (text == null || text.length() == 0 || charSet == null || charSet.length() == 0) {
    		return false;
    	}
    	for (int i = 0; i < text.length(); i++) {
    		if (charSet.indexOf(text.charAt(i)) == - 1) return false;
    	}
    	return true;
    }
    
    /**
     * padChar is added once for each missing position: ("7", 3, "0", true) gives "007". A padChar
     * longer than one character makes the result longer than length, and strings already that long
     * are returned unchanged.
     */
    public static String getPadded(String str, int length, String padChar, boolean isPaddedLeft) {
    	String paddedStr = "";
		if (String.valueOf(str).length() < length) {
			for (int i = str.length(); i < length; i++) {
				paddedStr += padChar;
			}
		} 
		if (isPaddedLeft) {
			return paddedStr + str;
		} else {
			return str + paddedStr;
		}
    }
    
    /**
     * Only the first character is upper-cased and the rest is kept as is. The string needs at
     * least one character, or getLeft fails.
     */
    public static String getProper(String str) {
    	return getLeft(str, 1).toUpperCase() + getRight(str, str.length() - 1);
    }
        	
	/**
	 * The array is sized from the span and the step: (1, 5, 1) gives five entries "1" to "5", and
	 * (10, 0, -5) gives (10 / 5) + 1 = 3 entries "10", "5", "0".
	 */
	public static String[] getSeries(int start, int end, int step) {
		int i = 0;
		String[] result;
		if (step > 0) {
			result = new String[((end - start) / step) + 1];
			for (int j = start; j <= end; j += step) {
				result[i++] = String.valueOf(j);
			}
		} else {
			result = new String[((start - end) / Math.abs(step)) + 1];
			for (int j = start; j >= end; j += step) {
				result[i++] = String.valueOf(j);
			}			
		}
		return result;
	}	
	
	/**
	 * Returns limit distinct values from 0 to max - 1.
	 */
	public static Integer[] getRandomInt(int max, int limit) {
		Integer[] result = new Integer[limit];
		// Slots are set to -1 first. nextInt never returns -1, so the duplicate scan cannot match
		// an unfilled slot.
		for (int j = 0; j < limit; j++) {
			result[j] = -1; 
		}
		for (int i = 0; i < limit;) {
			boolean isFound = false;
			int rnd = new Random().nextInt(max);
			for (int j = 0; j < result.length; j++) {
				if (result[j] == rnd) {
					isFound = true;
					break;
				}
			}
			if (!isFound) {
				result[i++] = rnd;
			}
		}
		return result;
	}
    
	/**
	 * The point is swapped for "~" before splitting because split takes a regular expression, in
	 * which "." matches any character. The input must contain a decimal point.
	 */
	public static String getNumberToWords(String num) {
		String words = "";
		String numStr = num.replace(".", "~");
		String[] numArr = numStr.split("~");
		long leftNum = Long.parseLong(numArr[0]);
		String rightNumStr = numArr[1];
		// A one-digit fraction is read as tenths, so "12.5" gives 50 centavos and "12.05" gives 5.
		if (rightNumStr.length() == 1) { 
			rightNumStr += "0";
		}
		long rightNum = Long.parseLong(rightNumStr);
		words = NumberToWordsUtil.convert(leftNum) + " pesos";
		if (rightNum > 0) {
			words += " and " + NumberToWordsUtil.convert(rightNum)+ " centavos only";
		} else {
			words += " only";	
		}
		
		return words.toUpperCase();
	}
    
    /**
     * Result lies from 1 to maxNum inclusive.
     */
    public static int getUniqueId(int maxNum) {
    	return new Random().nextInt(maxNum) + 1;
    }    
    
    public static String getUniqueId(int numberOfAlphabet, int numberOfNumber) {
    	int rnd = 0;
    	String rndStr = "";
    	// only the upper-case letters of ALPHABET are used
    	for (int i = 0; i < numberOfAlphabet; i++) {
    		rnd = new Random().nextInt(26);
    		rndStr += StringUtil.ALPHABET.charAt(rnd);
    	}

    	for (int i = 0; i < numberOfNumber; i++) {
    		rnd = new Random().nextInt(StringUtil.NUMERIC.length());
    		rndStr += StringUtil.NUMERIC.charAt(rnd);
    	}
    	
    	return rndStr;
    }

    /**
     * rnd runs from 1 to 100, so each position is an upper-case letter or a digit with equal odds.
     */
    public static String getUniqueMixId(int length) {
    	int rnd = 0;
    	String rndStr = "";
    	for (int i = 0; i < length; i++ ) {
    		rnd = new Random().nextInt(100) + 1;
    		if (rnd % 2 == 0) {
    			rndStr += getUniqueId(1,0);
    		} else {
    			rndStr += getUniqueId(0,1);
    		}
    	}
    	
    	return rndStr;
    }

    /**
     * A character is kept when Integer.parseInt accepts it on its own, so digits stay while "-",
     * "+" and letters are dropped. Example: "A1-B23" gives "123".
     */
    public static String getNumberOnly(String str) {
    	String result = "";
    	for(int i = 0; i < str.length(); i++) {
    		String ch = str.substring(i, i + 1);
    		if (isIntegerParseInt(ch)) {
    			result += ch;
    		}
    	}
    	
    	return result;
    }
    
    /**
     * The count is checked after a digit is added, so ("A1B23C4", 2) gives "12", and a length of
     * zero or less still keeps the first digit.
     */
    public static String getNumberOnly(String str, int length) {
    	String result = "";
    	int validCtr = 0;
    	for(int i = 0; i < str.length(); i++) {
    		String ch = str.substring(i, i + 1);
    		if (isIntegerParseInt(ch)) {
    			result += ch;
    			validCtr++;
    			if (validCtr >= length) {
    				break;
    			}
    		}
    	}
    	
    	return result;    	
    }
    
	/**
	 * True when every character of str1 occurs somewhere in str2; an empty str1 gives true.
	 */
	public static boolean isStringExistFromString(String str1, String str2) {
		for (char c : str1.toCharArray()) {
			if (str2.indexOf(c) == -1) return false;
		}
		return true;
	}	
	
	/**
	 * Returns the last length characters: ("ABCD", 1) gives "D".
	 */
	public static String getRight(String text, int length) {
		return text.substring(text.length() - length);
	}
	
	public static String getLeft(String text, int length) {
		return text.substring(0, length);
	}

	/**
	 * The text is cut at pos: ("ABCD", "-", 2) gives "AB-CD".
	 */
	public static String getInsertedStr(String str, String insertedStr, int pos) {
		return getLeft(str, pos) + insertedStr + getRight(str, str.length() - pos);
	}
	
	/**
	 * Case-insensitive search. A value that is not found also gives 0, the same as a match in the
	 * first slot.
	 */
	public static int getIndexFromArrayStr(String[] strArr, String searchValue) {
		for (int i = 0; i < strArr.length; i++) {
			if (strArr[i].equalsIgnoreCase(searchValue)) return i;
		}
		return 0;
	}
	
	public static String getNumToStr(int num, boolean isBlankForZero) {
		if (num == 0) {
			if (isBlankForZero) {
				return "";
			} else {
				return "0";
			}
		} else {
			return String.valueOf(num);
		}
	}

	/**
	 * Zero gives "0.00" whatever decimalFormat is, unless isBlankForZero asks for "".
	 */
	public static String getNumToStr(double num, String decimalFormat, boolean isBlankForZero) {
		if (num == 0) {
			if (isBlankForZero) {
				return "";
			} else {
				return "0.00";
			}
		} else {
			return StringUtil.getFormattedNum(num, decimalFormat);
		}
	}	
	
	/**
	 * A null string also returns false, since parseInt reports it as a NumberFormatException.
	 */
	public static boolean isIntegerParseInt(String str) {
		try{
			Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	/**
	 * Double.parseDouble also accepts surrounding whitespace, exponents such as "1e3" and "NaN". A
	 * null input raises NullPointerException, which is not caught here.
	 */
	public static boolean isDoubleParseDouble(String str) {
		try{
			Double.parseDouble(str);
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}
	
	/**
	 * A middle or suffix name that is null or blank is left out, and isMiddleInitial matters only
	 * when a middle name is present. Example: last "Last", first "First", middle "Middle", suffix
	 * "Jr.", with isFirstNameFirst false and isMiddleInitial true, gives "Last Jr., First M.". The
	 * result goes through WebUtil.getHTMLStr.
	 */
	public static String getFullName(String lastName, String firstName, String middleName, String suffixName, boolean isFirstNameFirst, boolean isMiddleInitial) {
        String fullName = "";
        
        if (isEmpty(middleName)) {
        	if (isEmpty(suffixName)) {
        		if (isFirstNameFirst) {
        			fullName = firstName + " " + lastName; 
        		} else {
        			fullName = lastName + ", " + firstName;        			
        		}
        	} else {
        		if (isFirstNameFirst) {
        			fullName = firstName + " " + lastName + " " + suffixName;        			
        		} else {
        			fullName = lastName + " " + suffixName + ", " + firstName;        			
        		}        		
        	}
        } else {
        	if (isEmpty(suffixName)) {
        		if (isMiddleInitial) {
        			if (isFirstNameFirst) {
            			fullName = firstName + " " + getLeft(middleName, 1) + ". " + lastName;        				
        			} else {
        				fullName = lastName + ", " + firstName + " " + getLeft(middleName, 1) + ".";
        			}
        		} else {
        			if (isFirstNameFirst) {
            			fullName = firstName + " " + middleName + " " + lastName;        				
        			} else {
            			fullName = lastName + ", " + firstName + " " + middleName;        				
        			}
        		}
        	} else {
        		if (isMiddleInitial) {
        			if (isFirstNameFirst) {
            			fullName = firstName + " " + getLeft(middleName, 1) + ". " + lastName + " " + suffixName;        				
        			} else {
        				fullName = lastName + " " + suffixName + ", " + firstName + " " + getLeft(middleName, 1) + ".";
        			}        			
        		} else {
    			if (isFirstNameFirst) {
    				fullName = firstName + " " + middleName + " " + lastName + " " + suffixName;        				
        		} else {
        			fullName = lastName + " " + suffixName + ", " + firstName + " " + middleName;        				
        		}      			
        		}
        	}
        }

        return WebUtil.getHTMLStr(fullName);
	}
	
	/**
	 * otherTitle is appended after the six-argument result, which has already gone through
	 * getHTMLStr, and the whole string then goes through WebUtil.encodeRegHTML.
	 */
	public static String getFullName(String lastName, String firstName, String middleName, String suffixName, String otherTitle, boolean isFirstNameFirst, boolean isMiddleInitial) {
		String fullName = StringUtil.getFullName(lastName, firstName, middleName, suffixName, isFirstNameFirst, isMiddleInitial) + ", " + otherTitle;
		return WebUtil.encodeRegHTML(fullName);
	}
	
	/**
	 * The delimiter is added before an element only once the result is non-empty, so leading blank
	 * elements vanish, while later ones keep their place: {"", "a", "", "b"} with "," gives
	 * "a,,b".
	 */
	public static String getDelimitedStr(String[] strArr, String delimeter) {
		String str = "";
		for (int i = 0; i < strArr.length; i++) {
			if (str.length() >= 1) str += delimeter;
			if (!StringUtil.isEmpty(strArr[i])) {
				str += strArr[i];
			}
		}
		
		return str;
	}
	
	/**
	 * Returns the text between the first and second occurrence of the delimiter: "a|bc|d" with '|'
	 * gives "bc", and "a||b" gives "". Fewer than two occurrences give "". posStart is i + 1, so
	 * it is at least 1 once found, which lets 0 mean not found.
	 */
	public static String getStrByDelimeter(String str, Character delimeter) {
		int posStart = 0, posEnd = 0;
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == delimeter) {
				if (posStart == 0) {
					posStart = i + 1;
				} else {
					posEnd = i;
				}
			}
			if (posStart != 0 && posEnd != 0) {
				break;
			}
		}
		if (posStart == 0 || posEnd == 0) {
			return "";
		} else {
			return str.substring(posStart, posEnd);
		}
	}
	
	/**
	 * Returns everything after the first occurrence: "key=value" with '=' gives "value"; without
	 * the delimiter the result is "".
	 */
	public static String getStrAfterDelimeter(String str, Character delimeter) {
		int posStart = 0;
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == delimeter) {
				posStart = i + 1;
				break;
			}
		}
		if (posStart == 0) {
			return "";
		} else {
			return StringUtil.getRight(str, str.length() - posStart);
		}
	}	
	
    /**
     * {"a", "b"} gives "new Array('a','b')"; the values are copied in as they are.
     */
    public static String getJavascriptArray(String[] strArr) {
        StringBuffer sb = new StringBuffer();
        sb.append("new Array(");
        for (int i = 0; i < strArr.length; i++) {
            sb.append("'").append(strArr[i]).append("'");
            if ((i + 1) < strArr.length) sb.append(",");
        }
        sb.append(")");
        
        return sb.toString();
    }
    
    public static String getStrFromStrArr(String[] strArr) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < strArr.length; i++) {
            sb.append(strArr[i]);
            if ((i + 1) < strArr.length) sb.append(", ");
        }
        
        return sb.toString();
    }    
    
    public static String[] mergeStrArr(String[] strArr1, String[] strArr2) {
    	int l1 = strArr1.length, l2 = strArr2.length;
    	String[] strArr = new String[l1 + l2];
    	for (int i = 0; i < l1; i++) {
    		strArr[i] = strArr1[i];
    	}
    	for (int i = 0; i < l2; i++) {
    		strArr[l1 + i] = strArr2[i]; 
    	}
    	
    	return strArr;
    }
    
    public static String[] getObjDisplayList(List<DTOBase> dtoList) {
		String[] strArr = new String[dtoList.size()];
		for (int i = 0; i < dtoList.size(); i++) {
			strArr[i] = dtoList.get(i).getDisplayStr();
		}
		return strArr;
	}  
    
    public static String[] getObjCodeArr(List<DTOBase> dtoList) {
		String[] strArr = new String[dtoList.size()];
		for (int i = 0; i < dtoList.size(); i++) {
			strArr[i] = dtoList.get(i).getCode();
		}
		return strArr;
	}
        
    /**
     * Case-insensitive match that returns the array's own spelling, or null when nothing matches.
     */
    public static String getStrByStrArr(String[] strArr, String str) {
		for (int i = 0; i < strArr.length; i++) {
			if (strArr[i].equalsIgnoreCase(str)) return strArr[i];
		}
    	return null;
    }
    
    /**
     * The divider is added only once the result is non-blank, so leading empty elements add no
     * divider.
     */
    public static String getStrFromStrArr(String[] strArr, String divider) {
    	String str = "";
		for (int i = 0; i < strArr.length; i++) {
			if (!StringUtil.isEmpty(str) && !StringUtil.isEmpty(divider)) str += divider;
			str += strArr[i];
		}
    	return str;
    }    
    
	/**
	 * Each element is followed by a comma, except an element equal to "\n", so {"a", "b", "\n"}
	 * writes "a,b,\n". A failed write is printed and the loop goes on; the writer is neither
	 * flushed nor closed here, so the caller must close it.
	 */
	public static void writeText(FileWriter writer, String[] strArr) {
		for (int i = 0; i < strArr.length; i++) {				
			try {
				writer.write(strArr[i]);
				if(!strArr[i].equalsIgnoreCase("\n")) {
					writer.write(",");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void writeText(FileWriter writer, String[][] strArr) {
		for (int i = 0; i < strArr.length; i++) {
			StringUtil.writeText(writer, strArr[i]);
		}
	}
	
	/**
	 * Example: 112 has last two digits 12 and gives "112th", and 21 gives "21st".
	 */
	public static String getRank(int num) {
		// 11, 12 and 13 take "th" whatever their last digit
		int lastTwoDigits = Math.abs(num % 100);
		if (lastTwoDigits >= 11 && lastTwoDigits <= 13) {
			return String.valueOf(num) + "th";
		}
		String numRightDigit = StringUtil.getRight(String.valueOf(num), 1);
		if (numRightDigit.equalsIgnoreCase("1")) {
			return String.valueOf(num) + "st";
		} else if (numRightDigit.equalsIgnoreCase("2")) {
			return String.valueOf(num) + "nd";
		} else if (numRightDigit.equalsIgnoreCase("3")) {
			return String.valueOf(num) + "rd";
		} else {
			return String.valueOf(num) + "th";
		}
	}
	
	public static String[] getStrArrFromStr(String str) {
		String[] strArr = new String[str.length()];
		for (int i = 0; i < str.length(); i++) {
			strArr[i] = String.valueOf(str.charAt(i));
		}
		return strArr;
	}

	/**
	 * Blank or null input gives null rather than an empty array. contains checks the delimiter as
	 * plain text, while split treats it as a regular expression.
	 */
	public static String[] getStrArrFromStr(String str, String delimeter) {
		String[] strArr = null;
		if (!StringUtil.isEmpty(str)) {
			if (str.contains(delimeter)) {
				strArr = str.split(delimeter);
			} else {
				strArr = new String[1];
				strArr[0] = str;
			}
		}
		return strArr;
	}	
	
	/**
	 * Keeps strArr1's elements that match an element of strArr2, ignoring case, in strArr1's
	 * order. The matches are then copied into an array of exactly ctr entries.
	 */
	public static String[] getStrArrFromStrArr(String[] strArr1, String[] strArr2) {
		int strArrLength = strArr1.length < strArr2.length ? strArr1.length : strArr2.length;
		String[] strArr = new String[strArrLength];
		int ctr = 0;
		for (int i = 0; i < strArr1.length; i++) {
			for (int j = 0; j < strArr2.length; j++) {
				if (strArr1[i].equalsIgnoreCase(strArr2[j])) {
					strArr[ctr++] = strArr1[i];
					break;					
				}
			}
		}
		String[] strArrResult = new String[ctr];
		for (int i = 0; i < ctr; i++) {
			strArrResult[i] = strArr[i];
		}
		return strArrResult;
	}

	/**
	 * Keeps strArr1's elements with no case-insensitive match in strArr2. strArrLength must be at
	 * least the number of such elements, since it sizes the temporary array.
	 */
	public static String[] getStrArrNotExistingFromStrArr(String[] strArr1, String[] strArr2, int strArrLength) {
		String[] strArr = new String[strArrLength];
		int ctr = 0;
		for (int i = 0; i < strArr1.length; i++) {
			boolean isExisting = false;
			for (int j = 0; j < strArr2.length; j++) {
				if (strArr1[i].equalsIgnoreCase(strArr2[j])) {
					isExisting = true;
					break;					
				}
			}
			if (!isExisting) strArr[ctr++] = strArr1[i];
		}
		String[] strArrResult = new String[ctr];
		for (int i = 0; i < ctr; i++) {
			strArrResult[i] = strArr[i];
		}		
		return strArrResult;
	}	
	
	/**
	 * Removes case-insensitive duplicates from "~"-separated text and keeps the first spelling:
	 * "A~b~a~B" gives {"A", "b"}. Each element is checked against the "~"-joined result built so
	 * far.
	 */
	public static String[] getUniqueStringList(String strList) {
		String[] strArr = strList.split("~");
		String str = "";
    	for (int i = 0; i < strArr.length ; i++) {
    		if (!isStrExistInStrArr(str, strArr[i])) {
    			if (str.length() != 0) str += "~";
    			str += strArr[i];
    		}
    	}
    	
    	return str.split("~");
	}
	
	/**
	 * Without a "~" the whole string is compared as one element, ignoring case.
	 */
	public static boolean isStrExistInStrArr(String delimitedStr, String str) {
		if (delimitedStr.contains("~")) {
			return isStrExistInStrArr(delimitedStr.split("~"), str);
		} else {
			return delimitedStr.equalsIgnoreCase(str);
		}
	}

	public static boolean isStrExistInStrArr(String[] strArr, String str) {
		for (int i = 0; i < strArr.length; i++) {
			if (strArr[i].equalsIgnoreCase(str)) return true;
		}
		return false;
	}
	
	public static String executeCommand(String[] command) {
		
		StringBuffer output = new StringBuffer();
 
		Process p;
		try {
			p = Runtime.getRuntime().exec(command);
			// Output is read while the process runs, then its exit is awaited. Each line is echoed
			// to standard output, and whatever was gathered before an exception is returned.
			BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
 
	        String line = "";			
			while ((line = reader.readLine())!= null) {
				System.out.println("line: " + line);
                        output.append(line + "\n");
			}
			reader.close();
			p.waitFor();
 
		} catch (Exception e) {
			e.printStackTrace();
		}
 
		return output.toString();
 
	}	
	
	/**
	 * Example: ("a,b,c", ",", 1) gives "b". Text with no delimiter counts as one value for index
	 * 0. split drops trailing empty values, so "a,b," has two.
	 */
	public static String getStringFromStringDelimeted(String str, String delimeter, int index) {
		if (StringUtil.isEmpty(str)) return "";
		String[] paramList = str.split(delimeter);
		if (paramList.length >= 2) { // two or more values
			return paramList[index];
		} else {
			if (index == 0) {
				return str; // single value
			} else {
				return "";
			}
		}
	}		
	
	/**
	 * Example: ("a,b,c", ",", 1, "x") gives "a,x,c". An index past the last value only rejoins the
	 * values. The delimiter is read as a regular expression when splitting but inserted literally
	 * when joining.
	 */
	public static String replaceStringFromStringDelimeted(String str, String delimeter, int index, String newValue) {
		String p = "";
		if (!StringUtil.isEmpty(str)) {
			String[] paramList = str.split(delimeter);
			for (int i = 0; i < paramList.length; i++) {
				if (i == index) {
					p += newValue;
				} else {
					p += paramList[i];
				}	
				if (i < paramList.length - 1) p += delimeter;
			}
			return p;
		} else {
			return p;
		}
	}	
	
	/**
	 * One entry is added per code, in strArr's order, with whatever DTOUtil.getObjByCode returns
	 * for it; a null strArr gives an empty list.
	 */
	public static List<DTOBase> getDTOListByStrArr(List<DTOBase> dtoList, String[] strArr) {
		List<DTOBase> resultList = new ArrayList<DTOBase>();
		if (strArr !=null) {
			for (int i = 0; i < strArr.length; i++) {
				resultList.add(DTOUtil.getObjByCode(dtoList, strArr[i]));				
			}
			return resultList;
		} else {
			return resultList;
		}
	}

	/**
	 * Example: ("a", "b", ",") gives "a,b", and ("", "b", ",") gives "b".
	 */
	public static String concatenateStr(String currentStr, String newStr, String delimeter) {
		if (!StringUtil.isEmpty(currentStr)) currentStr += delimeter;
		currentStr += newStr;
		return currentStr;
	} 
	
	/**
	 * Each character after a space character is title-cased and every other character is
	 * lower-cased: "hELLO wORLD" gives "Hello World". Character.isSpaceChar does not count tabs,
	 * so a tab starts no new word.
	 */
	public static String convertToTitleCase(String str) {
	   if (str == null || str.isEmpty()) {
	      return str;
	   }

	   StringBuilder converted = new StringBuilder();

	   boolean convertNext = true;
	   for (char ch : str.toCharArray()) {
	      if (Character.isSpaceChar(ch)) {
	         convertNext = true;
	      } else if (convertNext) {
	         ch = Character.toTitleCase(ch);
	         convertNext = false;
	      } else {
	         ch = Character.toLowerCase(ch);
	      }
	      converted.append(ch);
	   }

	   return converted.toString();
	}	
	
	/**
	 * Prints the series 1 to 5, one value per line.
	 */
	public static void main(String args[]) {
		String[] series = StringUtil.getSeries(1, 5, 1);
		for (int i = 0; i < series.length; i++) {
			System.out.println(series[i]);
		}
	}
}
