package fr.fendelio.android.v2.ws.parsers;

import java.lang.ref.SoftReference;
import java.text.DateFormat;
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
 * Il existe quatre méthodes de parsing (directement appelables par le convertisseur Json) :<br/>
 * <ol>
 * <li>{@link #parse(org.json.JSONObject)} est appelé par le convertisseur lorsqu'il rend la main au parser si celui-ci est directement appelé depuis le parser parent (pour un parser principal)</li>
 * <li>{@link #getList(org.json.JSONObject, String, boolean)} est appelé par le convertisseur afin de récupérer une liste d'entités <E> qu'il conviendra de renseigner en parsant la liste Json fournie.
 * <br/>Chaque enfant de la liste Json est parsé en invoquant la méthode {@link #parse(org.json.JSONObject)} de la présente classe (la liste renvoyé au convertisseur exclut les entités
 * non validées par la méthode {@link #isValid(Object)})</li>
 * <li>{@link #getObject(org.json.JSONObject, String, boolean)} est appelé par le convertisseur afin de récupérer une entité <E> qu'il conviendra de renseigner en parsant le JsonObject fourni.</li>
 * <li>{@link #parseObject(org.json.JSONObject, String, boolean)} est équivalent à {@link #getObject(org.json.JSONObject, String, boolean)} mais parse le sous objet du champ demandé</li>
 * </ol>
 * <p/>
 * Par défaut, la méthode {@link #isValid(Object)} vaut true.<br/>
 * Aussi, si le champ n'est pas mandatory, la valeur renvoyé est null.
 *
 * @param <E> classe de l'élément à parser
 */
public abstract class Parser<E> extends com.pritalia.datas.parser.Parser {
    /**
     * One SimpleDateFormat per thread, since it is not thread-safe. It is held softly so it can be
     * reclaimed and rebuilt.
     */
    private static ThreadLocal<SoftReference<DateFormat>> dateFormats = new ThreadLocal<SoftReference<DateFormat>>();
    private boolean _retreiveImageHd = false;
    /**
     * Set only by the boolean constructor. isHD and both getImage methods throw while it is false.
     */
    private boolean manageImages = false;

    /**
     * Pas de gestion d'images.<br/>
     * En cas de besoin, le parser doit être matérialisé avec {@link #Parser(boolean)}.
     */
    public Parser() {
    }

    /**
     * @param retreiveImageHd si {@code true}, les images HD seront remontées autant que possible.
     */
    public Parser(boolean retreiveImageHd) {
        _retreiveImageHd = retreiveImageHd;
        manageImages = true;
    }

    /**
     * Parse l'objet Json (appliquant les besoins spécifiques du projet).
     *
     * @param jso objet Json basique (NE DOIT PAS ÊTRE MODIFIE)
     * @return entité ; en cas d'erreur, la méthode getList() ignore l'élément
     * @throws Exception
     */
    public abstract E parse(JSONObject jso) throws Exception;

    /**
     * Vérifie si l'objet parsé est cohérent (renvoie {@code true} si l'élément peut être utilisé, sinon il ne sera pas inclu dans la liste renvoyé par la méthode {@link #getList(org.json.JSONObject, String, boolean)}).
     *
     * @param obj entité parsée
     * @return {@code true} si valide (par défaut, implémentation par défaut)
     */
    protected boolean isValid(E obj) {
        return true;
    }

    /*
      -------------------
      Méthodes utilitaires
      -------------------
     */

    /**
     * @param jso       objet Json basique (NE DOIT PAS ÊTRE MODIFIE)
     * @param name      nom du champ recherché
     * @param mandatory si {@code true} et que le champ est absent, une exception est levée
     * @return {@code null} si non trouvé (donc non mandatory) ; sinon, la valeur
     */
    protected String getString(JSONObject jso, String name, boolean mandatory) throws Exception {
        String s = null;

        if (!jso.has(name)) {
            if (mandatory) {
                // The message carries the whole JSON object, so it can be long.
                throw new Exception(name + " obligatoire mais absent de " + jso.toString());
            }
        } else {
            s = jso.getString(name);
        }

        return s;
    }

    /**
     * @param jso          objet Json basique (NE DOIT PAS ÊTRE MODIFIE)
     * @param name         nom du champ recherché
     * @param defaultValue valeur par défaut si le champ n'est pas présent (et n'est donc pas mandatory)
     * @param mandatory    si {@code true} et que le champ est absent, une exception est levée
     * @return défaut si non trouvé (donc non mandatory) ; sinon, la valeur
     */
    protected int getInt(JSONObject jso, String name, int defaultValue, boolean mandatory) throws Exception {
        if (!jso.has(name)) {
            if (mandatory) {
                throw new Exception(name + " obligatoire mais absent de " + jso.toString());
            } else // valeur par défaut
            {
                return defaultValue;
            }
        } else {
            // The value is read as text and then parsed, so both 12 and "12" are accepted. 12.5,
            // "abc" or anything beyond int range, such as 3000000000, throws. The field is known
            // to be present here, so the mandatory read cannot fail for absence.
            String v = getString(jso, name, true);
            try {
                return Integer.parseInt(v);
            } catch (Throwable e) {
                throw new Exception(name + " devrait etre un int, mais '" + v + "'. json=" + jso.toString());
            }
        }
    }

    /**
     * @param jso          objet Json basique (NE DOIT PAS ÊTRE MODIFIE)
     * @param name         nom du champ recherché
     * @param defaultValue valeur par défaut si le champ n'est pas présent (et n'est donc pas mandatory)
     * @param mandatory    si {@code true} et que le champ est absent, une exception est levée
     * @return défaut si non trouvé (donc non mandatory) ; sinon, la valeur
     */
    protected long getLong(JSONObject jso, String name, long defaultValue, boolean mandatory) throws Exception {
        if (!jso.has(name)) {
            if (mandatory) {
                throw new Exception(name + " obligatoire mais absent de " + jso.toString());
            } else //valeur par défaut
            {
                return defaultValue;
            }
        } else {
            // Same rule as getInt but with long range: a decimal, or 9223372036854775808, throws.
            String v = getString(jso, name, true);
            try {
                return Long.parseLong(v);
            } catch (Throwable e) {
                throw new Exception(name + " devrait etre un long, mais '" + v + "'. json=" + jso.toString());
            }
        }
    }

    /**
     * @param jso          objet Json basique (NE DOIT PAS ÊTRE MODIFIE)
     * @param name         nom du champ recherché
     * @param defaultValue valeur par défaut si le champ n'est pas présent (et n'est donc pas mandatory)
     * @param mandatory    si {@code true} et que le champ est absent, une exception est levée
     * @return défaut si non trouvé (donc non mandatory) ; sinon, la valeur
     */
    protected double getDouble(JSONObject jso, String name, double defaultValue, boolean mandatory) throws Exception {
        if (!jso.has(name)) {
            if (mandatory) {
                throw new Exception(name + " obligatoire mais absent de " + jso.toString());
            } else // Valeur par défaut
            {
                return defaultValue;
            }
        } else {
            try {
                // getDouble accepts numbers and numeric strings; anything else throws.
                return jso.getDouble(name);
            } catch (Throwable e) {
                throw new Exception(name + " devrait etre un double. json=" + jso.toString());
            }
        }
    }

    /**
     * Lève une exception si le champ est absent.
     *
     * @param jso  objet Json basique (NE DOIT PAS ÊTRE MODIFIE)
     * @param name nom du champ recherché
     */
    protected void ensure(JSONObject jso, String name) throws Exception {
        if (!jso.has(name)) {
            throw new Exception(name + " obligatoire mais absent de " + jso.toString());
        }
    }

    /**
     * L'image correspond à l'un des champs image ou imageHd suivant le type d'appli à alimenter.
     *
     * @param jso       objet Json basique (NE DOIT PAS ÊTRE MODIFIE)
     * @param mandatory si {@code true} et que le champ est absent, une exception est levée
     * @return {@code null} si non trouvé (donc non mandatory) ; sinon, la valeur
     * @throws Exception
     */
    protected String getImage(JSONObject jso, boolean mandatory) throws Exception {
        String img = null;
        // mandatory applies only to the "image" field. A missing imageHd just falls back to it.
        if (isRetreiveImageHd()) {
            img = getString(jso, "imageHd", false);
        }
        if (img == null) {
            img = getString(jso, "image", mandatory);
        }
        return img;
    }

    /**
     * L'image correspond à l'un des champs image ou imageHd suivant le type d'appli à alimenter.
     *
     * @param jso       objet Json basique (NE DOIT PAS ÊTRE MODIFIE)
     * @param rootKey   nom du champ contenant l'image
     * @param mandatory si {@code true} et que le champ est absent, une exception est levée
     * @return {@code null} si non trouvé (donc non mandatory) ; sinon, la valeur
     * @throws Exception
     */
    protected String getImage(JSONObject jso, String rootKey, boolean mandatory) throws Exception {
        String img = null;
        // on cherche d'abord dans le sous objet (imageHd / imageSd)
        try {
            // Any failure here, either an absent key or a non-object value, is swallowed and the
            // flat fields are tried next. An object holding neither imageHd nor imageSd also falls
            // through.
            JSONObject jsoSub = jso.getJSONObject(rootKey);
            if (isRetreiveImageHd()) {
                img = getString(jsoSub, "imageHd", false);
            }
            if (img == null) {
                img = getString(jsoSub, "imageSd", false);
            }
            if (img != null) {
                return img;
            }
        } catch (Throwable e) {
        }
        // puis dans les champs rootKey + "Hd" et rootKey
        if (isRetreiveImageHd()) {
            // Flat form: rootKey + "Hd" in HD mode, then rootKey itself, which is the only lookup
            // where mandatory applies. For rootKey "logo" that means "logoHd", then "logo".
            img = getString(jso, rootKey + "Hd", false);
        }
        img = img == null ? getString(jso, rootKey, mandatory) : img;
        return img;
    }

    /**
     * @param jso       objet Json basique (NE DOIT PAS ÊTRE MODIFIE)
     * @param name      nom du champ recherché
     * @param mandatory si {@code true} et que le champ est absent, une exception est levée
     * @return date en millisecondes
     */
    protected long getDateField(JSONObject jso, String name, boolean mandatory) throws Exception {
        SoftReference<DateFormat> sfDF = dateFormats.get();
        DateFormat expirationDF = sfDF == null ? null : sfDF.get();
        if (expirationDF == null) {
            // The pattern has no zone, so the text is read in the JVM default time zone. Unlike
            // NewParser, a parse error is thrown rather than replaced by a default.
            expirationDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            dateFormats.set(new SoftReference<DateFormat>(expirationDF));
        }
        String v = getString(jso, name, mandatory);
        return expirationDF.parse(v).getTime();
    }

    /**
     * @param jso       objet Json basique (NE DOIT PAS ÊTRE MODIFIE)
     * @param name      nom du champ recherché
     * @param mandatory si {@code true} et que le champ est absent, une exception est levée
     * @return liste vide si aucun objet
     */
    public List<E> getList(JSONObject jso, String name, boolean mandatory) throws Exception {
        List<E> list = new ArrayList<E>();

        if (!jso.has(name)) {
            if (mandatory) {
                throw new Exception(name + " obligatoire mais absent de " + jso.toString());
            }
        } else {
            // A present field that is not an array throws out of getList. Only errors on single
            // elements are swallowed.
            JSONArray jsoArray = jso.getJSONArray(name);
            for (int i = 0; i < jsoArray.length(); i++) {
                try {
                    E v = parse(jsoArray.getJSONObject(i));
                    // isValid sees whatever parse returned, including null. With the default
                    // isValid, a null entry is kept.
                    if (isValid(v)) {
                        list.add(v);
                    }
                } catch (Exception e) {
                    // on n'ajoute pas l'élément
                }
            }
        }

        return list;
    }

    /**
     * @param jso       objet Json basique (NE DOIT PAS ÊTRE MODIFIE)
     * @param name      nom du champ recherché
     * @param mandatory si {@code true} et que le champ est absent, une exception est levée
     * @return null si aucun objet
     */
    public E getObject(JSONObject jso, String name, boolean mandatory) throws Exception {
        E v;

        if (!jso.has(name)) {
            if (mandatory) {
                throw new Exception(name + " obligatoire mais absent de " + jso.toString());
            }
            v = null;
        } else {
            // parse gets jso itself, not the value under name. name only decides presence and the
            // mandatory check.
            v = parse(jso);
            if (!isValid(v)) {
                v = null;
            }
        }

        return v;
    }

    /**
     * @param jso       objet Json basique (NE DOIT PAS ÊTRE MODIFIE)
     * @param name      nom du champ recherché
     * @param mandatory si {@code true} et que le champ est absent, une exception est levée
     * @return null si aucun objet
     */
    public E parseObject(JSONObject jso, String name, boolean mandatory) throws Exception {
        E v;

        if (!jso.has(name)) {
            if (mandatory) {
                throw new Exception(name + " obligatoire mais absent de " + jso.toString());
            }
            v = null;
        } else {
            // A value under name that is not an object throws JSONException. Exceptions from parse
            // also propagate.
            v = parse(jso.getJSONObject(name));
            if (!isValid(v)) {
                v = null;
            }
        }

        return v;
    }

    /**
     * Sur tous les parser sous-classes, on ne doit utiliser que les méthodes d'accès aux données Json {@link #getString(org.json.JSONObject, String, boolean)} et connexes.<br/>
     * Sinon, il n'y a pas de garantie de trouver le bon champ d'image (HD ou pas).
     *
     * @return {code true} si les images HD sont demandées, sinon {code false}
     * @throws Exception dès lors que le parser n'a pas été crée avec une méthode le permettant.
     */

    protected boolean isHD() throws Exception {
        // Throws when the parser was built without the HD flag, like the private accessor it
        // calls.
        return isRetreiveImageHd();
    }

    private boolean isRetreiveImageHd() throws Exception {
        if (!manageImages) {
            throw new Exception("Le parser " + this.getClass().getName() + " n'a pas été créé avec le constructeur permettant dd'indiquer les formats d'images voulus.");
        }
        return _retreiveImageHd;
    }

    /**
     * Entry point for the base converter. A non-JSONObject argument or any parse error is printed
     * and turned into null, so callers only ever see null.
     */
    @Override
    public E parse(Object o) throws JSONException {
        try {
            return parse((JSONObject) o);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
