/*
 * Rectangle of grid squares in one city, given by its top-left and bottom-right squares. Width and
 * height count squares inclusively from the bounds' columns and rows. Equality compares the
 * identifier and the four bound coordinates, not the square objects.
 */
package fr.fendelio.android.v2.datas.city;

public class CityArea {

	private String cityIdentifier;
	private CitySquare<?> topLeftBound;
	private CitySquare<?> bottomRightBound;

	public CityArea(String cityIdentifier, CitySquare<?> topLeftBound, CitySquare<?> bottomRightBound) {
		this.cityIdentifier = cityIdentifier;
		this.topLeftBound = topLeftBound;
		this.bottomRightBound = bottomRightBound;
	}

	public final CitySquare<?> getTopLeftBound() {
		return topLeftBound;
	}

	public final CitySquare<?> getBottomRightBound() {
		return bottomRightBound;
	}

	/**
	 * Inclusive count: columns 3 to 5 give 5 - 3 + 1 = 3. Equal bounds give 1.
	 */
	public int getWidth() {
		return bottomRightBound.getColumn() - topLeftBound.getColumn() + 1;
	}

	public int getHeight() {
		return bottomRightBound.getRow() - topLeftBound.getRow() + 1;
	}

	public final String getCityIdentifier() {
		return cityIdentifier;
	}

	public String toString() {
		return "CityArea [cityIdentifier=" + cityIdentifier + ", topLeftBound=" + topLeftBound + ", bottomRightBound="
				+ bottomRightBound + "]";
	}

	/**
	 * Two areas with the same identifier, rows and columns are equal even if their CitySquare
	 * instances differ. The other area's identifier and both bounds must be non-null, or this
	 * throws.
	 */
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (obj instanceof CityArea) {
			CityArea ca = (CityArea) obj;
			if (!ca.getCityIdentifier().equals(this.getCityIdentifier())) {
				return false;
			}
			if (ca.getBottomRightBound().getColumn() != this.getBottomRightBound().getColumn()) {
				return false;
			}
			if (ca.getBottomRightBound().getRow() != this.getBottomRightBound().getRow()) {
				return false;
			}
			if (ca.getTopLeftBound().getColumn() != this.getTopLeftBound().getColumn()) {
				return false;
			}
			if (ca.getTopLeftBound().getRow() != this.getTopLeftBound().getRow()) {
				return false;
			}
			return true;
		}
		return false;
	}

}
