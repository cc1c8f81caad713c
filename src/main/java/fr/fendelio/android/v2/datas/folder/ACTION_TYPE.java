package fr.fendelio.android.v2.datas.folder;

public enum ACTION_TYPE {
    /** Ouvre une webview à partir d'une URL. */
    WEBVIEW("webview"),
    /** Ouvre une page POI EVENT à  partir d'une poiEventList. */
    POI_EVENTS("poiEvents"),
    /** Ouvre une page WEB EVENT à  partir d'une webEventList. */
    WEB_EVENTS("webEvents"),
    /** Ouvre une Intent View à partir d'une URL. */
    EXTERNAL_LINK("externalLink"),
    /** Ouvre une page de type liste de poi à partir d'une clef de recherche. */
    SEARCH("directSearch"),
    /**
     * Each key must stay unique ignoring case; otherwise getType returns only the first one
     * declared.
     */
    GROUPS("groups");

    private ACTION_TYPE(String key)
    {
        this.key = key;
    }

    /** La clef associé au type via le serveur. */
    private String key;

    /**
     * Matching ignores case. Returns null when no key matches, including when actionKey is null,
     * so callers must handle null.
     */
    public static ACTION_TYPE getType(String actionKey)
    {
        ACTION_TYPE retValue = null;
        for (ACTION_TYPE enume : ACTION_TYPE.values())
        {
            if (enume.key.equalsIgnoreCase(actionKey))
            {
                retValue = enume;
                break;
            }
        }
        return retValue;
    }
}
