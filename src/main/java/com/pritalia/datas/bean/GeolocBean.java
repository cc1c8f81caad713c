package com.pritalia.datas.bean;

/**
 * Holds the polestarPDB value, stored and returned as given.
 */
public class GeolocBean
{
    private String polestarPDB;

    /**
     * @return the polestarPDB
     */
    public String getPolestarPDB()
    {
        return polestarPDB;
    }

    /**
     * @param polestarPDB the polestarPDB to set
     */
    public void setPolestarPDB(String polestarPDB)
    {
        this.polestarPDB = polestarPDB;
    }
}
