package com.drabezo.util.test.sms;

import com.drabezo.base.DTOBase;
import com.drabezo.util.DAOConnectorUtil;
import com.drabezo.util.DateTimeUtil;
import com.drabezo.util.EMailUtil;
import com.drabezo.util.StringUtil;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

//class name has to be same as the source file name
public class SMS implements Runnable {
	private String comPort = "";
	private int groupNum = 1;
    private int delayInSeconds = 1;
    private static SMSDAO smsDAO; // static: to be accessed by SMS.main(String[] args)
    
    
    
    /* Constructor */
    public SMS( String comPort, int groupNum, int delayInSeconds) {
    	this.comPort = comPort;
    	this.groupNum = groupNum;
    	this.delayInSeconds = delayInSeconds;
    } // end constructor SMS (executed only once on object creation))
    
    
	static CommPortIdentifier portId; // static: to be accessed by SMS.main(String[] args)
	static SerialPort serialPort; // static: to be accessed by SMS.main(String[] args)
	static OutputStream outputStream; // static: to be accessed by SMS.main(String[] args)
	static InputStream inputStream; // static: to be accessed by SMS.main(String[] args)
	
	static char KB_CR = 13; // Enter new line
	static char KB_CTRLZ = 26; // Enter to send the message
    
		
	
