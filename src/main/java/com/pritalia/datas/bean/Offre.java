package com.pritalia.datas.bean;

/**
 * Un bean d'une offre, version allegee.
 */
public class Offre
{
    /**
     * Offre d'argent
     */
    public static final int TYPE_OFFRE = 0;
    
    /**
     * Offre de service
     */
    public static final int TYPE_SERVICE = 1;

    /**
     * Libelle de l'offre
     */
    private String libelle;

    /**
     * Description courte de l'offre
     */
    private String descriptionCourte;

    /**
     * Description longue de l'offre
     */
    private String descriptionLongue;

    /**
     * Est elle une nouvelle offre ?
     */
    private boolean nouveaute;

    /**
     * Les differentes images de l'offre
     */
    private String imagePrincipale;
    /**
     * The image getters fall back on one another, so they may return a different field than the
     * one set.
     */
    private String imageMiniature;
    private String imageLarge;

    /**
     * L'identifiant du magasin
     */
    private String idMagasin;

    /**
     * Le libelle du magasin
     */
    private String libelleMagasin;

    /**
     * Le type, cf les constantes
     */
    private int type;

    /**
     * @param libelle
     *            the libelle to set
     */
    public void setLibelle(String libelle)
    {
        this.libelle = libelle;
    }

    /**
     * @return the libelle
     */
    public String getLibelle()
    {
        return libelle;
    }

    /**
     * @param descriptionCourte
     *            the descriptionCourte to set
     */
    public void setDescriptionCourte(String descriptionCourte)
    {
        this.descriptionCourte = descriptionCourte;
    }

    /**
     * @return the descriptionCourte
     */
    public String getDescriptionCourte()
    {
        return descriptionCourte;
    }

    /**
     * @param descriptionLongue
     *            the descriptionLongue to set
     */
    public void setDescriptionLongue(String descriptionLongue)
    {
        this.descriptionLongue = descriptionLongue;
    }

    /**
     * @return the descriptionLongue
     */
    public String getDescriptionLongue()
    {
        return descriptionLongue;
    }

    /**
     * @param nouveaute
     *            the nouveaute to set
     */
    public void setNouveaute(boolean nouveaute)
    {
        this.nouveaute = nouveaute;
    }

    /**
     * @return the nouveaute
     */
    public boolean isNouveaute()
    {
        return nouveaute;
    }

    /**
     * @param imagePrincipale
     *            the imagePrincipale to set
     */
    public void setImagePrincipale(String imagePrincipale)
    {
        this.imagePrincipale = imagePrincipale;
    }

    /**
     * @return the imagePrincipale
     */
    public String getImagePrincipale()
    {
        // Falls back to the miniature, then the large image. It is null only when all three are
        // null.
        return imagePrincipale != null ? imagePrincipale : (imageMiniature != null ? imageMiniature : (imageLarge != null ? imageLarge
                : null));
    }

    /**
     * @param imageMiniature
     *            the imageMiniature to set
     */
    public void setImageMiniature(String imageMiniature)
    {
        // Note that setImageMiniature(getImageMiniature()) would copy imagePrincipale into an
        // unset miniature.
        this.imageMiniature = imageMiniature;
    }

    /**
     * @return the imageMiniature
     */
    public String getImageMiniature()
    {
        // Falls back to imagePrincipale only, never to imageLarge.
        return imageMiniature != null ? imageMiniature : (imagePrincipale != null ? imagePrincipale : null);
    }

    /**
     * @return the imageLarge
     */
    public String getImageLarge()
    {
        // Falls back to imagePrincipale only, never to imageMiniature.
        return imageLarge != null ? imageLarge : (imagePrincipale != null ? imagePrincipale : null);
    }

    /**
     * @param imageLarge
     *            the imageLarge to set
     */
    public void setImageLarge(String imageLarge)
    {
        this.imageLarge = imageLarge;
    }

    /**
     * @return the idMagasin
     */
    public String getIdMagasin()
    {
        return idMagasin;
    }

    /**
     * @param idMagasin
     *            the idMagasin to set
     */
    public void setIdMagasin(String idMagasin)
    {
        this.idMagasin = idMagasin;
    }

    /**
     * @return the libelleMagasin
     */
    public String getLibelleMagasin()
    {
        return libelleMagasin;
    }

    /**
     * @param libelleMagasin
     *            the libelleMagasin to set
     */
    public void setLibelleMagasin(String libelleMagasin)
    {
        this.libelleMagasin = libelleMagasin;
    }

    /**
     * @return the type
     */
    public int getType()
    {
        // TYPE_OFFRE is 0, the int default, so an Offre whose type was never set reads as
        // TYPE_OFFRE.
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(int type)
    {
        this.type = type;
    }


}
