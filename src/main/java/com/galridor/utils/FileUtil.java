package com.galridor.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.ParseException;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.galverix.cameracompass.R;
import com.galverix.geopro.CompassDKActivity;
import com.galridor.model.ConfigLine;
import com.galridor.model.DatumDTO;
import com.galridor.model.ElipsoidDTO;
import com.galridor.model.GocDTO;
import com.galridor.model.KinhTuyenTrucDTO;
import com.galridor.model.KinhTuyenTrucNationalDTO;
import com.galridor.model.KinhTuyenTrucProvinceDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 * Das File function
 * 
 *
 */
public class FileUtil {
	/**
	 * Get du lieu tu file verification
	 * 
	 * @param filename ten file lay du lieu
	 * @return String
	 */
	public static String getTextFromFileVerification(String filename,Context cont) {
		try {
			FileInputStream fIn = cont.openFileInput(filename);
			InputStreamReader isr = new InputStreamReader(fIn);
			/* Prepare a char-Array that will hold the chars we read back in. */
			char[] inputBuffer = new char[32];
			// Fill the Buffer with data from the file
			isr.read(inputBuffer);
			// Transform the chars to a String
			String readString = new String(inputBuffer);
			return readString;
		} catch (Exception e) {
			System.err.println(e.getStackTrace().toString());
			// Callers check for the literal "error" to detect a failure.
			return "error";
		}
	}

	/**
	 * Get data from file
	 * 
	 * @param filename
	 *            ten file can lay
	 * @return neu co exception se~ return ve chuoi la error, neu khong du lieu
	 *         lay ve
	 */
	public static String getTextFromFile(String filename, Context cont) {
		BufferedReader reader;
		try {
			String aDataRow = "";
			String aBuffer = "";
			File f = new File(filename);
			// A missing file is not an error here; it returns an empty string.
			if (f.exists()) {
				reader = new BufferedReader(new FileReader(f));

				while ((aDataRow = reader.readLine()) != null) {
					// Every line, including the last, ends with '\n' in the result.
					aBuffer += aDataRow + '\n';
				}
				reader.close();
			}
			return new String(aBuffer);
		} catch (Exception e) {
			System.err.println(e.getStackTrace().toString());
			return "error";
		}
	}