	/* Entry Point */
	public static void main(String[] args) {
		smsDAO = new SMSDAO();
		
        // Setup Database URL
		DAOConnectorUtil.getDbSettings().setDbURL(StringUtil.getResourceBundleValue("DB_URL", "db")); 
		
		String comPort = args[0];
		int groupNum = Integer.parseInt(args[1]);
        int delayInSeconds = Integer.parseInt(args[2]);
        
		if(StringUtil.isEmpty(comPort)) {
			System.out.println("Missing COM Port");
		}else if(groupNum == 0) {
			System.out.println("Missing Group Number");
		}else {
			System.out.println("SMS Utility is now starting at " + comPort + "....");
			try {
				portId = CommPortIdentifier.getPortIdentifier(comPort);
			} catch (NoSuchPortException e1) {
				e1.printStackTrace();
				return;
			}
			
			if(portId.isCurrentlyOwned()) {
				System.out.println("Port is currently in use");
			}else {
				int timeout = 2000;
				try {
					serialPort = (SerialPort)portId.open(portId.getName(), timeout);
					serialPort.enableReceiveTimeout(1000);
					outputStream = serialPort.getOutputStream();
				} catch (IOException e) {
					e.printStackTrace();
					return;
				} catch (PortInUseException e) {
					e.printStackTrace();
					return;
				} catch (UnsupportedCommOperationException e) {
					e.printStackTrace();
					return;
				}

	            SMS sms = new SMS(comPort, groupNum, delayInSeconds);
	            Thread t1 = new Thread(sms);
	            t1.start();
			} // end else if checking port is currently in use
		} // end else if com port or group number is empty
	} // end main
	
	
	/* Source code executed by SMS.Thread.start() */
	@Override
	public void run () {
		List<DTOBase> messageSMSList = new ArrayList<DTOBase>(); // initialize with something
		List<DTOBase> messageSMSListRaw = new ArrayList<DTOBase>();
		int totalSMSInAGroup = 0;
		int smsIndex = 0;
		int idleCtr = 0;
		boolean isSendingSMSAllow = true;
		
		String cpNumberAdmin = "+639000000000";
		
		
		while (!Thread.currentThread().isInterrupted()) {
			
			try {
				
				SMSDTO unreadSMS = getUnreadSMS(outputStream);
				
				// No unread SMS: process outgoing SMS
				if(unreadSMS == null) {
					
					if(isSendingSMSAllow) {
						
						/*== Process New SMS to Owners if Sending SMS is Allowed ==*/
						if(getSMSListByStatus(messageSMSList, "PROCESSING").size() >= 1) {

							SMSDTO sms = (SMSDTO) messageSMSList.get(smsIndex++);
							
							boolean isSuccess;
							try {
								isSuccess = isSMSSent(sms);
							} catch (IOException e) {
								isSuccess = false;
							}
							if(isSuccess) {
								// Update SMS Status to SENT
								sms.setStatus("SENT");
								System.out.println((smsIndex) + ": *SMS SENT to: " + sms.getCpNumber());
							}else {
								// Update SMS Status to FAILED
								sms.setStatus("FAILED");
								System.out.println((smsIndex) + ": -FAILED SENDING SMS to: " + sms.getCpNumber());
							} // end else isSuccess

							
						}else {
							/*== SMS Group completed: commit it and fetch a new one ==*/

							// Commit changes to Database if the group has one or more SMS
							if(messageSMSList.size() >= 1) {
								smsDAO.executeUpdateList(messageSMSList);
							}
							
							// Get up to 50 records of SMS with status PROCESSING
							messageSMSListRaw = smsDAO.getSMSListByStatusLimitGroupNum("PROCESSING", 50, groupNum);
							
							// Group SMS list if SMS' length is more than 160
							messageSMSList = getSMSListGroupByLength(messageSMSListRaw, 160);
							
							// Get Total SMS in a Group if there are records with PROCESSING status
							totalSMSInAGroup = messageSMSList.size();

							// Resume SMSIndex to first record of SMSList
							smsIndex = 0;
							
							// Process SMS that has status of FAILED, if total SMS in a group is 0
							if(totalSMSInAGroup == 0) {
								
								// Get up to 50 records of SMS with status FAILED
								messageSMSListRaw = smsDAO.getSMSListByStatusLimitGroupNum("FAILED", 50, groupNum);
								
								// Group SMS list if SMS' length is more than 160
								messageSMSList = getSMSListGroupByLength(messageSMSListRaw, 160);
								
								// If there are records with FAILED status
								if(messageSMSList.size() >= 1) {

									// Get Total SMS in a Group
									totalSMSInAGroup = messageSMSList.size();
									
									// Change status to PROCESSING for a 2nd attempt sending
									System.out.println("Resending SMS with Failed Status");
									setMessageSMSListStatus(messageSMSList, "PROCESSING");
								} // end if there is any record with status FAILED
								
							} // end if total SMS in a Group is 0
							
							if(totalSMSInAGroup >= 1) {
								/*== Start loading of SMS IF and ONLY IF there are one or more records ==*/
								
								System.out.println("\nNumber of SMS to process: " + totalSMSInAGroup);
								idleCtr = 0;
								
							}else {
								if(idleCtr%10 == 0) {
									System.out.print(".");
								}
								idleCtr++;
								if(idleCtr%700 == 0) {
									System.out.print("\n");
								}
							} // end else check total SMS in a Group is one or more
						}
						
					}
					
					
				}else {
		            
					System.out.println("\nNew SMS Received");
	            	unreadSMS.getInfo();
	            	
	            	if(unreadSMS.getCpNumber().equalsIgnoreCase(cpNumberAdmin)) {
	            		if(unreadSMS.getMessage().equalsIgnoreCase("*SMSP")) {
	            			isSendingSMSAllow = false;
	            			System.out.println("Sending SMS was Paused");
	            		}else if(unreadSMS.getMessage().equalsIgnoreCase("*SMSR")) {
	            			isSendingSMSAllow = true;
	            			System.out.println("Sending SMS is Resume");
	            		}else if(unreadSMS.getMessage().equalsIgnoreCase("*SMSHC")) {
	            			// This is a Health Check Message
	            			SMSDTO sms = new SMSDTO();
	            			sms.setCpNumber("09000000000");
	            			sms.setMessage("SMS in " + comPort + " is OK");
	            			boolean isHCSent = isSMSSent(sms);
	            			
	            			if(isHCSent) {
	            				System.out.println("Health Check was successfully sent");
	            			}else {
	            				System.out.println("Failed to sent Health Check");
	            			}
	            			
	            		}
	            	}else {
	            		if(unreadSMS.getMessage().length() >= 200) {
	            			// Stop SMS sending on a long message from a non-admin number
	            			isSendingSMSAllow = false;
	            			
	            			// Notify by e-mail
	            			EMailUtil.sendMail("sender@example.com", "PASSWORD_PLACEHOLDER", "smtpout.secureserver.net", "465", new String[] {"admin@example.com", "support@example.com"} , "SMS at " + comPort + " was stopped", "Please reload!");
	            		}
	            	}
	            	
	            	/* Delete the received message from SIM */
	            	System.out.print("\nDeleting Received SMS...");
	            	if(isSMSDeleted(outputStream, unreadSMS.getId())) {
	            		System.out.println("Success");
	            	}else {
	            		System.out.println("Failed");
	            	}
		            
				}
				
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
			} catch (Exception ex) {
				System.out.print("|");
			} // end try/catch
		} // end while loop
		
		if(Thread.currentThread().isInterrupted()) {
			try {
				outputStream.close();
				serialPort.close();
				System.out.println(portId.getName() + " was Closed");
			} catch (IOException e) {
				e.printStackTrace();
			} // end try catch;
		} // end if Thread is interrupted
	}
	
	
	/* Get unread message from SIM */
	private SMSDTO getUnreadSMS(OutputStream outputStream) throws IOException, InterruptedException {
		
        // construct the commands
        String msg1 = "AT";
        String msg2 = "AT+CMGF=1";
        String msg3 = "AT+CMGL=\"ALL\"";

        // Reading buffer
        int inputStreamReadNum = 0;
        StringBuilder sb = new StringBuilder();
        
        //Writting to the outputstream
        outputStream.write((msg1 + KB_CR).getBytes());
        Thread.sleep(100);
        outputStream.flush();
        outputStream.write((msg2 + KB_CR).getBytes());
        Thread.sleep(100);
        outputStream.flush();
        outputStream.write((msg3 + KB_CR).getBytes());
        Thread.sleep(1000);
        outputStream.flush();
        
        // read the response from the GSM modem
        inputStream = serialPort.getInputStream();
        inputStreamReadNum = inputStream.read();
        while ( inputStreamReadNum != -1) {
            sb.append((char)inputStreamReadNum);
            inputStreamReadNum = inputStream.read();
        }
        
        return getUnreadMessage(sb.toString());
        
	}
	
