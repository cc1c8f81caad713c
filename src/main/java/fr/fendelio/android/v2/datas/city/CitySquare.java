/*
 * Models one cell of a city map grid, identified by city, row and column, holding the POIs of type
 * T found in it along with a minimum zoom level, an expiration value and a mode. The two string
 * forms of the position use opposite orders.
 */
package fr.fendelio.android.v2.datas.city;

import java.util.List;

public class CitySquare<T extends CityPoi> {
	
	private String cityIdentifier;
	private int row;
	private int column;
	private List<T> poiList;
	private int minZoomLevel;
	private int expiration;
	private int mode;
	
	public final String getCityIdentifier() {
		return cityIdentifier;
	}
	
	public final void setCityIdentifier(String cityIdentifier) {
		this.cityIdentifier = cityIdentifier;
	}
	
	public final int getRow() {
		return row;
	}
	
	public final void setRow(int row) {
		this.row = row;
	}
	
	public final int getColumn() {
		return column;
	}
	
	public final void setColumn(int column) {
		this.column = column;
	}
	
	public final List<T> getPoiList() {
		return poiList;
	}

	public final void setPoiList(List<T> poiList) {
		this.poiList = poiList;
	}
	
	/**
	 * The city identifier is followed directly by the row, then a dot and the column: identifier
	 * "c", row 12, column 3 gives "c12.3".
	 */
	public final String getCacheKey() {
		return cityIdentifier + row + "." + column;
	}
	
	/**
	 * Column comes first here: row 12, column 3 gives "3.12", the reverse of the order in
	 * getCacheKey.
	 */
	public String getPositionAsString() {
		return column + "." + row;
	}
	
	public final int getMinZoomLevel() {
		return minZoomLevel;
	}

	public final void setMinZoomLevel(int minZoomLevel) {
		this.minZoomLevel = minZoomLevel;
	}

	public final int getExpiration() {
		return expiration;
	}

	public final void setExpiration(int expiration) {
		this.expiration = expiration;
	}

	@Override
	public String toString() {
		return "CitySquare [city=" + cityIdentifier + ", row=" + row + ", col="
				+ column + ", minZoomLev=" + minZoomLevel + ", expire="
				+ expiration + "]";
	}

	public final int getMode() {
		return mode;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}
	
	/**
	 * True only when this square's column and row are each at least those of the argument: (row 5,
	 * column 4) against (row 3, column 4) is true; against (row 6, column 1) it is false.
	 */
	public boolean lowerOrEqualThan(CitySquare<?> square) {
		return this.column >= square.column && this.row >= square.row;
	}
}
