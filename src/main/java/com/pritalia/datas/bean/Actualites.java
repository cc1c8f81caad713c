/*
 * Holds a list of Actualite entries and answers the queries run over it: filter label lists for
 * events and categories, lookups by event label, category, event code and id, removal of entries
 * outside their display window, and finding entries that share an event code. The two label lists
 * are cached in fields and built on the first request from the current contents. Each starts with
 * the localized "all" filter label, followed by distinct values in the order first met. Every
 * lookup scans the list in order and returns matches in list order.
 */
package com.pritalia.datas.bean;

import android.content.Context;

import com.pritalia.R;
import com.pritalia.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * La liste des actualites
 */
public class Actualites extends ArrayList<Actualite> implements Serializable
{
    /**
     * Cache for getEventsLabels; it starts empty, so the first call builds it.
     */
    private List<String> _eventsLabels = new ArrayList<String>();

    /**
     * Le tableau de categories
     */
    private List<String> _categoriesLabels = new ArrayList<String>();

    /**
     * Retourne les libelles d'evenements (ajoute le libelle de tous les evenements)
     */
    public List<String> getEventsLabels(Context ctx)
    {
        // A built list always holds at least the "all" label, so once filled it is not rebuilt,
        // even if entries are added or removed later.
        if (_eventsLabels == null || _eventsLabels.isEmpty())
        {
            _eventsLabels = buildEventsLabelList(ctx);
        }

        return _eventsLabels;
    }

    private List<String> buildEventsLabelList(Context ctx)
    {
        List<String> res = new ArrayList<String>();

        res.add(ctx.getString(R.string.timeline_filter_all));

        // The contains check keeps each event label once, in the order first met; for example,
        // labels A, B, A give [all, A, B].
        for (int i = 0; i < size(); i++)
        {
            if (!res.contains(get(i).getEventLabel()))
            {
                res.add(get(i).getEventLabel());
            }
        }

        return res;
    }

    /**
     * Retourne les libelles des categories (ajoute le libelle de tous les "events")
     */
    public List<String> getCategoriesLabels(Context ctx)
    {
        if (_categoriesLabels == null || _categoriesLabels.isEmpty())
        {
            _categoriesLabels = buildCategoriesLabelsList(ctx);
        }

        return _categoriesLabels;
    }

    private List<String> buildCategoriesLabelsList(Context ctx)
    {
        List<String> res = new ArrayList<String>();

        res.add(ctx.getString(R.string.timeline_filter_all));

        for (int i = 0; i < size(); i++)
        {
            List<String> categories = get(i).getCategories();
            // Entries without categories add nothing instead of stopping the loop.
            if (categories == null)
            {
                continue;
            }

            for (String string : categories)
            {
                if (!res.contains(string))
                {
                    res.add(string);
                }
            }
        }

        return res;
    }

    /**
     * Cherche les evenments du label considere
     */
    public List<Actualite> findEventsWithThisLabel(String label)
    {
        List<Actualite> res = new ArrayList<Actualite>();

        for (int i = 0; i < size(); i++)
        {
            if (get(i).getEventLabel().equals(label))
            {
                res.add(get(i));
            }
        }

        return res;
    }

    /**
     * Cherche les actualites ayant la categorie du label considere
     */
    public List<Actualite> findCategoriesWithThisLabel(String label, ArrayList<Actualite> res)
    {
        // Matches are appended to the caller's list, so several labels can be gathered into one
        // result; entries already in it are skipped.
        for (Actualite actualite : this)
        {
            if (res.contains(actualite) || actualite.getCategories() == null)
            {
                continue;
            }

            for (String categorie : actualite.getCategories())
            {
                if (categorie.equals(label))
                {
                    res.add(actualite);
                }
            }
        }

        return res;
    }

    /**
     * Cherche les evenements du code considere
     */
    public List<Actualite> findEventsWithEventCode(String code)
    {
        List<Actualite> res = new ArrayList<Actualite>();

        for (int i = 0; i < size(); i++)
        {
            if (get(i).getEventCode().equals(code))
            {
                res.add(get(i));
            }
        }

        return res;
    }

    /**
     * Trouver l'actu via l'id
     */
    public Actualite findActuWithId(String id)
    {
        for (int i = 0; i < size(); i++)
        {
            if (get(i).getId().equals(id))
            {
                return get(i);
            }
        }
        // Only the first entry with a matching id is returned; null means none matched.
        return null;
    }

    /**
     * Enleve les actus perimees
     */
    public void removeOutdatedActus()
    {
        Date nowDate = new Date();

        // Walking from the end means a removal only shifts entries that were already checked.
        for (int i = size() - 1; i >= 0; i--)
        {
            Actualite actu = get(i);

            if (!Utils.isNowBetweenDates(actu.getAppearanceDate(), actu.getDisappearanceDate()))
            {
                remove(actu);
            }
        }
    }
    
    /**
     * Trouve les actualites ayant le meme eventCode
     */
    public Actualites getRelatedActus(int actuindex)
    {
        return getRelatedActus(this.get(actuindex));
    }
    
    /**
     * Trouve les actualites ayant le meme eventCode
     */
    public Actualites getRelatedActus(Actualite actu)
    {
        Actualites actus = new Actualites();
        
        for(int i=0; i<size(); i++)
        {
            // The != test compares references, so it excludes the given entry itself while keeping
            // every other entry with the same event code.
            if(get(i).getEventCode().equals(actu.getEventCode()) && get(i) != actu)
            {
                actus.add(get(i));
            }
        }
        
        return actus;
    }
}
