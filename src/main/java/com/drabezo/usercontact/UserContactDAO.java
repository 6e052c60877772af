/*
 * Maps user contact rows to UserContactDTO objects and builds the JDBC statements that insert,
 * update and delete them. Reads pass a query key to getTPDTOList, and each row comes back through
 * rsToObj. Writes happen in two steps. The add, update, updateContact and delete helpers only
 * prepare and bind a statement on a connection the caller supplies. The execute methods then
 * gather those statements into one list for a single executeIUD call on one connection, and store
 * the outcome in result under SESSION_ACTION_RESPONSE. executeTelegramList follows the same path
 * but also queues a Telegram settings update and a welcome message for each added contact.
 */
package com.drabezo.usercontact;

import com.drabezo.base.DAOBase;
import com.drabezo.base.DTOBase;
import com.drabezo.dao.MessageTelegramDAO;
import com.drabezo.dao.UserDAO;
import com.drabezo.dto.MessageTelegramDTO;
import com.drabezo.dto.UserDTO;
import com.drabezo.telegram.TelegramSettingsDAO;
import com.drabezo.util.DTOUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class UserContactDAO extends DAOBase {
	private static final long serialVersionUID = 1L;

	/**
	 * These are query keys, not SQL: each one is passed to getTPQueryStatement to get the
	 * statement text, so the placeholder order in that text must match the counter order used by
	 * the binding methods below.
	 */
	private String qryUserContactAdd = "USER_CONTACT_ADD";
	private String qryUserContactUpdate = "USER_CONTACT_UPDATE";
	private String qryUserContactUpdateContact = "USER_CONTACT_UPDATECONTACT";
	private String qryUserContactDelete = "USER_CONTACT_DELETE";
	private String qryUserContactList = "USER_CONTACT_LIST";
	private String qryUserContactListByUserCode = "USER_CONTACT_LIST_BY_USERCODE";
	private String qryUserContactListByContactType = "USER_CONTACT_LIST_BY_CONTACTTYPE";
	
	/**
	 * Passes contactType as the single query parameter, and each returned row is built by rsToObj.
	 */
	public List<DTOBase> getUserContactListByContactType(String contactType) {		
		return getTPDTOList(qryUserContactListByContactType, contactType);
	}
	
	public List<DTOBase> getUserContactListByUserCode(String userCode) {		
		return getTPDTOList(qryUserContactListByUserCode, userCode);
	}
	
	public List<DTOBase> getUserContactList() {
		return getTPDTOList(qryUserContactList);
	}

	@Override
	protected DTOBase rsToObj(ResultSet rs) {
		// Copies one row into a new UserContactDTO by column name. The added-by and updated-by
		// values bound in add are not read here, so loaded contacts leave those fields unset.
		UserContactDTO userContact = new UserContactDTO();		
		
		userContact.setId(getDBValInt(rs, "id"));
		userContact.setUserCode(getDBValStr(rs, "user_code"));
		userContact.setContactName(getDBValStr(rs, "contact_name"));
		userContact.setContactRelationship(getDBValStr(rs, "contact_relationship"));
		userContact.setContactType(getDBValStr(rs, "contact_type"));
		userContact.setContact(getDBValStr(rs, "contact"));
		userContact.setRemarks(getDBValStr(rs, "remarks"));
		userContact.setVerifiedTimestamp(getDBValTimestamp(rs, "verified_timestamp"));
		userContact.setActive(getDBValBoolean(rs, "is_active"));
		
		return userContact;
	}

	@Override
	public void executeAdd(DTOBase obj) {
	}

	@Override
	public void executeAddList(List<DTOBase> objList) {
		// Prepares one insert per contact on one shared connection and runs them all through a
		// single executeIUD call. Every element must be a UserContactDTO, or the cast throws
		// ClassCastException.
		Connection conn = daoConnectorUtil.getConnection();
		List<PreparedStatement> prepStmntList = new ArrayList<PreparedStatement>();
		
		for(DTOBase obj : objList) {
			UserContactDTO userContact = (UserContactDTO) obj;
			
			prepStmntList.add(add(conn, userContact));
		}
		
		result.put("SESSION_ACTION_RESPONSE", executeIUD(conn, prepStmntList));
	}
	
	public void executeTelegramList(List<DTOBase> objList, int updateId, String ownerCode, String botName) {
		Connection conn = daoConnectorUtil.getConnection();
		List<PreparedStatement> prepStmntList = new ArrayList<PreparedStatement>();
		List<PreparedStatement> prepStmntListForInfoLog = new ArrayList<PreparedStatement>();		
		// Loaded once before the loop, so the owner of each added contact is found by user code
		// without a query per contact.
		List<DTOBase> userList = new UserDAO().getUserList();
		
		TelegramSettingsDAO telegramSettingsDAO = new TelegramSettingsDAO();
		// Queued first, so the update id change travels in the same statement list, on the same
		// connection, as the contact changes below.
		telegramSettingsDAO.updateUpdateId(conn, prepStmntList, updateId);
		
		MessageTelegramDAO messageTelegramDAO = new MessageTelegramDAO();
		
		for(DTOBase obj : objList) {
			UserContactDTO userContact = (UserContactDTO) obj;
			PreparedStatement ps = null;
			
			// The record status picks the action. RECORD_STATUS_FOR_ADDITION, in any letter case,
			// inserts the contact and queues a welcome message. Any other status rewrites only
			// contact, remarks and active flag via updateContact.
			if(userContact.getRecordStatus().equalsIgnoreCase("RECORD_STATUS_FOR_ADDITION")) {
				ps = add(conn, userContact);
				prepStmntList.add(ps);
				prepStmntListForInfoLog.add(ps);
				
				/* Send notification to the added User Contact */
				UserDTO user = (UserDTO) DTOUtil.getObjByCode(userList, userContact.getUserCode());
				
				MessageTelegramDTO messageTelegram = new MessageTelegramDTO();
				messageTelegram.setOwnerCode(ownerCode);
				// The contact value is used as the Telegram chat id, so for these entries contact
				// holds the chat to be messaged.
				messageTelegram.setChatId(userContact.getContact());
				messageTelegram.setMessage("Welcome to the official Telegram Bot of " + botName + " ." +
										   "Notifications will be sent here from time-to-time for news, updates and events. " + 
										   "This is for the purpose of monitoring and give updates for " 
											+ user.getName(false, true, false));		
				// The message goes into prepStmntList, the same list executed at the end, so it is
				// handled together with the contact insert.
				messageTelegramDAO.add(conn, prepStmntList, messageTelegram);
				
			} else {
				ps = updateContact(conn, userContact);
				prepStmntList.add(ps);
				prepStmntListForInfoLog.add(ps);
			}			
		}
		
		// A single executeIUD call handles the settings update, inserts, messages and contact
		// updates in list order.
		result.put("SESSION_ACTION_RESPONSE", executeIUD(conn, prepStmntList, true));	
	}		
	
	/**
	 * Binds 11 parameters in this order: user code, name, relationship, type, contact, remarks,
	 * active flag, added by, added timestamp, updated by, updated timestamp. On SQLException the
	 * trace is printed, and the returned statement may be null or only partly bound. Nothing is
	 * executed here.
	 */
	public PreparedStatement add(Connection conn, DTOBase obj) {
		UserContactDTO userContact = (UserContactDTO) obj;
		
		PreparedStatement prepStmnt = null;
		
		try {
			prepStmnt = conn.prepareStatement(getTPQueryStatement(qryUserContactAdd), Statement.RETURN_GENERATED_KEYS);
			int counter = 1;
				
			prepStmnt.setString(counter++, userContact.getUserCode());
			prepStmnt.setString(counter++, userContact.getContactName());
			prepStmnt.setString(counter++, userContact.getContactRelationship());
			prepStmnt.setString(counter++, userContact.getContactType());
			prepStmnt.setString(counter++, userContact.getContact());
			prepStmnt.setString(counter++, userContact.getRemarks());
			prepStmnt.setBoolean(counter++, userContact.isActive());
			
			prepStmnt.setString(counter++, userContact.getAddedBy());
			prepStmnt.setTimestamp(counter++, userContact.getAddedTimestamp());
														
			prepStmnt.setString(counter++, userContact.getUpdatedBy());
			prepStmnt.setTimestamp(counter++, userContact.getUpdatedTimestamp());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return prepStmnt;
	}	
	
	/**
	 * Binds the same 11 parameters as the add above, but appends the statement to prepStmntList
	 * instead of returning it. If preparation fails, a null entry is appended.
	 */
	public void add(Connection conn, List<PreparedStatement> prepStmntList, DTOBase obj) {			
		UserContactDTO userContact = (UserContactDTO) obj;
		
		PreparedStatement prepStmnt = null;
		
		try {
			prepStmnt = conn.prepareStatement(getTPQueryStatement(qryUserContactAdd), Statement.RETURN_GENERATED_KEYS);
			int counter = 1;
				
			prepStmnt.setString(counter++, userContact.getUserCode());
			prepStmnt.setString(counter++, userContact.getContactName());
			prepStmnt.setString(counter++, userContact.getContactRelationship());
			prepStmnt.setString(counter++, userContact.getContactType());
			prepStmnt.setString(counter++, userContact.getContact());
			prepStmnt.setString(counter++, userContact.getRemarks());
			prepStmnt.setBoolean(counter++, userContact.isActive());
			
			prepStmnt.setString(counter++, userContact.getAddedBy());
			prepStmnt.setTimestamp(counter++, userContact.getAddedTimestamp());
														
			prepStmnt.setString(counter++, userContact.getUpdatedBy());
			prepStmnt.setTimestamp(counter++, userContact.getUpdatedTimestamp());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		prepStmntList.add(prepStmnt);
	}

	@Override
	public void executeUpdate(DTOBase obj) {
	}

	@Override
	public void executeUpdateList(List<DTOBase> dtoList) {
	}
	
	/**
	 * Binds 9 parameters: name, relationship, contact, remarks, active, a timestamp, updated by,
	 * updated timestamp, and the row id last at position 9. User code and contact type are not
	 * bound, so this path leaves them as stored.
	 */
	public void update(Connection conn, List<PreparedStatement> prepStmntList, DTOBase obj) {		
		UserContactDTO userContact = (UserContactDTO) obj;
		
		PreparedStatement prepStmnt = null;
		
		try {
			prepStmnt = conn.prepareStatement(getTPQueryStatement(qryUserContactUpdate), Statement.RETURN_GENERATED_KEYS);
			int counter = 1;
				
			prepStmnt.setString(counter++, userContact.getContactName());
			prepStmnt.setString(counter++, userContact.getContactRelationship());
			prepStmnt.setString(counter++, userContact.getContact());
			prepStmnt.setString(counter++, userContact.getRemarks());
			prepStmnt.setBoolean(counter++, userContact.isActive());
			// Always bound to SQL NULL, so each call sets whatever column the sixth placeholder
			// targets to NULL.
			prepStmnt.setTimestamp(counter++, null);
														
			prepStmnt.setString(counter++, userContact.getUpdatedBy());
			prepStmnt.setTimestamp(counter++, userContact.getUpdatedTimestamp());
			prepStmnt.setInt(counter++, userContact.getId());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		prepStmntList.add(prepStmnt);
	}	
	
	/**
	 * A narrower update used by executeTelegramList. It binds 6 parameters: contact, remarks,
	 * active, updated by, updated timestamp, and the id last, so name and relationship stay as
	 * stored. It returns the statement instead of queuing it, and the result may be null if
	 * preparation fails.
	 */
	public PreparedStatement updateContact(Connection conn, DTOBase obj) {		
		UserContactDTO userContact = (UserContactDTO) obj;
		
		PreparedStatement prepStmnt = null;
		
		try {
			prepStmnt = conn.prepareStatement(getTPQueryStatement(qryUserContactUpdateContact), Statement.RETURN_GENERATED_KEYS);
			int counter = 1;
				
			prepStmnt.setString(counter++, userContact.getContact());
			prepStmnt.setString(counter++, userContact.getRemarks());
			prepStmnt.setBoolean(counter++, userContact.isActive());														
			prepStmnt.setString(counter++, userContact.getUpdatedBy());
			prepStmnt.setTimestamp(counter++, userContact.getUpdatedTimestamp());
			prepStmnt.setInt(counter++, userContact.getId());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return prepStmnt;
	}		
	@Override
	public void executeDelete(DTOBase obj) {
	}

	@Override
	public void executeDeleteList(List<DTOBase> objList) {

	}
	
	/**
	 * The id is the only bound parameter, so the query picks the row by id alone.
	 */
	public void delete(Connection conn, List<PreparedStatement> prepStmntList, DTOBase obj) {			
		UserContactDTO userContact = (UserContactDTO) obj;
		
		PreparedStatement prepStmnt = null;
		
		try {				
			prepStmnt = conn.prepareStatement(getTPQueryStatement(qryUserContactDelete), Statement.RETURN_GENERATED_KEYS);
			int counter = 1;
				
			prepStmnt.setInt(counter++, userContact.getId());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		prepStmntList.add(prepStmnt);
	}
	
	/**
	 * Prepares one delete per element, reading the id straight from DTOBase so no cast is needed.
	 * An empty list adds nothing, and each statement is only queued for the caller to execute.
	 */
	public void deleteList(Connection conn, List<PreparedStatement> prepStmntList, List<DTOBase> objList) {			
		for(DTOBase userContactObj : objList) {
			PreparedStatement prepStmnt = null;
			
			try {
				prepStmnt = conn.prepareStatement(getTPQueryStatement(qryUserContactDelete), Statement.RETURN_GENERATED_KEYS);
				int counter = 1;
					
				prepStmnt.setInt(counter++, userContactObj.getId());
			} catch (SQLException e) {
				e.printStackTrace();
			}

			prepStmntList.add(prepStmnt);
		}
	}
}
