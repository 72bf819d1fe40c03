/*
 * Reads flight dates from the group at currIndex: item 0 is the first or outbound date, item 1 the
 * return date. Each date has "/" turned into "-", and a value ending in "0:00:00" is cut to its
 * first ten characters. When reading fails, the methods fall back to today from
 * DateUtils.getCurrentDate2 and, for a second date, the day after. An empty list leaves both
 * strings empty.
 */
package com.melnetor.e.plane.common;

import com.melnetor.e.approval.common.HMPublicMethod;
import com.melnetor.e.plane.model.PlaneHistoryNewModel;
import com.melnetor.e.tools.sort.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class PlaneMainDataUtil {

    /**
     * 获取天数
     * @param list
     * @param currIndex
     * @return
     */
    public static long getDayCount(List<ArrayList<PlaneHistoryNewModel>> list,int currIndex){
        String startDate="";
        String endDate="";
        // Counts from the group's first date to today, start first; an empty list passes two empty
        // strings to getDays.
        if(list.size()>0){
            try {
                startDate=list.get(currIndex).get(0).getFlightDate().replace("/","-");
                if(startDate.endsWith("0:00:00")){
                    startDate=startDate.substring(0,10);
                }
            }catch (Exception e){
                // A missing group or item, or a null date, makes the start today as well.
                startDate= DateUtils.getCurrentDate2();
            }
            endDate= DateUtils.getCurrentDate2();
        }
        return HMPublicMethod.getDays(startDate,endDate);
    }

    /**
     * 返回一个字符串，用逗号分割
     * 前为当日日期，后为第二天日期
     * @param list
     * @param currIndex
     * @return
     */
    public static String getOwNewDate(List<ArrayList<PlaneHistoryNewModel>> list, int currIndex){
        String date="";
        String nextDate="";
        if(list.size()>0){
            try {
                date=list.get(currIndex).get(0).getFlightDate().replace("/","-");
                if(date.endsWith("0:00:00")){
                    date=date.substring(0,10);
                }
                // The second date is the day after, also for a plain date without the suffix.
                nextDate= HMPublicMethod.getDateStr(date,1);
            }catch (Exception e){
                date= DateUtils.getCurrentDate2();
                nextDate= HMPublicMethod.getDateStr(DateUtils.getCurrentDate2(),1);
            }
        }
        // An empty list gives just ",".
        return date+","+nextDate;
    }

    /**
     * 返回一个字符串，用逗号分割
     * 前为去程日期，后为返程日期
     * @param list
     * @param currIndex
     * @return
     */
    public static String getRtNewDate(List<ArrayList<PlaneHistoryNewModel>> list, int currIndex){
        String departDate="";
        String returnDate="";
        if(list.size()>0){
            try {
                departDate=list.get(currIndex).get(0).getFlightDate().replace("/","-");
                returnDate=list.get(currIndex).get(1).getFlightDate().replace("/","-");
                // Both dates are cut when either ends in "0:00:00"; a date shorter than ten
                // characters then throws, giving today and tomorrow.
                if(departDate.endsWith("0:00:00")||returnDate.endsWith("0:00:00")){
                    departDate=departDate.substring(0,10);
                    returnDate=returnDate.substring(0,10);
                }
            }catch (Exception e){
                departDate= DateUtils.getCurrentDate2();
                returnDate= HMPublicMethod.getDateStr(DateUtils.getCurrentDate2(),1);
            }
        }
        return departDate+","+returnDate;
    }


    public static long getRTDayCount(List<ArrayList<PlaneHistoryNewModel>> list, int currIndex){
        String departDate="";
        String returnDate="";
        if(list.size()>0){
            try {
                departDate=list.get(currIndex).get(0).getFlightDate().replace("/","-");
                if(departDate.endsWith("0:00:00")){
                    departDate=departDate.substring(0,10);
                }
                returnDate=list.get(currIndex).get(1).getFlightDate().replace("/","-");
            }catch (Exception e){
             // Returns at once with what was read so far: both empty if the group is missing, only
             // the trimmed outbound date if item 1 is missing.
             return HMPublicMethod.getDays(returnDate,departDate);
            }
            try {
            if(returnDate.endsWith("0:00:00")){
                returnDate=returnDate.substring(0,10);
            }
            }catch (Exception e){

            }
        }
        // The return date goes first here, the reverse of getDayCount's order; a too-short return
        // date stays untrimmed through the empty catch.
        return HMPublicMethod.getDays(returnDate,departDate);
    }

}
