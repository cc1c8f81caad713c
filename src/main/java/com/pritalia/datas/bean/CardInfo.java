package com.pritalia.datas.bean;

import com.pritalia.Logger;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Une carte, son numero et ses informations
 */
public class CardInfo implements Serializable
{
    /**
     * Le logger.
     */
    private static Logger logger = Logger.getLogger(CardInfo.class);

    /**
     * Le numero de carte
     */
    private String cardNumber;

    
    /**
     * Le numero de carte masque qu'on doit afficher
     */
    private String cardNumberEscaped;

    /**
     * Le montant de la carte
     */
    private String realTimeBalance;

    /**
     * Le montant de la carte formatte
     */
    private Object realTimeBalanceFormated;

    /**
     * date d'expiration
     */
    private String cardExpiryDate;

    /**
     * Vrai ou faux si la carte est activee
     */
    private boolean activated = false;

    /**
     * Vrai ou faux si la carte est bloquee
     */
    private boolean blocked = false;

    /**
     * @return the cardNumber
     */
    public String getCardNumber()
    {
        return cardNumber;
    }
    
    /**
     * @return le numero de carte masque qu'on doit afficher
     */
    public String getCardNumberEscaped()
    {
        return this.cardNumberEscaped;
    }

    /**
     * @param cardNumber
     *            the cardNumber to set
     */
    public void setCardNumber(String cardNumber)
    {
        // The masked number is recomputed on every set, so the two fields always match.
        this.cardNumber = cardNumber;
        escapeCardNumber();
    }
    
    /*
     * Masque les chiffres du milieu
     */
    private void escapeCardNumber()
    {
        // Null numbers and numbers under 16 characters have no masked form.
        if(this.cardNumber ==  null || this.cardNumber.length() < 16)
        {
            this.cardNumberEscaped = null;
            return;
        }
        
        // Keeps characters 0-5 and everything from index 13 on. Indexes 6-12 become a fixed mask:
        // "1234567890123456" gives "1234 56XX  XXXX X456".
        String tmpCard = this.cardNumber.substring(0, 4);
        tmpCard += " " + this.cardNumber.substring(4, 6);
        tmpCard += "XX  XXXX X";
        tmpCard += this.cardNumber.substring(13);
        
        this.cardNumberEscaped = tmpCard;
    }

    /**
     * @return the realTimeBalance
     */
    public String getRealTimeBalance()
    {
        return realTimeBalance;
    }

    /**
     * @param realTimeBalance
     *            the realTimeBalance to set
     */
    public void setRealTimeBalance(String realTimeBalance)
    {
        this.realTimeBalance = realTimeBalance;
    }

    /**
     * @return the cardExpiryDate
     */
    public String getCardExpiryDate()
    {
        return cardExpiryDate;
    }

    /**
     * @param cardExpiryDate
     *            the cardExpiryDate to set
     */
    public void setCardExpiryDate(String cardExpiryDate)
    {
        // A null value leaves the previous expiry unchanged. Four characters read as MMYY become
        // "MM/20YY". Any other length is stored as is.
        if (cardExpiryDate != null)
        {
            if (cardExpiryDate.length() == 4)
            {
                this.cardExpiryDate = cardExpiryDate.substring(0, 2) + "/20" + cardExpiryDate.substring(2);
            }
            else
            {
                this.cardExpiryDate = cardExpiryDate;
            }
        }
    }

    /**
     * @return vrai si la carte n'est pas bloquee
     */
    public boolean isActivated()
    {
        // Derived only from blocked. The activated field is not read here.
        return !isBlocked();
    }

    /**
     * @param activated
     *            the activated to set
     */
    public void setActivated(boolean activated)
    {
        this.activated = activated;
    }

    /**
     * @param activated
     *            the activated to set
     */
    public void setActivated(String activated)
    {
        if (activated != null)
        {
            // parseBoolean is true only for "true" in any case. Any other text gives false.
            this.activated = Boolean.parseBoolean(activated);
        }
        else
        {
            this.activated = false;
        }
    }

    /**
     * @return the blocked
     */
    public boolean isBlocked()
    {
        return blocked;
    }

    /**
     * @param blocked
     *            the blocked to set
     */
    public void setBlocked(boolean blocked)
    {
        this.blocked = blocked;
    }

    /**
     * @param blocked
     *            the blocked to set
     */
    public void setBlocked(String blocked)
    {
        if (blocked != null)
        {
            this.blocked = Boolean.parseBoolean(blocked);
        }
        else
        {
            this.blocked = false;
        }
    }

    /**
     * Retourne le montant sous le bon format
     */
    public String getRealTimeBalanceFormatted()
    {
        // Cents rule: "1234" gives "12,34", "5" gives "0,05", null gives "".
        String ret = "";

        if (realTimeBalance != null)
        {
            if (realTimeBalance.length() > 2)
            {
                ret = realTimeBalance.substring(0, realTimeBalance.length() - 2);
            }
            else
            {
                ret = "0";
            }

            ret += "," + ("00" + realTimeBalance).substring(realTimeBalance.length());
        }

        return ret;
    }

    /**
     * Expects "MM/YYYY" as produced by setCardExpiryDate. When the expiry is null, too short or
     * unparsable, the current date and time are returned.
     */
    public Calendar getCardValidity()
    {
        GregorianCalendar calendarValidity = new GregorianCalendar();
        try
        {
            //Date Expire
            if (cardExpiryDate != null)
            {
                if (cardExpiryDate.length() > 2)
                {
                    int mois = Integer.parseInt(cardExpiryDate.substring(0, 2));
                    int annee = Integer.parseInt(cardExpiryDate.substring(3));
                    // Calendar months start at 0, so MM lands on the month after MM. The current
                    // time of day is kept.
                    calendarValidity.set(annee, mois, 1); // mois d'expiration de la carte
                    // E.g. "05/2030" gives June 1 2030, then 18 months earlier gives December 1
                    // 2028.
                    calendarValidity.add(GregorianCalendar.MONTH, -18); // 18 mois de validité
                }
            }
        }
        catch (Exception e)
        {
            logger.e("", e);
        }

        return calendarValidity; 
    }

    /**
     * Identity is the card number only; two cards with null numbers are equal. hashCode uses the
     * same field.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        CardInfo cardInfo = (CardInfo) o;

        if (cardNumber != null ? !cardNumber.equals(cardInfo.cardNumber) : cardInfo.cardNumber != null)
            return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        return cardNumber != null ? cardNumber.hashCode() : 0;
    }

}
