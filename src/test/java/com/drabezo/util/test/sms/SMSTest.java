/*
 * These tests drive the SMS code in this package and SendSMSUtil with prepared strings, a private
 * splitting method reached by reflection, and a local GreenMail SMTPS server. Parsing and
 * splitting work on in-memory data only. The e-mail test changes a JVM-wide security property
 * before it starts the server.
 */
package com.drabezo.util.test.sms;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.drabezo.base.DTOBase;
import com.drabezo.dto.MessageSMSDTO;
import com.drabezo.util.DateTimeUtil;
import com.drabezo.util.EMailUtil;
import com.drabezo.util.SendSMSUtil;

import java.lang.reflect.Method;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.DummySSLSocketFactory;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * The parts of the two SMS programs that run without a modem: the inbox parsing, the splitting of
 * long messages (the programs' own private code, reached by reflection) and the e-mail alert.
 */
public class SMSTest {

	@Test
	void inboxListingGivesTheFirstMessageListedWithItsIndex() {
		// The listing has two unread entries, index 3 and index 4, and only the first should be
		// returned, with its one text line trimmed of its trailing space. The date "26/12/17" is
		// read as year 26, month 12, day 17, and the asserted local time ignores the "+32" suffix.
		String listing = "\r\n+CMGL: 3,\"REC UNREAD\",\"+639000000000\",,\"26/12/17,15:52:44+32\"\r\n*SMSP \r\n"
				+ "+CMGL: 4,\"REC UNREAD\",\"+639111111111\",,\"26/12/18,08:00:01+32\"\r\nHello there\r\n\r\nOK\r\n";
		SMSDTO sms = SMS.getUnreadMessage(listing);
		assertEquals(3, sms.getId());
		assertEquals("+639000000000", sms.getCpNumber());
		assertEquals("*SMSP", sms.getMessage());
		assertEquals("2026-12-17 15:52:44", DateTimeUtil.getDateTimeToStr(sms.getReceivedTimestamp(), "yyyy-MM-dd HH:mm:ss"));
		// A listing with no +CMGL entry gives null.
		assertNull(SMS.getUnreadMessage("\r\nOK\r\n"));
	}

	private static String repeat(char c, int count) {
		// A new char array is filled with '\0', so replacing that character yields count copies of
		// c.
		return new String(new char[count]).replace('\0', c);
	}

	@SuppressWarnings("unchecked")
	private static List<DTOBase> split(Object program, DTOBase sms) throws Exception {
		// The method is private, so it is looked up by its (List, int) signature on the runtime
		// class and made accessible before it is invoked with a limit of 160.
		Method method = program.getClass().getDeclaredMethod("getSMSListGroupByLength", List.class, int.class);
		method.setAccessible(true);
		return (List<DTOBase>) method.invoke(program, new ArrayList<DTOBase>(Arrays.asList(sms)), 160);
	}

	@Test
	void longMessagesAreSplitIntoNumberedPartsByBothPrograms() throws Exception {
		// The text is 400 characters. With a four-character "n/3." prefix, each 156-character
		// chunk becomes exactly 160 characters, so three parts result.
		String text = repeat('a', 156) + repeat('b', 156) + repeat('c', 88);
		MessageSMSDTO messageSMS = new MessageSMSDTO();
		messageSMS.setId(7);
		messageSMS.setMessage(text);
		SMSDTO sms = new SMSDTO();
		sms.setMessage(text);
		List<DTOBase> parts = split(new SendSMSUtil("PORT", 1, 1), messageSMS);
		String[] expected = { "1/3." + repeat('a', 156), "2/3." + repeat('b', 156), "3/3." + repeat('c', 88) };
		assertArrayEquals(expected, parts.stream().map(p -> ((MessageSMSDTO) p).getMessage()).toArray());
		// Each part keeps the id of the message it was split from.
		assertEquals(7, parts.get(2).getId());
		assertArrayEquals(expected, split(new SMS("PORT", 1, 1), sms).stream().map(p -> ((SMSDTO) p).getMessage()).toArray());

		// Exactly 160 characters fits one message and comes back unchanged, with no prefix. 312
		// characters, which is two chunks of 156, splits into two parts.
		messageSMS.setMessage(repeat('x', 160));
		assertEquals(repeat('x', 160), ((MessageSMSDTO) split(new SendSMSUtil("PORT", 1, 1), messageSMS).get(0)).getMessage());
		messageSMS.setMessage(repeat('x', 312));
		assertEquals(2, split(new SendSMSUtil("PORT", 1, 1), messageSMS).size());
	}

	@Test
	void eMailIsDeliveredToEveryRecipient() throws Exception {
		// GreenMail's dummy factory is installed so the mail client accepts the test server's
		// certificate. It has to be in place before any SSL connection is made.
		Security.setProperty("ssl.SocketFactory.provider", DummySSLSocketFactory.class.getName());
		GreenMail greenMail = new GreenMail(ServerSetupTest.SMTPS);
		greenMail.setUser("sender@example.com", "secret");
		greenMail.start();
		try {
			// The port is passed as a string, and true means the send succeeded.
			assertEquals(true, EMailUtil.sendMail("sender@example.com", "secret", "127.0.0.1", String.valueOf(ServerSetupTest.SMTPS.getPort()),
					new String[] { "admin@example.com", "support@example.com" }, "SMS at COM1 was stopped", "Please reload!"));
			MimeMessage[] received = greenMail.getReceivedMessages();
			// The server stores one copy per recipient, and each copy lists both addresses in its
			// To header.
			assertEquals(2, received.length);
			assertEquals("SMS at COM1 was stopped", received[0].getSubject());
			assertEquals("Please reload!", GreenMailUtil.getBody(received[0]).trim());
			assertEquals(2, received[0].getRecipients(Message.RecipientType.TO).length);
			// A wrong password gives false rather than throwing.
			assertEquals(false, EMailUtil.sendMail("sender@example.com", "wrong", "127.0.0.1", String.valueOf(ServerSetupTest.SMTPS.getPort()),
					new String[] { "admin@example.com" }, "s", "b"));
		} finally {
			// Stopping in finally frees the test port even when an assertion fails.
			greenMail.stop();
		}
	}
}
