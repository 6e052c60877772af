/*
 * Filters and relabels in-memory lists of MessageSMSDTO by their status string.
 */
package com.drabezo.util;

import com.drabezo.base.DTOBase;
import com.drabezo.dao.MessageSMSDAO;
import com.drabezo.dto.MessageSMSDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageSMSUtil implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Returns a new list holding the same message objects whose status matches, ignoring letter
	 * case. An empty input gives an empty list.
	 */
	public static List<DTOBase> getMessageSMSListByStatus(List<DTOBase> messageSMSList, String status) {
		List<DTOBase> list = new ArrayList<DTOBase>();
		
		for(DTOBase obj : messageSMSList) {
			MessageSMSDTO messageSMS = (MessageSMSDTO) obj;
			if(messageSMS.getStatus().equalsIgnoreCase(status)) {
				list.add(messageSMS);
			}
		}
		
		return list;
	}	
	
	/**
	 * Overwrites the status on each message in place; nothing is written to the database here.
	 */
	public static void setMessageSMSListStatus(List<DTOBase> messageSMSList, String status) {				
		for(DTOBase obj : messageSMSList) {
			MessageSMSDTO messageSMS = (MessageSMSDTO) obj;
			messageSMS.setStatus(status);
		}		
	}	
	
	/**
	 * Prints how many messages the DAO reports with status PROCESSING.
	 */
	public static void main(String[] args) {
		MessageSMSDAO messageSMSDAO = new MessageSMSDAO();
		List<DTOBase> messageSMSList = messageSMSDAO.getMessageSMSListByStatus("PROCESSING");
		
		System.out.println("Total SMS on processing: " + messageSMSList.size());
	}

}
