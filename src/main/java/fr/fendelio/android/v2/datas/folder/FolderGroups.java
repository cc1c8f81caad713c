/*
 * Holds a titled list of folder groups for a univers key and a category key; every field is set
 * after construction and returned as stored, with the list kept by reference so outside changes to
 * it show through here.
 */
package fr.fendelio.android.v2.datas.folder;

import java.util.List;

public class FolderGroups {

	private String title;
	
	private String universKey;
	
	private String categoryKey;

	private List<FolderGroup> folderGroupList;



	public String getCategoryKey()
	{
		return categoryKey;
	}

	public void setCategoryKey(String categoryKey)
	{
		this.categoryKey = categoryKey;
	}
	
	public String getUniversKey()
	{
		return universKey;
	}

	public void setUniversKey(String universKey)
	{
		this.universKey = universKey;
	}
	
	public List<FolderGroup> getFolderGroupList()
	{
		return folderGroupList;
	}

	public void setFolderGroupList(List<FolderGroup> folderGroupList)
	{
		this.folderGroupList = folderGroupList;
	}


	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

}
