/*
 * Holds one page of subevents for a named category, with the page numbers a caller uses to request
 * the next page. All fields are plain holders set after construction, so the ints read 0 and the
 * references read null until their setters run.
 */
package fr.fendelio.android.v2.datas.events;

import java.util.List;

public class Subevents
{
	private String name;
	private String categoryKey;
	private List<Subevent> subeventList;
	private int currentPageNumber;
	private int nextPageNumber;
	/**
	 * Stored exactly as given beside nextPageNumber; nothing here checks it against the list size
	 * or the page numbers.
	 */
	private int nextPageSubeventNumber;
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getCategoryKey()
	{
		return categoryKey;
	}
	public void setCategoryKey(String categoryKey)
	{
		this.categoryKey = categoryKey;
	}
	public List<Subevent> getSubeventList()
	{
		return subeventList;
	}
	public void setSubeventList(List<Subevent> subeventList)
	{
		this.subeventList = subeventList;
	}
	public int getCurrentPageNumber()
	{
		return currentPageNumber;
	}
	public void setCurrentPageNumber(int currentPageNumber)
	{
		this.currentPageNumber = currentPageNumber;
	}
	public int getNextPageNumber()
	{
		return nextPageNumber;
	}
	public void setNextPageNumber(int nextPageNumber)
	{
		this.nextPageNumber = nextPageNumber;
	}
	public int getNextPageSubeventNumber()
	{
		return nextPageSubeventNumber;
	}
	public void setNextPageSubeventNumber(int nextPageSubeventNumber)
	{
		this.nextPageSubeventNumber = nextPageSubeventNumber;
	}
	
	
}
