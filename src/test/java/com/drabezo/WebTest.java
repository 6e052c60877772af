/*
 * Runs the web application in an embedded Jetty server on a free port and drives the link and
 * link-user screens over HTTP, as a browser would. Each test resets the database, starts a new
 * cookie session, loads the screen's JSP page and then posts form data to AjaxController. The JSON
 * replies are checked through their PAGE_CONTENT HTML and their MESSAGE_TYPE and MESSAGE_STR
 * fields, and writes are confirmed with TestDB queries. Page size, current page, search filter and
 * the selected record live in the server session, so the order of posts within a test matters.
 */
package com.drabezo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The two screens through the web application as Jetty runs it: the page of the link, then the
 * posts of its scripts to AjaxController, checking the JSON sent back and the database.
 */
public class WebTest {
	private static Server server;
	private static String baseURL;

	@BeforeAll
	static void startServer() throws Exception {
		// Port 0 lets the system pick a free port. The real port is read back from the connector
		// once the server has started.
		server = new Server(0);
		WebAppContext context = new WebAppContext();
		// JSPs and static files are served straight from the source tree, so tests must run from
		// the project root.
		context.setResourceBase("src/main/webapp");
		context.setContextPath("/");
		// Classes load from the test classpath first, so the application shares static state with
		// the tests. One example is Security.LOG_FILE, which
		// eachRequestIsLoggedWhenTheLogFileExists swaps.
		context.setParentLoaderPriority(true);
		// Limits the container jars Jetty scans to the apache-jsp jar, whose initializers set up
		// JSP support.
		context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/apache-jsp-[^/]*\\.jar$");
		// Annotation processing is placed before the jetty-web.xml step, so servlets and filters
		// declared by annotations in the classes are registered.
		Configuration.ClassList.setServerDefault(server).addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
				"org.eclipse.jetty.annotations.AnnotationConfiguration");
		server.setHandler(context);
		server.start();
		baseURL = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
	}

	@AfterAll
	static void stopServer() throws Exception {
		server.stop();
	}

	@BeforeEach
	void newSession() throws Exception {
		// Each test starts from the shipped seed rows. A new default CookieManager, which
		// HttpURLConnection consults, drops any earlier session cookie, so no list state carries
		// over between tests.
		TestDB.reset();
		CookieHandler.setDefault(new CookieManager());
	}

	private static String request(String path, String body) throws Exception {
		// A non-null body turns the request into a POST of that body; a null body sends a GET.
		HttpURLConnection conn = (HttpURLConnection) new URL(baseURL + path).openConnection();
		if (body != null) {
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		// Any status other than 200 fails the test here, before the body is read.
		assertEquals(200, conn.getResponseCode());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = conn.getInputStream()) {
			byte[] buffer = new byte[8192];
			// read returns -1 at end of stream. The buffer is never empty, so 0 does not occur.
			for (int n; (n = in.read(buffer)) > 0;)
				bytes.write(buffer, 0, n);
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	private static JSONObject post(String link, String tableId, String... params) throws Exception {
		// params are name, value pairs, so an odd count throws. Values are URL-encoded; names and
		// the table id are sent as given.
		StringBuilder body = new StringBuilder("txtDataTableId=" + tableId);
		for (int i = 0; i < params.length; i += 2)
			body.append("&" + params[i] + "=" + URLEncoder.encode(params[i + 1], "UTF-8"));
		// txtSelectedLink travels in the query string, and everything else goes in the form body.
		return new JSONObject(request("AjaxController?txtSelectedLink=" + link, body.toString()));
	}

	private static JSONObject postLink(String... params) throws Exception {
		return post("LINK", "LinkDataTable", params);
	}

	private static void addLinks(int count) throws Exception {
		// Inserts T1 to T<count> with class names com.example.Classb, Classc and so on, since 'a'
		// + 1 is 'b'. Counts above 25 run past 'z'.
		for (int i = 1; i <= count; i++)
			TestDB.execute("INSERT INTO link (code, class_for_name, page, label, description, purposes) VALUES ('T" + i
					+ "', 'com.example.Class" + (char) ('a' + i) + "', 'p.jsp', 'L" + i + "', 'D', '')");
	}

	private static String content(JSONObject json) {
		return json.getString("PAGE_CONTENT");
	}

	@Test
	void linkListShowsTableControlsAndRightsButtons() throws Exception {
		// Each test loads the screen's page before any AJAX post, as a browser would.
		String page = request("link.jsp?txtSelectedLink=LINK", null);
		assertTrue(page.contains("function listLINK()") && page.contains("function saveLINK(isClose)") && page.contains("id=\"LinkDataTable\""));
		String html = content(postLink("txtAction", "ACTION_LIST"));
		// Each expected fragment doubles as the failure message, so a failing assertion names the
		// missing part.
		for (String part : new String[] { "tblLinkDataTable", "addViewLINK()", "cboLimitLinkDataTable", "cboSearchCriteriaLinkDataTable",
				"txtSearchValueLinkDataTable", "View Record", "Edit Record", "Delete Record", "com.drabezo.link.LinkActionAjax" })
			assertTrue(html.contains(part), part);
	}

	@Test
	void entriesPerPageAndMovingBetweenPages() throws Exception {
		// Twelve added links plus the two seeded ones give 14 rows.
		addLinks(12);
		request("link.jsp?txtSelectedLink=LINK", null);
		// With ten rows per page, page 1 shows rows 1 to 10 of 14 and offers a move to page 2.
		String html = content(postLink("txtAction", "ACTION_LIMIT", "cboLimit", "10"));
		assertTrue(html.contains("Showing&nbsp;1&nbsp;to&nbsp;10&nbsp;of&nbsp;14"), html);
		assertTrue(html.contains("showPaginationLinkDataTable('ACTION_MOVE', 2)"));
		html = content(postLink("txtAction", "ACTION_MOVE", "txtCurrentPage", "2"));
		assertTrue(html.contains("Showing&nbsp;11&nbsp;to&nbsp;14&nbsp;of&nbsp;14"));
		// A plain list post keeps the session's current page, so page 2 is shown again.
		assertTrue(content(postLink("txtAction", "ACTION_LIST")).contains("Showing&nbsp;11&nbsp;to&nbsp;14&nbsp;of&nbsp;14"));
		// Only the added links have "example" in their class name. The filtered list therefore
		// holds 12 rows and starts again at row 1.
		html = content(postLink("txtAction", "ACTION_SEARCH", "cboSearchCriteria", "ACTION_SEARCH_BY_CLASSFORNAME", "txtSearchValue", "example"));
		assertTrue(html.contains("Showing&nbsp;1&nbsp;to&nbsp;10&nbsp;of&nbsp;12"));
		// An empty search value clears the filter, so the 50-per-page list covers all 14 rows
		// again.
		postLink("txtAction", "ACTION_SEARCH", "cboSearchCriteria", "ACTION_SEARCH_BY_CLASSFORNAME", "txtSearchValue", "");
		html = content(postLink("txtAction", "ACTION_LIMIT", "cboLimit", "50"));
		assertTrue(html.contains("Showing&nbsp;1&nbsp;to&nbsp;14&nbsp;of&nbsp;14"));
	}

	@Test
	void sortByClassNameBothWays() throws Exception {
		addLinks(2);
		request("link.jsp?txtSelectedLink=LINK", null);
		postLink("txtAction", "ACTION_LIST");
		// Column 0 is the class name. In ascending string order the seeded names, whose package
		// sorts before com.example, come first, and Classb comes before Classc.
		String html = content(postLink("txtAction", "ACTION_SORT", "txtSortType", "ASCENDING", "txtColumn", "0"));
		assertTrue(html.indexOf("com.drabezo.link.") < html.indexOf("com.example.Classb"));
		assertTrue(html.indexOf("com.example.Classb") < html.indexOf("com.example.Classc"));
		// The header link of the sorted column offers the opposite direction next.
		assertTrue(html.contains("sortLinkDataTable('DESCENDING', 0)"));
		html = content(postLink("txtAction", "ACTION_SORT", "txtSortType", "DESCENDING", "txtColumn", "0"));
		assertTrue(html.indexOf("com.example.Classc") < html.indexOf("com.example.Classb"));
		assertTrue(html.indexOf("com.example.Classb") < html.indexOf("com.drabezo.link."));
	}

	@Test
	void searchByClassNameAndEmptySearchShowsAll() throws Exception {
		request("link.jsp?txtSelectedLink=LINK", null);
		// Of the two seeded links, only the one in the linkuser package contains "linkuser", so
		// one entry remains.
		String html = content(postLink("txtAction", "ACTION_SEARCH", "cboSearchCriteria", "ACTION_SEARCH_BY_CLASSFORNAME", "txtSearchValue", "linkuser"));
		assertTrue(html.contains("of&nbsp;1&nbsp;entries"));
		assertTrue(html.contains("LinkUserActionAjax") && !html.contains("link.LinkActionAjax"));
		html = content(postLink("txtAction", "ACTION_SEARCH", "cboSearchCriteria", "ACTION_SEARCH_BY_CLASSFORNAME", "txtSearchValue", ""));
		assertTrue(html.contains("of&nbsp;2&nbsp;entries"));
	}

	@Test
	void viewLinkWithClose() throws Exception {
		request("link.jsp?txtSelectedLink=LINK", null);
		// The list is posted before acting on a record, as the screen does after loading.
		postLink("txtAction", "ACTION_LIST");
		String html = content(postLink("txtAction", "ACTION_VIEW", "txtObjCode", "LINKUSER"));
		assertTrue(html.contains("Links - VIEW") && html.contains("linkuser.jsp") && html.contains("listLINK()"));
		assertFalse(html.contains("Confirm Delete"));
		// split with limit -1 keeps trailing empty pieces, so each length is the number of
		// occurrences plus one. Equal lengths mean as many div openings as closings.
		assertEquals(html.split("<div", -1).length, html.split("</div>", -1).length);
	}

	@Test
	void addLinkRefusesEachEmptyFieldThenSaves() throws Exception {
		request("link.jsp?txtSelectedLink=LINK", null);
		postLink("txtAction", "ACTION_LIST");
		String html = content(postLink("txtAction", "ACTION_ADD_VIEW"));
		assertTrue(html.contains("txtClassForName") && html.contains("saveLINK(true)"));
		// Each form leaves one field empty; its fifth entry is the field label the warning should
		// name.
		String[][] forms = { { "", "p.jsp", "Label", "Desc", "Class Forname" }, { "com.example.New", "", "Label", "Desc", "Page" },
				{ "com.example.New", "p.jsp", "", "Desc", "Label" }, { "com.example.New", "p.jsp", "Label", "", "Description" } };
		for (String[] form : forms) {
			JSONObject json = postLink("txtAction", "ACTION_ADD_SAVE", "txtClassForName", form[0], "txtPage", form[1], "txtLabel", form[2],
					"txtDescription", form[3], "txtPurposes", "true~false~true", "txtIsUser", "true");
			assertEquals("warning", json.getString("MESSAGE_TYPE"));
			assertEquals(form[4] + " is required", json.getString("MESSAGE_STR"));
		}
		JSONObject json = postLink("txtAction", "ACTION_ADD_SAVE", "txtClassForName", "com.example.New", "txtPage", "p.jsp", "txtLabel", "Label",
				"txtDescription", "Desc", "txtPurposes", "true~false~true", "txtIsUser", "true");
		assertEquals("", json.getString("MESSAGE_TYPE"));
		assertEquals("Added", json.getString("MESSAGE_STR"));
		assertTrue(content(json).contains("com.example.New"));
		// The true flags of "true~false~true" are stored by name as ADD~DELETE, and the false one
		// is left out.
		assertEquals("ADD~DELETE", TestDB.value("SELECT purposes FROM link WHERE class_for_name = 'com.example.New'"));
	}

	@Test
	void updateLink() throws Exception {
		request("link.jsp?txtSelectedLink=LINK", null);
		postLink("txtAction", "ACTION_LIST");
		String html = content(postLink("txtAction", "ACTION_UPDATE_VIEW", "txtObjCode", "LINKUSER"));
		assertTrue(html.contains("value='Link Users'") && html.contains("updateLINK()"));
		// An empty label is refused with a warning, and the stored label stays unchanged.
		JSONObject json = postLink("txtAction", "ACTION_UPDATE_SAVE", "txtClassForName", "com.drabezo.linkuser.LinkUserActionAjax", "txtPage",
				"linkuser.jsp", "txtLabel", "", "txtDescription", "Rights", "txtPurposes", "false~true~false", "txtIsUser", "true");
		assertEquals("warning", json.getString("MESSAGE_TYPE"));
		assertEquals("Label is required", json.getString("MESSAGE_STR"));
		assertEquals("Link Users", TestDB.value("SELECT label FROM link WHERE code = 'LINKUSER'"));
		json = postLink("txtAction", "ACTION_UPDATE_SAVE", "txtClassForName", "com.drabezo.linkuser.LinkUserActionAjax", "txtPage",
				"linkuser.jsp", "txtLabel", "User Rights", "txtDescription", "Rights", "txtPurposes", "false~true~false", "txtIsUser", "true");
		assertEquals("Updated", json.getString("MESSAGE_STR"));
		assertTrue(content(json).contains("User Rights"));
		assertEquals("User Rights", TestDB.value("SELECT label FROM link WHERE code = 'LINKUSER'"));
	}

	@Test
	void deleteLink() throws Exception {
		addLinks(1);
		request("link.jsp?txtSelectedLink=LINK", null);
		postLink("txtAction", "ACTION_LIST");
		// The delete view records T1 in the session. ACTION_DELETE carries no code and deletes
		// that recorded record.
		assertTrue(content(postLink("txtAction", "ACTION_DELETE_VIEW", "txtObjCode", "T1")).contains("Confirm Delete"));
		JSONObject json = postLink("txtAction", "ACTION_DELETE");
		assertEquals("Deleted", json.getString("MESSAGE_STR"));
		// T1's class name is com.example.Classb, so its absence shows the row has left the list.
		assertFalse(content(json).contains("com.example.Classb"));
		assertEquals("0", TestDB.value("SELECT COUNT(*) FROM link WHERE code = 'T1'"));
	}

	@Test
	void linkUsersViewSearchAndToggle() throws Exception {
		// Adds a second user beside the seeded 0000001, who is listed as "Admin, System".
		TestDB.execute("INSERT INTO user (code, last_name, first_name) VALUES ('0000002', 'Cruz', 'Juan')");
		String page = request("linkuser.jsp?txtSelectedLink=LINKUSER", null);
		assertTrue(page.contains("function listLINKUSER()"));
		String html = content(post("LINKUSER", "LinkUserDataTable", "txtAction", "ACTION_LIST"));
		assertTrue(html.contains("Cruz, Juan") && html.contains("Admin, System") && html.contains("Edit Record"));
		html = content(post("LINKUSER", "LinkUserDataTable", "txtAction", "ACTION_SEARCH", "cboSearchCriteria", "SEARCH_USER", "txtSearchValue", "cruz"));
		assertTrue(html.contains("Cruz, Juan") && !html.contains("Admin, System"));
		post("LINKUSER", "LinkUserDataTable", "txtAction", "ACTION_SEARCH", "cboSearchCriteria", "SEARCH_USER", "txtSearchValue", "");
		html = content(post("LINKUSER", "LinkUserDataTable", "txtAction", "ACTION_VIEW", "txtObjCode", "0000001"));
		assertTrue(html.contains("fa-check-square-o") && html.contains("Link Users"));
		html = content(post("LINKUSER", "LinkUserDataTable", "txtAction", "ACTION_UPDATE_VIEW", "txtObjCode", "0000002"));
		// The new user has no rights yet, so no box is checked. Each box calls the toggle with its
		// link code and purpose.
		assertTrue(html.contains("updateLinkLinkUserDataTable('LINK', 'DELETE')") && !html.contains("checked"));

		// UPDATE_LINK toggles one right: a purpose the user lacks is added, and posting the same
		// purpose again removes it.
		JSONObject json = post("LINKUSER", "LinkUserDataTable", "txtAction", "UPDATE_LINK", "txtObjCode", "0000002", "txtLinkCode", "LINK",
				"txtPurpose", "DELETE");
		assertEquals("Added: Links [DELETE]", json.getString("MESSAGE_STR"));
		assertTrue(content(json).contains("id='chkLINKDELETE' checked"));
		assertEquals("1", TestDB.value("SELECT COUNT(*) FROM link_user WHERE user_code = '0000002' AND link_code = 'LINK' AND purpose = 'DELETE'"));
		// An empty purpose is reported as Non-AUD and is added like any other purpose.
		json = post("LINKUSER", "LinkUserDataTable", "txtAction", "UPDATE_LINK", "txtObjCode", "0000002", "txtLinkCode", "LINK", "txtPurpose", "");
		assertEquals("Added: Links [Non-AUD]", json.getString("MESSAGE_STR"));
		json = post("LINKUSER", "LinkUserDataTable", "txtAction", "UPDATE_LINK", "txtObjCode", "0000002", "txtLinkCode", "LINK", "txtPurpose", "DELETE");
		assertEquals("Removed: Links [DELETE]", json.getString("MESSAGE_STR"));
		assertEquals("0", TestDB.value("SELECT COUNT(*) FROM link_user WHERE user_code = '0000002' AND purpose = 'DELETE'"));
	}

	@Test
	void toggleAfterSearchOnUserPastTheFirstPageOfTheWholeList() throws Exception {
		// Makes users 0000010 to 0000031. B10 to B19 have first name Xx and C20 to C31 have first
		// name Quin, so a search for "quin" finds 12.
		for (int i = 10; i < 32; i++)
			TestDB.execute("INSERT INTO user (code, last_name, first_name) VALUES ('00000" + i + "', '" + (i < 20 ? "B" : "C") + i + "', '"
					+ (i < 20 ? "Xx" : "Quin") + "')");
		request("linkuser.jsp?txtSelectedLink=LINKUSER", null);
		post("LINKUSER", "LinkUserDataTable", "txtAction", "ACTION_LIST");
		String html = content(post("LINKUSER", "LinkUserDataTable", "txtAction", "ACTION_SEARCH", "cboSearchCriteria", "SEARCH_USER", "txtSearchValue", "quin"));
		assertTrue(html.contains("C20, Quin") && html.contains("of&nbsp;12&nbsp;entries"));
		// The update view picks user 0000020 from the searched list, and the toggles that follow
		// apply to that user.
		post("LINKUSER", "LinkUserDataTable", "txtAction", "ACTION_UPDATE_VIEW", "txtObjCode", "0000020");
		JSONObject json = post("LINKUSER", "LinkUserDataTable", "txtAction", "UPDATE_LINK", "txtObjCode", "0000020", "txtLinkCode", "LINK", "txtPurpose", "ADD");
		assertEquals("Added: Links [ADD]", json.getString("MESSAGE_STR"));
		assertTrue(content(json).contains("id='chkLINKADD' checked"));
		json = post("LINKUSER", "LinkUserDataTable", "txtAction", "UPDATE_LINK", "txtObjCode", "0000020", "txtLinkCode", "LINK", "txtPurpose", "ADD");
		assertEquals("Removed: Links [ADD]", json.getString("MESSAGE_STR"));
		// Toggling ADD twice leaves the user with no link_user rows at all.
		assertEquals("0", TestDB.value("SELECT COUNT(*) FROM link_user WHERE user_code = '0000020'"));
	}

	@Test
	void userWithoutRightsSeesNoEditDeleteOrNew() throws Exception {
		// Keeps only the LINK rights with an empty purpose, which still allow listing and viewing.
		TestDB.execute("DELETE FROM link_user WHERE link_code = 'LINK' AND purpose <> ''");
		request("link.jsp?txtSelectedLink=LINK", null);
		String html = content(postLink("txtAction", "ACTION_LIST"));
		assertTrue(html.contains("View Record"));
		assertFalse(html.contains("Edit Record") || html.contains("Delete Record") || html.contains("addViewLINK()"));
	}

	@Test
	void eachRequestIsLoggedWhenTheLogFileExists() throws Exception {
		// Security.LOG_FILE reaches the running application through the parent-first class loading
		// set in startServer. It is restored in finally.
		File saved = Security.LOG_FILE;
		File log = File.createTempFile("Logs", ".rgc");
		try {
			Security.LOG_FILE = log;
			request("link.jsp?txtSelectedLink=LINK", null);
			postLink("txtAction", "ACTION_LIST");
			postLink("txtAction", "ACTION_LIST");
			String[] lines = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).split(System.lineSeparator());
			// Three requests leave two lines, matching the two AJAX posts.
			assertEquals(2, lines.length);
			// The byte count may be negative. The timestamp ends in .0 because java.sql.Timestamp
			// prints whole seconds that way.
			assertTrue(lines[1].matches(".* ms~-?\\d+ bytes~0000001~LINK~\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.0"), lines[1]);
			assertTrue(Security.isLogFileValid());
		} finally {
			Security.LOG_FILE = saved;
			log.delete();
		}
	}
}
