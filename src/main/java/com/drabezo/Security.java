/*
 * Checks an access key stored in a key file against a machine identifier and an expiry date, and
 * appends usage lines to a log file whose last timestamp must not be later than now. The key is
 * two uppercase hex numbers joined by a hyphen. The first is the end date read as an MMddyyyy
 * number, and the second is the distance between that number and the machine serial. getPublicKey
 * builds such a key, and isKeyHDSNMatch and getEndDate read it back. The machine serial comes from
 * the C: volume through a temporary VBScript on Windows, or from the hostid command on Linux.
 */
package com.drabezo;

import com.drabezo.util.DateTimeUtil;
import com.drabezo.util.FileUtil;
import com.drabezo.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.Date;

public class Security implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	public static final String SESSION_ACTIVATION_KEY = "SESSION_ACTIVATION_KEY";
	/**
	 * Both files are only written when they already exist, and nothing here creates them.
	 */
	public static File KEY_FILE = new File("/home/security/Key.rgc");
	public static File LOG_FILE = new File("/home/security/Logs.rgc");

	// *** For Logging *** //
	
    public static void appendLogInfo (String processTimeDuration, String processMemoryConsumed, SessionInfo sessionInfo)
    {
    	// Writes nothing unless the log file exists. Fields are joined by '~' in this order:
    	// duration, memory, user code, link code, current timestamp.
    	if (LOG_FILE.exists())
    	{
    		String text = "";
    		text = processTimeDuration + "~" + 
    				   processMemoryConsumed + "~" +
    		           sessionInfo.getCurrentUser().getCode() + "~" +
    		           sessionInfo.getCurrentLink().getCode() + "~" +
    		           com.drabezo.util.DateTimeUtil.getCurrentTimestamp();
    		FileUtil.isTextWritten(LOG_FILE,text,true);
    	}
    }
    
    // *** For Security *** //
    
    public static void writeKey(String key)
    {
    	// Writes only when the key file already exists.
    	if (KEY_FILE.exists())
    		FileUtil.isTextWritten(KEY_FILE,key,false);
    }
    
    // *** Security Status *** //
    
    public static boolean isSecurityFileExist()
    {    	
    	if (LOG_FILE.exists() && KEY_FILE.exists())
    		return true;
    	else
    		return false;
    }
    
    /**
     * Both checks always run, and the result is true only if both files have content.
     */
    public static boolean isSecurityFileHasContent()
    {
    	boolean hasContent = true;    	
    	if (!isLogFileHasContent())
    		hasContent = false;    	
    	if (!isKeyFileHasContent())
    		hasContent = false;    	
    	return hasContent;
    }
    
    /**
     * The timestamp format is checked first, so the comparison with now only parses text already
     * known to match the pattern.
     */
    public static boolean isSecurityLogFileValid()
    {
    	boolean isValid = true;    	
    	if (!isLogFileValid())
    		isValid = false;    	
    	else if (!isLastLoginTimeStampBeforeCurrentTimestamp())
    		isValid = false;    	
    	return isValid;
    }
    
    /**
     * The format check comes first, so isKeyHDSNMatch only runs when keys[1] exists. The expiry
     * check runs last.
     */
    public static boolean isSecurityKeyFileValid()
    {
    	boolean isValid = true; 
    	if (!isKeyFileValid())
    		isValid = false;
    	else if (!isKeyHDSNMatch())
    		isValid = false;
    	else if (!isKeyActive())
    		isValid = false;
    	return isValid;
    }
    
    // *** Security Status Details *** //
    
    public static boolean isKeyFileHasContent()
    {
    	return FileUtil.hasContent(KEY_FILE);
    }
    
    /**
     * Parts that are not hex, or too large for an int, throw NumberFormatException. On an OS that
     * is neither Windows nor Linux, the result is false.
     */
    public static boolean isKeyHDSNMatch()
    {
    	boolean isMatch = false;
    	String[] keys = getKey().split("-");
    	int key1 = Integer.parseInt(keys[0],16);
    	int key2 = Integer.parseInt(keys[1],16);
    	
    	// On Windows the serial must equal the sum of the two parts.
    	if (isOSWindows())
    	{
    		if (getSNWindows() == key1 + key2)
        		isMatch = true;
    	}
    	else if (isOSLinux())
    	{
    		// On Linux the serial is taken as the difference when the first part is the larger,
    		// and as the sum otherwise.
    		int sn = 0;
        	if (key1 >= key2)
        		sn = key1 - key2;
        	else
        		sn = key1 + key2;
        	if (getSNLinux() == sn)
        		isMatch = true;
    	}    	
    	return isMatch; 
    }
    
    /**
     * The end date must be strictly after now, so a key ending at the current instant is inactive.
     */
    public static boolean isKeyActive()
    {
    	boolean isActive = false;
    	if (getEndDate().after(com.drabezo.util.DateTimeUtil.getCurrentTimestamp()))
    		isActive = true;
    	return isActive;
    }
    
    public static boolean isLogFileHasContent()
    {
    	return FileUtil.hasContent(LOG_FILE);
    }
    
    /**
     * Needs exactly two parts. Because split drops trailing empty strings, "A-" gives one part and
     * fails.
     */
    public static boolean isKeyFileValid()
    {
    	boolean isValid = false;
    	String[] keys = getKey().split("-");
    	if (keys.length == 2)
    		isValid = true;
    	return isValid;
    }
    
    public static boolean isLogFileValid()
    {    	
    	return DateTimeUtil.isValidDateTime(getLastLoginTimeStampStr(),"yyyy-MM-dd HH:mm:ss");
    }
    
    public static boolean isLastLoginTimeStampBeforeCurrentTimestamp()
    {
    	boolean isValid = true;
    	Date currentTimestamp = DateTimeUtil.getCurrentTimestamp();    	
    	Date lastLoginTimeStamp = DateTimeUtil.getStrToDateTime(getLastLoginTimeStampStr(),"yyyy-MM-dd HH:mm:ss");    	
    	if (lastLoginTimeStamp.after(currentTimestamp))
    		isValid = false;    	
    	return isValid;
    }
        
    // *** Generate and Read Keys *** //
    
    public static Date getEndDate()
    {
    	// Hex to decimal drops a leading zero from MMddyyyy dates in January to September, so a
    	// 7-digit result is padded back to 8.
    	String dateStr = String.valueOf(Integer.parseInt(getKey().split("-")[0],16));
    	if (dateStr.length() == 7)
    		dateStr = "0" + dateStr;
    	return DateTimeUtil.getStrToDateTime(dateStr,"MMddyyyy");
    }
    
    /**
     * Returns the text "Invalid Date" instead of a key when endDateStr does not match MMddyyyy.
     * The second part is always the non-negative gap between the serial and the date number.
     */
    public static String getPublicKey(int driveSN, String endDateStr)
    {
    	if (DateTimeUtil.isValidDateTime(endDateStr,"MMddyyyy"))
    	{
    		// Public Keys
        	String key1 = Integer.toHexString(Integer.parseInt(endDateStr));        	
        	String key2 = "";
        	if (driveSN >= Integer.parseInt(endDateStr))
        		key2 = Integer.toHexString(driveSN - Integer.parseInt(endDateStr));        	
        	else
        		key2 = Integer.toHexString(Integer.parseInt(endDateStr) - driveSN);
        	
        	return key1.toUpperCase() + "-" + key2.toUpperCase();
    	}
    	else
    		return "Invalid Date";
    }
    
    /**
     * The whole key file is read as text.
     */
    private static String getKey()
    {
    	return FileUtil.readText(KEY_FILE, false).toString();
    }
    
    public static String getLastLoginTimeStampStr()
    {    	
    	String strDate = "";
    	try {
			// Errors while opening or reading print a stack trace and return an empty string.
			RandomAccessFile rFile = new RandomAccessFile(LOG_FILE,"r");			
			// Assumes the file ends with a 19-character timestamp followed by two more bytes. The
			// first 19 characters of that last line are kept.
			rFile.seek(LOG_FILE.length() - 21);			
			strDate = rFile.readLine();
			strDate = strDate.substring(0, 19);			
			rFile.close();
		} catch (FileNotFoundException e) {			
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	return strDate;
    }
    
    /**
     * Returns 0 on any OS other than Windows or Linux. isOSMac is not consulted.
     */
    public static int getDriveSN()
    {
    	if (isOSWindows())
    		return getSNWindows();
    	else if (isOSLinux())
    		return getSNLinux();
    	else
    		return 0;
    }
    
    /**
     * All three OS checks look for a substring in the lowercased os.name property.
     */
    public static boolean isOSWindows()
    {
    	String os = System.getProperty("os.name").toLowerCase();
    	if (os.indexOf("win") >= 0)
    		return true;
    	else
    		return false;
    }
    
    public static boolean isOSLinux()
    {
    	String os = System.getProperty("os.name").toLowerCase();
    	if (os.indexOf("nux") >= 0)
    		return true;
    	else
    		return false;
    }
    
    public static boolean isOSMac()
    {
    	String os = System.getProperty("os.name").toLowerCase();
    	if (os.indexOf("mac") >= 0)
    		return true;
    	else
    		return false;
    }
    
    /**
     * Echoes the C: drive serial through a temporary VBScript run by cscript. All output lines are
     * joined, trimmed and parsed as a decimal int. If the script fails, the empty result makes
     * parseInt throw NumberFormatException to the caller.
     */
    public static int getSNWindows()
	{
		String result = "";
        try {
        	// *** Write a temporary VBScript that echoes the C: drive serial number *** //
        	File file = File.createTempFile("snquery", ".vbs");
        	// The script file is removed when the JVM exits.
        	file.deleteOnExit();
        	
        	FileWriter fw = new FileWriter(file);
        	String vbs = "Set objFSO = CreateObject(\"Scripting.FileSystemObject\")\n" +
        			     "Set colDrives = objFSO.Drives\n" +
        			     "Set objDrive = colDrives.item(\"C:\\\")\n" +
        			     "Wscript.Echo objDrive.SerialNumber";
        	fw.write(vbs);
        	fw.close();
        	
        	// //NoLogo suppresses the cscript banner, so only the echoed number is read.
        	Process p = Runtime.getRuntime().exec("cscript //NoLogo \"" + file.getPath() + "\"");
        	BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
        	String line;
        	
        	while ((line = input.readLine()) != null)
        		result += line;

        	input.close();
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        // Math.abs turns a negative printed serial into a positive one.
        return Math.abs(Integer.parseInt(result.trim()));
	}
    
    /**
     * Reads the hostid output, filters each line through StringUtil.getNumberOnly and parses it as
     * hex, so the last line wins. Any exception returns whatever sn already held, which is 0 if
     * nothing was parsed.
     */
    public static int getSNLinux()
    {
    	int sn = 0;
    	try 
        {
            Process process = Runtime.getRuntime().exec("hostid");
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String lineStr = "";
            while ((lineStr = br.readLine()) != null) {
            	sn = Integer.parseInt(StringUtil.getNumberOnly(lineStr), 16);
            }
            // Waits for the command to finish before destroying the process.
            process.waitFor();
            process.destroy();
            return sn;
        } 
        catch (Exception e) {}
        return sn;
    }
    
	// *** Main *** //
	public static void main(String[] args)
	{			
		// Prints the key that getPublicKey builds for a fixed serial and end date.
		Integer sn = 1842502560;
    	String dateExpired = "12312025";
    	
    	System.out.println(getPublicKey(sn,dateExpired));
	}
}
