/*
 * Fetches every message whose status is PROCESSING through MessageSMSDAO and prints how many there
 * are; the database URL has to be set before the query runs.
 */
package com.drabezo.util;

import com.drabezo.base.DTOBase;
import com.drabezo.dao.MessageSMSDAO;

import java.util.List;

public class Test {

	public static void main(String[] args) {
		System.out.println("start");
		MessageSMSDAO messageSMSDAO = new MessageSMSDAO();
		// Setup Database URL
		DAOConnectorUtil.getDbSettings().setDbURL(StringUtil.getResourceBundleValue("DB_URL", "db")); 
		
		List<DTOBase> list = messageSMSDAO.getMessageSMSListByStatus("PROCESSING");
		System.out.println("total: " + list.size());
		System.out.println("stop");
	}
}
