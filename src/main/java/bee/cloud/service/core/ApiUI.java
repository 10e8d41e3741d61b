package bee.cloud.service.core;

import java.util.regex.Pattern;

public interface ApiUI {
	// <!--#include virtual="/inc/head.shtml" --> or file=, either quote; the path is group 3
	Pattern PTN_INCLUDE_PATTERN = Pattern.compile("<!--#include\\s+(virtual|file)\\s*=\\s*(['\"])(.*?)\\2\\s*-->");
	// <code ...>...</code>: the opening tag, the code and the closing tag
	Pattern PTN_JAVACODE = Pattern.compile("(<code\\b[^>]*>)(.*?)(</code>)", Pattern.DOTALL);

	String getContent(String uri);

	byte[] getBytes(String uri);
}
