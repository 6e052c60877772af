/*
 * Exercises the DAOs directly against a database reloaded from schema.sql before each test.
 * Covered are the email, SMS and Telegram message queues, countries, face log settings, the info
 * log and user contacts. Several tests build a list of PreparedStatements on one connection
 * through the DAOs' add, update and delete helpers, then run them together with executeIUD.
 * executeIUD rolls back the whole batch on a failure and closes the connection, so each batch
 * needs a fresh connection. Static main methods run with System.out captured, and their printed
 * text is compared.
 */
package com.drabezo.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drabezo.ActionResponse;
import com.drabezo.TestDB;
import com.drabezo.dao.CountryDAO;
import com.drabezo.dao.MessageEMailDAO;
import com.drabezo.dao.MessageSMSDAO;
import com.drabezo.dao.MessageTelegramDAO;
import com.drabezo.dto.DBSettingsDTO;
import com.drabezo.dto.MessageEMailDTO;
import com.drabezo.dto.MessageSMSDTO;
import com.drabezo.dto.MessageTelegramDTO;
import com.drabezo.facelog.FaceLogSettingsDAO;
import com.drabezo.infolog.InfoLogDAO;
import com.drabezo.infolog.InfoLogDTO;
import com.drabezo.infolog.InfoLogUtil;
import com.drabezo.usercontact.UserContactDAO;
import com.drabezo.usercontact.UserContactDTO;
import com.drabezo.util.DAOConnectorUtil;
import com.drabezo.util.DateTimeUtil;
import com.drabezo.util.MessageSMSUtil;
import com.drabezo.util.test.sms.SMSDAO;
import com.drabezo.util.test.sms.SMSDTO;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The DAOs against the shipped schema. In this package so that it can run statements through
 * DAOBase.executeIUD as the DAOs do.
 */
public class DataLayerTest {

	@BeforeEach
	void resetDatabase() throws Exception {
		TestDB.reset();
	}

	/**
	 * System.out is shared by the whole JVM, so it is restored in finally even when main throws.
	 */
	private static String runMain(Runnable main) {
		PrintStream saved = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		try {
			main.run();
		} finally {
			System.setOut(saved);
		}
		return out.toString();
	}

	/**
	 * The message text embeds the number, so rows can be told apart.
	 */
	private static MessageSMSDTO sms(String cpNumber, int groupNum, String status) {
		MessageSMSDTO messageSMS = new MessageSMSDTO();
		messageSMS.setCpNumber(cpNumber);
		messageSMS.setMessage("Hello " + cpNumber);
		messageSMS.setGroupNum(groupNum);
		messageSMS.setStatus(status);
		return messageSMS;
	}

	@Test
	void settingsAndConnection() {
		String out = runMain(() -> DAOConnectorUtil.main(new String[0]));
		// main prints the URL, user, a masked password, the driver class and a final flag, one per
		// line.
		assertEquals(Arrays.asList("jdbc:mysql://127.0.0.1:3306/drabezo_security", "root", "********", "com.mysql.cj.jdbc.Driver", "false"),
				Arrays.asList(out.split(System.lineSeparator())));
		DBSettingsDTO wrong = new DBSettingsDTO();
		// Nothing listens on port 1, so connecting fails.
		wrong.setDbURL("jdbc:mysql://127.0.0.1:1/none");
		DBSettingsDTO saved = DAOConnectorUtil.getDbSettings();
		// The settings are static and shared with every DAO, so they are restored in finally for
		// later tests.
		DAOConnectorUtil.setDbSettings(wrong);
		try {
			out = runMain(() -> DAOConnectorUtil.main(new String[0]));
			// After the error line, the final flag turns to true.
			assertTrue(out.contains("Error connection at jdbc:mysql://127.0.0.1:1/none" + System.lineSeparator() + "true"));
			// A failed connection gives the DAO an empty list rather than an exception.
			assertEquals(0, new CountryDAO().getCountryList().size());
		} finally {
			DAOConnectorUtil.setDbSettings(saved);
		}
	}

