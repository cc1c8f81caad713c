package fr.fendelio.android.v2.ws.parsers;

import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Définition d'un bean de parsing pour extraire un objet (ou une liste d'objets) à partir d'un JSON.
 * <p/>
 * <p/>
 * Il existe trois méthodes de parsing (directement appelables par le convertisseur Json) :<br/>
 * <ol>
 * <li>{@link #parse(org.json.JSONObject)} est appelé par le convertisseur lorsqu'il rend la main au parser si celui-ci est directement appelé depuis le parser parent (pour un parser principal)</li>
 * <li>{@link #getList(org.json.JSONObject, String)} est appelé par le convertisseur afin de récupérer une liste d'entités <E> qu'il conviendra de renseigner en parsant la liste Json fournie.
 * <br/>Chaque enfant de la liste Json est parsé en invoquant la méthode {@link #parse(org.json.JSONObject)} de la présente classe (les entités
 * non validées par la méthode {@link #isValid(Object)} sont remplacées par {@link #getDefaultValue()} si celle-ci n'est pas null, sinon exclues)</li>
 * <li>{@link #parseObject(org.json.JSONObject, String)} est appelé par le convertisseur afin de récupérer une entité <E> qu'il conviendra de renseigner en parsant le JsonObject fourni.</li>
 * </ol>
 * <p/>
 * Si le champ est absent ou invalide, la valeur renvoyée est {@link #getDefaultValue()}.
 *
 * @param <E> classe de l'élément à parser
 */
public abstract class NewParser<E> {
    /**
     * SimpleDateFormat is not thread-safe, so each thread keeps its own. The soft reference lets
     * the collector drop it under memory pressure, and getDateField rebuilds it when that happens.
     * This ThreadLocal is separate from the one in Parser.
     */
    private static ThreadLocal<SoftReference<DateFormat>> dateFormats = new ThreadLocal<SoftReference<DateFormat>>();
    /**
     * Unlike Parser, there is no guard here: isHD simply returns false for a parser built without
     * the flag.
     */
    private boolean _retreiveImageHd = false;

    /**
     * Pas de gestion d'images.<br/>
     * En cas de besoin, le parser doit être matérialisé avec {@link #NewParser(boolean)}.
     */
    public NewParser() {
    }

    /**
     * @param retreiveImageHd si {@code true}, les images HD seront remontées autant que possible.
     */
    public NewParser(boolean retreiveImageHd) {
        _retreiveImageHd = retreiveImageHd;
    }

    /**
     * Parse l'objet Json (appliquant les besoins spécifiques du projet).
     *
     * @param jso objet Json basique (NE DOIT PAS ÊTRE MODIFIE)
     * @return entité ; ou {@code null} en cas d'erreur
     */
    public abstract E parse(JSONObject jso);

    /**
     * Vérifie si l'objet parsé est cohérent (renvoie {@code true} si l'élément peut être utilisé, sinon il ne sera pas inclu dans la liste renvoyé par la méthode {@link #getList(org.json.JSONObject, String)}).
     *
     * @param obj entité parsée
     * @return {@code true} si valide
     */
    public abstract boolean isValid(E obj);

    /**
     * Valeur à retourner par défaut.<br/>
     * Par défaut, la valeur renvoyé est {@code null}.
     *
     * @return {@code null} par défaut
     */
    public E getDefaultValue() {
        return null;
    }

    /*
      -------------------
      Méthodes utilitaires
      -------------------
     */

    /**
     * @param jso  objet Json basique (NE DOIT PAS ÊTRE MODIFIE)
     * @param name nom du champ recherché
     * @return {@code null} si non trouvé ; sinon, la valeur
     */
    protected String getString(JSONObject jso, String name) {
        return jso.optString(name, null);
    }

    /**
     * @param jso      objet Json basique (NE DOIT PAS ÊTRE MODIFIE)
     * @param name     nom du champ recherché
     * @param _default valeur par défaut si le champ n'est pas présent
     * @return défaut si non trouvé ; sinon, la valeur
     */
    protected String getString(JSONObject jso, String name, String _default) {
        return jso.optString(name, _default);
    }

    /**
     * @param jso  objet Json basique (NE DOIT PAS ÊTRE MODIFIE)
     * @param name nom du champ recherché
     * @return {@code 0} si non trouvé ; sinon, la valeur ;
     */
    protected int getInt(JSONObject jso, String name) {
        // optInt also gives 0 when the value cannot be read as a number, so 0 does not tell an
        // absent field from a malformed one.
        return jso.optInt(name);
    }

    /**
     * @param jso      objet Json basique (NE DOIT PAS ÊTRE MODIFIE)
     * @param name     nom du champ recherché
     * @param _default valeur par défaut si le champ n'est pas présent
     * @return défaut si non trouvé ; sinon, la valeur
     */
    protected int getInt(JSONObject jso, String name, int _default) {
        return jso.optInt(name, _default);
    }


    /**
     * @param jso  objet Json basique (NE DOIT PAS ÊTRE MODIFIE)
     * @param name nom du champ recherché
     * @return {@code 0} si non trouvé ; sinon, la valeur ;
     */
    protected long getLong(JSONObject jso, String name) {
        return jso.optLong(name);
    }

    /**
     * @param jso      objet Json basique (NE DOIT PAS ÊTRE MODIFIE)
     * @param name     nom du champ recherché
     * @param _default valeur par défaut si le champ n'est pas présent
     * @return défaut si non trouvé ; sinon, la valeur
     */
    protected long getLong(JSONObject jso, String name, long _default) {
        return jso.optLong(name, _default);
    }

    /**
     * @param jso  objet Json basique (NE DOIT PAS ÊTRE MODIFIE)
     * @param name nom du champ recherché
     * @return {@code 0} si non trouvé ; sinon, la valeur ;
     */
    protected double getDouble(JSONObject jso, String name) {
        // As with getInt, a missing field and a non-numeric value both give 0.
        return jso.optDouble(name, 0);
    }

    /**
     * @param jso      objet Json basique (NE DOIT PAS ÊTRE MODIFIE)
     * @param name     nom du champ recherché
     * @param _default valeur par défaut si le champ n'est pas présent
     * @return défaut si non trouvé ; sinon, la valeur
     */
    protected double getDouble(JSONObject jso, String name, double _default) {
        return jso.optDouble(name, _default);
    }

    /**
     * @param jso  objet Json basique (NE DOIT PAS ÊTRE MODIFIE)
     * @param name nom du champ recherché
     * @return {@code false} si non trouvé ; sinon, la valeur ;
     */
    protected boolean getBoolean(JSONObject jso, String name) {
        return jso.optBoolean(name);
    }


    /**
     * @param jso      objet Json basique (NE DOIT PAS ÊTRE MODIFIE)
     * @param name     nom du champ recherché
     * @param _default valeur par défaut si le champ n'est pas présent
     * @return défaut si non trouvé ; sinon, la valeur
     */
    protected boolean getBoolean(JSONObject jso, String name, boolean _default) {
        return jso.optBoolean(name, _default);
    }

    /**
     * Contrôle de présence d'un champ pour détecter une erreur de protocole.
     *
     * @param jso  objet Json basique (NE DOIT PAS ÊTRE MODIFIE)
     * @param name nom du champ recherché
     * @return false si le champ n'a pas été trouvé
     */
    protected boolean ensure(JSONObject jso, String name) {
        return jso.has(name);
    }

    /**
     * @param jso       Json racine si l'image n'est pas dans un sous objet, sinon object dans lequel est l'image
     * @param imageSD   nom de champ pour l'image SD
     * @param imageHD   nom de champ pour l'image HD. si null on va rechercher l'image SD quelquesoit le profil de l'appli
     * @param _default  si image SD et HD manquant on donne cette valeur
     * @return image choisie
     */
    protected String getImage(JSONObject jso, String imageSD, String imageHD, String _default){
        return getImage(jso, null, imageSD, imageHD, _default);
    }

    protected String getImage(JSONObject jso, String imageSD, String imageHD){
        return getImage(jso, null, imageSD, imageHD, null);
    }

    /**
     *
     * @param jso   json a partir du quel on cherche une image
     * @param rootKey nom du sous objet contenant l'image ; si null on cherche directement dans jso
     * @param imageSD nom de champ pour l'image SD
     * @param imageHD nom de champ pour l'image HD. si null on va rechercher l'image SD quelquesoit le profil de l'appli
     * @param _default  si image SD et HD manquant on donne cette valeur
     * @return image choisie
     */
    protected String getImage(JSONObject jso, String rootKey, String imageSD, String imageHD, String _default) {
        // A rootKey that is present but not an object gives _default, the same as an absent
        // rootKey.
        if (rootKey != null) {
            if (!jso.has(rootKey)) {
                return _default;
            } else {
                try {
                    jso = jso.getJSONObject(rootKey);
                } catch (JSONException e) {
                    return _default;
                }
            }
        }
        String img = _default;
        // HD is taken only when HD is wanted and its field exists. Otherwise SD is used, then
        // _default. A null imageHD always falls back to SD.
        if (this.isHD() && imageHD != null && jso.has(imageHD)) {
            img = getString(jso, imageHD, _default);
        } else if (imageSD != null && jso.has(imageSD)) {
            img = getString(jso, imageSD, _default);
        }
        return img;
    }

    protected long getDateField(JSONObject jso, String name, long _default){
        SoftReference<DateFormat> sfDF = dateFormats.get();
        DateFormat expirationDF = sfDF == null ? null : sfDF.get();
        if (expirationDF == null) {
            // The pattern has no zone, so the text is read in the JVM default time zone. Trailing
            // text after the seconds, such as an offset, is ignored by DateFormat.parse.
            expirationDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            dateFormats.set(new SoftReference<DateFormat>(expirationDF));
        }
        String v = getString(jso, name, null);
        if (v == null) {
            return _default;
        }
        try {
            // An unparsable value keeps _default, and no error is reported.
            _default = expirationDF.parse(v).getTime();
        } catch (ParseException pe) {
        }
        return _default;
    }

    /**
    * @param jso  objet Json basique (NE DOIT PAS ÊTRE MODIFIE)
    * @param name nom du champ recherché
    * @return liste vide si aucun objet
    */
    public List<E> getList(JSONObject jso, String name) {
    List<E> list = new ArrayList<E>();
    if (jso.has(name)) {
        JSONArray jsoArray;
        try {
            // A field that is not an array gives an empty list rather than an error.
            jsoArray = jso.getJSONArray(name);
        } catch (JSONException e) {
            return list;
        }
        for (int i = 0; i < jsoArray.length(); i++) {
            try {
                // Each element ends one of three ways. It is kept when parse gives a valid
                // non-null value. It is replaced by getDefaultValue when that is non-null.
                // Otherwise it is dropped. An element that is not an object, or whose parse
                // throws, is always dropped, even when a default value exists.
                E v = parse(jsoArray.getJSONObject(i));
                if (v != null && isValid(v)) {
                    list.add(v);
                }
                else if (getDefaultValue() != null)
                {
                    list.add(getDefaultValue());
                }
            } catch (Exception e) {
                // on n'ajoute pas l'élément
            }
        }
    }
    return list;
}

    /**
     * @param jso  objet Json basique (NE DOIT PAS ÊTRE MODIFIE)
     * @param name nom du champ recherché
     * @return {@link #getDefaultValue()} si aucun objet
     */
    public E parseObject(JSONObject jso, String name){
        E v;
        if (!jso.has(name)) {
            v = getDefaultValue();
        } else {
            JSONObject jsonObject;
            try {
                jsonObject = jso.getJSONObject(name);
            } catch (JSONException e) {
                v = getDefaultValue();
                return v;
            }
            // Unlike getList, a runtime exception thrown by parse is not caught here and reaches
            // the caller.
            v = parse(jsonObject);
            //vérification de validité
            if (v == null || !isValid(v)) {
                v = getDefaultValue();
            }
        }
        return v;
    }

    protected boolean isHD() {
        return _retreiveImageHd;
    }
}
