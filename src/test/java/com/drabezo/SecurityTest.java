/*
 * Tests the licence-key and request-log checks of Security. Before each test, its static KEY_FILE
 * and LOG_FILE point at fresh temporary files, and they are restored after. Key tests write keys
 * built by getPublicKey, or malformed ones, and read them back through the validity checks. Log
 * tests append entries, then rewrite the file to plant a future or unparsable timestamp. The last
 * test sets os.name to a Windows value and expects DAOConnectorUtil to refuse a connection while
 * the files are empty or the key is malformed.
 */
package com.drabezo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drabezo.dto.UserDTO;
import com.drabezo.util.DAOConnectorUtil;
import com.drabezo.util.DateTimeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The licence-key code on temporary key and log files. No key here passes the check.
 */
public class SecurityTest {
	/**
	 * Field initialisers run when JUnit builds the instance for each test, before
	 * useTemporaryFiles swaps the statics. So these two fields hold the real files that
	 * restoreFiles puts back.
	 */
	private File savedKeyFile = Security.KEY_FILE;
	private File savedLogFile = Security.LOG_FILE;
	private File keyFile;
	private File logFile;

	@BeforeEach
	void useTemporaryFiles() throws Exception {
		// The temporary files exist but are empty. writeKey and appendLogInfo only fill a file
		// that already exists, as the deletes later in the tests show.
		keyFile = File.createTempFile("Key", ".rgc");
		logFile = File.createTempFile("Logs", ".rgc");
		Security.KEY_FILE = keyFile;
		Security.LOG_FILE = logFile;
	}

	@AfterEach
	void restoreFiles() {
		Security.KEY_FILE = savedKeyFile;
		Security.LOG_FILE = savedLogFile;
		keyFile.delete();
		logFile.delete();
	}

	/**
	 * The user code and link code set here become the third and fourth "~" fields of each log
	 * line.
	 */
	private static SessionInfo sessionInfo() {
		SessionInfo sessionInfo = new SessionInfo();
		UserDTO user = new UserDTO();
		user.setCode("0000001");
		sessionInfo.setCurrentUser(user);
		sessionInfo.getCurrentLink().setCode("LINK");
		return sessionInfo;
	}

	@Test
	void mainPrintsThePublicKeyOfItsSerialAndDate() {
		PrintStream saved = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		try {
			Security.main(new String[0]);
		} finally {
			System.setOut(saved);
		}
		// The printed key is compared as a fixed string, so any change to the serial, date or key
		// algorithm used by main changes it. Month 13 cannot be parsed, so getPublicKey returns
		// the text "Invalid Date" instead of a key.
		assertEquals("BBDDD9-6D167DC7", out.toString().trim());
		assertEquals("Invalid Date", Security.getPublicKey(1, "13312025"));
	}

	@Test
	void keyIsReadFromTheKeyFileAndRefusedWhenExpiredMalformedOrForAnotherSerial() {
		// This key is well formed and its end date reads back unchanged, but that date has passed.
		// The key is therefore not active and the overall check fails.
		Security.writeKey(Security.getPublicKey(12345, "01012020"));
		assertTrue(Security.isKeyFileValid());
		assertEquals("01012020", DateTimeUtil.getDateTimeToStr(Security.getEndDate(), "MMddyyyy"));
		assertFalse(Security.isKeyActive());
		assertFalse(Security.isSecurityKeyFileValid());

		// otherSerial + 1 is the drive serial plus two, so the hex prefix written here never
		// equals getDriveSN().
		int otherSerial = Security.getDriveSN() + 1;
		Security.writeKey(Integer.toHexString(otherSerial + 1) + "-1");
		assertFalse(Security.isKeyHDSNMatch());
		assertFalse(Security.isSecurityKeyFileValid());

		Security.writeKey("NOKEY");
		assertFalse(Security.isKeyFileValid());
		assertFalse(Security.isSecurityKeyFileValid());

		// With the key file gone, writeKey does not recreate it, and the existence check fails.
		keyFile.delete();
		Security.writeKey("1-1");
		assertFalse(keyFile.exists());
		assertFalse(Security.isSecurityFileExist());
	}

	@Test
	void logKeepsTheLastTimestampAtItsEnd() throws Exception {
		Security.appendLogInfo("5 ms", "100 bytes", sessionInfo());
		Security.appendLogInfo("6 ms", "200 bytes", sessionInfo());
		String[] lines = new String(Files.readAllBytes(logFile.toPath()), StandardCharsets.UTF_8).split(System.lineSeparator());
		assertEquals(2, lines.length);
		assertTrue(lines[1].startsWith("6 ms~200 bytes~0000001~LINK~"));
		assertTrue(Security.isLogFileValid());
		assertTrue(Security.isLastLoginTimeStampBeforeCurrentTimestamp());
		assertTrue(Security.isSecurityLogFileValid());

		// A far-future timestamp is not before now. A last field that does not parse as a
		// timestamp makes the whole log invalid.
		Files.write(logFile.toPath(), "1 ms~1 bytes~0000001~LINK~2999-01-01 00:00:00.0".getBytes(StandardCharsets.UTF_8));
		assertFalse(Security.isLastLoginTimeStampBeforeCurrentTimestamp());
		Files.write(logFile.toPath(), "1 ms~1 bytes~0000001~LINK~not a timestamp at all".getBytes(StandardCharsets.UTF_8));
		assertFalse(Security.isLogFileValid());

		logFile.delete();
		Security.appendLogInfo("5 ms", "100 bytes", sessionInfo());
		assertFalse(logFile.exists());
	}

	@Test
	void windowsConnectionIsRefusedWithoutAValidKeyFile() {
		String osName = System.getProperty("os.name");
		// getConnection is expected to refuse under a Windows os.name. The property and System.out
		// are shared by the whole JVM, so both are restored in finally.
		System.setProperty("os.name", "Windows 10");
		PrintStream saved = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		try {
			assertNull(DAOConnectorUtil.getInstance().getConnection());
			Security.writeKey("NOKEY");
			Security.appendLogInfo("1 ms", "1 bytes", sessionInfo());
			assertNull(DAOConnectorUtil.getInstance().getConnection());
		} finally {
			System.setOut(saved);
			System.setProperty("os.name", osName);
		}
		// The two refused calls, one with empty files and one with a malformed key, leave both
		// messages in the captured output.
		assertTrue(out.toString().contains("Security file not found"));
		assertTrue(out.toString().contains("Invalid Security file"));
	}
}
