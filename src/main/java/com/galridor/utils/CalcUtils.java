/*
 * Turns lists of map coordinates into local planar points and measures polygons built from them.
 * convertListToPointDTO projects each LatLng through ConverterUtils, using the given local setup
 * or a default one built from the first point's longitude. tinhdientich2D and Tinhchuvi then
 * compute the area and perimeter of the closed polygon from planar X and Y. convertDecimalToGoc
 * splits a decimal angle into degree, minute and second parts.
 */
package com.galridor.utils;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.galridor.model.GocDTO;
import com.galridor.model.HequychieuNguoidungDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;

import java.util.ArrayList;
import java.util.List;

public class CalcUtils {

    /**
     * A null list or fewer than three points yields an empty list. A null setup is replaced by a
     * default in exactly the case where points get converted, so the projection never receives
     * null.
     */
    public static List<PointDTO> convertListToPointDTO(List<LatLng> points, LocalSetupDTO local, Context context) {
        LocalSetupDTO localSetupDTO = local;
        if (localSetupDTO == null && points != null && points.size() > 2) {
            localSetupDTO = getLocalSetupDefault(CalcUtils.convertDecimalToGoc(points.get(0).longitude), context);
        }

        List<PointDTO> pointDTOs = new ArrayList<>();
        if (points != null && points.size() > 2) {
            for (int i = 0; i < points.size(); i++) {
                PointblhDTO pointblhDTO = new PointblhDTO(points.get(i).latitude, points.get(i).longitude, 0);
                pointDTOs.add(ConverterUtils.convertWGS84BL_to_LocalXY(localSetupDTO, pointblhDTO));
            }
        }

        return pointDTOs;
    }

    /**
     * Apart from the angle and the ellipsoid and datum loaded from the context, every field of the
     * default setup is a fixed constant.
     */
    public static LocalSetupDTO getLocalSetupDefault(GocDTO gocDTO, Context context){
        return new LocalSetupDTO(null,
                gocDTO,
                "3",
                0,
                0,
                500000,
                true,
                loadHequychieuNguoidung(context));
    }

    public static HequychieuNguoidungDTO loadHequychieuNguoidung(Context context){
        return new HequychieuNguoidungDTO(CommonUtils.loadElipsoid(context), CommonUtils.loadDatum(context));
    }

    /**
     * Splits decimal degrees into degrees, minutes and seconds. A negative angle carries its sign
     * on every part, as convertDegreeToDecimal sums them: -105.5 gives (-105, -30, -0.0) and -0.5
     * gives (0, -30, -0.0).
     */
    public static GocDTO convertDecimalToGoc(double doValue){
        // Độ
        if(doValue >= 0){
            int dValue = (int) (doValue);

            // Phút
            double doValueODo = (doValue - dValue) * 60;
            int pValue = (int) (doValueODo);

            // Giây
            double doValueODoVaPhut = doValueODo * 60 - pValue * 60;
            // Seconds within 0.01 of 60 roll over into the next minute, and a minute count of 60
            // rolls over into the next degree: 10.9999999 first gives (10, 59, 59.9996), which
            // becomes (10, 60, 0) and then (11, 0, 0).
            if(doValueODoVaPhut + 1.0/100 >= 60){
                pValue++;
                doValueODoVaPhut = 0;
            }

            if(pValue == 60){
                dValue++;
                pValue = 0;
            }
            return new GocDTO(dValue, pValue, doValueODoVaPhut);
        }else {  // < 0
            // The magnitude is split like a positive angle, and then every part is negated.
            doValue = -1 * doValue;
            int dValue = (int) (doValue);

            // Phút
            double doValueODo = (doValue - dValue) * 60;
            int pValue = (int) (doValueODo);

            // Giây
            double doValueODoVaPhut = doValueODo * 60 - pValue * 60;
            if(doValueODoVaPhut + 1.0/100 >= 60){
                pValue++;
                doValueODoVaPhut = 0;
            }

            if(pValue == 60){
                dValue++;
                pValue = 0;
            }
            return new GocDTO(-1 * dValue, -1 * pValue, -1 * doValueODoVaPhut);
        }
    }


    public static double tinhdientich2D_with_LatLng(List<LatLng> pointListLatLng,  LocalSetupDTO localSetupDTO, Context context) {
        List<PointDTO> pointList = convertListToPointDTO(pointListLatLng, localSetupDTO, context);

        return tinhdientich2D(pointList);
    }


    /**
     * Sums the signed trapezoid term (xB - xA) * (yB + yA) / 2 over each edge, including the last
     * edge closing back to the first point. It then takes the absolute value, so either winding
     * order gives a positive area. For the unit square (0,0),(1,0),(1,1),(0,1) the terms are 0, 0,
     * -1, 0, giving 1. Fewer than three points give 0.
     */
    public static double tinhdientich2D(List<PointDTO> pointList) {
        double Area = 0;

        if (pointList != null && pointList.size() > 2) {
            for (int i = 0; i < pointList.size() - 1; i++) {
                PointDTO pointA = pointList.get(i);
                PointDTO pointB = pointList.get(i + 1);

                Area = Area + 1.0 / 2.0 * (pointB.getX() - pointA.getX()) * (pointB.getY() + pointA.getY());
            }

            PointDTO pointStart = pointList.get(pointList.size() - 1);
            PointDTO pointEnd = pointList.get(0);
            Area += 1.0 / 2.0 * (pointEnd.getX() - pointStart.getX()) * (pointEnd.getY() + pointStart.getY());

            Area = Math.abs(Area);
        }

        return Area;
    }


    private static double TinhKC(PointDTO pA, PointDTO pB){
        return Math.sqrt(Math.pow(pA.getX() - pB.getX(), 2) + Math.pow(pA.getY() - pB.getY(), 2));
    }


    /**
     * Adds each edge length plus the closing edge from the last point to the first. With exactly
     * two points the segment is counted twice: (0,0),(3,4) gives 5 + 5 = 10.
     */
    public static double Tinhchuvi(List<PointDTO> pointList){
        double chuvi = 0;
        if (pointList != null && pointList.size() > 1) {
            for (int i = 0; i < pointList.size() - 1; i++) {
                PointDTO pointA = pointList.get(i);
                PointDTO pointB = pointList.get(i + 1);

                chuvi = chuvi + TinhKC(pointA, pointB);
            }

            PointDTO pointStart = pointList.get(pointList.size() - 1);
            PointDTO pointEnd = pointList.get(0);
            chuvi = chuvi + TinhKC(pointStart, pointEnd);
        }
        return chuvi;
    }

}
