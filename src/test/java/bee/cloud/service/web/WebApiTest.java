/*
 * Tests the ApiUI bean from a Spring context scanning bee.cloud.service.web.api, against files
 * written under apiui/test before all tests and deleted after. The tests expect a plain page back
 * unchanged as text and as UTF-8 bytes, with or without a leading slash. They expect .shtml
 * includes expanded recursively in both the virtual and file forms, with < and > inside code
 * elements escaped. They expect empty results for paths leaving the root or naming missing files.
 */
package bee.cloud.service.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import bee.cloud.service.core.ApiUI;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

// Outside WebApi's package: WebApi finds its root through the first folder of that package on the
// classpath, which must be target/classes, not target/test-classes.
public class WebApiTest {
	// WebApi reads apiui/ at the project's root; the tests keep their files in a folder of their own
	private static final File DIR = new File("apiui/test");
	private static AnnotationConfigApplicationContext context;
	private static ApiUI api;

	@BeforeClass
	public static void setUp() throws Exception {
		DIR.mkdirs();
		write("page.html", "<p>你好</p>");
		write("index.shtml", "<h1><!--#include virtual=\"/test/part.shtml\" --></h1>");
		// The file include resolves against apiui/, so test/leaf.html reaches the same folder as
		// the virtual /test/part.shtml.
		write("part.shtml", "<code>a<b</code><!--#include file='test/leaf.html' -->");
		write("leaf.html", "<code class=\"java\">List<String> x;</code>");
		context = new AnnotationConfigApplicationContext("bee.cloud.service.web.api");
		api = context.getBean(ApiUI.class);
	}

	private static void write(String name, String text) throws Exception {
		Files.writeString(new File(DIR, name).toPath(), text);
	}

	@AfterClass
	public static void tearDown() {
		context.close();
		for (File file : DIR.listFiles()) {
			file.delete();
		}
		DIR.delete();
		// This also removes apiui/, which succeeds only if it is empty.
		DIR.getParentFile().delete();
	}

	@Test
	public void plainPageIsReturnedAsItIs() {
		assertEquals("<p>你好</p>", api.getContent("/test/page.html"));
		assertArrayEquals("<p>你好</p>".getBytes(StandardCharsets.UTF_8), api.getBytes("test/page.html"));
	}

	@Test
	public void shtmlIncludesExpandNestedAndEscapeCode() {
		// Only code contents are escaped, so a<b becomes a&lt;b while the h1 tags stay as they
		// are.
		assertEquals("<h1><code>a&lt;b</code><code class=\"java\">List&lt;String&gt; x;</code></h1>",
				api.getContent("/test/index.shtml"));
	}

	@Test
	public void outsideRootOrMissingGivesEmpty() {
		// /../pom.xml would reach a file beside apiui/, so empty output shows the root bound
		// holds.
		assertEquals("", api.getContent("/../pom.xml"));
		assertArrayEquals(new byte[0], api.getBytes("/../pom.xml"));
		assertEquals("", api.getContent("/test/none.html"));
		assertArrayEquals(new byte[0], api.getBytes("/test/none.html"));
	}
}
