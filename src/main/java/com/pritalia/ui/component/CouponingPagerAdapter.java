/*
 * Feeds a view pager with one detail fragment per coupon in the CouponingDatas' current coupon
 * list, which is read once when the adapter is built. Each page's fragment receives its own coupon
 * and the whole datas object as serializable arguments.
 */
package com.pritalia.ui.component;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pritalia.datas.bean.Coupon;
import com.pritalia.datas.bean.CouponingDatas;
import com.pritalia.ui.fragment.couponing.CouponingDetailInnerFragment;

import java.util.List;

public class CouponingPagerAdapter extends FragmentStatePagerAdapter
{
    private List<Coupon> _coupons = null;
    private CouponingDatas _datas = null;

    public CouponingPagerAdapter(FragmentManager fm, CouponingDatas datas)
    {
        super(fm);

        _datas = datas;
        // getCount and getItem both use this single list, so getItem's index runs from 0 to size -
        // 1.
        _coupons = _datas.getCurrentCoupons();
    }

    @Override
    public Fragment getItem(int i)
    {
        CouponingDetailInnerFragment frag = new CouponingDetailInnerFragment();
        Bundle args = new Bundle();
        args.putSerializable("COUPONING_KEY", _coupons.get(i));
        args.putSerializable("COUPONING_DATAS_KEY", _datas);

        frag.setArguments(args);
        return frag;
    }

    @Override
    public int getCount()
    {
        return _coupons.size();
    }
}
