package com.pritalia.datas.bean;

import android.content.Context;

import com.pritalia.Utils;

import java.io.Serializable;
import com.pritalia.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Utilise pour stocker les donnees couponing qui sont rapatriees depuis le web
 * service.
 */
public class CouponingDatas implements Serializable
{
    /**
     * Liste des coupons retournees par le WS.
     */
    private List<Coupon> _couponList = new ArrayList<Coupon>();

    /**
     * Liste des offres de coupons selon un secteur d'activité.
     */
    private List<Coupon> _currentCouponList = new ArrayList<Coupon>();

    /**
     * Liste de secteurs d'activités.
     */
    private List<String> _secteurActiviteList = new ArrayList<String>();

    /**
     * Contient un mapping entre les labels web et les labels client (dans les fichiers resources android).
     */
    private HashMap<String, String> _labelMap = new HashMap<String, String>();

    /**
     * Retourne la liste des secteurs d'activités disponibles si coupons dispos.
     * 
     * @param context le contexte. Utile pour traduire le filtre par défaut "couponing.liste.filtre.tous".
     * @return une liste de String indiquant les secteurs d'activités disponibles selons les coupons dispos.
     */
    public List<String> getSecteursActiviteList(Context context)
    {
        // Built once and reused. Since the "all" entry is always added, the list stays non-empty,
        // and coupons changed afterwards do not update it. Sectors keep first-seen order, without
        // duplicates.
        if (_secteurActiviteList == null || _secteurActiviteList.isEmpty())
        {
            // Ajout d'un secteur pour filtrer les coupons par défaut : affichage de tous les coupons.
            _secteurActiviteList.add(getLabelValue(context, "couponing.liste.filtre.tous"));

            for (Coupon coupon : _couponList)
            {
                if (_secteurActiviteList.contains(coupon.getSecteurActivite()))
                {
                    continue;
                }

                _secteurActiviteList.add(coupon.getSecteurActivite());
            }
        }

        return _secteurActiviteList;
    }

    /**
     * Retourne la liste des coupons correspondant au secteur d'activité passé en paramètre.
     * 
     * @param secteurActivite est une chaine contenant le secteur d'activité.
     * @return une liste de coupons ou vide si aucune correspondance.
     */
    public List<Coupon> findCouponOffresBySecteurActivite(String secteurActivite)
    {
        // Always returns a new list. Every coupon's sector must be non-null.
        List<Coupon> result = new ArrayList<Coupon>();
        for (Coupon coupon : _couponList)
        {
            if (coupon.getSecteurActivite().equals(secteurActivite))
            {
                result.add(coupon);
            }
        }

        return result;
    }

    /**
     * Enlève les coupons expirées.
     */
    public void removeOutdatedCouponOffres()
    {
        // Walks backwards so that removals do not shift the indexes still to visit.
        for (int i = _couponList.size() - 1; i >= 0; i--)
        {
            Coupon coupon = _couponList.get(i);

            if (!Utils.isNowBetweenDates(coupon.getDateDebutValidite(), coupon.getDateFinValidite()))
            {
                _couponList.remove(coupon);
            }
        }
    }
    
    /**
     * Retourne la valeur correspondant à la clef (labelKey) passée en paramètres.
     * Permet d'avoir un mapping entre les libellés web et client.
     *  
     * @param context le contexte de l'application.
     * @param labelKey la clef du libellé.
     * @return une chaine correspondant au libellé ou une chaine vide si aucune correspondance trouvée.
     */
    public String getLabelValue(Context context, String labelKey)
    {
        String s = "";
        try
        {
            // Labels set through setLabelValue take precedence over Android resources.
            if (_labelMap.containsKey(labelKey))
            {
                s = _labelMap.get(labelKey);    
            }
            else
            {
                // Dots become underscores, e.g. "couponing.liste.filtre.tous" is looked up as
                // "couponing_liste_filtre_tous". A missing key or any exception gives "".
                int resId = getResId(context, labelKey.replace(".", "_"));
                s = (resId == -1 ? "" : context.getString(resId));
            }
        }
        catch (Exception e)
        {
            
        }

        return s;
    }
    
    /**
     * Ajoute la correspondance entre la clef et sa valeur au niveau du mapping entre les libellés clefs et
     * valeurs (_labelMap).
     * 
     * @param labelKey la clef du libellé.
     * @param labelValue Sa valeur
     */
    public void setLabelValue(String labelKey, String labelValue)
    {
        // A later call with the same key replaces the earlier value.
        _labelMap.put(labelKey, labelValue);
    }

    /**
     * @return la liste des coupons
     */
    public List<Coupon> getCoupons()
    {
        return _couponList;
    }

    /**
     * @return la liste courante des coupons
     */
    public List<Coupon> getCurrentCoupons()
    {
        return _currentCouponList;
    }

    /**
     * @param currentCouponList la liste courante des coupons
     */
    public void setCurrentCoupons(List<Coupon> currentCouponList)
    {
        // Keeps the caller's list itself, so later changes to it show through getCurrentCoupons().
        _currentCouponList = currentCouponList;
    }
    
    /**
     * Retourne la valeur du champ statique entier portant le nom demandé.
     * 
     * @param context le contexte.
     * @param variableName est le nom de la variable.
     * @return la valeur du champ. Retourne -1 si inexistant.
     */
    public static int getResId(Context context, String variableName)
    {
        // Looks the name up as a declared field of R.string and reads it as an int. The context
        // is not used. For a static field the object argument is ignored. Any failure prints the
        // trace and returns -1.
        try
        {
            // Recherche du champ par reflexion sur la classe R.string.
            Field idField = R.string.class.getDeclaredField(variableName);
            return idField.getInt(idField);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return -1;
        }
    }
    

}