	/* Delete the message at index from SIM */
	private boolean isSMSDeleted(OutputStream outputStream, int index) throws IOException, InterruptedException {
		boolean isSuccess = true;
		
        // construct the commands
        String msg1 = "AT";
        String msg2 = "AT+CMGF=1";
        String msg3 = "AT+CMGD=" + index; // Delete the message at index only

        // Reading buffer
        int inputStreamReadNum  = 0;
        StringBuilder sb = new StringBuilder();
        
        //Writting to the outputstream
        outputStream.write((msg1 + KB_CR).getBytes());
        Thread.sleep(100);
        outputStream.flush();
        outputStream.write((msg2 + KB_CR).getBytes());
        Thread.sleep(100);
        outputStream.flush();
        outputStream.write((msg3 + KB_CR).getBytes());
        Thread.sleep(1000);
        outputStream.flush();
        
        // read the response from the GSM modem
        inputStream = serialPort.getInputStream();
        inputStreamReadNum = inputStream.read();
        while ( inputStreamReadNum != -1) {
            sb.append((char)inputStreamReadNum);
            inputStreamReadNum = inputStream.read();
        }
        
        if(sb.toString().contains("ERROR")){
        	isSuccess = false;
        }

	    return isSuccess;        
	}
	
	
	/* Send SMS message to destination */
	private boolean isSMSSent(SMSDTO sms) throws IOException, InterruptedException {
		boolean isSuccess = true;
		String msg1 = "AT";
		String msg2 = "AT+CMGF=1";
		String msg3 = "AT+CMGS=\"" + sms.getCpNumber() + "\"";
		String msg4 = sms.getMessage(); 
		    	 
	 
		// Reading buffer
		StringBuilder sb = new StringBuilder();
		int inputStreamReadNum  = 0;
	    
	    //Writting to the outputstream
	    outputStream.write((msg1 + KB_CR).getBytes());
	    Thread.sleep(100);
	    outputStream.flush();
	    outputStream.write((msg2 + KB_CR).getBytes());
	    Thread.sleep(100);
	    outputStream.flush();
	    outputStream.write((msg3 + KB_CR).getBytes());
	    Thread.sleep(100);
	    outputStream.flush();
	    outputStream.write((msg4 + KB_CTRLZ).getBytes());
	    Thread.sleep(delayInSeconds * 1000);
	    outputStream.flush();
	    
	    
	    // read the response from the GSM modem
	    inputStream = serialPort.getInputStream();
	    inputStreamReadNum = inputStream.read();
	    while (inputStreamReadNum != -1) {
	    	sb.append((char)inputStreamReadNum);
	    	inputStreamReadNum = inputStream.read();
	    } // end while
	    
	    if(sb.toString().contains("ERROR")){
	    	isSuccess = false;
	    }else {
	    	sms.setUpdatedTimestamp(DateTimeUtil.getCurrentTimestamp());
	    } // end else sent error
	    
		return isSuccess;
	}
	// Group SMS List
	private List<DTOBase> getSMSListGroupByLength(List<DTOBase> smsList, int length) {
		
		List<DTOBase> list = new ArrayList<DTOBase>();
		
		for(DTOBase objSMS : smsList) {
			SMSDTO sms = (SMSDTO)objSMS;
			
			if(sms.getMessage().length() > length) {
				
				int maxLength = length - 4; // Reserve 4 for SMS numbering (x/y.)
				int groupCount = 1;
				int indexStart = 0;
				int indexEnd = length;
				
				groupCount = (sms.getMessage().length() % maxLength == 0)? sms.getMessage().length() / maxLength: (sms.getMessage().length() / maxLength) + 1;
				
				for(int i = 0; i < groupCount; i++) {
					indexStart = (maxLength * i);
					
					if(i == (groupCount - 1)) { // check if index is last
						indexEnd = sms.getMessage().length(); // assign length as endingIndex is last SMS group
					}else {
						indexEnd = maxLength * (i + 1);
					}
					
					SMSDTO s = sms.getSMS();
					s.setMessage((i + 1) + "/" + groupCount + "." + sms.getMessage().substring(indexStart, indexEnd));
					list.add(s);
				} // end for number of SMS group loop
				
			}else {
				list.add(sms.getSMS());
			}
		}
		return list;
	} // end getSMSListGroupByLength
	
