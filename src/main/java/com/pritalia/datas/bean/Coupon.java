package com.pritalia.datas.bean;

import com.pritalia.datas.WebserviceUrlBuilder;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Le bean qui contient les informations d'un coupon : identifiant, boutique, date
 * de validité ...
 */
public class Coupon implements Serializable
{
    /**
     * Id.
     */
    private String id;

    /**
     * Identifiant de la boutique.
     */
    private String idBoutique;

    /**
     * Nom de la boutique.
     */
    private String enseigne;

    /**
     * Date de début de validité.
     */
    private Date dateDebutValidite;

    /**
     * Date de fin de validité.
     */
    private Date dateFinValidite;

    /**
     * Condition de l'offre.
     */
    private String conditionOffre;

    /**
     * Spécialité de l'offre.
     */
    private String offre;

    /**
     * Secteur d'activité de l'offre.
     */
    private String secteurActivite;

    /**
     * Lien vers l'image de l'offre.
     */
    private String urlPicto;

    /**
     * Lien vers le code à barre de l'offre.
     */
    private String urlCodeBarre;

    /**
     * Lien vers l'image représentant la boutique.
     */
    private String urlVisuel;

    /**
     * Flag sur la presence d'un code barre.
     */
    private boolean hasCodeBarre;

    /**
     * Renvoie vrai si le coupon poss&egrave;de un code barre.
     * 
     * @return vrai ou faux.
     */
    public boolean hasCodeBarre()
    {
        // Derived from urlCodeBarre being non-null and non-empty. The hasCodeBarre field is not
        // read.
        boolean res = true;
        if (this.urlCodeBarre == null || this.urlCodeBarre.length() == 0)
        {
            res = false;
        }
        return res;
    }

    /**
     * @return the idBoutique
     */
    public String getIdBoutique()
    {
        return idBoutique;
    }

    /**
     * @param idBoutique
     *            the idBoutique to set
     */
    public void setIdBoutique(String idBoutique)
    {
        this.idBoutique = idBoutique;
    }

    /**
     * @return the enseigne
     */
    public String getEnseigne()
    {
        return enseigne;
    }

    /**
     * @param enseigne
     *            the enseigne to set
     */
    public void setEnseigne(String enseigne)
    {
        this.enseigne = enseigne;
    }

    /**
     * @return the dateDebutValidite
     */
    public Date getDateDebutValidite()
    {
        return dateDebutValidite;
    }

    /**
     * @return the dateDebutValidite au format dd/MM/yyyy
     */
    public String getStrDateDebutValidite()
    {
        // Needs dateDebutValidite to be set. Formats in the device's default time zone, and a new
        // formatter is built on each call.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        return format.format(dateDebutValidite);
    }

    /**
     * @param dateDebutValidite
     *            the dateDebutValidite to set
     */
    public void setDateDebutValidite(Date dateDebutValidite)
    {
        this.dateDebutValidite = dateDebutValidite;
    }

    /**
     * @return the dateFinValidite.
     */
    public Date getDateFinValidite()
    {
        return dateFinValidite;
    }

    /**
     * @return the dateFinValidite au format dd/MM/yyyy
     */
    public String getStrDateFinValidite()
    {
        // Needs dateFinValidite to be set. Formats in the default time zone, like the start date.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        return format.format(dateFinValidite);
    }

    /**
     * @param dateFinValidite
     *            the dateFinValidite to set
     */
    public void setDateFinValidite(Date dateFinValidite)
    {
        this.dateFinValidite = dateFinValidite;
    }

    /**
     * @return the conditionOffre
     */
    public String getConditionOffre()
    {
        return conditionOffre;
    }

    /**
     * @param conditionOffre
     *            the conditionOffre to set
     */
    public void setConditionOffre(String conditionOffre)
    {
        this.conditionOffre = conditionOffre;
    }

    /**
     * @return the secteurActivite.
     */
    public String getSecteurActivite()
    {
        return secteurActivite;
    }

    /**
     * @param secteurActivite
     *            the secteurActivite to set
     */
    public void setSecteurActivite(String secteurActivite)
    {
        this.secteurActivite = secteurActivite;
    }

    /**
     * @return the urlPicto
     */
    public String getUrlPicto()
    {
        return urlPicto;
    }

    /**
     * @param urlPicto
     *            the urlPicto to set
     */
    public void setUrlPicto(String urlPicto)
    {
        this.urlPicto = urlPicto;
    }

    /**
     * @return the urlCodeBarre
     */
    public String getUrlCodeBarre()
    {
        return urlCodeBarre;
    }

    /**
     * @param urlCodeBarre
     *            the urlCodeBarre to set
     */
    public void setUrlCodeBarre(String urlCodeBarre)
    {
        this.urlCodeBarre = urlCodeBarre;
    }

    /**
     * @return the id
     */
    public String getId()
    {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * @return the offre
     */
    public String getOffre()
    {
        return offre;
    }

    /**
     * @param offre
     *            the offre to set
     */
    public void setOffre(String offre)
    {
        this.offre = offre;
    }

    /**
     * @return the urlVisuel
     */
    public String getUrlVisuel()
    {
        // Returns the stored relative name joined to the couponing visual base URL with "/".
        // Passing this value back to setUrlVisuel would prefix the base URL twice.
        return WebserviceUrlBuilder.WS_CARDI_VISUEL_COUPONING_URL + "/" + urlVisuel;
    }

    /**
     * @param urlVisuel
     *            the urlVisuel to set
     */
    public void setUrlVisuel(String urlVisuel)
    {
        // Takes the relative name only; the getter adds the base URL.
        this.urlVisuel = urlVisuel;
    }
}