	@Test
	void countries() {
		// The seed rows hold two countries, and an unknown code gives null.
		assertEquals(2, new CountryDAO().getCountryList().size());
		assertEquals("Filipino", new CountryDAO().getCountryByCode("PH").getCitizenship());
		assertNull(new CountryDAO().getCountryByCode("XX"));
		// CountryDAO.main prints the database URL followed by the country count.
		assertEquals("jdbc:mysql://127.0.0.1:3306/drabezo_security: 2", runMain(() -> CountryDAO.main(new String[0])).trim());
	}

	@Test
	void eMailQueue() throws Exception {
		MessageEMailDAO dao = new MessageEMailDAO();
		List<DTOBase> list = new ArrayList<DTOBase>();
		for (int i = 0; i < 3; i++) {
			MessageEMailDTO message = new MessageEMailDTO();
			message.setReceiver("user" + i + "@example.com");
			message.setSubject("Subject " + i);
			// Priorities 3, 2 and 1 go with subjects 0, 1 and 2.
			message.setPriority(3 - i);
			list.add(message);
		}
		// The first message goes in alone and the other two through the list call, covering both
		// insert paths.
		dao.executeAdd(list.remove(0));
		dao.executeAddList(list);
		// An empty response type means the batch succeeded.
		assertEquals("", ((ActionResponse) dao.getResult().get("SESSION_ACTION_RESPONSE")).getType());
		List<DTOBase> sending = dao.getMessageEMailListForSendingLimit(2);
		// Sending order is by ascending priority here: priority 1 (Subject 2) comes before
		// priority 2 (Subject 1), and the limit of two cuts off Subject 0.
		assertEquals(Arrays.asList("Subject 2", "Subject 1"), Arrays.asList(((MessageEMailDTO) sending.get(0)).getSubject(), ((MessageEMailDTO) sending.get(1)).getSubject()));
		((MessageEMailDTO) sending.get(0)).setStatus("SENT");
		dao.executeUpdate(sending.get(0));
		((MessageEMailDTO) sending.get(1)).setStatus("FAILED");
		dao.executeUpdateList(sending.subList(1, 2));
		assertEquals("0", TestDB.value("SELECT COUNT(*) FROM message_email WHERE updated_timestamp IS NULL"));
		assertEquals(1, dao.getMessageEMailListByStatus("SENT").size());
		assertEquals(1, dao.getMessageEMailListByStatus("FAILED").size());
		assertEquals("1", runMain(() -> MessageEMailDAO.main(new String[0])).trim());
	}

