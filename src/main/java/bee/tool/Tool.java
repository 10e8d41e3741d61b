/*
 * Holds one SLF4J logger, named after Tool, shared through a static field.
 */
package bee.tool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Tool {
	public static final Logger Log = LoggerFactory.getLogger(Tool.class);
}
