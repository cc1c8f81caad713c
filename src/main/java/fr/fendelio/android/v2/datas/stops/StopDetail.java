package fr.fendelio.android.v2.datas.stops;

import fr.fendelio.android.v2.datas.alert.Alert;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StopDetail implements Serializable {
	/**
	 * Fixed at 1 so stored instances stay readable after compatible field changes; changing it
	 * makes older serialized forms fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private String city;
	private String name;
	private String stopId;
	private String modeId;
	private String providerKey;
	private Alert alertStop;
	/**
	 * Set separately from alertStop, and it defaults to 0; nothing here keeps the count and the
	 * alert consistent.
	 */
	private int totalAlerts;
	/**
	 * Created empty, so getLineDetails returns null only after setLineDetails(null).
	 */
	private List<LineDetail> lineDetails = new ArrayList<LineDetail>();
	private Infos infos;

	public final void setCity(String city) {
		this.city = city;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getStopId() {
		return stopId;
	}

	public final void setStopId(String stopId) {
		this.stopId = stopId;
	}

	public final String getModeId() {
		return modeId;
	}

	public final void setModeId(String modeId) {
		this.modeId = modeId;
	}

	public final String getProviderKey() {
		return providerKey;
	}

	public final void setProviderKey(String providerKey) {
		this.providerKey = providerKey;
	}

	public final void setAlertStop(Alert alertStop) {
		this.alertStop = alertStop;
	}

	public final void setTotalAlerts(int totalAlerts) {
		this.totalAlerts = totalAlerts;
	}

	public final List<LineDetail> getLineDetails() {
		return lineDetails;
	}

	/**
	 * Replaces the list outright, so a list obtained earlier from getLineDetails is no longer the
	 * one held.
	 */
	public final void setLineDetails(List<LineDetail> lineDetails) {
		this.lineDetails = lineDetails;
	}

	public final void setInfos(Infos infos) {
		this.infos = infos;
	}

	public static class Infos implements Serializable {
		private static final long serialVersionUID = 1L;

		private String image;
		private String text11;
		private String text12;
		private String text21;
		private String text22;

		public final void setImage(String image) {
			this.image = image;
		}

		public final void setText11(String text11) {
			this.text11 = text11;
		}

		public final void setText12(String text12) {
			this.text12 = text12;
		}

		public final void setText21(String text21) {
			this.text21 = text21;
		}

		public final void setText22(String text22) {
			this.text22 = text22;
		}
	}

	/**
	 * Describes one line at the stop. directions has no setter, so it can only be filled through
	 * the list that getDirections returns.
	 */
	public static class LineDetail implements Serializable {
		private static final long serialVersionUID = 1L;

		private Alert alertLine;
		private String image;
		private String scheduleType;
		private String lineId;
		private List<Direction> directions = new ArrayList<Direction>();

		public final void setAlertLine(Alert alertLine) {
			this.alertLine = alertLine;
		}

		public final String getImage() {
			return image;
		}

		public final void setImage(String image) {
			this.image = image;
		}

		public final String getScheduleType() {
			return scheduleType;
		}

		public final void setScheduleType(String scheduleType) {
			this.scheduleType = scheduleType;
		}

		public final String getLineId() {
			return lineId;
		}

		public final void setLineId(String lineId) {
			this.lineId = lineId;
		}

		public final List<Direction> getDirections() {
			return directions;
		}

		/**
		 * Groups a direction's name with the Terminus entries held in the list that getTerminus
		 * returns.
		 */
		public static class Direction implements Serializable {
			private static final long serialVersionUID = 1L;

			private String name;
			private List<Terminus> terminus = new ArrayList<Terminus>();

			public final String getName() {
				return name;
			}

			public final void setName(String name) {
				this.name = name;
			}

			public final List<Terminus> getTerminus() {
				return terminus;
			}

			/**
			 * Holds a time as a string and two stop lists, nextStops and noStops, both created
			 * empty. Nothing here ties the two lists together.
			 */
			public static class Terminus implements Serializable {
				private static final long serialVersionUID = 1L;

				private String name;
				private String time;
				private List<LineStop> nextStops = new ArrayList<LineStop>();
				private List<LineStop> noStops = new ArrayList<LineStop>();

				public final String getName() {
					return name;
				}

				public final void setName(String name) {
					this.name = name;
				}

				public final String getTime() {
					return time;
				}

				public final void setTime(String time) {
					this.time = time;
				}

				public final List<LineStop> getNextStops() {
					return nextStops;
				}

				public final List<LineStop> getNoStops() {
					return noStops;
				}

				/**
				 * equals is not overridden, so two LineStops with the same name are still distinct
				 * objects.
				 */
				public static class LineStop implements Serializable {
					private static final long serialVersionUID = 1L;

					private String name;

					public final String getName() {
						return name;
					}

					public final void setName(String name) {
						this.name = name;
					}
				}
			}
		}
	}
}
