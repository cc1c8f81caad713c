/*
 * Combines local display switches with the current campaign: the interstitial, banner and poi
 * checks are true only when the local flag is on, a campaign is set and that campaign also enables
 * the feature.
 */
package fr.fendelio.android.v2.datas.pub;

public class PubState {
	private boolean displayInterstitel = false;
	private boolean displayBanniere = false;
	private boolean displayPoiPub = true;
	private PubCampaign pubCampaign = null;

	public boolean isDisplayInterstitiel() {
		return displayInterstitel && pubCampaign != null && pubCampaign.isDisplayInterstitiel();
	}

	public void setDisplayInterstitiel(boolean displayInterstitiel) {
		this.displayInterstitel = displayInterstitiel;
	}

	public boolean isDisplayBanniere() {
		return displayBanniere && pubCampaign != null && pubCampaign.isDisplayBanniere();
	}

	public void setDisplayBanniere(boolean displayBanniere) {
		this.displayBanniere = displayBanniere;
	}

	public boolean isDisplayBoussole() {
		// The boussole shows only when poi ads are on and the banner is not; with a null campaign
		// isDisplayPoiPub is false first, so getBoussole is never reached on null.
		return isDisplayPoiPub() && !isDisplayBanniere() && pubCampaign.getBoussole() != null && pubCampaign.getBoussole().isActive();
	}

	public PubCampaign getPub() {
		return pubCampaign;
	}

	public void setPub(PubCampaign pub) {
		this.pubCampaign = pub;
	}

	public boolean isDisplayPoiPub() {
		return displayPoiPub && pubCampaign != null && pubCampaign.isDisplayPubPois();
	}
}
