/*
 * These tests check the utility helpers and the DataTable paging model by feeding them fixed input
 * and asserting on exact output. The output includes decoded QR images, number words, HTML-escaped
 * names, captured command output and page markup. The tests share no state: dataTable builds a
 * fresh fixture on each call, and the command test puts System.out back in a finally block so
 * later tests still print normally.
 */
package com.drabezo.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drabezo.DataTable;
import com.drabezo.base.DTOBase;
import com.drabezo.dto.UserDTO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class UtilTest {

	@Test
	void qrCodeDecodesBackToItsContent() throws Exception {
		String uri = QRCodeUtil.generateQRCodeBase64("ACME WIDGET WORKS , Certificate", 300, 300);
		assertTrue(uri.startsWith("data:image/png;base64,"));
		// The text after the first comma of the data URI is the Base64 PNG, and ZXing decodes it
		// back so the test can compare it with the input text.
		byte[] image = Base64.getDecoder().decode(uri.substring(uri.indexOf(',') + 1));
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(ImageIO.read(new ByteArrayInputStream(image)))));
		assertEquals("ACME WIDGET WORKS , Certificate", new QRCodeReader().decode(bitmap).getText());
	}

	@Test
	void numberToWords() {
		assertEquals("zero", NumberToWordsUtil.convert(0));
		assertEquals("one million two hundred thirty four thousand five hundred sixty seven", NumberToWordsUtil.convert(1234567));
		assertEquals("two billion eleven", NumberToWordsUtil.convert(2000000011L));
		// The fraction ".5" is read as fifty centavos, while ".00" on the next line adds no
		// centavos part at all.
		assertEquals("ONE THOUSAND TWO HUNDRED FIFTY PESOS AND FIFTY CENTAVOS ONLY", StringUtil.getNumberToWords("1250.5"));
		assertEquals("ONE HUNDRED PESOS ONLY", StringUtil.getNumberToWords("100.00"));
	}

	@Test
	void fullNamesAreMadeSafeForHTML() {
		UserDTO user = new UserDTO();
		user.setLastName("O'Brien");
		user.setFirstName("Ana");
		user.setMiddleName("Luz");
		user.setSuffixName("Jr.");
		// The apostrophe comes out as the numeric entity &#39;, and with these flags the name is
		// last-name-first with the middle name cut to its initial.
		assertEquals("O&#39;Brien Jr., Ana L.", user.getName(false, true, true));
		assertEquals("Ana Luz O&#39;Brien", user.getName(true, false, false));
		assertEquals("Ana Pe&#241;a, Dr.", StringUtil.getFullName("Peña", "Ana", "", "", "Dr.", true, false));
	}

	@Test
	void commandOutputLongerThanThePipeBufferAndConcatenation() {
		PrintStream saved = System.out;
		// Anything printed while the command runs goes to a discarded buffer.
		System.setOut(new PrintStream(new ByteArrayOutputStream()));
		try {
			// printf pads "0" to 200000 zeros plus a newline, which is 200001 characters and more
			// than a pipe buffer holds. The preemptive timeout makes the test fail, not hang, if
			// that output is not read while the process runs.
			String out = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> StringUtil.executeCommand(new String[] { "printf", "%0200000d\n", "0" }));
			assertEquals(200001, out.length());
		} finally {
			System.setOut(saved);
		}
		assertEquals("a,b", StringUtil.concatenateStr("a", "b", ","));
	}

	/**
	 * Builds count records with ids 1 to count and codes "C1", "C2" and so on, in a table named
	 * "T".
	 */
	private static DataTable dataTable(int count) {
		List<DTOBase> list = new ArrayList<DTOBase>();
		for (int i = 1; i <= count; i++) {
			DTOBase obj = new DTOBase();
			obj.setId(i);
			obj.setCode("C" + i);
			list.add(obj);
		}
		return new DataTable("T", list);
	}

	@Test
	void dataTablePagingAndSelection() {
		DataTable dataTable = dataTable(25);
		// Three pages for 25 records is consistent with ten per page, which puts records 21 to 25
		// on page 3.
		assertEquals(3, dataTable.getTotalPage());
		dataTable.setCurrentPage(3);
		dataTable.setCurrentPageRecordList();
		assertEquals(5, dataTable.getRecordListCurrentPage().size());
		assertEquals("C21", dataTable.getRecordListCurrentPage().get(0).getCode());
		assertTrue(dataTable.getPageInfoStr().contains("21&nbsp;to&nbsp;25&nbsp;of&nbsp;25"));
		// The last page links back to page 2 and shows no link forward.
		assertTrue(dataTable.getPaginationStr().contains("'ACTION_MOVE', 2)") && !dataTable.getPaginationStr().contains("Next Record"));

		// Index 1 holds C2; hiding it leaves 24 visible records.
		dataTable.getRecordList().get(1).setVisible(false);
		assertEquals(24, dataTable.getRecordListVisible().size());
		// Lowercase "c7" still selects C7, so the code match ignores case.
		dataTable.setRecordStatus("c7", "RECORD_STATUS_SELECTED");
		assertEquals("C7", dataTable.getSelectedRecord().getCode());
		assertEquals("C7", DTOUtil.getObjById(dataTable.getRecordList(), 7).getCode());
		DTOBase replacement = new DTOBase();
		replacement.setCode("C7");
		// The replacement has no id, so it can only be matched to C7 by its code.
		DTOUtil.replaceObjByCode(dataTable.getRecordList(), replacement);
		assertEquals(replacement, DTOUtil.getObjByCode(dataTable.getRecordList(), "C7"));
		// An empty table reports zero pages, not one.
		assertEquals(0, dataTable(0).getTotalPage());
	}
}
