/*
 * Describes one menu entry: a label taken from an Android string resource or a plain title, a
 * webview URL with on and off image URLs or resource ids, a visibility flag, a date range and a
 * display order. Menu lists can be sorted through compareTo, which orders entries by ascending
 * displayOrder. Resource ids use -1 to mean none, and getLabel relies on that to fall back to the
 * title.
 */
package com.pritalia.datas.bean;

import android.content.Context;

import java.util.Date;

public class MenuItem implements Comparable<MenuItem>
{

    private int id;
    private String title;
    private String urlWebview;
    private String urlWebviewImgOn;
    private String urlWebviewImgOff;
    private Date startDate;
    private Date endDate;
    private String idCardiweb;
    private String defaultTitle;

    /**
     * A value of -1 marks no string resource; getLabel then returns title, which is null unless
     * set.
     */
    private int labelRes = -1;
    private boolean visible = false;
    /**
     * A value of -1 marks no drawable resource for the off image, and the same holds for imgOnRes.
     */
    private int imgOffRes = -1;
    private int imgOnRes = -1;
    /**
     * Sort key for compareTo; it defaults to 0, so items never given an order compare as equal.
     */
    private int displayOrder;

    private String typeObject;
    private String idObject;

    /**
     * Leaves every resource id at -1 and the item hidden until setters fill it.
     */
    public MenuItem()
    {

    }

    /**
     * The title is not set here; with labelRes -1, getLabel returns null until setTitle is called.
     */
    public MenuItem(String idCardiweb, int labelRes, boolean isVisible, int imgOffRes, int imgOnRes, String defaultTitle)
    {
        this.idCardiweb = idCardiweb;
        this.labelRes = labelRes;
        this.visible = isVisible;
        this.imgOffRes = imgOffRes;
        this.imgOnRes = imgOnRes;
        this.defaultTitle = defaultTitle;
    }

    public String getIdCardiweb()
    {
        return idCardiweb;
    }

    public void setIdCardiweb(String idCardiweb)
    {
        this.idCardiweb = idCardiweb;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getDefaultTitle()
    {
        return defaultTitle;
    }

    public void setDefaultTitle(String defaultTitle)
    {
        this.defaultTitle = defaultTitle;
    }

    public String getUrlWebview()
    {
        return urlWebview;
    }

    public void setUrlWebview(String urlWebview)
    {
        this.urlWebview = urlWebview;
    }

    public String getUrlWebviewImgOn()
    {
        return urlWebviewImgOn;
    }

    public void setUrlWebviewImgOn(String urlWebviewImgOn)
    {
        this.urlWebviewImgOn = urlWebviewImgOn;
    }

    public String getUrlWebviewImgOff()
    {
        return urlWebviewImgOff;
    }

    public void setUrlWebviewImgOff(String urlWebviewImgOff)
    {
        this.urlWebviewImgOff = urlWebviewImgOff;
    }

    public Date getStartDate()
    {
        // An unset start date reads as the moment of the call, with a new Date each time.
        return startDate != null ? startDate : new Date();
    }

    public void setStartDate(Date startDate)
    {
        this.startDate = startDate;
    }

    public Date getEndDate()
    {
        // An unset end date also reads as the current time at the moment of the call.
        return endDate != null ? endDate : new Date();
    }

    public void setEndDate(Date endDate)
    {
        this.endDate = endDate;
    }

    public String getLabel(Context ctx)
    {
        return labelRes == -1 ? title : ctx.getString(labelRes);
    }

    public void setIsVisible(boolean isVisible)
    {
        visible = isVisible;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setDisplayOrder(int displayOrder)
    {
        this.displayOrder = displayOrder;
    }

    public int getDisplayOrder()
    {
        return displayOrder;
    }

    public void setImgOnRes(int imgOnRes)
    {
        this.imgOnRes = imgOnRes;
    }

    public int getImgOnRes()
    {
        return imgOnRes;
    }

    public void setImgOffRes(int imgOffRes)
    {
        this.imgOffRes = imgOffRes;
    }

    public int getImgOffRes()
    {
        return imgOffRes;
    }

    public String getTypeObject()
    {
        return typeObject;
    }

    public void setTypeObject(String typeObject)
    {
        this.typeObject = typeObject;
    }

    public String getIdObject()
    {
        return idObject;
    }

    public void setIdObject(String idObject)
    {
        this.idObject = idObject;
    }

    @Override
    public int compareTo(MenuItem compareObject)
    {
        // Compares instead of subtracting, so extreme orders cannot overflow; for example, 2
        // against 5 gives -1 and 5 against 5 gives 0.
        return getDisplayOrder() < compareObject.getDisplayOrder() ? -1 : getDisplayOrder() == compareObject
                .getDisplayOrder() ? 0 : 1;
    }

}