	public static List<DTOBase> getSMSListByStatus(List<DTOBase> smsList, String status) {
		List<DTOBase> list = new ArrayList<DTOBase>();
		
		for(DTOBase obj : smsList) {
			SMSDTO sms = (SMSDTO)obj;
			if(sms.getStatus().equalsIgnoreCase(status)) {
				list.add(sms);
			}
			
		}
		
		return list;
	}
	
	public static void setMessageSMSListStatus(List<DTOBase> smsList, String status) {
		for(DTOBase obj : smsList) {
			SMSDTO sms = (SMSDTO)obj;
			sms.setStatus(status);
		}
	} // end static method
	
	public static SMSDTO getUnreadMessage(String message) {
		SMSDTO sms = null;
		String[] strArr = message.split("\n");
		
		for(int i = 0; i < strArr.length; i++) {
			String str = strArr[i].trim();
			if(!str.equalsIgnoreCase("")) {
				if(str.length() >= 5) {
					if(StringUtil.getLeft(str, 5).equalsIgnoreCase("+CMGL")) {
						sms = new SMSDTO();
						String[] msgArr = str.split(",");
						sms.setId(Integer.parseInt(msgArr[0].substring(6).trim()));
						sms.setReceivedTimestamp(DateTimeUtil.getTimestamp(StringUtil.getRight(msgArr[4], 8) + " " + StringUtil.getLeft(msgArr[5], 8), "yy/MM/dd kk:mm:ss"));
						sms.setCpNumber(StringUtil.getStrByDelimeter(msgArr[2], '"'));
						sms.setMessage(strArr[i+1].trim());
						break; // only the first message listed
					}
				}
			}
			
		}
		
		return sms;
	}

}
