/*
 * Holds the parking occupancy of one named zone, with the free and taken counts kept as strings
 * exactly as given.
 */
package com.pritalia.datas.bean;

public class Parking {

	private String zoneName;
	
	private String nbFree;
	
	private String nbTaken;

	/**
	 * Sets all three values at once; the no-argument constructor leaves them null for the setters
	 * to fill.
	 */
	public Parking(String zoneName,String nbFree,String nbTaken){
		this.zoneName = zoneName;
		this.nbFree = nbFree;
		this.nbTaken = nbTaken;
	}
	
	public Parking(){}
	/**
	 * @return the zoneName
	 */
	public String getZoneName() {
		return zoneName;
	}

	/**
	 * @param zoneName the zoneName to set
	 */
	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public String getNbFree() {
		return nbFree;
	}

	public void setNbFree(String nbFree) {
		this.nbFree = nbFree;
	}

	public String getNbTaken() {
		return nbTaken;
	}

	public void setNbTaken(String nbTaken) {
		this.nbTaken = nbTaken;
	}
	
}