	@Test
	void smsQueueThroughBothDAOs() throws Exception {
		MessageSMSDAO dao = new MessageSMSDAO();
		dao.executeAdd(sms("09170000001", 1, "PROCESSING"));
		// This gives three PROCESSING rows, two of them in group 1, plus one FAILED row in group
		// 1.
		dao.executeAddList(new ArrayList<DTOBase>(Arrays.asList(sms("09170000002", 1, "PROCESSING"), sms("09170000003", 2, "PROCESSING"),
				sms("09170000004", 1, "FAILED"))));
		assertEquals(3, dao.getMessageSMSListByStatus("PROCESSING").size());
		assertEquals(2, dao.getMessageSMSListByStatusLimit("PROCESSING", 2).size());
		// The FAILED row in group 1 is left out by status, so only 09170000001 and 09170000002
		// come back.
		List<DTOBase> group1 = dao.getMessageSMSListByStatusLimitGroupNum("PROCESSING", 50, 1);
		assertEquals(2, group1.size());
		MessageSMSUtil.setMessageSMSListStatus(group1, "SENT");
		dao.executeUpdateList(group1);
		assertEquals("0", TestDB.value("SELECT COUNT(*) FROM message_sms WHERE updated_timestamp IS NULL"));
		MessageSMSDTO failed = (MessageSMSDTO) dao.getMessageSMSListByStatus("FAILED").get(0);
		// Moving the failed row back to PROCESSING leaves two PROCESSING rows, the group 2 row and
		// this one, beside the two SENT rows.
		failed.setStatus("PROCESSING");
		dao.executeUpdate(failed);
		List<DTOBase> all = new ArrayList<DTOBase>(dao.getMessageSMSListByStatus("SENT"));
		all.addAll(dao.getMessageSMSListByStatus("PROCESSING"));
		// The status filter matches "sent" against rows set to SENT, so case is ignored.
		assertEquals(2, MessageSMSUtil.getMessageSMSListByStatus(all, "sent").size());
		assertEquals("2", runMain(() -> MessageSMSDAO.main(new String[0])).trim());
		// MessageSMSUtil.main labels its count of 2 as the SMS still processing.
		assertEquals("Total SMS on processing: 2", runMain(() -> com.drabezo.util.MessageSMSUtil.main(new String[0])).trim());
		assertTrue(runMain(() -> com.drabezo.util.Test.main(new String[0])).contains("total: 2"));

		// SMSDAO works on the same message_sms rows through its own DTO type.
		SMSDAO smsDAO = new SMSDAO();
		SMSDTO sms = new SMSDTO();
		sms.setCpNumber("09170000005");
		sms.setMessage("Through SMSDAO");
		smsDAO.executeAdd(sms);
		// The new row counts as PROCESSING in group 1 without either value being set on the DTO.
		// It joins the former FAILED row, making two.
		assertEquals(2, smsDAO.getSMSListByStatusLimitGroupNum("PROCESSING", 10, 1).size());
		assertEquals(1, smsDAO.getSMSListByStatusLimit("PROCESSING", 1).size());
		SMSDTO read = (SMSDTO) smsDAO.getSMSListByStatus("PROCESSING").get(2);
		read.setStatus("SENT");
		smsDAO.executeUpdate(read);
		assertEquals(3, smsDAO.getSMSListByStatus("SENT").size());
		List<DTOBase> sent = smsDAO.getSMSListByStatus("SENT");
		// After the list update, only the row whose DTO carried this timestamp holds it, and no
		// row keeps a null one.
		sent.get(0).setUpdatedTimestamp(java.sql.Timestamp.valueOf("2026-01-02 03:04:05"));
		smsDAO.executeUpdateList(sent);
		assertEquals("1", TestDB.value("SELECT COUNT(*) FROM message_sms WHERE updated_timestamp = '2026-01-02 03:04:05'"));
		assertEquals("0", TestDB.value("SELECT COUNT(*) FROM message_sms WHERE updated_timestamp IS NULL"));
		assertEquals("1", runMain(() -> SMSDAO.main(new String[0])).trim());
	}

	@Test
	void telegramQueue() throws Exception {
		MessageTelegramDAO dao = new MessageTelegramDAO();
		MessageTelegramDTO first = new MessageTelegramDTO();
		first.setChatId("1001");
		dao.executeAdd(first);
		MessageTelegramDTO second = new MessageTelegramDTO();
		second.setChatId("1002");
		dao.executeAddList(new ArrayList<DTOBase>(Arrays.asList(second)));
		// With a limit of one, the first row added, chat 1001, is returned for sending.
		List<DTOBase> sending = dao.getMessageTelegramListForSendingLimit(1);
		assertEquals("1001", ((MessageTelegramDTO) sending.get(0)).getChatId());
		((MessageTelegramDTO) sending.get(0)).setStatus("SENT");
		dao.executeUpdate(sending.get(0));
		List<DTOBase> rest = dao.getMessageTelegramListByStatus("PROCESSING");
		((MessageTelegramDTO) rest.get(0)).setStatus("SENT");
		// The remaining PROCESSING row, chat 1002, is marked SENT through the list update.
		dao.executeUpdateList(rest);
		assertEquals("0", TestDB.value("SELECT COUNT(*) FROM message_telegram WHERE updated_timestamp IS NULL"));
		assertEquals(2, dao.getMessageTelegramListByStatus("SENT").size());
		assertEquals("0", runMain(() -> MessageTelegramDAO.main(new String[0])).trim());
	}

