/*
 * Supplies a ViewPager with one NewPlaneBackListFragment page for each ChangeCityModel in list.
 * The constructor stores every argument as a reference. getItem forwards all of them unchanged to
 * every page, together with the entry at that page's position. Because this is a
 * FragmentStatePagerAdapter, pages that leave the screen can be destroyed and rebuilt, so getItem
 * may be called again for the same position.
 */
package com.melnetor.e.test.planechange.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melnetor.e.hotels.modle.Policy;
import com.melnetor.e.plane.model.Airport;
import com.melnetor.e.plane.model.Cabins;
import com.melnetor.e.plane.model.Carriers;
import com.melnetor.e.plane.model.Flights;
import com.melnetor.e.plane.model.HMValidatehHour;
import com.melnetor.e.test.planechange.activity.NewPlaneBackListFragment;
import com.melnetor.e.test.planechange.model.ChangeCityModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewPlaneDateBackAdapter extends FragmentStatePagerAdapter {
    private ArrayList<ChangeCityModel> list;
    private ArrayList<Map<String, String>> personMap;
    private ArrayList<Map<String, String>> planeMap;
    private Flights f2From;
    private Cabins c2From;
    private String threePartyCodeFrom = "";
    private String reasonParamsFrom = "";
    private HashMap<String, Airport> airMapFrom;
    private HashMap<String, Carriers> cabMapFrom;
    private Policy totalPolicyFrom;
    private HMValidatehHour validateInfoFrom;
    private String planeFlag;
    private String carrName;
    private String orderId;
    private String out_no = "";
    private String ci2_user_id;
    private String ci2_user_company_id;
    private String spacedetails;
    /**
     * Lists and maps are kept by reference, not copied, so later changes made by the caller show
     * up in pages built afterwards. A changed list size also reaches getCount, which a pager only
     * re-reads after notifyDataSetChanged.
     */
    public NewPlaneDateBackAdapter(FragmentManager fm, ArrayList<Map<String,String>> planeMap, ArrayList<Map<String,String>> personMap, ArrayList<ChangeCityModel> list, Flights f2From, Cabins c2From, String threePartyCodeFrom, String reasonParamsFrom, HashMap<String, Airport> airMapFrom, HashMap<String, Carriers> cabMapFrom, Policy totalPolicyFrom, HMValidatehHour validateInfoFrom,String planeFlag,String carrName,String orderId,String out_no,String ci2_user_id,String ci2_user_company_id,String spacedetails) {
        super(fm);
        this.list=list;
        this.planeMap=planeMap;
        this.personMap=personMap;
        this.f2From=f2From;
        this.c2From=c2From;
        this.threePartyCodeFrom=threePartyCodeFrom;
        this.reasonParamsFrom=reasonParamsFrom;
        this.airMapFrom=airMapFrom;
        this.cabMapFrom=cabMapFrom;
        this.totalPolicyFrom=totalPolicyFrom;
        this.validateInfoFrom=validateInfoFrom;
        this.planeFlag=planeFlag;
        this.carrName=carrName;
        this.orderId=orderId;
        this.out_no=out_no;
        this.ci2_user_id=ci2_user_id;
        this.ci2_user_company_id=ci2_user_company_id;
        this.spacedetails=spacedetails;
    }

    @Override
    public Fragment getItem(int position) {
        // The position indexes list, and the full list is passed as well, so each page knows its
        // own entry and all the others.
        return NewPlaneBackListFragment.getInstance(list.get(position),planeMap, personMap, list, f2From, c2From, threePartyCodeFrom, reasonParamsFrom,
                airMapFrom, cabMapFrom, totalPolicyFrom,validateInfoFrom,planeFlag,carrName,orderId,out_no,ci2_user_id,ci2_user_company_id,spacedetails);
    }

    @Override
    public int getCount() {
        // The page count follows list directly, so an empty list shows no pages and a null list
        // throws here.
        return list.size();
    }
}
