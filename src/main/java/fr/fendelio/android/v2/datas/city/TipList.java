/*
 * Serializable block of tips made of a count, a label for the block and the list of Tip entries.
 * countTips is set on its own and is not derived from the list, so the two can differ. Each Tip
 * holds up to four text lines, a picture, an id, a vote flag and several keys.
 */
package fr.fendelio.android.v2.datas.city;

import java.io.Serializable;
import java.util.List;

public class TipList implements Serializable
{
	private static final long serialVersionUID = -3817676860169895025L;

	/**
	 * Non-static inner class, so each Tip holds a reference to its enclosing TipList and must be
	 * created through a TipList instance; serializing a Tip also writes out that TipList.
	 */
	public class Tip implements Serializable
	{
		private static final long serialVersionUID = -4993929643575456940L;

		private String text1;
		private String text2;
		private String text3;
		private String text4;
		
		private String picture;
		private String tipId;
		private boolean voteAllowed;
		private String universeKey;
		private String privatepoiKey;
		private String poiKey;

		public String getText1()
		{
			return text1;
		}
		public void setText1(String text1)
		{
			this.text1 = text1;
		}
		public String getText2()
		{
			return text2;
		}
		public void setText2(String text2)
		{
			this.text2 = text2;
		}
		public String getText3()
		{
			return text3;
		}
		public void setText3(String text3)
		{
			this.text3 = text3;
		}
		public String getText4() {
			return text4;
		}
		public void setText4(String text4) {
			this.text4 = text4;
		}
		public String getPicture()
		{
			return picture;
		}
		public void setPicture(String picture)
		{
			this.picture = picture;
		}
		public String getTipId()
		{
			return tipId;
		}
		public void setTipId(String tipId)
		{
			this.tipId = tipId;
		}
		public boolean isVoteAllowed()
		{
			return voteAllowed;
		}
		public void setVoteAllowed(boolean voteAllowed)
		{
			this.voteAllowed = voteAllowed;
		}
		public String getUniverseKey()
		{
			return universeKey;
		}
		public void setUniverseKey(String universeKey)
		{
			this.universeKey = universeKey;
		}
		public String getPoiKey()
		{
			return poiKey;
		}
		public void setPoiKey(String poiKey)
		{
			this.poiKey = poiKey;
		}
		public String getPrivatepoiKey()
		{
			return privatepoiKey;
		}
		public void setPrivatepoiKey(String privatepoiKey)
		{
			this.privatepoiKey = privatepoiKey;
		}
	}
	
	/**
	 * Stored as given by its setter; it is never computed from tips.size().
	 */
	private int countTips;
	private String tipsBlocLabel;
	private List<Tip> tips;
	
	public int getCountTips()
	{
		return countTips;
	}
	public void setCountTips(int countTips)
	{
		this.countTips = countTips;
	}
	public String getTipsBlocLabel()
	{
		return tipsBlocLabel;
	}
	public void setTipsBlocLabel(String tipsBlocLabel)
	{
		this.tipsBlocLabel = tipsBlocLabel;
	}
	public List<Tip> getTips()
	{
		return tips;
	}
	public void setTips(List<Tip> tips)
	{
		this.tips = tips;
	}
	
	/**
	 * Formats the count, the label and the list separated by spaces, e.g. count 2 and label "Tips"
	 * give "2 Tips [...]". The tips list must be set first, because calling tips.toString() on
	 * null throws a NullPointerException.
	 */
	@Override
	public String toString()
	{
		return String.format("%s %s %s", countTips, tipsBlocLabel, tips.toString());
	}
}
