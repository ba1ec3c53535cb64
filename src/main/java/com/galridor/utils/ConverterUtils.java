package com.galridor.utils;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.google.android.gms.maps.model.LatLng;
import com.galridor.model.ConfigLine;
import com.galridor.model.DatumDTO;
import com.galridor.model.DatumTxtDTO;
import com.galridor.model.ElipsoidDTO;
import com.galridor.model.GocDTO;
import com.galridor.model.HequychieuNguoidungDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.LocalSetupTxtDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConverterUtils {
	
	private static Double EARTH_RADIUS = 6371000D;
	
	
	/**
	 * Bearing from A to B as atan2(dy, dx), so the angle is measured from the X axis toward the Y
	 * axis. The result is shifted into [0, 2*PI], e.g. dx = 0, dy = -1 gives -PI/2, which becomes
	 * 3*PI/2.
	 */
	public static double tinhphuongvi(PointDTO A, PointDTO B) {

		// phuong vi tinh bang atan2, dua ve khoang [0, 2*PI]
		double phuongvi = Math.atan2((B.getY() - A.getY()), (B.getX() - A.getX()));
		if (phuongvi < 0) {
			phuongvi += 2 * Math.PI;
		}
		if (phuongvi > 2 * Math.PI)
			phuongvi -= 2 * Math.PI;
		return phuongvi;

	}
	/**
	 * Convert radian value to goc 
	 * 
	 * @param radian
	 * @return
	 */
	public static GocDTO convertRadianToGoc(double radian) {
		// Truncates toward zero, so minutes and seconds are only correct for non-negative input.
		// For example, PI/4 gives 45 degrees, 0 minutes and about 0 seconds.
		double degreeDecimal = (radian * 180) / Math.PI;
		int doGoc = (int) degreeDecimal;
		int phut = (int) ((degreeDecimal - doGoc) * 60);
		// Seconds are taken from the full value minus the whole degrees and minutes, then rounded
		// to 2 decimals. The rounding can yield 60.0 without carrying into the minutes.
		double giay = degreeDecimal * 3600 - (doGoc * 3600 + phut * 60);
		giay = ConverterUtils.Round(giay, 2);
		return new GocDTO(doGoc, phut, giay);
	}
	/**
	 * Ham chuyen dang do phut giay thap phan sang dang do, phut, giay
	 * @param degreeDecimal
	 * @return
	 */
	public static GocDTO convertDecimalToGoc(double degreeDecimal) {
		int doGoc = 0;
		int phut = 0;
		double giay = 0;
		double temp = 0;
		
		if(degreeDecimal >= 0){
			doGoc = (int) degreeDecimal;
			temp  = (degreeDecimal - doGoc) * 60;
			phut = (int) temp;
			temp = temp*60 - phut*60;
			// Floating error can leave seconds just under 60, e.g. 59.9999. Anything within 0.01
			// of 60 becomes one more minute with 0 seconds.
			if((temp + 0.01) >= 60){//round double issue
				phut += 1;
			}else{
				giay = temp;
			}
			//Đổi 60 phút thập phân thành 1 độ
			if(phut == 60){
				phut = 0;
				doGoc += 1;
			}
		}else{
			// Negative input is split on its magnitude. Only the degree field gets the sign back
			// at the end.
			degreeDecimal = -1 * degreeDecimal;
			doGoc = (int) degreeDecimal;
			temp  = (degreeDecimal - doGoc) * 60;
			phut = (int) temp;
			temp = temp*60 - phut*60;
			if((temp + 0.01) >= 60){//round double issue
				phut += 1;
			}else{
				giay = temp;
			}
			//Đổi 60 phút thập phân thành 1 độ
			if(phut == 60){
				phut = 0;
				doGoc += 1;
			}

			doGoc = -1 * doGoc;
		}
		
		return new GocDTO(doGoc, phut, giay);
	}

    /**
     * Rounds half up to Rpl decimals by scaling by 10^Rpl. For example, Round(1.23456, 2) =
     * 123.456 scaled, rounded to 123, giving 1.23. Very large values can lose precision in the
     * scaling.
     */
    public static double Round(double Rval, int Rpl) {
		double p = Math.pow(10, Rpl);
		Rval = Rval * p;
		double tmp = Math.round(Rval);
		return tmp / p;
	}
	/**
	 * Ham tinh khoang cach 2 diem dua vao toa do x,y trong he toa do pha khac
	 * @param A
	 * @param B
	 * @return
	 */
	public static double khoangcac2diem(PointDTO A, PointDTO B){
		// A null point gives distance 0, which cannot be told apart from two equal points.
		if(A != null && B != null){
			return Math.pow(Math.pow(A.getX() - B.getX(), 2) +
					Math.pow(A.getY() - B.getY(), 2), 0.5);
		}else
			return 0;
	}
	/**
	 * Ham tinh khoang cach 2 diem dua vao toa du dang decimal cua google
	 * @param A
	 * @param B
	 * @return Met
	 */
	public static double getDistanceInMetre(LatLng A, LatLng B) {
		if(A != null && B != null){
			// LatLng holds decimal degrees, passed as they are. The argument order is lat1, lat2,
			// lon1, lon2, not point by point.
			return getDistanceInMetre(
					A.latitude, B.latitude, A.longitude, B.longitude);
		}else
			return 0;
	}
	
	/**
	 * Cong thuc ước tính khoảng cách tính theo kinh vĩ dang độ thập phân.
	 * @param lat1
	 * @param lat2
	 * @param lon1
	 * @param lon2
	 * @return
	 */
	public static Double getDistanceInMetre(Double lat1, Double lat2, Double lon1, Double lon2) {

		Double dLat = convertdegree_to_radian(lat2 - lat1);
		Double dLon = convertdegree_to_radian(lon2 - lon1);
		Double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(convertdegree_to_radian(lat1)) * Math.cos(convertdegree_to_radian(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		Double c = 2 * Math.asin(Math.sqrt(a));
		
		return EARTH_RADIUS * c;
	}
	/**
	 * Ham doi toa do kinh vi sang toa do X,Y (Co cong them do lech X, Y cua he toa do)
	 * @param localSetupDTO
	 * @param blPoinDTO (B, L, H); B,L in radian
	 * @return PointDTO
	 */
	public static PointDTO convertBLtoXY(LocalSetupDTO localSetupDTO, PointblhDTO blPoinDTO) {
		
		double k = localSetupDTO.getK();
		GocDTO goc = localSetupDTO.getKinhtuyentruc();
		//if kinh tuyen truc is unknown -> auto get from L
		if(goc.getDoGoc() == 0){
			double do_L = (blPoinDTO.getL() * 180)/Math.PI;
			goc.setDoGoc((int)do_L);
		}
		ElipsoidDTO elipsoid = localSetupDTO.getHequychieuNguoidung().getElipsoid();

		double dolechTheoX = localSetupDTO.getDolechX();
		double dolechTheoY = localSetupDTO.getDolechY();

		// Go to radian
		double kinhtuyentruc = convertDegreeToDecimal(goc.getDoGoc(), goc.getPhut(), goc.getGiay()) * Math.PI / 180;

		// getf() holds the inverse flattening, so f here is the flattening. Both axes are scaled
		// by k, so the meridian arc and the radii come out already scaled.
		double f = 1 / elipsoid.getf();
		double a = elipsoid.geta() * k;
		double b = (1 - f) * elipsoid.geta() * k;

		// B, L in radian
		// binh phuong do lech tam
		double e2 = (a * a - b * b) / (a * a);
		// hang so tinh xich dao
		double ne = (a - b) / (a + b);
		double ne2 = ne * ne;
		double ne3 = ne * ne2;

		double sinB = Math.sin(blPoinDTO.getB());
		double cosB = Math.cos(blPoinDTO.getB());
		double tanB = Math.tan(blPoinDTO.getB());
		double cosB2 = cosB * cosB;
		double cosB3 = cosB2 * cosB;
		double cosB5 = cosB2 * cosB3;
		double tanB2 = tanB * tanB;
		double tanB4 = tanB2 * tanB2;

		double w = 1 - sinB * sinB * e2;
		// ban kinh mat cat bac nhat cua ban dan
		double N = a / Math.sqrt(w);

		// ti so N/M (M: ban kinh cong kinh tuyen)
		double nm = N / ((1 - e2) * N / w);
		double eta2 = nm - 1;

		// hang so
		double sigma = (1 + ne + ne2 * 5 / 4 + ne3 * 5 / 4) * blPoinDTO.getB()
				- (ne * 3 + 3 * ne2 + 21 * ne3 / 8)
				* Math.sin(blPoinDTO.getB()) * Math.cos(blPoinDTO.getB())
				+ (ne2 * 15 / 8 + 15 * ne3 / 8)
				* Math.sin(2 * blPoinDTO.getB()) * Math.cos(2 * blPoinDTO.getB())
				- ne3 * 35 / 24
				* Math.sin(3 * blPoinDTO.getB()) * Math.cos(3 * blPoinDTO.getB());

		// tinh phuong
		sigma = b * sigma;

		// hieu kinh tuyen
		double delta = blPoinDTO.getL() - kinhtuyentruc;

		double delta2 = delta * delta;
		double delta4 = delta2 * delta2;
		double delta6 = delta4 * delta2;
        double t2 = ((N / 6) * cosB3 * (nm - tanB2));
		//toa do X
		double X = dolechTheoX	+ sigma
				+ delta2
				* ((N / 2) * sinB * cosB)
				+ delta4
				* ((N / 24) * sinB * cosB3 * (5 - tanB2 + 9 * eta2))
				+ delta6
				* ((N / 720) * sinB * cosB5 * (61 - 58 * tanB2 + tanB4));

		// toa do Y
		double Y = dolechTheoY + delta * (N * cosB) + delta2
				* delta * t2 + delta4
				* delta * (N / 120 * cosB5 * (5 - 18 * tanB2 + tanB4 + 14 * eta2 - 58 * tanB2 * eta2));

		return new PointDTO(X, Y, 0, "");
	}
	/**
	 * Ham chuyen tu toa do X,Y sang B,L
	 * @param localSetupDTO 
	 * @param pointDTO
	 * @return B,L in degree decimal (PointblhDTO)
	 */
	public static PointblhDTO convertXYtoBL(LocalSetupDTO localSetupDTO, PointDTO pointDTO) {
		
		double k = localSetupDTO.getK();
		GocDTO goc = localSetupDTO.getKinhtuyentruc();
		ElipsoidDTO elipsoid = localSetupDTO.getHequychieuNguoidung().getElipsoid();

		double dolechTheoX = localSetupDTO.getDolechX();
		double dolechTheoY = localSetupDTO.getDolechY();
		
		// kinh tuyen truc dang do thap phan
		double kinhtuyentruc = convertDegreeToDecimal(goc.getDoGoc(), goc.getPhut(), goc.getGiay());
		
		double f = 1 / elipsoid.getf();
		double a = elipsoid.geta();
		double b = (1 - f) * a;
		//Tinh k cho a , b
		a = a * k;
		b = b * k;
		//binh phuong do lech tam
		double ecc2 = (a * a - b * b) / (a * a);
		//hang so tinh xich dao
		double n = (a - b) / (a + b);
		double n2 = n * n;
		double n3 = n * n2;
		
		double X = pointDTO.getX();
		double Y = pointDTO.getY();
		
		//tham so
		X = X - dolechTheoX;
		// Starts from B = X / a in radians and refines it with the meridian-arc series below.
		double B = X / a + 0.0;
		
		double termSP = b * (
				(1 + n + n2 * 5 /4 + n3 * 5/4) 
				* (B - 0)
				- (n * 3 + 3 * n2 + 21 * n3 / 8)
				* Math.sin(B - 0)
				* Math.cos(B + 0)
				+ (n2*15/8 + 15 * n3 / 8)
				* Math.sin(2 *(B- 0))
				* Math.cos(2* (B + 0))
				- n3 * 35/24 * Math.sin(3 * ( B -0)) 
				* Math.cos(3 * (B + 0))
			);

		// lap den khi sai so cung kinh tuyen nho hon 1mm
		while(Math.abs(X - termSP) > 0.001){
			B = B + (X - termSP)/a;
			termSP = b * (
					(1 + n + n2 * 5 /4 + n3 * 5/4) 
					* (B - 0)
					- (n * 3 + 3 * n2 + 21 * n3 / 8)
					* Math.sin(B - 0)
					* Math.cos(B + 0)
					+ (n2*15/8 + 15 * n3 / 8)
					* Math.sin(2 *(B- 0))
					* Math.cos(2* (B + 0))
					- n3 * 35/24 * Math.sin(3 * ( B -0)) 
					* Math.cos(3 * (B + 0))
				);
		}
		//ban kinh mat cat bac nhat cua ban dan
		double N = a / Math.sqrt(1 - ecc2 * Math.pow(Math.sin(B), 2));
		//ban kinh mat cat bac nhat cua tru dan
		double M = (1 - ecc2) * N / (1 - ecc2 * Math.pow(Math.sin(B), 2));
		double nm = N / M;
		double eta = nm - 1;
		double t =  Math.tan(B) / (2 * M * N);
		double p = Math.tan(B) / (24 * M * Math.pow(N, 3)) * (3 * Math.pow(Math.tan(B), 2) + 5 + eta - 9 * eta * Math.pow(Math.tan(B), 2));
		double q = Math.tan(B) / (720 * M * Math.pow(N, 5)) * (61 + 90 * Math.pow(Math.tan(B), 2) + 45 * Math.pow(Math.tan(B), 4));
		// Offset from the central meridian along Y, after removing the Y offset of the setup.
		double delta =  Y - dolechTheoY;
		
		double c = B - Math.pow(delta, 2) * t + Math.pow(delta, 4) * p - Math.pow(delta, 6) * q;
		//goc do = B (radian);
		double tempB = c * 180 / Math.PI;
		
		double d = 1/Math.cos(B) / N;
		double e2 = 1/Math.cos(B) / (6 * Math.pow(N, 3)) * (nm + 2 * Math.pow(Math.tan(B), 2));
		double f2 = 1/Math.cos(B) / (120 * Math.pow(N, 5)) * (5 + 28 * Math.pow(Math.tan(B), 2) + 24 * Math.pow(Math.tan(B), 4));
		double g = 1/Math.cos(B) / (5040 * Math.pow(N, 7)) * (61 + 662 * Math.pow(Math.tan(B), 2) + 1320 * Math.pow(Math.tan(B), 4) + 720 * Math.pow(Math.tan(B), 6));
		
		// Longitude is the central meridian in degrees plus the series converted from radians to
		// degrees.
		double tempL = kinhtuyentruc + (delta * (d) 
									- Math.pow(delta, 3) * (e2) 
									+ Math.pow(delta, 5) * (f2) 
									- Math.pow(delta, 7) * g) * 180 / Math.PI;
		
		return new PointblhDTO(tempB, tempL, 0.0);
	}
	
	/**
	 * 
	 * @param location
	 * @return
	 */
	public static PointblhDTO updateWithNewLocation(Location location) {
		// Returns null when there is no location. Otherwise the latitude and longitude are in
		// degrees, as Location gives them.
		PointblhDTO pointblhDTO = null;
		if(location!=null)
		{
			double lat = 0.0;
			double lon = 0.0;
			double altitude = 0.0;
			lat = location.getLatitude();
			lon = location.getLongitude();
			altitude = location.getAltitude();
			pointblhDTO = new PointblhDTO(lat, lon, altitude);
		}
		return pointblhDTO;
	}
	/**
	 * Ham chuyen toa do tu he toa do WGS84 sang he Local
	 * @param localSetupDTO
	 * @param wgs84BLH (B,L,H) in radian
	 * @return PointblhDTO (B,L,H) in radian
	 */
	public static PointblhDTO convertWGS84BLtoLocalBL(LocalSetupDTO localSetupDTO, PointblhDTO wgs84BLH) {
		
		ElipsoidDTO k84 = new ElipsoidDTO("", 6378137, 298.2572326660156);//WGS-84
		ElipsoidDTO k84Local = localSetupDTO.getHequychieuNguoidung().getElipsoid();
		DatumDTO datum = localSetupDTO.getHequychieuNguoidung().getDatum();
		
		// The datum parameters are negated here, so the shift is applied in the opposite direction
		// to how they are stored.
		double dx = -1 * datum.getdx();
		double dy = -1 * datum.getdy();
		double dz = -1 * datum.getdz();

		double wx = -1 * datum.getwx();
		double wy = -1 * datum.getwy();
		double wz = -1 * datum.getwz();
		
		// giay -> radian: radian = giay * PI /(3600*180)
		wx = wx * Math.PI / (3600 * 180);
		wy = wy * Math.PI / (3600 * 180);
		wz = wz * Math.PI / (3600 * 180);
		
		double projectScale = datum.getm();
		
		double B = wgs84BLH.getB();
		double L = wgs84BLH.getL();
		double H = wgs84BLH.getH();
		
		double f1 = 1 / k84.getf();
		double a1 = k84.geta();
		double b1 = (1 - f1) * a1;
		
		double e1sq = (a1 * a1 - b1 * b1) / (a1 * a1);
		
		double M = (1 - e1sq) * a1 / Math.pow(1 - Math.pow(Math.sin(B), 2) * e1sq, 1.5);
		double N = a1 / Math.pow(1 - Math.pow(Math.sin(B), 2) * e1sq, 0.5);
		
		double f2 = 1 / k84Local.getf();
		double a2 = k84Local.geta();
		
		double da = a2 - a1;
		double df = f2 - f1;
		
		// The datum scale enters as the difference from 1.
		double m = 1 - projectScale;
		
		double nh = (1 - Math.pow(Math.sin(B), 2) * e1sq) * N + H;
		double Ne2 = N * e1sq;
		
		double termB = 1 / a1 * N * e1sq * Math.sin(B) * Math.cos(B) * da
				+ (M * a1 / b1 + N * b1 / a1) * Math.sin(B) * Math.cos(B) * df
				- Math.sin(B) * Ne2 * Math.cos(B) * m;
		
		double termH = -(da * a1 / N) + df * (b1 / a1) * N * Math.pow(Math.sin(B), 2) + m * nh;
		
		double rotB = -nh * Math.sin(L) * wx + nh * Math.cos(L) * wy;
		double rotZ = 0 * wz;
		double rotL = nh * Math.sin(B) * Math.cos(L) * wx + nh * Math.sin(B) * Math.sin(L) * wy
				- (N + H) * Math.cos(B) * wz;
		double rotH = -N * e1sq * Math.sin(B) * Math.cos(B) * Math.sin(L) * wx
				+ Ne2 * Math.sin(B) * Math.cos(B) * Math.cos(L) * wy + rotZ;
		
		double shiftB = -Math.sin(B) * Math.cos(L) * dx - Math.sin(B) * Math.sin(L) * dy + Math.cos(B) * dz + termB
				+ (rotB + rotZ);
		
		double shiftL = -Math.sin(L) * dx + Math.cos(L) * dy + rotL;
		
		double h = Math.cos(B) * Math.cos(L) * dx + Math.cos(B) * Math.sin(L) * dy + Math.sin(B) * dz + termH + rotH;
		
		// Shifts are in metres. They are turned into angles by dividing by the meridian radius for
		// B and by the parallel radius for L.
		double BLocal = B + shiftB / (M + H);
		double LLocal = L + shiftL / ((N + H) * Math.cos(B));
		double hLocal = H + h;
		
		return new PointblhDTO(BLocal, LLocal, hLocal);
	}
	
	/**
	 * Ham chuyen toa do tu he toa do WGS84 (B,L,H) sang he toa do Local (X,Y)
	 * @param localSetupDTO: Thong tin he toa do Local
	 * @param wgs84BL: Toa do kinh, vi cua WGS84 (do thap phan)
	 * @return PointDTO ban dau
	 */
	public static PointDTO convertWGS84BL_to_LocalXY(LocalSetupDTO localSetupDTO, PointblhDTO wgs84BL) {		
		// Input is in degrees and is converted to radians. Height is always set to 0, whatever the
		// input holds.
		PointblhDTO radianLLH = new PointblhDTO(convertdegree_to_radian(wgs84BL.getB()),
				convertdegree_to_radian(wgs84BL.getL()), 0.0);
		PointblhDTO localPointDTO = convertWGS84BLtoLocalBL(localSetupDTO, radianLLH);
		PointDTO pointDTO = convertBLtoXY(localSetupDTO, localPointDTO);
		// Stamps the point with the current time and the setup used to compute it.
		pointDTO.setTime(new Date());
		pointDTO.setLocalSetup(localSetupDTO);
		return pointDTO;
	}
	
	/**
	 * Ham clone LocalSetupDTO phuc vu cho ham ConvertKhactoWGS84
	 * @param localSetupDTO
	 * @return
	 */
	private static LocalSetupDTO cloneLocalSetup(LocalSetupDTO localSetupDTO){
		ElipsoidDTO ellipsoidDTO = localSetupDTO.getHequychieuNguoidung().getElipsoid();
		DatumDTO datumDTO = localSetupDTO.getHequychieuNguoidung().getDatum();
		
		return new LocalSetupDTO( null,
		localSetupDTO.getKinhtuyentruc(), localSetupDTO.getMuichieu(),
		localSetupDTO.getDocaomucnuocbien(), localSetupDTO.getDolechX(),
		localSetupDTO.getDolechY(), localSetupDTO.isCoordiXY(),
		new HequychieuNguoidungDTO(new ElipsoidDTO(ellipsoidDTO.getname() ,ellipsoidDTO.geta(),
		ellipsoidDTO.getf()), new DatumDTO(datumDTO.getname(), datumDTO.getdx(),
		datumDTO.getdy(), datumDTO.getdz(), datumDTO.getwx(), datumDTO.getwy(), 
		datumDTO.getwz(), datumDTO.getm())));
	}

	/**
	 * ham xu ly chuyen tu he toa do Khac ve he toa do WGS84
	 * @param localSetupDTO
	 * @param XY: Toa do X,Y trong he toa do Khac
	 * @return Toa do X,Y (PointDTO) tinh voi Elipsoid WGS84
	 */
	public static PointDTO convertKhactoWGS84(LocalSetupDTO localSetupDTO,
			PointDTO XY) {
		//Clone lai LocalSetupDTO ban dau
		LocalSetupDTO cloneLocalSetupDTO = cloneLocalSetup(localSetupDTO);
		
		/*** Buoc 1: Clone mang Elipsoid WGS84 de chieu ket qua (buoc 4) ************/
		ElipsoidDTO WGS84 = new ElipsoidDTO("WGS84", 6378137, 298.257223563);
		// Only the clone gets WGS84. The caller's setup keeps its own ellipsoid, which reads XY
		// back and shifts the datum in steps 2 and 3.
		cloneLocalSetupDTO.getHequychieuNguoidung().setElipsoid(WGS84);
		
		// Buoc 2: Chuyen toa do Khac sang Ve Kinh Vi trong he toa do Local
		PointblhDTO localBL = convertXYtoBL(localSetupDTO, XY);
		// convertXYtoBL returns degrees, and the datum shift needs radians.
		localBL = new PointblhDTO(convertdegree_to_radian(localBL.getB()), convertdegree_to_radian(localBL.getL()), 0);
		//Buoc 3: Chuyen sang he WGS84BL (Muc tieu: giam stt cua localBL)
		PointblhDTO wgs84BL = ConverterUtils.convertWGS84BLtoLocalBL(localSetupDTO, localBL);
		// The forward shift is measured, then applied in the reverse direction. The new value is
		// localBL plus (localBL - shifted), which approximates the inverse shift without iterating.
		double dB = (localBL.getB() - wgs84BL.getB());
		double dL = (localBL.getL() - wgs84BL.getL());
		
		wgs84BL.setB(localBL.getB() + dB);
		wgs84BL.setL(localBL.getL() + dL);
		
		//Check wgs84BL ve XY 1 lan nua (check)
		XY = convertBLtoXY(cloneLocalSetupDTO, wgs84BL);
		
		return XY;
	}
	/**
	 * Ham convert toa do he duong thang sang KV he WGS84
	 * @param localSetupDTO
	 * @param XY: he toa do duong thang
	 * @return KV (PointblhDTO) he WGS84
	 */
	public static PointblhDTO convertLocalXYtoWgs84BL(LocalSetupDTO localSetupDTO, 
			PointDTO XY) {		
		PointDTO wgs84XY = convertKhactoWGS84(localSetupDTO, XY);
		// convertKhactoWGS84 projects with a clone carrying the WGS84 ellipsoid; the same clone
		// projects back here. The result is in degrees.
		LocalSetupDTO wgs84Setup = cloneLocalSetup(localSetupDTO);
		wgs84Setup.getHequychieuNguoidung().setElipsoid(new ElipsoidDTO("WGS84", 6378137, 298.257223563));
		return convertXYtoBL(wgs84Setup, wgs84XY);
	}
	/**
	 * Ham chuyen tu KV he Local (he da chon) sang he WGS84
	 * @param localSetupDTO
	 * @param blPoinDTO (KV he da chon)
	 * @return KV he WGS84 (PointBLHDTO)
	 */
	public static PointblhDTO convertLocalBLtoWgs84BL(LocalSetupDTO localSetupDTO,
			PointblhDTO blPoinDTO) {		
		
		//Nếu kinh tuyến trục chưa được cung cấp -> convert
		if(localSetupDTO.getKinhtuyentruc().getDoGoc() == 0){
			localSetupDTO.setKinhtuyentruc(convertRadianToGoc(blPoinDTO.getL()));
		}
		//Chuyen KV he Local ve toa do X,Y
		PointDTO pointDTO = convertBLtoXY(localSetupDTO, blPoinDTO);
		//Chuyen tu X,Y ve toa do KV he WGS84
		return convertLocalXYtoWgs84BL(localSetupDTO, pointDTO);
	}
	
		
	/**
	 * Ham convert tu KV (do thap phan) sang XY he toa do nguoi dung
	 * @param context
	 * @param lat
	 * @param lng
	 * @param localSetup hệ tọa độ nguười dùng
	 * @return
	 */
	public static PointDTO convertDecimalBLtoXY(Context context, double lat,
			double lng, LocalSetupDTO localSetup){
		// Input is in degrees. Only the projection is applied here, with no datum shift.
		PointblhDTO tempLLH = new PointblhDTO(convertdegree_to_radian(lat),convertdegree_to_radian(lng), 0);
		return ConverterUtils.convertBLtoXY(localSetup, tempLLH);
	}
	
	/**
	 * Ham chuyen doi gia tri 1 dong text file txt trong device info sang LocalSetup
	 * @param context
	 * @param line
	 * @return
	 */
	public static LocalSetupDTO convertLineToLocalSetup(Context context,String line,
			Handler handler, List<DatumDTO> listDatum){
		
		LocalSetupTxtDTO txtDTO = new LocalSetupTxtDTO(line);
		ElipsoidDTO elipsoidDTO = new ElipsoidDTO(txtDTO.getSpheroidName(),
				txtDTO.getSpheroid_val1(), txtDTO.getSpheroid_val2());
		// Used as the datum when no name matches. Float.MAX_VALUE in the scale slot marks that no
		// datum was found.
		DatumDTO datumDTO = new DatumDTO("", 0, 0, 0, 0, 0, 0, Float.MAX_VALUE);
		
		//Check Datum name, neu co nhieu datum trung ten: showDialog select
		String datumName = txtDTO.getDatumName();
		
		if("D_WGS_1972".equals(datumName)){
			datumDTO = FileUtil.findOldDatumByName(context, "WGS 72");
		}else if("D_WGS_1984".equals(datumName)){
			datumDTO = FileUtil.findOldDatumByName(context, "WGS 84");
		}else if("D_North_American_1927".equals(datumName)){
			datumDTO = FileUtil.findOldDatumByName(context, "NAD 27");
		}else if("D_North_American_1983".equals(datumName)){
			datumDTO = FileUtil.findOldDatumByName(context, "NAD 83");
		}else if("D_Australian_1984".equals(datumName)){
			datumDTO = FileUtil.findOldDatumByName(context, "Austria NS");
		}else if("D_Vietnam_2000".equals(datumName)){
			datumDTO = FileUtil.findOldDatumByName(context, "VN 2000");
		}else if("D_Belge_1950".equals(datumName)){
			datumDTO = FileUtil.findOldDatumByName(context, "Belgium 50");
		}else if("D_NTF".equals(datumName)){
			datumDTO = FileUtil.findOldDatumByName(context, "Nouv Trig de France 1");
		}else if("D_Luxembourg_1930".equals(datumName)){
			datumDTO = FileUtil.findOldDatumByName(context, "Nouv Trig de Lux");
		}else{
			//Tim datum theo ten trong file datum_full
			List<DatumDTO> enableDatums = getDatumFromName(context, datumName);
			
			// With several matches, a dialog is shown and the choice goes to the handler, which
			// reads it from listDatum. The setup returned here still holds the placeholder datum.
			if(enableDatums.size() > 1){
				listDatum.clear();
				listDatum.addAll(enableDatums);
				//GD hiển thị datum dinh nghia
				FileUtil.showSelectDialog(context, enableDatums, handler);
			}else if(enableDatums.size() == 1){
				datumDTO = enableDatums.get(0);
			}
		}
		
		
		GocDTO kinhTuyenTruc = ConverterUtils.convertDecimalToGoc(txtDTO.getpCentral_Meridian());

		//Khoi tao doi tuong HequychieuNguoidungDTO
		HequychieuNguoidungDTO hequychieuNguoidungDTO = new HequychieuNguoidungDTO(
				elipsoidDTO, datumDTO);
		String prName = txtDTO.getProjectionName();
		System.out.println(prName);
		// True only when the projection name is non-null and non-empty.
		boolean coordiXY = txtDTO.getProjectionName() != null && !"".equals(txtDTO.getProjectionName()) && txtDTO.getProjectionName().length() > 0;
		
		// False northing is passed as the X offset and false easting as the Y offset.
		LocalSetupDTO localSetupDTO = new LocalSetupDTO(null, kinhTuyenTruc, "", 0, 
				(float)txtDTO.getpFalse_Northing(), (float)txtDTO.getpFalse_Easting(),
				coordiXY, hequychieuNguoidungDTO);
		
		//localSetupDTO scale
		localSetupDTO.setScaleFactor(txtDTO.getpScale_factor());
		// When the conversion fails, the text "0.9999" is stored.
		try{
			localSetupDTO.setMuichieu(String.valueOf(txtDTO.getpScale_factor()));
		}catch(Exception e){
			localSetupDTO.setMuichieu("0.9999");
		}
		
		
		
		//Update don vi
		localSetupDTO.setUnitGName(txtDTO.getUnitGName());
		localSetupDTO.setUnitGVal(txtDTO.getUnitG_val1());
		
		localSetupDTO.setUnitDaiName(txtDTO.getUnitDaiName());
		localSetupDTO.setUnitDaiVal(txtDTO.getUnitDai_val1());
		
		localSetupDTO.setNamePROJCS(txtDTO.getProjcsName());

		return localSetupDTO;
	}
	
	//Tìm đến name trong file datum_full
	public static List<DatumDTO> getDatumFromName(Context context, String datumName) {
		List<DatumDTO> enableDatums = new ArrayList<DatumDTO>();
	
		List<ConfigLine> lines = FileUtil.readConfigFile(context, "datum/datum_full.txt");
		
		// Drops the first two characters, e.g. "D_Vietnam_2000" becomes "Vietnam_2000". Names
		// shorter than 2 characters throw.
		String datumNameWithoutPrefix = datumName.substring(2, datumName.length());
		
		for(ConfigLine line : lines){
			// Substring match, so one name can pick up several datum lines.
			if(line.getLine().contains(datumNameWithoutPrefix)){
				String lineStr = line.getLine();
				DatumTxtDTO datumTxtDTO = new DatumTxtDTO(lineStr);
				
				enableDatums.add(datumTxtDTO);
			}
		}
		
		return enableDatums;
	}

	public static double convertDegreeToDecimal(int doGoc, int phut, double giay) {
		// For example, 105 degrees, 30 minutes, 0 seconds gives 105.5. The minutes and seconds
		// should have the same sign as the degrees.
		return doGoc + (phut/60d) + (giay/3600);
	}
	
	public static double convertRadianToDegreeDecimal(double radian){
		return (radian * 180)/Math.PI;
	}
	
	public static double convertdegree_to_radian(double degree){
		return (degree * Math.PI)/180;
	}
	
}
