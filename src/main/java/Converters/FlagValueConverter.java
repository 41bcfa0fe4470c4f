package Converters;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.URL;

/** Gives the flag image of a country from the resources' flags folder. */
public class FlagValueConverter {

	/** Shown for countries without a flag image: transparent, flag sized. */
	private static final Image BLANK = new BufferedImage(16, 11, BufferedImage.TYPE_INT_ARGB);

	public static Image getFlagForCountry(String code) {
		URL url = FlagValueConverter.class.getResource("/flags/" + code.toLowerCase() + ".png");
		return url == null ? BLANK : Toolkit.getDefaultToolkit().getImage(url);
	}
}
