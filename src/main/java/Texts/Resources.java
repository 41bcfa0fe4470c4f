package Texts;

import java.util.ResourceBundle;

/** The user interface's texts, from the texts bundle in the resources. */
public class Resources {

	private static final ResourceBundle bundle = ResourceBundle.getBundle("texts");

	public static String getString(String key) {
		return bundle.getString(key);
	}
}
