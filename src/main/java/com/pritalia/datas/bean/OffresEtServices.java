package com.pritalia.datas.bean;

/**
 * La representation JSON des services et promos
 */
public class OffresEtServices
{
    /**
     * Les promos
     */
    public Offre[] promos;

    /**
     * Les services
     */
    public Offre[] services;

    /**
     * Variable (si besoin) qui contiendra la liste totale
     */
    public Offre[] all;

    /**
     * Les services ET les promos
     */
    public Offre[] getOffresAndServices()
    {
        // Built on the first call and cached in the public field; promos come first, then
        // services. Both arrays must be non-null then. Later changes show only if all is reset to
        // null.
        if (all == null)
        {
            all = new Offre[this.promos.length + this.services.length];

            int i;
            for (i = 0; i < promos.length; i++)
            {
                all[i] = promos[i];
            }

            for (i = 0; i < services.length; i++)
            {
                all[promos.length + i] = services[i];
            }
        }

        return all;
    }
}
