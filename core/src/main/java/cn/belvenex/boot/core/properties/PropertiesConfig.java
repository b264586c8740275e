package cn.belvenex.boot.core.properties;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class PropertiesConfig {

	/**
	 * Shared by all callers; a second load adds keys and overwrites same-named ones rather than
	 * clearing the rest.
	 */
	private static final Properties properties = new Properties();

	/**
	 * Reads application.properties from the root of the boot class's class path. Without the file
	 * every default applies.
	 */
	public static void loadConfig(Class<?> bootClass) {
		try (InputStream in = bootClass.getResourceAsStream("/application.properties")) {
			if (null != in) {
				// Read as UTF-8, not the ISO-8859-1 that Properties.load assumes for a raw
				// InputStream.
				properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}
}
