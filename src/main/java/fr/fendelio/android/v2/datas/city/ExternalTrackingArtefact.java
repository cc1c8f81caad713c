/*
 * Holds an artefact string paired with a URL; unlike most classes here it is not Serializable.
 */
package fr.fendelio.android.v2.datas.city;

public class ExternalTrackingArtefact {

	private String artefact;
	private String url;
	
	public String getArtefact() {
		return artefact;
	}
	
	public void setArtefact(String artefact) {
		this.artefact = artefact;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	
}