	/**
	 * Thong bao
	 * 
	 * @param title
	 *            tieu de
	 * @param message
	 *            message
	 * @param context
	 *            context
	 */
	public static void alertbox(String title, String message,
			final Context context) {
		new AlertDialog.Builder(context).setMessage(message).setTitle(title)
				.setCancelable(true)
				.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	/**
	 * Thong bao voi handler
	 * 
	 * @param title
	 * @param message
	 * @param context
	 * @param handler
	 */
	public static void alertboxWithHandler(String title, String message,
			final Context context, final Handler handler) {
		new AlertDialog.Builder(context).setMessage(message).setTitle(title)
				.setCancelable(true)
				.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The handler gets an empty Message only when OK is pressed. Cancelling
						// with back or an outside touch sends nothing.
						handler.sendMessage(new Message());
					}
				}).show();
	}

	/**
	 * Hien thi hap thoai lua chon Datum
	 * 
	 * @param context
	 * @param lstDatum
	 * @param mHandler
	 */
	public static void showSelectDialog(Context context,
			List<DatumDTO> lstDatum, final Handler mHandler) {
		// The labels come from DatumDTO.toString(), in list order, so the index sent back matches
		// lstDatum.
		final String[] items = new String[lstDatum.size()];
		for (int i = 0; i < lstDatum.size(); i++) {
			items[i] = lstDatum.get(i).toString();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.chondatum);
		builder.setCancelable(true);
		// -1 means no item starts checked. The chosen index is sent in arg1 and the dialog closes
		// at once.
		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				Message msg = new Message();
				msg.arg1 = item;
				mHandler.sendMessage(msg);
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Tao file TXT
	 * 
	 * @param data
	 *            data nhap vao
	 * @param filename
	 *            file name
	 * @param cont
	 *            context
	 */
	public static void taoFileTXT(String data, String filename, Context cont) {
		try {
			String str = new String(data);
			// MODE_PRIVATE replaces any existing file in the app's private storage.
			FileOutputStream fos = cont.openFileOutput(filename,
					Context.MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fos);
			osw.write(str);
			osw.flush();
			osw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * add dong vao file
	 * 
	 * @param data
	 * @param fileName
	 * @param cont
	 */
	public static void addLineToFile(String data, String fileName, Context cont) throws IOException {
		try {
			// Kiem tra thu muc co ton tai khong
			String fullPathDir = Environment.getExternalStorageDirectory()
					.getPath() + cont.getString(R.string.main_dir)
					+ File.separator;
			File dirFile = new File(fullPathDir);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}

			fullPathDir = fullPathDir + fileName;
			File f = new File(fullPathDir);
			String str = new String(data);
			// Opened in append mode. Each call adds data plus one '\n', so multi-line data keeps
			// its own line breaks.
			FileWriter fw = new FileWriter(f, true);
			fw.append(str);
			fw.append("\n");
			fw.flush();
			fw.close();

		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

	public static void deleteFile(String fileName, Context context) {
        // Kiem tra thu muc co ton tai khong
        String fullPathDir = Environment.getExternalStorageDirectory()
                .getPath() + context.getString(R.string.main_dir) + File.separator;
        File dirFile = new File(fullPathDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        fullPathDir = fullPathDir + fileName;
        File f = new File(fullPathDir);
        if (f.exists()) {
        	f.delete();
        }
        
    }
	
	/**
	 * Doc danh sach diem tu file
	 * 
	 * @param currentPath
	 *            duong dan hien tai
	 * @param cont
	 *            context
	 * @param local
	 *            he quy chieu hien tai
	 * @return List point
	 * 
	 */
	public static List<PointDTO> getListFromFile(String currentPath,
			Context cont, LocalSetupDTO local) {
		// Returns null, not an empty list, when no user reference system with both a datum and an
		// ellipsoid is set. Callers must tell this apart from an empty result.
		if (local == null || local.getHequychieuNguoidung() == null
				|| local.getHequychieuNguoidung().getDatum() == null
				|| local.getHequychieuNguoidung().getElipsoid() == null) {
			return null;
		}
		String text = getTextFromFile(currentPath, cont);
		List<PointDTO> lst = new ArrayList<PointDTO>();
		// A missing file gives an empty string, not "error", so it yields an empty list.
		if (text == null || "error".equals(text)) {
			return lst;
		}
		String[] lines = text.split("\n");
		for (String line : lines) {
			String[] fields = line.split(";");
			// Only rows with 16 or 17 fields are read; any other row is skipped without notice. A
			// 16-field row has no local longitude (field 16), so its local values are recomputed
			// below.
			if (fields.length == 17 || fields.length == 16) {
				try {
					double x = Double.parseDouble(fields[11]);
					double y = Double.parseDouble(fields[12]);
					double z = Double.parseDouble(fields[13]);
					String note = fields[3];
					// Only the exact lowercase text "true" marks a track point; anything else,
					// including "TRUE", counts as false.
					boolean isTrack = "true".equals(fields[14]) ? true : false;
					Date dateTime = convertStringToDate(fields[4]);
					double b = Double.parseDouble(fields[0]);
					double l = Double.parseDouble(fields[1]);
					double localB = Double.parseDouble(fields[15]);
					double localL = fields.length == 17 ? Double.parseDouble(fields[16]) : 0;
					// A blank or whitespace-only height field becomes 0 instead of failing the
					// parse.
					double h = fields[2] == null || "".equals(fields[2].trim()) == true ? 0
							: Double.parseDouble(fields[2]);
					// The stored local X/Y and local lat/long in fields 11, 12, 15 and 16 are used
					// only if the row is not a track, has field 16, and every setting saved with it
					// (datum, ellipsoid, central meridian, zone, X/Y offsets) matches the current setup.
					// Otherwise they are recomputed from the WGS84 B/L in fields 0 and 1.
					if (isTrack || fields.length == 16
							|| !local.getHequychieuNguoidung().getDatum()
									.getname().trim()
									.equals(fields[5].trim())
							|| !local.getHequychieuNguoidung().getElipsoid()
									.getname().trim()
									.equals(fields[6].trim())
							|| !local.getKinhtuyentruc().toString()
									.equals(fields[7])
							|| !local.getMuichieu().equals(fields[8])
							|| local.getDolechX() != Float.parseFloat(fields[9])
							|| local.getDolechY() != Float.parseFloat(fields[10])) {
						PointblhDTO pointBLH = new PointblhDTO(b, l, h);
						PointDTO pXY = ConverterUtils.convertWGS84BL_to_LocalXY(
								local, pointBLH);
						x = pXY.getX();
						y = pXY.getY();
						// The local lat/long conversion takes radians with height 0, so B and L
						// are converted from degrees first. The result is turned back to decimal
						// degrees below.
						PointblhDTO pointB1L1H1 = new PointblhDTO(
								ConverterUtils.convertdegree_to_radian(pointBLH
										.getB()),
								ConverterUtils.convertdegree_to_radian(
										pointBLH.getL()), 0);
						PointblhDTO pBL2L = ConverterUtils
								.convertWGS84BLtoLocalBL(local, pointB1L1H1);
						localB = ConverterUtils.convertRadianToDegreeDecimal(pBL2L
								.getB());
						localL = ConverterUtils
								.convertRadianToDegreeDecimal(pBL2L.getL());
					}

					PointDTO p = new PointDTO(x, y, z, note, local, dateTime, b,
							l, h, isTrack, localB, localL);
					lst.add(p);
				} catch (Exception e) {
					System.out.println(e.getMessage());
				}

			}
		}
		return lst;
	}

	/**
	 * Convert date sang string theo format
	 * 
	 * @param date
	 *            date
	 * @return string theo date
	 */
	public static String convertDateToString(Date date) {
		SimpleDateFormat sdf;
		if (date != null) {
			try {
				// HH is the 0-23 hour, e.g. 14:05:09 on 25 March 2024 gives "250324_140509".
				sdf = new SimpleDateFormat("ddMMyy_HHmmss");
				return sdf.format(date);
			} catch (ParseException e) {
				System.out.println("Exception :" + e);
			}
		}
		return "";

	}

	/**
	 * Convert String to date theo khuon dang ddMMyy_HHmmss
	 * 
	 * @param time
	 * @return date, null neu khong doc duoc
	 */
	public static Date convertStringToDate(String time) {
		Date initDate = null;
		// Must use the same pattern as convertDateToString. null is returned on a parse failure.
		SimpleDateFormat formatter = new SimpleDateFormat("ddMMyy_HHmmss");
		try {
			initDate = formatter.parse(time);
		} catch (Exception e) {
			System.out.println("Exception :" + e);
		}
		return initDate;
	}

	public static String getFileName() {
		// The order here is year-month-day, unlike the day-first pattern above. HH is again the
		// 24-hour clock.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd'_'HHmmss");
		Date date = new Date();
		return dateFormat.format(date);
	}

	public static String getFileNameFromPath(String fullPathFile) {
		// If there is no '/', lastIndexOf gives -1, so the whole string is returned.
		return fullPathFile.substring(fullPathFile.lastIndexOf("/") + 1);
	}

	public static ArrayList<KinhTuyenTrucNationalDTO> getListKTTnational(
			String currentPath, Context cont) {
		// Groups meridian rows by national name and keeps the first-seen order. listNationalName
		// and returnlst share indexes, so each name's position is its group's position.
		ArrayList<KinhTuyenTrucNationalDTO> returnlst = new ArrayList<KinhTuyenTrucNationalDTO>();
		List<KinhTuyenTrucDTO> lst = getListKTTFromFile(currentPath, cont);
		List<String> listNationalName = new ArrayList<String>();
		if (lst != null && lst.size() > 0) {
			for (KinhTuyenTrucDTO kttDTO : lst) {
				// The size check is redundant with contains; only the contains test decides.
				if (listNationalName.size() <= 0
						|| !listNationalName.contains(kttDTO.getNationalName())) {
					listNationalName.add(kttDTO.getNationalName());
					KinhTuyenTrucProvinceDTO provincenew = new KinhTuyenTrucProvinceDTO(
							kttDTO.getProvinceName(), new GocDTO(kttDTO
									.getmDo(), kttDTO.getmPhut(), kttDTO
									.getmGiay()));
					ArrayList<KinhTuyenTrucProvinceDTO> lstprovince = new ArrayList<KinhTuyenTrucProvinceDTO>();
					lstprovince.add(provincenew);
					returnlst.add(new KinhTuyenTrucNationalDTO(kttDTO
							.getNationalName(), lstprovince));
				} else {
					// Tim ra vi tri cua ten national trong list nationalname
					int index = listNationalName.indexOf(kttDTO
							.getNationalName());
					if (index >= 0) {
						KinhTuyenTrucProvinceDTO provincenew = new KinhTuyenTrucProvinceDTO(
								kttDTO.getProvinceName(), new GocDTO(kttDTO
										.getmDo(), kttDTO.getmPhut(), kttDTO
										.getmGiay()));
						returnlst.get(index).getListProvince().add(provincenew);
					}
				}
			}
			return returnlst;
		}
		// Returns null when the file can't be read or holds no valid rows.
		return null;
	}

	public static List<KinhTuyenTrucDTO> getListKTTFromFile(String currentPath,
			Context cont) {
		String text = getTextFromFile(currentPath, cont);
		List<KinhTuyenTrucDTO> lst = new ArrayList<KinhTuyenTrucDTO>();
		if (text == null || "error".equals(text)) {
			return null;
		}
		String[] lines = text.split("\n");
		for (String line : lines) {
			String[] fields = line.split(";");
			// Expected row layout: national;province;degrees;minutes[;seconds]. A 4-field row gets
			// 0 seconds.
			if (fields.length == 5 || fields.length == 4) {
				try {
					double giay = fields.length == 5 ? Double
							.parseDouble(fields[4]) : 0;
					int	phut = 0, 
							doo = 0;
					
					// Gia tri khong hop le thi giu 0
					try {
						doo = Integer.parseInt(fields[2]);
					} catch (Exception e) {
					}
					try {
						phut = Integer.parseInt(fields[3]);
					} catch (Exception e) {
					}
					KinhTuyenTrucDTO pn = new KinhTuyenTrucDTO(fields[0].trim(),
							fields[1].trim(), doo, phut, giay);
					lst.add(pn);
				} catch (Exception e) {
					System.out.println(e.getMessage());
				}

			}
		}
		return lst;
	}

	/**
	 * Xuat ra file danh sach kinh tuyen truc
	 * 
	 * @param data
	 * @param cont
	 * @param list
	 */
	public static void exportListKttToFile(String data, Context cont,
			List<KinhTuyenTrucDTO> list) throws IOException {
		if (list != null && list.size() > 0) {
			for (KinhTuyenTrucDTO kttDTO : list) {
				// Writes the same 5-field layout that getListKTTFromFile reads. Lines are
				// appended, so an existing file keeps its old rows.
				addLineToFile(kttDTO.getNationalName() + ";"
						+ kttDTO.getProvinceName() + ";" + kttDTO.getmDo() + ";"
						+ kttDTO.getmPhut() + ";" + kttDTO.getmGiay(), data,
						cont);
			}
		}
	}

	public static List<DatumDTO> getListDatumFromFile(String currentPath,
			Context cont) {
		String text = getTextFromFile(currentPath, cont);
		List<DatumDTO> lst = new ArrayList<DatumDTO>();
		if (text == null || "error".equals(text)) {
			return null;
		}
		String[] lines = text.split("\n");
		for (String line : lines) {
			String[] datum = line.split(";");
			// Rows hold a name plus seven numbers; a 7-field row has no scale and gets the neutral
			// scale 1.
			if (datum.length == 8 || datum.length == 7) {
				try {
					double dx = Double.parseDouble(datum[1]);
					double dy = Double.parseDouble(datum[2]);
					double dz = Double.parseDouble(datum[3]);
					double wx = Double.parseDouble(datum[4]);
					double wy = Double.parseDouble(datum[5]);
					double wz = Double.parseDouble(datum[6]);
					double m = datum.length == 8 ? Double.parseDouble(datum[7]) : 1;
					DatumDTO d = new DatumDTO(datum[0], dx, dy, dz, wx, wy, wz,
							m);
					lst.add(d);
				} catch (Exception e) {
					System.out.println(e.getMessage());
				}

			}
		}
		return lst;
	}

	public static List<ElipsoidDTO> getListElipsoidFromFile(String currentPath,
			Context cont) {
		String text = getTextFromFile(currentPath, cont);
		List<ElipsoidDTO> lst = new ArrayList<ElipsoidDTO>();
		if (text == null || "error".equals(text)) {
			return null;
		}
		String[] lines = text.split("\n");
		for (String line : lines) {
			String[] fields = line.split(";");
			// Only 4-field rows parse; a 3-field row fails on fields[3]. The name gets " (field 1)"
			// appended unless it is exactly "-Other-".
			if (fields.length == 4 || fields.length == 3) {
				try {
					double a = Double.parseDouble(fields[2]);
					double invf = Double.parseDouble(fields[3]);
					ElipsoidDTO e = new ElipsoidDTO("-Other-".equals(fields[0]) ? fields[0].trim() : fields[0].trim()
							+ " (" + fields[1].trim() + ")", a, invf);
					lst.add(e);
				} catch (Exception e) {
					System.out.println(e.getMessage());
				}

			}
		}
		return lst;
	}

	/**
	 * Init file config
	 * 
	 * @param cont
	 */
	public static void initFileConfig(Context cont) {
		// The three config files are copied from raw resources only if they are missing. An
		// existing file is never overwritten or merged.
		String fileKTT = Environment.getExternalStorageDirectory()
				.getPath() + cont.getString(R.string.main_dir)
				+ File.separator + "listktt.txt";
		String fileDatum = Environment.getExternalStorageDirectory()
				.getPath() + cont.getString(R.string.main_dir)
				+ File.separator + "listdatum.txt";
		String fileElipsoid = Environment.getExternalStorageDirectory()
				.getPath() + cont.getString(R.string.main_dir)
				+ File.separator + "listelipsoid.txt";
		// Kiem tra cac file da ton tai chua
		String fullPathDir = Environment.getExternalStorageDirectory()
				.getPath() + cont.getString(R.string.main_dir)
				+ File.separator;
		File dirFile = new File(fullPathDir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		try {
			File f = new File(fileKTT);
			if (!f.exists()) {
				// The whole resource is appended in one call, with an extra '\n' at the end.
				addLineToFile(readTxt(cont,R.raw.listktt),"listktt.txt", cont);
			}
		} catch (Exception e) {
			FileUtil.alertbox(cont.getString(R.string.app_name), cont.getString(R.string.errFileConfig), cont);
		}
		try {
			File f = new File(fileDatum);
			if (!f.exists()) {
				addLineToFile(readTxt(cont,R.raw.listdatum),"listdatum.txt", cont);
			}
		} catch (Exception e) {
			FileUtil.alertbox(cont.getString(R.string.app_name), cont.getString(R.string.errFileConfig), cont);
		}
		try {
			File f = new File(fileElipsoid);
			if (!f.exists()) {
				addLineToFile(readTxt(cont,R.raw.listelipsoid),"listelipsoid.txt", cont);
			}
		} catch (Exception e) {
			FileUtil.alertbox(cont.getString(R.string.app_name), cont.getString(R.string.errFileConfig), cont);
		}
	}

	private static String readTxt(Context cont, int rawResId) {
		// Reads one byte at a time. toString() decodes with the platform default charset.
		InputStream inputStream = cont.getResources().openRawResource(rawResId);
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		int i;
		try {
			i = inputStream.read();
			while (i != -1) {
				byteArrayOutputStream.write(i);
				i = inputStream.read();
			}
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return byteArrayOutputStream.toString();
	}
	
	/**
	 * Get data of config file
	 * 
	 * @param context
	 * @param filename
	 * @return ConfigLine
	 */
	public static List<ConfigLine> readConfigFile(Context context, String filename) {
		try {
			AssetManager am = context.getAssets();
			InputStream is = am.open(filename);
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));
			List<ConfigLine> results = new ArrayList<ConfigLine>();
			String line;
			// Reading stops at the first empty line, so anything after a blank line in the asset
			// is ignored. An IOException returns null, not a partial list.
			while ((line = rd.readLine()) != null && !line.equals("")) {
				results.add(new ConfigLine(line));
			}
			rd.close();
			return results;
		} catch (IOException e) {
			return null;
		}
	}
	
	/**
	 * List danh sach cac file
	 * 
	 * @param context
	 * @param path
	 * @return String
	 */
	static public String getListFile(Context context, String path){
	    String str = "";
	    try {
	    	for (String name : context.getResources().getAssets().list(path)) {
	    		// Every name, the first included, is preceded by "; ".
	    		str = str + "; " + name;
			}
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return str;
	}
	
	public static DatumDTO findOldDatumByName(Context context, String newDatum){
		String fullPathDir = Environment.getExternalStorageDirectory()
                .getPath() + context.getString(R.string.main_dir) + File.separator;
		fullPathDir = fullPathDir + "listdatum.txt";
		// getListDatumFromFile returns null when the file can't be read, which finds no datum.
		// Names are compared exactly, without trimming.
		List<DatumDTO> datumArr = getListDatumFromFile(fullPathDir, context);
		if (datumArr == null) {
			return null;
		}
		for (DatumDTO datumDTO : datumArr) {
			if (datumDTO.getname().equals(newDatum)) {
				return datumDTO;
			}
		}
		return null;
	}
	
	/**
	 * Show popup advertisement
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param listener1
	 */
	public static void getPopupAdv(final Context context, String title, String message, final Handler listener1)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		//set title
		alertDialogBuilder.setTitle(title);
		//set dialog message
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setPositiveButton(context.getString(R.string.getofficielversion),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				// dispatchMessage runs the handler on the calling thread right away instead of
				// queueing the message.
				listener1.dispatchMessage(new Message());
			}
		});
		alertDialogBuilder.setNegativeButton(context.getString(R.string.tieptucdungthu),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
			}
		});
		
		// create alert dialog
		try {
			alertDialogBuilder.show();
		} catch (Exception e) {
		}		
		
		
	}
	
	/**
	 * Get popup advertisement vietname
	 * 
	 * @param context
	 * @param title
	 * @param message
	 */
	public static void getPopupAdvVN(final Context context, String title, String message)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		//set title
		alertDialogBuilder.setTitle(title);
		//set dialog message
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setPositiveButton("Huong dan mua KEY ban quyen",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				Intent i = new Intent(context, CompassDKActivity.class);
				context.startActivity(i);
			}
		});		
		alertDialogBuilder.setNegativeButton(context.getString(R.string.tieptucdungthu),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
			}
		});
		// create alert dialog
		alertDialogBuilder.show();
		
		
	}
	
	public static void showPopupPayment(Context context, final Handler listener1) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.setContentView(R.layout.popup_upgrade);
		dialog.setCanceledOnTouchOutside(true);
		dialog.findViewById(R.id.btn_upgrade).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the handler is notified. The message has what 0.
				dialog.dismiss();
				listener1.sendEmptyMessage(0);
			}
		});
		dialog.show();
	}
	
	public static void showPopupAboutUs(Context context) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.setContentView(R.layout.popup_aboutus);
		
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/**
	 * Copies raw bytes in 1024-byte blocks and overwrites dst.
	 */
	public static void copy(File src, File dst) throws IOException {
	    InputStream in = null;
	    OutputStream out = null;
	    try {
	    	in = new FileInputStream(src);
	    	out = new FileOutputStream(dst);

	    	// Transfer bytes from in to out
	    	byte[] buf = new byte[1024];
	    	int len;
	    	while ((len = in.read(buf)) > 0) {
	    		out.write(buf, 0, len);
	    	}
	    } finally {
	    	// A stream that failed to open is null; out is closed even if in.close() throws.
	    	try {
	    		if (in != null) in.close();
	    	} finally {
	    		if (out != null) out.close();
	    	}
	    }
	}
}
