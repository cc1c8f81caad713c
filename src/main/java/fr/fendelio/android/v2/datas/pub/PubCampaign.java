/*
 * Settings for one ad campaign: a redirect target, a universe, banner and interstitial images and
 * colors, a pin image, display switches, three PubParams sets and a Boussole. It is a plain bean
 * with no validation. PubState combines its display switches with its own flags to decide what is
 * shown, so a switch being on here is needed but not enough.
 */
package fr.fendelio.android.v2.datas.pub;

public class PubCampaign {
	private String redirectUrl;
	private boolean clickToFicheDetail;
	/**
	 * Stays null until set, so callers cannot assume that an id exists.
	 */
	private String campaignId = null;
	private String universe;
	private String banniereImage;
	/**
	 * Defaults to 0 until set.
	 */
	private int intersitielDisplayDuration;
	private String interstitielColor;
	private String interstitielTextColor;
	private boolean interstitielDisplayButton;
	/**
	 * The horizontal button position is kept as a string rather than a number.
	 */
	private String interstitielButtonPosX;
	private String interstitielImage;
	private String imagePins;
	/**
	 * These four flags default to false; PubState reads displayInterstitiel, displayBanniere and
	 * displayPubPois through their accessors.
	 */
	private boolean displayInterstitiel;
	private boolean displayBanniere;
	private boolean displayPulsar;
	private boolean displayPubPois;
	/**
	 * Separate parameter sets for the interstitial and the two banner variants; each stays null
	 * until set.
	 */
	private PubParams interstitielParams;
	private PubParams banniereCarteParams;
	private PubParams banniereListeParams;
	/**
	 * PubState shows the boussole only when this is non-null and active and no banner is
	 * displayed.
	 */
	private Boussole boussole;

	/**
	 * Nested enum listing the two campaign kinds, Custom and SmartAdd; no field of this class
	 * stores which one applies.
	 */
	public static enum TYPE_CAMPAIGN {
		Custom, SmartAdd
	};

	public String getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public boolean isClickToFicheDetail() {
		return clickToFicheDetail;
	}

	public void setClickToFicheDetail(boolean clickToFicheDetail) {
		this.clickToFicheDetail = clickToFicheDetail;
	}

	public String getBanniereImage() {
		return banniereImage;
	}

	public void setBanniereImage(String banniereImage) {
		this.banniereImage = banniereImage;
	}

	public PubParams getBanniereCarteParams() {
		return banniereCarteParams;
	}

	public void setBanniereCarteParams(PubParams banniereCarteParams) {
		this.banniereCarteParams = banniereCarteParams;
	}

	public PubParams getBanniereListeParams() {
		return banniereListeParams;
	}

	public void setBanniereListeParams(PubParams banniereListeParams) {
		this.banniereListeParams = banniereListeParams;
	}

	public String getInterstitielImage() {
		return interstitielImage;
	}

	public void setInterstitielImage(String interstitielImage) {
		this.interstitielImage = interstitielImage;
	}

	public String getInterstitielColor() {
		return interstitielColor;
	}

	public void setInterstitielColor(String interstitielColor) {
		this.interstitielColor = interstitielColor;
	}

	public String getInterstitielTextColor() {
		return interstitielTextColor;
	}

	public void setInterstitielTextColor(String interstitielTextColor) {
		this.interstitielTextColor = interstitielTextColor;
	}

	public int getIntersitielDisplayDuration() {
		return intersitielDisplayDuration;
	}

	public void setIntersitielDisplayDuration(int intersitielDisplayDuration) {
		this.intersitielDisplayDuration = intersitielDisplayDuration;
	}

	public boolean isInterstitielDisplayButton() {
		return interstitielDisplayButton;
	}

	public void setInterstitielDisplayButton(boolean interstitielDisplayButton) {
		this.interstitielDisplayButton = interstitielDisplayButton;
	}

	public String getInterstitielButtonPosX() {
		return interstitielButtonPosX;
	}

	public void setInterstitielButtonPosX(String interstitielButtonPosX) {
		this.interstitielButtonPosX = interstitielButtonPosX;
	}

	public PubParams getInterstitielParams() {
		return interstitielParams;
	}

	public void setInterstitielParams(PubParams interstitielParams) {
		this.interstitielParams = interstitielParams;
	}

	public String getImagePins() {
		return imagePins;
	}

	public void setImagePins(String imagePins) {
		this.imagePins = imagePins;
	}

	public void setUniverse(String universe) {
		this.universe = universe;
	}

	public String getUniverse() {
		return universe;
	}

	public boolean isDisplayInterstitiel() {
		return displayInterstitiel;
	}

	public void setDisplayInterstitiel(boolean displayInterstitiel) {
		this.displayInterstitiel = displayInterstitiel;
	}

	public boolean isDisplayBanniere() {
		return displayBanniere;
	}

	public void setDisplayBanniere(boolean displayBanniere) {
		this.displayBanniere = displayBanniere;
	}

	public boolean isDisplayPulsar() {
		return displayPulsar;
	}

	/**
	 * The parameter name differs from the field, but the value is still stored in displayPulsar.
	 */
	public void setDisplayPulsar(boolean pulsar) {
		this.displayPulsar = pulsar;
	}

	public boolean isDisplayPubPois() {
		return displayPubPois;
	}

	public void setDisplayPubPois(boolean displayPubPois) {
		this.displayPubPois = displayPubPois;
	}

	public Boussole getBoussole() {
		return boussole;
	}

	public void setBoussole(Boussole boussole) {
		this.boussole = boussole;
	}
}
