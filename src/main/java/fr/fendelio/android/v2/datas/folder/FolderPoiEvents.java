/*
 * Carries one page of POI events from an item action response, keyed by itemKey, along with the
 * page numbers needed to fetch more. The list and the key are stored and returned as given, so
 * they stay null until set, and the int fields read 0 before any setter runs.
 */
package fr.fendelio.android.v2.datas.folder;

import java.util.List;

/**
 * Liste de folder item, contient les informations génériques (item key, numéro de page courante et
 * suivant,...) d'une réponse à l'action item.
 */
public class FolderPoiEvents
{

    private String itemKey;

    private int currentPageNumber;

    private int nextPageNumber;

    /**
     * Count of elements expected on the next page, kept as received; nothing here compares it with
     * the size of folderPoiEvents.
     */
    private int nextPageElementCount;

    private List<FolderPoiEvent> folderPoiEvents;

    public final String getItemKey()
    {
        return itemKey;
    }

    public final void setItemKey(String itemKey)
    {
        this.itemKey = itemKey;
    }

    public final int getCurrentPageNumber()
    {
        return currentPageNumber;
    }

    public final void setCurrentPageNumber(int currentPageNumber)
    {
        this.currentPageNumber = currentPageNumber;
    }

    public final int getNextPageNumber()
    {
        return nextPageNumber;
    }

    public final void setNextPageNumber(int nextPageNumber)
    {
        this.nextPageNumber = nextPageNumber;
    }

    public final int getNextPageElementCount()
    {
        return nextPageElementCount;
    }

    public final void setNextPageElementCount(int nextPageElementCount)
    {
        this.nextPageElementCount = nextPageElementCount;
    }

    public final List<FolderPoiEvent> getFolderPoiEvents()
    {
        return folderPoiEvents;
    }

    public final void setFolderPoiEvents(List<FolderPoiEvent> folderPoiEvents)
    {
        this.folderPoiEvents = folderPoiEvents;
    }
}
