/*
 * Serves UI pages and raw bytes for ApiUI, reading from META-INF/web inside the running jar or
 * from an apiui folder beside the project's target/classes. The static initializer sets ROOT_PATH
 * once, and both getContent and getBytes prefix a slash to the uri and choose the source by
 * whether ROOT_PATH contains "jar!". File-system reads go through resolveFile, and .shtml pages
 * get their include matches expanded recursively.
 */
package bee.cloud.service.web.api;

import bee.cloud.service.core.ApiUI;
import bee.tool.Tool;
import bee.tool.file.FileOperate;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;

import org.springframework.stereotype.Service;

@Service
public class WebApi implements ApiUI {
	private static String ROOT_PATH;

	static {
		initRootPath();
	}

	private static void initRootPath() {
		URL url = WebApi.class.getResource("");
		// 判断路径中是否含有jar字样
		if (url.getFile().indexOf("jar!") > 0) {
			// 运行在jar包中
			String path = url.getPath();
			Tool.Log.info("WebApi:{}", path);
			if (path.startsWith("file:")) {// 去掉开头的"file:/"
				path = path.substring(6);
			}
			// Keeps the path up to and including "jar!", so ".../app.jar!/bee/x/" becomes
			// ".../app.jar!/META-INF/web"; in jar mode this value is only tested for "jar!", since
			// reads use the classpath.
			ROOT_PATH = new StringBuilder(path.substring(0, path.indexOf("jar!") + 4))
					.append("/META-INF/web")
					.toString();
		} else {
			String path = url.getPath();
			// The project root is the text before "/target/classes", less its first character only
			// before a drive letter, e.g. "/C:/p/target/classes/x/" gives "C:/p/apiui".
			path = path.substring(path.matches("/[A-Za-z]:/.*") ? 1 : 0, path.lastIndexOf("/target/classes"));
			ROOT_PATH = new StringBuilder(path).append("/apiui").toString();
		}
	}

	private static File resolveFile(String uri) {
		File file = new File(ROOT_PATH + uri);
		try {
			String base = new File(ROOT_PATH).getCanonicalPath();
			String target = file.getCanonicalPath();
			// Comparing canonical paths rejects a uri such as "/../secret" that resolves outside
			// the root; the null return makes callers yield empty content.
			if (target.equals(base) || target.startsWith(base + File.separator)) {
				return file;
			}
		} catch (IOException e) {
			Tool.Log.info("WebApi:{}", uri);
		}
		return null;
	}

	@Override
	public String getContent(String uri) {
		// Pages and includes are read like getBytes: the uri must start with a slash.
		if (!uri.startsWith("/")) {
			uri = "/" + uri;
		}
		StringBuffer readFile;
		// 判断路径中是否含有jar字样
		if (ROOT_PATH.indexOf("jar!") > 0) {
			InputStream is = WebApi.class.getResourceAsStream("/META-INF/web" + uri);
			readFile = FileOperate.readFile(is);
		} else {
			File file = resolveFile(uri);
			readFile = file == null ? new StringBuffer() : FileOperate.readFile(file);
		}
		if (uri.endsWith(".shtml")) {
			String html = readFile.toString();
			readFile.setLength(0);
			Matcher matcher = PTN_INCLUDE_PATTERN.matcher(html);
			StringBuffer sb = new StringBuffer();
			while (matcher.find()) {
				String path = matcher.group(3);
				// Recursing means an included .shtml has its own includes expanded before it is
				// spliced in.
				String shtml = getContent(path);
				// 处理shtml内java代码
				StringBuffer sbcode = new StringBuffer();
				Matcher mcode = PTN_JAVACODE.matcher(shtml);
				while (mcode.find()) {
					String g1 = mcode.group(1);
					String g2 = mcode.group(2);
					String g3 = mcode.group(3);
					String scode = g2.replace("<", "&lt;").replace(">", "&gt;");
					// quoteReplacement keeps any "$" or "\" in page text literal instead of being
					// read as group references.
					mcode.appendReplacement(sbcode, Matcher.quoteReplacement(g1 + scode + g3));
				}
				mcode.appendTail(sbcode);
				shtml = sbcode.toString();
				sbcode.setLength(0);
				matcher.appendReplacement(sb, Matcher.quoteReplacement(shtml));
			}
			matcher.appendTail(sb);
			if (sb.length() == 0) {
				sb.append(html);
			}
			readFile.append(sb);
		}
		return readFile.toString();
	}

	@Override
	public byte[] getBytes(String uri) {
		if (!uri.startsWith("/")) {
			uri = "/" + uri;
		}
		if (ROOT_PATH.indexOf("jar!") > 0) {
			// 运行在jar包中
			InputStream is = WebApi.class.getResourceAsStream("/META-INF/web" + uri);
			return FileOperate.readBytes(is);
		} else {
			File file = resolveFile(uri);
			if (file == null) {
				// A missing or out-of-root file gives an empty array rather than null.
				return new byte[0];
			}
			return FileOperate.readBytes(file);
		}
	}
}