	@Test
	void faceLogSettingsInitDateDeletesFaceLogs() throws Exception {
		TestDB.execute("INSERT INTO face_log (user_code, type, log_timestamp) VALUES ('0000001', 'IN', NOW())");
		TestDB.execute("UPDATE face_log_settings SET init_date = '2020-01-01'");
		FaceLogSettingsDAO dao = new FaceLogSettingsDAO();
		assertEquals("2020-01-01", DateTimeUtil.getDateTimeToStr(dao.getFaceLogSettings().getInitDate(), "yyyy-MM-dd"));
		// executeUpdateInitDate stores the new init date and, as the count below shows, also
		// removes the face_log row inserted above.
		dao.executeUpdateInitDate(DateTimeUtil.getStrToDateTime("2026-05-04", "yyyy-MM-dd"));
		assertEquals("2026-05-04", DateTimeUtil.getDateTimeToStr(dao.getFaceLogSettings().getInitDate(), "yyyy-MM-dd"));
		assertEquals("0", TestDB.value("SELECT COUNT(*) FROM face_log"));
	}

	@Test
	void infoLogRecordsAndReplaysInstructions() {
		InfoLogDAO infoLogDAO = new InfoLogDAO();
		MessageSMSDAO messageSMSDAO = new MessageSMSDAO();
		Connection conn = DAOConnectorUtil.getInstance().getConnection();
		List<PreparedStatement> prepStmntList = new ArrayList<PreparedStatement>();
		MessageSMSDTO messageSMS = sms("09170000009", 1, "PROCESSING");
		messageSMS.setAddedBy("0000001");
		messageSMS.setBaseDataOnInsert();
		// Only queues the SMS insert on conn; nothing runs yet.
		new MessageSMSDAOAccess(messageSMSDAO).add(conn, prepStmntList, messageSMS);
		// Records that insert as an info log entry with an empty status. As the check below shows,
		// its instruction is the SQL text with the values in place.
		infoLogDAO.addDBInfoLogList(conn, prepStmntList, messageSMS);
		InfoLogDTO imageLog = new InfoLogDTO();
		imageLog.setType("IMAGE");
		imageLog.setInstruction("photo");
		imageLog.setStatus("DONE");
		// A DONE IMAGE entry is added in the same batch, so it is not pending.
		infoLogDAO.addInfoLogList(conn, prepStmntList, new ArrayList<DTOBase>(Arrays.asList(imageLog)));
		// All queued statements run in this one executeIUD call, which closes conn.
		assertEquals("", infoLogDAO.executeIUD(conn, prepStmntList).getType());

		List<DTOBase> pending = infoLogDAO.getInfoLogListByStatus("");
		assertEquals(1, pending.size());
		String instruction = ((InfoLogDTO) pending.get(0)).getInstruction();
		assertTrue(instruction.startsWith("INSERT INTO message_sms") && instruction.contains("'09170000009'"), instruction);
		assertEquals(1, InfoLogUtil.getInfoLogListByType(infoLogDAO.getInfoLogListByStatus("DONE"), "IMAGE").size());

		// InfoLogDAO.main runs the pending instruction again and prints an empty response type.
		// The SMS is inserted a second time, so two PROCESSING rows exist.
		assertTrue(runMain(() -> InfoLogDAO.main(new String[0])).contains("Action Response Type: " + System.lineSeparator()));
		assertEquals(2, messageSMSDAO.getMessageSMSListByStatus("PROCESSING").size());
		// A fresh connection is needed because executeIUD closed the first. Marking the entry DONE
		// leaves nothing pending.
		assertEquals("", infoLogDAO.executeUpdateInfoLogListStatus(DAOConnectorUtil.getInstance().getConnection(), pending, "DONE").getType());
		assertEquals(0, infoLogDAO.getInfoLogListByStatus("").size());
	}

