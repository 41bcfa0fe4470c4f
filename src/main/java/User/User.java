/*
 * Holds an account's username and password; Settings starts with the demo pair when none is
 * stored.
 */
package User;

import java.util.Objects;

/**
 * An account's credentials. The demo account is the one with the demo username and password.
 */
public class User {

	public static final String DEMO_USERNAME = "demo";
	public static final String DEMO_PASSWORD = "demo";

	private final String username;
	private final String password;

	public User(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public boolean isDemo() {
		// Calling equals on the constants keeps a null field from throwing; it just isn't demo.
		return DEMO_USERNAME.equals(username) && DEMO_PASSWORD.equals(password);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof User))
			return false;
		User other = (User) o;
		// Equal when both fields match, nulls included; hashCode hashes the same pair, keeping the
		// two consistent.
		return Objects.equals(username, other.username) && Objects.equals(password, other.password);
	}

	@Override
	public int hashCode() {
		return Objects.hash(username, password);
	}
}
