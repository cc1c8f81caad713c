package fr.fendelio.android.v2.datas.folder;

import java.util.List;

/**
 * Structure correspondant aux données relatives aux réponses de la partie WebEvent d'un dossier.
 */
public class FolderWebEvents
{

    /** L'identifiant du dossier d'où vient l'item correspondant à la liste fournie. */
    private String itemKey;

    /** Le numéro de la page courante de la liste. */
    private int currentPageNumber;

    /** Le numéro de la prochaine page de la liste. */
    private int nextPageNumber;

    /** Le nombre d'éléments pour la prochaine page. */
    private int nextPageElementCount;

    /** La liste des events existants dans le dossier. */
    private List<FolderWebEvent> events;

    /**
     * All accessors are final, so subclasses cannot change how paging fields are read or written.
     */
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

    /**
     * Returns the stored list itself, null until setEvents is called; adding to or removing from
     * it changes this object's contents.
     */
    public final List<FolderWebEvent> getEvents()
    {
        return events;
    }

    public final void setEvents(List<FolderWebEvent> events)
    {
        this.events = events;
    }

    /**
     * Static nested class, so it can be created without a FolderWebEvents instance. It adds only
     * the action URL to what FolderEvent holds, and that URL stays null when no action URL is set.
     */
    public static class FolderWebEvent extends FolderEvent
    {
        /** L'url qui peut être associée à l'action de l'item. */
        private String urlAction;

        public final String getUrlAction()
        {
            return urlAction;
        }

        public final void setUrlAction(String urlAction)
        {
            this.urlAction = urlAction;
        }
    }

}
