package fr.fendelio.android.v2.datas.tripplanner;

/**
 * Unlike the stop data classes, this holder is not Serializable, so it cannot be stored in a
 * serialized object as is.
 */
public class ModeTP {
	
	/**
	 * id du mode
	 */
	private	String	modeTPID;
	
	/**
	 * Nom du mode Trip Planner.
	 */
	private String	name;
	
	/**
	 * Image bandeau du mode Trip Planner.
	 */
	private String	imageBandeau;

	public String getModeTPID() {
		return modeTPID;
	}

	public void setModeTPID(String modeTPID) {
		this.modeTPID = modeTPID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageBandeau() {
		return imageBandeau;
	}

	public void setImageBandeau(String imageBandeau) {
		this.imageBandeau = imageBandeau;
	}

}
