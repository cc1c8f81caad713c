package com.pritalia.datas.bean;

import com.pritalia.Logger;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Une operation de l'historique d'une carte
 */
public class CardHistory implements Serializable
{
    /**
     * Le logger.
     */
    private static Logger logger = Logger.getLogger(CardHistory.class);

    /**
     * Un libelle
     */
    private String label;

    /**
     * La date
     */
    private Date date = null;

    /**
     * Le montant
     */
    private String montant;

    /**
     * Vrai si credit Faux sinon
     */
    private boolean credit;

    /**
     * @return the label
     */
    public String getLabel()
    {
        return label;
    }

    /**
     * @param label
     *            the label to set
     */
    public void setLabel(String label)
    {
        // The regex matches one literal backslash, and each one becomes a CRLF line break, e.g.
        // "A\B" gives "A", CRLF, "B".
        this.label = label!=null ? label.replaceAll("\\\\", "\r\n") : label;
    }

    /**
     * @return the date
     */
    public Date getDate()
    {
        return date;
    }

    /**
     * @param date
     *            the date to set
     */
    public void setDate(String date)
    {
        // On null input or a parse failure the previous date is kept (null by default), and the
        // failure is only logged.
        if (date != null)
        {
            // Expects ISO-like text with milliseconds and a numeric zone offset such as +0100.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            try
            {
                this.date = sdf.parse(date);
            }
            catch (ParseException e)
            {
                logger.e(e.getMessage(), e);
            }
        }
    }

    /**
     * @return the montant
     */
    public String getMontant()
    {
        return montant;
    }

    /**
     * @param montant
     *            the montant to set
     */
    public void setMontant(String montant)
    {
        this.montant = montant;
    }

    /**
     * The amount is read as a count of cents: "1234" gives "12,34", "05" gives "0,05", "5" gives
     * "0,05". A null amount gives "".
     */
    public String getMontantFormatted()
    {
        String ret = "";

        if (montant != null)
        {
            if (montant.length() > 2)
            {
                ret = montant.substring(0, montant.length() - 2);
            }
            else
            {
                ret = "0";
            }

            ret += "," + (montant.length() == 1 ? "0" : "") + montant.substring(Math.max(0, montant.length() - 2), montant.length());
        }

        return ret;
    }

    /**
     * @return the credit
     */
    public boolean isCredit()
    {
        return credit;
    }

    /**
     * @param creditStr
     *            "CHARGEMENT" si credit
     */
    public void setCredit(String creditStr)
    {
        // Only the exact text "CHARGEMENT" counts as a credit. Null or anything else gives false.
        credit = "CHARGEMENT".equals(creditStr);
    }

    /**
     * @param credit
     *            the credit to set
     */
    public void setCredit(boolean credit)
    {
        this.credit = credit;
    }
}