	/** Reaches MessageSMSDAO.add, which the info log test queues as the DAO does. */
	private static class MessageSMSDAOAccess extends MessageSMSDAO {
		private static final long serialVersionUID = 1L;
		private final MessageSMSDAO dao;

		MessageSMSDAOAccess(MessageSMSDAO dao) {
			this.dao = dao;
		}

		/**
		 * Runs the inherited add of this instance, which queues the insert on prepStmntList.
		 */
		public void add(Connection conn, List<PreparedStatement> prepStmntList, Object obj) {
			super.add(conn, prepStmntList, obj);
		}
	}

	@Test
	void userContactsListsAndWrites() throws Exception {
		UserContactDAO dao = new UserContactDAO();
		UserContactDTO telegram = new UserContactDTO();
		telegram.setUserCode("0000001");
		telegram.setContactType("TELEGRAM");
		telegram.setContact("5001");
		UserContactDTO mobile = new UserContactDTO();
		mobile.setUserCode("0000002");
		mobile.setContactType("MOBILE");
		mobile.setContact("0917");
		dao.executeAddList(new ArrayList<DTOBase>(Arrays.asList(telegram, mobile)));
		// The seed rows hold no contacts, so the two added here are the whole list.
		assertEquals(2, dao.getUserContactList().size());
		assertEquals(1, dao.getUserContactListByUserCode("0000002").size());
		UserContactDTO read = (UserContactDTO) dao.getUserContactListByContactType("TELEGRAM").get(0);
		assertEquals("5001", read.getContact());

		read.setContactName("Renamed");
		read.setActive(false);
		Connection conn = DAOConnectorUtil.getInstance().getConnection();
		List<PreparedStatement> prepStmntList = new ArrayList<PreparedStatement>();
		// update and the first add only queue statements on prepStmntList; nothing is written
		// until executeIUD.
		dao.update(conn, prepStmntList, read);
		UserContactDTO added = new UserContactDTO();
		added.setUserCode("0000001");
		added.setContact("extra");
		dao.add(conn, prepStmntList, added);
		// This add overload returns its statement instead of queuing it. Adding it to the list
		// inserts the same contact a second time, for four rows in all.
		prepStmntList.add(dao.add(conn, added));
		assertEquals("", dao.executeIUD(conn, prepStmntList).getType());
		assertEquals("Renamed", TestDB.value("SELECT contact_name FROM user_contact WHERE contact = '5001' AND is_active = 0"));
		assertEquals(4, dao.getUserContactList().size());

		read.setContact("5002");
		// executeIUD closed the connection, so the second batch takes a new connection and a new
		// list.
		conn = DAOConnectorUtil.getInstance().getConnection();
		prepStmntList = new ArrayList<PreparedStatement>();
		prepStmntList.add(dao.updateContact(conn, read));
		dao.delete(conn, prepStmntList, dao.getUserContactListByUserCode("0000002").get(0));
		// The two "extra" rows were added without a contact type, and a lookup by the empty type
		// finds them. After these deletions only the renamed TELEGRAM contact remains.
		dao.deleteList(conn, prepStmntList, dao.getUserContactListByContactType(""));
		assertEquals("", dao.executeIUD(conn, prepStmntList).getType());
		assertEquals(1, dao.getUserContactList().size());
		assertEquals("5002", ((UserContactDTO) dao.getUserContactList().get(0)).getContact());
	}

