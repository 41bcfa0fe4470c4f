package mainGui.CountryCombo;

import Converters.FlagValueConverter;

import java.util.Locale;

import javax.swing.ImageIcon;

/**
 * An entry of the proxy choice: a key (a country code, or the number of a fixed entry), the name
 * shown and its icon. Items sort by name.
 */
public class CountryItem implements Comparable<CountryItem> {

	public String key;
	String name;
	ImageIcon icon;

	/** A country by its code, with its English name and flag. */
	public CountryItem(String code) {
		this(code, new Locale("", code).getDisplayCountry(Locale.ENGLISH), new ImageIcon(FlagValueConverter.getFlagForCountry(code)));
	}

	public CountryItem(String key, String name, ImageIcon icon) {
		this.key = key;
		this.name = name;
		this.icon = icon;
	}

	@Override
	public int compareTo(CountryItem o) {
		return name.compareTo(o.name);
	}

	@Override
	public String toString() {
		return name;
	}
}
