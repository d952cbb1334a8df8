/*
 * Represents a major.minor.build version. parse fills the three numbers from dotted text, and
 * equals and hashCode use all three. compareTo and VersionComperator order by major, then minor,
 * then build.
 */
package ch.solranex.tools.settings;

import java.util.Comparator;
import java.util.Objects;

public class Version implements Comparable<Version> {

	static public class VersionComperator implements Comparator<Version> {

		@Override
		public int compare(Version o1, Version o2) {
			// The result's size names the first part that differs: 3 for major, 2 for minor, 1 for
			// build. It is negative when o1 is lower, so 1.2.1 against 1.1.4 gives 2.
			if (o2.major > o1.major) {
				return -3;
			}

			if (o2.major < o1.major) {
				return 3;
			}

			if (o2.minor > o1.minor) {
				return -2;
			}

			if (o2.minor < o1.minor) {
				return 2;
			}

			if (o2.build > o1.build) {
				return -1;
			}

			if (o2.build < o1.build) {
				return 1;
			}

			return 0;

		}
	}

	public int major, minor, build;

	public Version() {
	}

	public Version(String version) {
		parse(version);
	}

	public void parse(String version) {
		String[] verArr = version.split("\\.");
		// Text without exactly three parts, such as "1.2", leaves the fields unchanged; a
		// non-numeric part throws NumberFormatException.
		if (verArr.length == 3) {
			major = Integer.parseInt(verArr[0]);
			minor = Integer.parseInt(verArr[1]);
			build = Integer.parseInt(verArr[2]);
		}
	}

	@Override
	public String toString() {
		return major + "." + minor + "." + build;
	}

	/**
	 * Equal versions have the same hash code, see hashCode.
	 */
	@Override
	public boolean equals(Object other) {
		if (other == null) {
			return false;
		} else if (other instanceof Version) {
			Version version = (Version) other;
			if (version.major == major && version.minor == minor
					&& version.build == build) {
				return true;
			}
		}

		return false;
	}

	@Override
	public int hashCode() {
		return Objects.hash(major, minor, build);
	}

	@Override
	public int compareTo(Version o) {
		// Uses the same scheme as the comparator with this as the first operand, so 2.4.433
		// against 2.3.433 gives 2.
		if (o.major > major) {
			return -3;
		}

		if (o.major < major) {
			return 3;
		}

		if (o.minor > minor) {
			return -2;
		}

		if (o.minor < minor) {
			return 2;
		}

		if (o.build > build) {
			return -1;
		}

		if (o.build < build) {
			return 1;
		}

		return 0;
	}
}
