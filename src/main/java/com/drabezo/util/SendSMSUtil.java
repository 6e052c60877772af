/*
 * Command-line SMS sender that drives a GSM modem on a serial port with text AT commands. main
 * opens the named port, keeps the port and its streams in static fields, then starts one thread
 * running run, which uses those fields. run fetches up to 50 PROCESSING messages for its group
 * number, or failing that up to 50 FAILED ones reset to PROCESSING, splits long texts into
 * numbered parts and sends them one by one. Each is marked SENT or FAILED, and the batch is
 * written back through MessageSMSDAO before the next fetch. Looping stops when the thread is
 * interrupted, and the port is then closed.
 */
package com.drabezo.util;

import com.drabezo.base.DTOBase;
import com.drabezo.dao.MessageSMSDAO;
import com.drabezo.dto.MessageSMSDTO;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class SendSMSUtil implements Runnable
{
    private String comPort = "";
    /**
     * Selects which queued messages this sender fetches; main rejects 0.
     */
    private int groupNum = 1;
    /**
     * Seconds to wait after a message body is written before the modem's reply is read.
     */
    private int delayInSeconds = 1;
	private static MessageSMSDAO messageSMSDAO;
	static CommPortIdentifier portId; //identifier of the serial port the phone is connected to
	static SerialPort serialPort;	  //serial port
	static OutputStream outputStream; 
	static InputStream inputStream;
	static char KB_CR = 13; //Equivalent to ASCII character 13 which is a key board carriage return
	static char KB_CTRLZ = 26; //Equivalent to ASCII character 26 which is a key board CTRL+Z, used to flash the string message to the phone 		
	
	public SendSMSUtil(String comPort, int groupNum, int delayInSeconds) 
	{
		this.comPort = comPort;
		this.groupNum = groupNum;
		this.delayInSeconds = delayInSeconds;
	}
	 
	/**
	 * Expects port name, group number and delay in seconds as arguments; a missing argument throws
	 * ArrayIndexOutOfBoundsException and a non-numeric one NumberFormatException before any check.
	 * An empty port or group 0 only prints a message, and no thread starts.
	 */
	public static void main(String[] args) 
	{
		messageSMSDAO = new MessageSMSDAO();
		
		DAOConnectorUtil.getDbSettings().setDbURL(StringUtil.getResourceBundleValue("DB_URL", "db"));
		String comPort = args[0];
	    int groupNum = Integer.parseInt(args[1]);
	    int delayInSeconds = Integer.parseInt(args[2]);
	    
	    if(StringUtil.isEmpty(comPort))
	    {
	    	System.out.println("Missing COM Port");
	    }
	    else if(groupNum == 0)
	    {
	    	System.out.println("Missing Group Number");
	    }
	    else
	    {
		    System.out.println("SMS Utility is now starting at " + comPort + "....");
		    try 
			{
				portId = CommPortIdentifier.getPortIdentifier(comPort);
			} 
			catch (NoSuchPortException e1) 
			{
				e1.printStackTrace();
				return;
			}
		    
			// An owned port is reported and the sender thread is not started.
			if(portId.isCurrentlyOwned())
			{
				System.out.println("Port is currently in use");
			}
			else
			{
				try 
				{
					// Waits up to 2000 ms for ownership; the 1000 ms receive timeout bounds each
					// read in run's reply loop.
					serialPort = (SerialPort)portId.open(portId.getName(), 2000);
					serialPort.enableReceiveTimeout(1000);
					outputStream = serialPort.getOutputStream();
					inputStream  = serialPort.getInputStream();
					
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
					return;
				} 
				catch (PortInUseException e) 
				{
					e.printStackTrace();
					return;
				}
				catch (UnsupportedCommOperationException e) 
				{
					e.printStackTrace();
					return;
				}
	
			    SendSMSUtil processSMS = new SendSMSUtil(comPort,groupNum,delayInSeconds);
			    
			    Thread t1 = new Thread(processSMS); 
			    t1.start();
			}
	    }

	}

	@Override
	public void run() 
	{
		List<DTOBase> messageSMSList = new ArrayList<DTOBase>();
		List<DTOBase> messageSMSListRaw = new ArrayList<DTOBase>();
		MessageSMSDTO messageSMS;
		int idleCtr = 0;
		String msg1 = "AT";
		String msg2 = "AT+CMGF=1";
		String msg3 = "";
		String msg4 = "";
		
		int totalSMSInAGroup = 0;
		int smsIndex = 0;
		
        while (!Thread.currentThread().isInterrupted()) 
        {
        	try
        	{
				// While the current list still reports PROCESSING entries, the next entry by
				// position is sent; each send sets that entry to SENT or FAILED.
				if(MessageSMSUtil.getMessageSMSListByStatus(messageSMSList, "PROCESSING").size() >= 1)
				{
					Timestamp timestamp = DateTimeUtil.getCurrentTimestamp();
					boolean isSuccess = true;
					messageSMS = (MessageSMSDTO)messageSMSList.get(smsIndex++);
				
					// AT checks the modem, AT+CMGF=1 selects text mode and AT+CMGS with the quoted
					// number starts a message; each command ends with a carriage return and a 100
					// ms pause, and the body ends with Ctrl+Z.
					msg3 = "AT+CMGS=\"" + messageSMS.getCpNumber() +  "\"";
					msg4 = messageSMS.getMessage();

					try
					{
						int inputStreamReadNum = 0;
						StringBuilder sb = new StringBuilder();
						
						outputStream.write((msg1+ KB_CR).getBytes());
						Thread.sleep(100);
						outputStream.flush();	
						outputStream.write((msg2+ KB_CR).getBytes());
						Thread.sleep(100);
						outputStream.flush();	
						outputStream.write((msg3+ KB_CR).getBytes());
						Thread.sleep(100);
						outputStream.flush();
						outputStream.write((msg4+ KB_CTRLZ).getBytes());
						Thread.sleep(delayInSeconds * 1000);
						outputStream.flush();					
						inputStream  = serialPort.getInputStream();

						
						// Collects the reply one byte at a time until read returns -1; a reply
						// containing ERROR marks the message FAILED.
						for(inputStreamReadNum = inputStream.read() ; inputStreamReadNum != -1; inputStreamReadNum = inputStream.read()) 
						{
							sb.append((char)inputStreamReadNum);
						}

						if(sb.toString().contains("ERROR"))
						{
							isSuccess = false;
						}
						
						messageSMS.setUpdatedBy("0000119");
						messageSMS.setUpdatedTimestamp(timestamp);
					}
					catch(InterruptedException e)
					{
						isSuccess = false;
						// Restores the interrupt flag so the outer loop ends and the port is
						// closed.
						Thread.currentThread().interrupt();
					}
					catch(Exception e)
					{
						isSuccess = false;
					}
					
					if(isSuccess)
					{
						messageSMS.setStatus("SENT");
						System.out.println(smsIndex + ": *SMS SENT to: " + messageSMS.getCpNumber() );
					}
					else
					{
						messageSMS.setStatus("FAILED");
						System.out.println(smsIndex + ": -FAILED SENDING SMS to: " + messageSMS.getCpNumber() );
					}
				}
				else
				{
					if(messageSMSList.size() >= 1)
					{
						// The finished batch, with its SENT and FAILED statuses, is saved before
						// the next fetch.
						messageSMSDAO.executeUpdateList(messageSMSList);
					}
					
					messageSMSListRaw = messageSMSDAO.getMessageSMSListByStatusLimitGroupNum("PROCESSING", 50, groupNum);
					messageSMSList = getSMSListGroupByLength(messageSMSListRaw,160);
					totalSMSInAGroup = messageSMSList.size();
					smsIndex = 0;
					
					if(totalSMSInAGroup == 0)
					{
						// With no new work, FAILED messages are retried by setting them back to
						// PROCESSING in memory.
						messageSMSListRaw = messageSMSDAO.getMessageSMSListByStatusLimitGroupNum("FAILED", 50, groupNum);
						messageSMSList = getSMSListGroupByLength(messageSMSListRaw,160);
						if(messageSMSList.size() >= 1)
						{
							totalSMSInAGroup = messageSMSList.size();
							System.out.println("Resending SMS with Failed Status");
							MessageSMSUtil.setMessageSMSListStatus(messageSMSList, "PROCESSING");
						}
					}
					
					if(totalSMSInAGroup >= 1)
					{
						System.out.println("Number of SMS to process: " + totalSMSInAGroup);
						idleCtr = 0;
					}
					else 
					{
						// Prints a dot on idle polls 0, 10, 20 and so on, and a newline every 700
						// polls, giving 70 dots per line.
						if(idleCtr % 10 == 0 )
						{
							System.out.print(".");
						}
						
						idleCtr++;
						
						if(idleCtr % 700 == 0 )
						{
							System.out.print("\n");
						}
					}
				}	
        	}
        	catch(Exception ex)
        	{
        		ex.printStackTrace();
        	}
        }
        if(Thread.currentThread().isInterrupted()) 
        {
        	try 
        	{
				outputStream.close();
				serialPort.close();
				System.out.println(portId.getName() + " was Closed");
			} 
        	catch (IOException e) 
			{
				e.printStackTrace();
			}
        }
	}
	
	/**
	 * Splits a message longer than length into parts of length - 4 characters, each prefixed with
	 * part number, a slash, the count and a dot; a message no longer than length stays one entry.
	 * With length 160, a 400-character message gives maxLength 156 and 400 % 156 = 88, so 3 parts
	 * over 0-156, 156-312 and 312-400, prefixed 1/3., 2/3. and 3/3.; a 161-character one gives 2
	 * parts of 156 and 5. Every entry comes from getMessageSMS() on the source message.
	 */
	private List<DTOBase> getSMSListGroupByLength(List<DTOBase> smsList,int length)
	{
		List<DTOBase> list = new ArrayList<DTOBase>();
		for (DTOBase objSMS : smsList) 
		{
			MessageSMSDTO messageSMS = (MessageSMSDTO) objSMS;
			if(messageSMS.getMessage().length() > length)
			{
				int maxLength = length - 4;
				int indexStart = 0;
				int indexEnd = length;
				// Rounds up: message length divided by maxLength, plus one when there is a
				// remainder.
				int groupCount = (messageSMS.getMessage().length() % maxLength == 0) ? messageSMS.getMessage().length() / maxLength : (messageSMS.getMessage().length() / maxLength) + 1;
				
				for(int i = 0; i < groupCount; i++)
				{
					indexStart = maxLength * i;
					if(i == (groupCount - 1) )
					{
						indexEnd = messageSMS.getMessage().length();
					}
					else
					{
						indexEnd = maxLength * (i + 1);
					}
					MessageSMSDTO mSMS = messageSMS.getMessageSMS();
					
					mSMS.setMessage((i + 1) + "/" + groupCount + "." + messageSMS.getMessage().substring(indexStart,indexEnd));
					list.add(mSMS);
				}
			}
			else
			{
				list.add(messageSMS.getMessageSMS());
			}
		}
		
		return list;
	}
	
    
}
