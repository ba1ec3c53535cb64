package com.galridor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.GpsSatellite;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TabHost;

import com.galverix.cameracompass.R;
import com.galridor.model.DatumDTO;
import com.galridor.model.ElipsoidDTO;
import com.galridor.model.GocDTO;
import com.galridor.model.HequychieuNguoidungDTO;
import com.galridor.model.KinhTuyenTrucDTO;
import com.galridor.model.ListCalcSDTO;
import com.galridor.model.ListItems;
import com.galridor.model.ListMocDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

public class CommonUtils {
	
	/**
	 * Chi cho nhập số không dấu, ko -
	 */
	static public final InputFilter filterIntNoSigne = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
            	String   list       = "0123456789";
                if (list.indexOf(source.charAt(i)) < 0) {
                	return "";
                }
            }
            return null;
        }
    };
    
    /**
     * Filter cho cho nhập số có dấu 
     */
    static public final InputFilter filterIntSigne = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
            	String   list       = "0123456789-";
                if (list.indexOf(source.charAt(i)) < 0) {
                	return "";
                }
            }
            return null;
        }
    };
    
    /**
     * Filter cho cho nhập double có dấu 
     */
    static public final InputFilter filterDoubleSigne = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
            	String   list       = "0123456789-.";
                if (list.indexOf(source.charAt(i)) < 0) {
                	return "";
                }
            }
            return null;
        }
    };
    
     /**
     * Filter cho TH bl có dấu opt cấu hình hiển thị bl: 100.54321
     */
    static public final InputFilter filterDoubleSigneBL = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
            	String   list       = "0123456789-. ";
                if (list.indexOf(source.charAt(i)) < 0) {
                	return "";
                }
            }
            return null;
        }
    };
    
    /**
     * Filter cho cho nhập double không dấu 
     */
    static public final InputFilter filterDoubleNoSigne = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
            	String   list       = "0123456789.";
                if (list.indexOf(source.charAt(i)) < 0) {
                	return "";
                }
            }
            return null;
        }
    };
    
    /**
     *  Filter cho cho nhập tên điểm
     */
    static public final InputFilter filterName = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
            	String   list       = "0123456789_qwertyuiopasdfghjklzxcvbnm QWERTYUIOPASDFGHJKLZXCVBNM";
                if (list.indexOf(source.charAt(i)) < 0) {
                	return "";
                }
            }
            return null;
        }
    };

    /////////////////////////////////////////////////////////////////////////////////
    ////////////////////////// LocalSetup /////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////
    
    public static PointblhDTO updateWithNewLocation(Location location) {
		PointblhDTO pointblh = null;
    	if (location != null){
    		double lat = location.getLatitude();
    		double lng = location.getLongitude();
    		double alt = location.getAltitude();
    		pointblh = new PointblhDTO(lat, lng, alt);
			pointblh.setAccuracy(location.getAccuracy());
    	}
    	return pointblh;
	}
    
    /**
	 * Lưu cấu hình cục bộ xuống file config cục bộ
	 * @param context
	 * @param ls
	 */
	public static void saveLocalSetup(Context context, LocalSetupDTO ls){
		SharedPreferences mPrefs 	= context.getSharedPreferences("MyPrefsFile", context.MODE_PRIVATE); // save local file
		SharedPreferences.Editor ed = mPrefs.edit();					  // khởi tạo đối tượng edit
		
		if(ls.getMoccantim() != null){
			ed.putFloat("moccantimX", (float)ls.getMoccantim().getX());
			ed.putFloat("moccantimY", (float)ls.getMoccantim().getY());
			ed.putFloat("moccantimB", (float)ls.getMoccantim().getB());
			ed.putFloat("moccantimL", (float)ls.getMoccantim().getL());
			
		}
		
		ed.putString("kinhtuyentrucDo", String.valueOf(ls.getKinhtuyentruc().getDoGoc()));
		ed.putString("kinhtuyentrucPhut", String.valueOf(ls.getKinhtuyentruc().getPhut()));
		ed.putString("kinhtuyentrucGiay", String.valueOf(ls.getKinhtuyentruc().getGiay()));
		ed.putString("muichieu", ls.getMuichieu());
		ed.putFloat("dolechx", ls.getDolechX());		
		ed.putFloat("dolechy", ls.getDolechY());		
		ed.putBoolean("kieuhhienthiXY", ls.isCoordiXY());
		ed.putFloat("docaomuocnuocbien", ls.getDocaomucnuocbien());
		
		//datum
		saveDatum(context, ls.getHequychieuNguoidung().getDatum());
		//elipsoid
		saveElipsoid(context, ls.getHequychieuNguoidung().getElipsoid());
		//unit degree name
		ed.putString("unitgocname", ls.getUnitGName());
		//unit distance name
		ed.putString("unitdainame", ls.getUnitDaiName());
		//unit degree
		ed.putFloat("unitgocvalue", (float)ls.getUnitGVal());
		//unit distance
		ed.putFloat("unitdaivalue", (float)ls.getUnitDaiVal());
		//scaleFactor
		ed.putFloat("scalefactor", (float)ls.getScaleFactor());
		//tên hệ quy chiếu phẳng
		ed.putString("projcsname", ls.getNamePROJCS());
		//save
		ed.commit();										
	}
    
    /**
     * Đọc cấu hình cục bộ; lần đầu dùng giá trị mặc định:
     * 					Moc X=0, Y=0, B=0, L=0
     * 					Kitu 		105
     * 					L chieu 	3
     * 					dolechx 	0
     * 					dolechy		500km
     * 					mat bang	0
     * @param context
     * @return LocalSetupDTO
     */
    public static LocalSetupDTO loadLocalSetup(Context context){
    	SharedPreferences mPrefs 	= context.getSharedPreferences("MyPrefsFile", context.MODE_PRIVATE); // save local cac setting config
    	double x 			 		= mPrefs.getFloat("moccantimX", 0);// x Moc X
    	double y 			 		= mPrefs.getFloat("moccantimY", 0);//x Moc Y
    	double b 			 		= mPrefs.getFloat("moccantimB", 0);//latitude
    	double l 			 		= mPrefs.getFloat("moccantimL", 0);//longitude
		PointDTO moccantim 			= new PointDTO(x, y, 0, "", b, l);
    	
		int kttDo 			 		= Integer.parseInt(mPrefs.getString("kinhtuyentrucDo", "105"));
		int kttPhut			 		= Integer.parseInt(mPrefs.getString("kinhtuyentrucPhut", "0"));
		double kttGiay		 		= Double.parseDouble(mPrefs.getString("kinhtuyentrucGiay", "0"));
		
    	
		GocDTO kinhtuyentruc = new GocDTO(kttDo, kttPhut, kttGiay);
		String muichieu		 = mPrefs.getString("muichieu", "3");
		float dolechx		 = mPrefs.getFloat("dolechx", 0);
		float dolechy		 = mPrefs.getFloat("dolechy", 500000); // y offset cua toa do phang la 500000
		boolean isCoordiXY		 = mPrefs.getBoolean("kieuhhienthiXY", false);
		float docaomaunuocbien = mPrefs.getFloat("docaomuocnuocbien", 0);
		
		HequychieuNguoidungDTO hequychieu = loadHequychieuNguoidung(context);
		LocalSetupDTO ls 	 = new LocalSetupDTO(moccantim, kinhtuyentruc, muichieu, docaomaunuocbien, dolechx, dolechy,isCoordiXY, hequychieu);
		//don vi goc va don vi dai
		ls.setUnitGName(mPrefs.getString("unitgocname", "-"));
		ls.setUnitDaiName(mPrefs.getString("unitdainame", "m"));
		//set tên citystate or system plane
		ls.setNamePROJCS(mPrefs.getString("projcsname", "-"));
		//scale factor
		ls.setScaleFactor(mPrefs.getFloat("scalefactor", 0));
		ls.setUnitGVal(mPrefs.getFloat("unitgocvalue", 1));
		ls.setUnitDaiVal(mPrefs.getFloat("unitdaivalue", 1));
		return ls;
    }
	
    public static HequychieuNguoidungDTO loadHequychieuNguoidung(Context context) {
    	return new HequychieuNguoidungDTO(loadElipsoid(context), loadDatum(context));
    }
    
    /**
	 * Lưu cấu hình datum vào file config 
	 * @param context
	 * @param datum
	 */
	public static void saveDatum(Context context, DatumDTO datum){
		if(datum != null){
			try {
				SharedPreferences mPrefs 	= context.getSharedPreferences("MyPrefsFile", context.MODE_PRIVATE); // save local file
				SharedPreferences.Editor ed = mPrefs.edit();					  // khởi tạo đối tượng edit
				ed.putString("hequychieudatum", datum.getname());		 //save Datum
				ed.putString("configdatumdx", Double.toString(datum.getdx()));
				ed.putString("configdatumdy", Double.toString(datum.getdy()));
				ed.putString("configdatumdz", Double.toString(datum.getdz()));
				ed.putString("configdatumwx", Double.toString(datum.getwx()));				
				ed.putString("configdatumwy", Double.toString(datum.getwy()));
				ed.putString("configdatumwz", Double.toString(datum.getwz()));
				ed.putString("configdatumm", Double.toString(datum.getm()));
				ed.commit();
			} catch (Exception e) {
				alertNhapSoLieu(context);
			}
			
		}
	}
	/**
	 * Lưu cấu hình đã calibrated hay chưa vào file config 
	 * @param context
	 * @param cali
	 */
	public static void saveCali(Context context, int cali){
			try {
				SharedPreferences mPrefs 	= context.getSharedPreferences("MyPrefsFile", context.MODE_PRIVATE); // save local file
				SharedPreferences.Editor ed = mPrefs.edit();					  // khởi tạo đối tượng edit
				ed.putInt("configcalibrated", cali);		 //save calibrated
				ed.commit();
			} catch (Exception e) {
				alertNhapSoLieu(context);
			}
	}
	
	public static void saveMapType(Context context, boolean type){
		try {
			SharedPreferences mPrefs 	= context.getSharedPreferences("MyPrefsFile", context.MODE_PRIVATE); // save local file
			SharedPreferences.Editor ed = mPrefs.edit();					  // khởi tạo đối tượng edit
			ed.putBoolean("configstatellite", type);		 //save map type
			ed.commit();
		} catch (Exception e) {
			alertNhapSoLieu(context);
		}
	}
	
	
	
	/**
	 * DAtum WGS84
	 * dx=0
	 * dy=0
	 * dz=0
	 * wx=0
	 * wy=0
	 * wz=0
	 * m=1
	 * @param context
	 * @return
	 */
	public static DatumDTO loadDatum(Context context){
		SharedPreferences mPrefs 	= context.getSharedPreferences("MyPrefsFile", context.MODE_PRIVATE);
    	double dx 			 		= Double.parseDouble(mPrefs.getString("configdatumdx", "0"));
    	double dy 			 		= Double.parseDouble(mPrefs.getString("configdatumdy", "0"));
    	double dz 			 		= Double.parseDouble(mPrefs.getString("configdatumdz", "0"));
    	double wx 			 		= Double.parseDouble(mPrefs.getString("configdatumwx", "0"));
    	double wy 			 		= Double.parseDouble(mPrefs.getString("configdatumwy", "0"));
    	double wz 			 		= Double.parseDouble(mPrefs.getString("configdatumwz", "0"));	
    	double m 			 		= Double.parseDouble(mPrefs.getString("configdatumm", "1"));
    	String name					= mPrefs.getString("hequychieudatum", "WGS84");
		return new DatumDTO(name, dx, dy, dz, wx, wy, wz, m);
	}
    
	/**
	 * Mảng Elipsoid:
	 * a: 6378137
	 * invf: 298.257223563
	 * @param context
	 * @return
	 */
	public static ElipsoidDTO loadElipsoid(Context context){
		SharedPreferences mPrefs 	= context.getSharedPreferences("MyPrefsFile", context.MODE_PRIVATE);
    	double a 			 		= Double.parseDouble(mPrefs.getString("configelipsoida", "6378137.0f"));
    	double invf 			 		= Double.parseDouble(mPrefs.getString("configelipsoidf", "298.257223563f"));
    	String name					= mPrefs.getString("hequychieuelipsoid", "WGS84");
		return new ElipsoidDTO(name, a, invf);
	}
	/**
	 * Lưu elipsoid vao file config
	 * @param context
	 * @param elipsoid
	 */
	public static void saveElipsoid(Context context, ElipsoidDTO elipsoid){
		if(elipsoid != null){
			try {
				SharedPreferences mPrefs 	= context.getSharedPreferences("MyPrefsFile", context.MODE_PRIVATE); // save local file
				SharedPreferences.Editor ed = mPrefs.edit();					  // khởi tạo đối tượng edit
				ed.putString("hequychieuelipsoid", elipsoid.getname());		 //save elipsoid
				ed.putString("configelipsoida", Double.toString(elipsoid.geta()));
				ed.putString("configelipsoidf", Double.toString(elipsoid.getf()));
				ed.commit();
			} catch (Exception e) {
				FileUtil.alertbox(context.getString(R.string.errTitle), context.getString(R.string.smsLoiNhapDuLieu), context);
			}
			
		}
	}
    
    
    
    /**
     * alert thông báo nhập sai số liệu
     * @param context
     */
    public static void alertNhapSoLieu(Context context){
    	FileUtil.alertbox(context.getString(R.string.errTitle), context.getString(R.string.smsLoiNhapDuLieu), context);
    }
    public static void alertNhapSoLieuPhamVi(Context context){
    	FileUtil.alertbox(context.getString(R.string.errTitle), context.getString(R.string.smsLoiNhapDuLieuPhamVi), context);
    }
    
    public static boolean alertNhapSoLieuPhamViKTT(int doktt, int phutktt, double giayktt,Context context){
    	
		boolean kinhtuyen_kiemtradogiphut_ktt = true;
		// phạm vi nhập đô
		if (doktt < -180 || doktt > 180) {
			alertNhapSoLieuPhamVi(context);
			return !kinhtuyen_kiemtradogiphut_ktt;
		} else if (phutktt < 0 || phutktt >= 60) {
			alertNhapSoLieuPhamVi(context);
			return !kinhtuyen_kiemtradogiphut_ktt;
		} else if (giayktt < 0 || giayktt >= 60) {
			alertNhapSoLieuPhamVi(context);
			return !kinhtuyen_kiemtradogiphut_ktt;
		}
		return kinhtuyen_kiemtradogiphut_ktt;
    }
    
    public static boolean alertNhapSoLieuPhamViMocBL(int doktt, int phutktt, double giayktt,Context context){
    	
		boolean kinhtuyen_kiemtradogiphut_ktt = true;
		// phạm vi nhập đô
		if (doktt < -180 || doktt > 180) {
			alertNhapSoLieuPhamVi(context);
			return !kinhtuyen_kiemtradogiphut_ktt;
		} else if (phutktt < 0 || phutktt >= 60) {
			alertNhapSoLieuPhamVi(context);
			return !kinhtuyen_kiemtradogiphut_ktt;
		} else if (giayktt < 0 || giayktt >= 60) {
			alertNhapSoLieuPhamVi(context);
			return !kinhtuyen_kiemtradogiphut_ktt;
		}
		return kinhtuyen_kiemtradogiphut_ktt;
    }

	/**
     * lay kich thuoc ban do
     */
    public static PointDTO getSizeMap(List<PointDTO> ldms){
    	if((ldms != null) && (ldms.size()>0)){
    		double xmin,xmax,ymin,ymax;
    		xmin = ldms.get(0).getX();
    		xmax = ldms.get(0).getX();
    		ymin = ldms.get(0).getY();
    		ymax = ldms.get(0).getY();
    		for(int m=0;m<ldms.size();m++){
    			if(ldms.get(m).getX()<xmin){
    				xmin = ldms.get(m).getX();
    			}
    			if(ldms.get(m).getY()<ymin){
    				ymin = ldms.get(m).getY();
    			}
    			if(ldms.get(m).getX()>xmax) {
    				xmax = ldms.get(m).getX();
    			}
    			if(ldms.get(m).getY()>ymax) {
    				ymax = ldms.get(m).getY();
    			}
    		}
    		double sizeX = xmax - xmin;
    		double sizeY = ymax - ymin;
        	return new PointDTO(sizeX, sizeY, 0, "");
    	}else{
    		return null;
    	}
    	
    }
    /**
     * Khoảng cách (m) giữa góc min và góc max của list điểm B L
     * @param ldms
     * @return
     */
    public static double getSizeMapFromListBL(List<PointblhDTO> ldms){
    	if((ldms != null) && (ldms.size()>0)){
    		double b1 = 0,b2 = 0,l1 = 0,l2 = 0;
    		b1 = ldms.get(0).getB();
    		b2 = ldms.get(0).getB();
    		l1 = ldms.get(0).getL();
    		l2 = ldms.get(0).getL();
    		for(int m=0;m<ldms.size();m++){
    			if(ldms.get(m).getB()<b1){
    				b1 = ldms.get(m).getB();
    			}
    			if(ldms.get(m).getL()<l1){
    				l1 = ldms.get(m).getL();
    			}
    			if(ldms.get(m).getB()>b2) {
    				b2 = ldms.get(m).getB();
    			}
    			if(ldms.get(m).getL()>l2) {
    				l2 = ldms.get(m).getL();
    			}
    		}
        	return ConverterUtils.getDistanceInMetre(b1, b2, l1, l2);
    	}else{
    		return 0;
    	}
    	
    }
    
    /**
     * lay gia tri min map
     */
    public static PointDTO getMinMap(List<PointDTO> ldms){
    	if((ldms != null) && (ldms.size()>0)){
    		double xmin,ymin;
    		xmin = ldms.get(0).getX();
    		ymin = ldms.get(0).getY();
    		for(int m=0;m<ldms.size();m++){
    			if(ldms.get(m).getX()<xmin){
    				xmin = ldms.get(m).getX();
    			}
    			if(ldms.get(m).getY()<ymin){
    				ymin = ldms.get(m).getY();
    			}
    		}
        	return new PointDTO(xmin, ymin, 0, "");
    	}else{
    		return null;
    	}
    }
    
    /**
     * thuc hien tinh tien map
     */
    public static List<PointDTO> tinhtienList(List<PointDTO> lpd, PointDTO pd_min){
    	List<PointDTO> lpd_tien = new ArrayList<PointDTO>();
    	for(PointDTO pd: lpd){
    		PointDTO pd_tien = new PointDTO(pd.getX()-pd_min.getX(), pd.getY()-pd_min.getY(),0,"");
    		lpd_tien.add(pd_tien);
    	}
    	return lpd_tien;
    }
    /**
     * thuc hien scale map (le 15 moi ben)
     */
    public static List<PointDTO> scaleList(List<PointDTO> lpd, PointDTO pdsize, int width, int height){
    	double scale = 0.0D;
    	if((pdsize!=null) && (pdsize.getX()>0) && (pdsize.getY()>0)){
    		scale = (width - 15 - 15)/pdsize.getX();
        	double scale2 = (height - 15 - 15)/pdsize.getY();
        	if(!(scale<scale2)){
        		scale = scale2;
        	}
    	}
    	List<PointDTO> lpd_tien = new ArrayList<PointDTO>();
    	for(PointDTO pd: lpd){
    		PointDTO pd_tien = new PointDTO(pd.getX()*scale+15.0, pd.getY()*scale+15.0,0,"");
    		lpd_tien.add(pd_tien);
    	}
    	return lpd_tien;
    }
    /**
     * Goi bang tin hoi user co muon xoa 1 diem don
     */
    public static void callRemoveKtt(final KinhTuyenTrucDTO item, Context context,
			final Handler deleteHandler, List<KinhTuyenTrucDTO> items) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.app_name));
		builder.setMessage(context.getString(R.string.deletePointConfirm));
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						
						Message msg = new Message();
						msg.arg1 = items.indexOf(item);
						deleteHandler.sendMessage(msg);
					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						
					}
				});
		builder.show();
	}
    
    /**
	 * gets the number of satellites used in the last fix
	 * 
	 * @return
	 */
	public static int getNumberSatellite(LocationManager locationManager) {

		int satellitesInFix = 0;

		for (GpsSatellite sat : locationManager.getGpsStatus(null).getSatellites()) {
			if (sat.usedInFix()) {
				satellitesInFix++;
			}
		}
		return  satellitesInFix;

	}
	
	/**
	 * Kiểm tra có kết nối mạng hay ko (không tính khi roaming)
	 * @return
	 */
	public static boolean haveInternet(Context context) {

	    NetworkInfo info = ((ConnectivityManager) context
	            .getSystemService(Context.CONNECTIVITY_SERVICE))
	            .getActiveNetworkInfo();

	    if (info == null || !info.isConnected()) {
	        return false;
	    }
	    if (info.isRoaming()) {
	        return false;
	    }
	    return true;

	}
	
	/**
	 * Set background cho tab
	 * @param tabHost
	 */
	public static void setTabColor(TabHost tabHost) {
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
	        tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#808080")); //unselected
	    }

	    tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#B43104")); // selected
	}
	
	/**
	 * Reload activity không có hiệu ứng chuyển
	 * @param activity
	 */
	public static void reload(Activity activity) {
	    Intent intent = activity.getIntent();
	    activity.overridePendingTransition(0, 0);
	    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	    activity.finish();

	    activity.overridePendingTransition(0, 0);
	    activity.startActivity(intent);
	}
	
	/**So sánh gần bằng 2 double*/
	public static boolean isEqualApproximate(double x1, double x2){
		double tolerance = 0.01D;
		double difference = Math.abs(x1 - x2);
		return difference < tolerance;
	}
	
	/**
	 * So sánh gần bằng 2 điểm
	 * @param point1
	 * @param point2
	 * @return
	 */
	public static boolean isEqualApproximate(PointDTO point1, PointDTO point2){
		double tolerance = 0.5;
		double distance = ConverterUtils.khoangcac2diem(point1, point2);
		return distance < tolerance;
	}
	
	/**
	 * Tính google zoom level từ kích thước vùng cần hiển thị
	 * @param areaSize
	 * @return
	 */
	public static int getZoomLevel(double areaSize){
		int zoom = 1;
	    for (int zoomTemp = 1; zoomTemp <= 21; zoomTemp++) {
	        if (Math.pow(2, zoomTemp) * 61 >= areaSize) {
	            zoom = 20-zoomTemp;
	            break;
	        }
	    }
	    return zoom;
		
	}
	
	public static String convertDoubleToString(double value){
		String str = Double.toString(value);
		if(str.endsWith(".0")){
			str = str.replace(".0", "");
		}
		return str;
	}
	
	/**format số bình phương, khoảng cách*/
	public static final DecimalFormat nf_numberXY() {
		DecimalFormat nf = new DecimalFormat("0000000");
		nf.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
		return nf;
	}
	
	/**format số bình phương, khoảng cách double giây*/
	public static final DecimalFormat nf_numberGiay() {
		DecimalFormat nf = new DecimalFormat("0.0");
		nf.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
		return nf;
	}
	
	/**format số độ sau dấu chấm 2 chữ số*/
	public static final DecimalFormat nf_numberDoubleBL() {
		DecimalFormat nf = new DecimalFormat("0.00");
		nf.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
		return nf;
	}
	/**format số độ sau dấu chấm 7 chữ số*/
	public static final DecimalFormat nf_numberDoubleBL_Decimal() {
		DecimalFormat nf = new DecimalFormat("0.0000000");
		nf.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
		return nf;
	}
	/**format số bình phương, khoảng cách double*/
	public static final DecimalFormat nf_numberDoubleXY() {
		DecimalFormat nf = new DecimalFormat("0000000.000");
		nf.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
		return nf;
	}
	//////////////////// static //////////////////
	
	public static int loadTypeDegree(Context context){
    	SharedPreferences mPrefs 	= context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE); // save local cac setting config
    	return mPrefs.getInt("kieuhhienthiDegree", 0);
	}
	
	/**
	   * Compare two points according to a given tolerance.
	   * 
	   * @param x1
	   *          x of the first point
	   * @param y1
	   *          y of the first point
	   * @param x2
	   *          x of the second point
	   * @param y2
	   *          y of the second point
	   * @param tolerance
	   *          is the tolerance within which the given points will be considered
	   *          to be equal
	   * 
	   * @return true if both coordinate differences are within the given tolerance
	   */
	  public static boolean isEqualApproximate(float x1, float y1, float x2, float y2, float tolerance) {
	    float xDiff = Math.abs(x1 - x2);
	    float yDiff = Math.abs(y1 - y2);
	    return (xDiff <= tolerance && yDiff <= tolerance);
	  }
	  
	  /**
	   * lấy text nhập từ edittext
	   * @param context
	   * @param title
	   * @param message
	   * @param item
	   * @param key
	   * @param handler
	   */
	  public static void getPopupTitleAndFileName(Context context, String title, String message, final ListItems item, final int key, final Handler handler){
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle(title);
			alert.setMessage(message);

			// Set an EditText view to get user input 
			final EditText input = new EditText(context);
			input.setFilters(new InputFilter[]{CommonUtils.filterName});
			int len = input.getText().length();
			input.setSelection(len);
			alert.setView(input);
			
			alert.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if((input.getText() != null) && (!"".equals(input.getText().toString().trim()))){
					if(key == 0){
						item.setTitle(input.getText().toString().trim());
					}else{
						item.setFileName(input.getText().toString().trim());
						Message msg = new Message();
						handler.sendMessage(msg);
					}
				}
			}
			});
			alert.show();
		}
	  
	/**
	 * Xin values từ popup (chạm đỉnh từ đồ thị, vẽ cung tròn)
	 * @param context
	 * @param title
	 * @param message
	 * @param handler
	 */
	public static void getValuesFromPopup(Context context, String title, String message, final Handler handler, InputFilter inputFilter){
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(title);
		alert.setMessage(message);

		// Set an EditText view to get user input 
		final EditText input = new EditText(context);
		input.setFilters(new InputFilter[]{inputFilter});
		int len = input.getText().length();
		input.setSelection(len);
		alert.setView(input);
		
		alert.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			if((input.getText() != null) && (!"".equals(input.getText().toString().trim()))){
				Message msg = new Message();
				msg.obj = input.getText().toString().trim();
				handler.sendMessage(msg);
			}else{
				Message msg = new Message();
				handler.sendMessage(msg);
			}
		}
		});
		alert.show();
	}
	 
	/**
	 * Lấy tên mới nhập cho điểm từ list fragment
	 * @param context
	 * @param title
	 * @param message
	 * @param index
	 * @param handler
	 */
	public static void getEditNamePointInList(Context context, String title, String message, int index, int total, final Handler handler, String pointName){
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(title);
		alert.setMessage(message);

		// Set an EditText view to get user input 
		final EditText input = new EditText(context);
		input.setFilters(new InputFilter[]{CommonUtils.filterName});
		input.setText(pointName);
		int len = input.getText().length();
		input.setSelection(len);
		alert.setView(input);
		
		alert.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			if((input.getText() != null) && (!"".equals(input.getText().toString().trim()))){
				Message msg = new Message();
				msg.obj = input.getText().toString().trim();
				msg.arg1 = index;
				msg.arg2 = total;
				handler.sendMessage(msg);
			}
		}
		});
		alert.show();
	}
	
	/**
     * Goi bang tin hoi user co muon xoa 1 diem don
     */
    public static void callRemoveListMoc(final ListMocDTO item, Context context,
			final Handler deleteHandler, List<ListMocDTO> items) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.app_name));
		builder.setMessage(context.getString(R.string.deletePointConfirm));
		builder.setPositiveButton(context.getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						
						Message msg = new Message();
						msg.arg1 = items.indexOf(item);
						deleteHandler.sendMessage(msg);
					}
				});
		builder.setNegativeButton(context.getString(android.R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						
					}
				});
		builder.show();
	}
    
    /**
     * Goi bang tin hoi user co muon xoa 1 diem don
     */
    public static void callRemoveItem(final ListCalcSDTO item, Context context,
			final Handler deleteHandler, List<ListCalcSDTO> items) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.app_name));
		builder.setMessage(context.getString(R.string.deletePointConfirm));
		builder.setPositiveButton(context.getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						
						Message msg = new Message();
						msg.arg1 = items.indexOf(item);
						deleteHandler.sendMessage(msg);
					}
				});
		builder.setNegativeButton(context.getString(android.R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						
					}
				});
		builder.show();
	}
    
    /**
     * Tính lại b l cho 1 list điểm không có b l
     * @param context
     * @param lpd_wgs84
     * @return
     */
    public static Hashtable<Integer, PointblhDTO> getWgs84BLByIndex(Context context, List<PointDTO> lpd_wgs84){
    	Hashtable<Integer, PointblhDTO> hs = new Hashtable<>();
    	if(lpd_wgs84!=null){
    		for(int index=0; index<lpd_wgs84.size(); index++){
    			PointDTO pointWgs84 = lpd_wgs84.get(index);
    			if(pointWgs84.getB_wgs84() == 0 && pointWgs84.getL_wgs84() == 0){
    				PointblhDTO pointWgs84BL =  ConverterUtils.convertLocalXYtoWgs84BL(loadLocalSetup(context), pointWgs84);
    				pointWgs84.setB_wgs84(pointWgs84BL.getB());
    				pointWgs84.setL_wgs84(pointWgs84BL.getL());
    			}
    			hs.put(new Integer(index), new PointblhDTO(pointWgs84.getB_wgs84(),pointWgs84.getL_wgs84(),pointWgs84.getName()));
    		}
    	}
    	return hs;
    }
    
    /**
     * Trả lại tình trạng gps ok, .., off
     * @param statusgpsint
     * @return
     */
    public static String getStatusGPS(int statusgpsint){
    	String statusgps = "";
    	if(statusgpsint == 0){
    		statusgps = "OK";
    	}else if(statusgpsint == 1){
    		statusgps = "...";
    	}else{
    		statusgps = "OFF";
    	}
    	return statusgps;
    }
    
    /**
	 * dịch chuyển góc phương vị
	 * @param azimuth góc phương vị
	 * @param delta_azimuth góc dịch chuyển
	 * @return góc phương vị đã dịch chuyển
	 */
	public static float shiftAzimuth(float azimuth, int delta_azimuth){
		float tempazimuth = azimuth + delta_azimuth;
		if(tempazimuth >= 360){
			tempazimuth -= 360;
		}else if(tempazimuth <= -360){
			tempazimuth += 360;
		}
		return tempazimuth;
	}
}