	@Test
	void telegramContactsSaveUpdateIdContactsAndWelcomeInOneTransaction() throws Exception {
		// Middle name Santos is shortened to the initial "S." in the welcome message.
		TestDB.execute("INSERT INTO user (code, last_name, first_name, middle_name) VALUES ('0000002', 'Cruz', 'Juan', 'Santos')");
		TestDB.execute("INSERT INTO user_contact (user_code, contact_type, contact) VALUES ('0000001', 'TELEGRAM', 'old')");
		UserContactDAO dao = new UserContactDAO();
		// The only contact, 0000001's "old" TELEGRAM row, is changed in memory to 7001.
		UserContactDTO existing = (UserContactDTO) dao.getUserContactList().get(0);
		existing.setContact("7001");
		UserContactDTO added = new UserContactDTO();
		added.setUserCode("0000002");
		added.setContactType("TELEGRAM");
		added.setContact("7002");
		// Marks the DTO as new, so executeTelegramList inserts it while the other DTO is updated
		// in place.
		added.setRecordStatus("RECORD_STATUS_FOR_ADDITION");
		// Saves update id 42 in telegram_settings, updates and inserts the contacts, and queues a
		// welcome message. The failing call below shows these writes succeed or fail together.
		dao.executeTelegramList(new ArrayList<DTOBase>(Arrays.asList(existing, added)), 42, "OWNER", "Drabezo");
		assertEquals("", ((ActionResponse) dao.getResult().get("SESSION_ACTION_RESPONSE")).getType());
		assertEquals("42", TestDB.value("SELECT update_id FROM telegram_settings"));
		assertEquals("7001", TestDB.value("SELECT contact FROM user_contact WHERE id = " + existing.getId()));
		assertEquals("7002", TestDB.value("SELECT contact FROM user_contact WHERE user_code = '0000002'"));
		// The first PROCESSING Telegram message goes to the newly added chat 7002.
		MessageTelegramDTO welcome = (MessageTelegramDTO) new MessageTelegramDAO().getMessageTelegramListByStatus("PROCESSING").get(0);
		assertEquals("7002", welcome.getChatId());
		assertTrue(welcome.getMessage().startsWith("Welcome to the official Telegram Bot of Drabezo ."));
		assertTrue(welcome.getMessage().endsWith("updates for Cruz, Juan S."), welcome.getMessage());

		// Four digits and sixty zeros make a 64-character contact.
		String tooLongForAChatId = "7003" + new String(new char[60]).replace('\0', '0');
		added.setContact(tooLongForAChatId);
		dao.executeTelegramList(new ArrayList<DTOBase>(Arrays.asList(added)), 43, "OWNER", "Drabezo");
		// The call fails with type error, and neither update id 43 nor the contact is stored, so
		// the settings update is rolled back along with the contact write.
		assertEquals("error", ((ActionResponse) dao.getResult().get("SESSION_ACTION_RESPONSE")).getType());
		assertEquals("42", TestDB.value("SELECT update_id FROM telegram_settings"));
		assertEquals("0", TestDB.value("SELECT COUNT(*) FROM user_contact WHERE contact = '" + tooLongForAChatId + "'"));
	}

	@Test
	void executeIUDRollsBackAllOnAFailureAndClosesTheConnection() throws Exception {
		MessageSMSDAO dao = new MessageSMSDAO();
		Connection conn = DAOConnectorUtil.getInstance().getConnection();
		List<PreparedStatement> prepStmntList = new ArrayList<PreparedStatement>();
		// The first insert is valid; the second gives cp_number NULL and fails.
		prepStmntList.add(conn.prepareStatement("INSERT INTO message_sms (cp_number, status) VALUES ('1', 'PROCESSING')"));
		prepStmntList.add(conn.prepareStatement("INSERT INTO message_sms (cp_number, status) VALUES (NULL, 'PROCESSING')"));
		ActionResponse actionResponse = dao.executeIUD(conn, prepStmntList);
		// The error message comes from the database failure and names the column.
		assertEquals("error", actionResponse.getType());
		assertTrue(actionResponse.getMessage().contains("cp_number"));
		assertTrue(conn.isClosed());
		// The valid first insert was rolled back as well.
		assertEquals(0, dao.getMessageSMSListByStatus("PROCESSING").size());
		// getTPDTOList takes no connection, so it still returns a result after conn is closed.
		assertNotNull(dao.getTPDTOList("MESSAGE_SMS_LIST_BY_STATUS", "PROCESSING", true));
	}
}
