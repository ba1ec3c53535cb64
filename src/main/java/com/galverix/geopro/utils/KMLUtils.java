/*
 * Turns a GPoint path into KML text by filling in an asset template, uploads it in the background
 * and reports the server's reply through a ShareListener. shareKML runs toPolygon or toLineString
 * off the UI thread. Each loads its template with getTempKML, replaces the name placeholders and
 * the first coordinates element, and serializes the result with domToStr. The KML is sent to
 * HttpHelper.makeRequest as the content form field. beforeShare runs on the UI thread before the
 * work and onComplete or onError after it. An instance holds only the Context used to open assets.
 */
package com.galverix.geopro.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.galverix.geopro.net.HttpHelper;
import com.galridor.model.GPoint;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class KMLUtils {
	public interface ShareListener {
		public void beforeShare();
		public void onComplete(String url);
		public void onError();
	}

	private Context context;

	// Connection parameters
	private final String UPLOAD_URL = "http://kml-share.example/geopro/api/upload.php";
	private final String ACCESS_KEY = "YOUR_ACCESS_KEY";

	private final String PLG_TMP = "kmltmp/plg.tmp";
	private final String PLN_TMP = "kmltmp/pln.tmp";

	/**
	 * Creates a new instance on every call; nothing is cached or shared between instances.
	 */
	public static KMLUtils getInstance(Context context){
		KMLUtils self = new KMLUtils();
		self.context = context;
		return self;
	}

	public void shareKML(final List<GPoint> points, final String name, final boolean isPolygon, final ShareListener listener){
		new AsyncTask<String, String, String>(){
			@Override
			protected void onPreExecute() {
				if(listener != null) listener.beforeShare();
			}

			@Override
			protected String doInBackground(String... arg0) {
				// Get KML
				String kml = "";

				if(isPolygon){
					// Build a polygon kml
					kml = toPolygon(points, name);
				}
				else{
					// build a linestring kml
					kml = toLineString(points, name);
				}

				// Send KML to server
				if(kml != null && !kml.equals("")){
					// create list parameter
					final ArrayList<NameValuePair> paramPost = new ArrayList<NameValuePair>();
					paramPost.add(new BasicNameValuePair("access_key", ACCESS_KEY));
                    paramPost.add(new BasicNameValuePair("content", kml));

					// start upload
					try {
						// The reply body becomes the shared result; a null body or a reply of
						// exactly "0" counts as failure.
						String filename = HttpHelper.makeRequest(UPLOAD_URL, paramPost);
						if(filename == null || filename.equals("0")) return null;
						return filename;
					} catch (Exception e) {
						return null;
					}
				}

				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				if(listener == null) return;
				// Every null from doInBackground ends here: an empty KML, a failed request or a
				// "0" reply.
				if(result == null){
					listener.onError();
				}
				else{
					listener.onComplete(result);
				}
			}

		}.execute();
	}

	private Document getTempKML(String assetPath){
		try{
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = builderFactory.newDocumentBuilder();

			// The path is resolved inside the app's assets, not the file system; any open or parse
			// failure returns null.
			InputStream is = context.getAssets().open(assetPath);
			Document doc = builder.parse(is);
			is.close();

			return doc;
		}catch (Exception e) {}

		return null;
	}

	private String domToStr(Document doc){
		try{
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			StringWriter writer = new StringWriter();
			StreamResult sResult = new StreamResult(writer);
			DOMSource dSource = new DOMSource(doc);
			transformer.transform(dSource, sResult);
			return writer.toString();
		}catch (Exception e) {}
		// Returning "" on failure makes shareKML treat a serialization error the same as a missing
		// template and skip the upload.
		return "";
	}

	private String serializePoints(List<GPoint> path, boolean closed){
		StringBuilder result = new StringBuilder();

		// Each point becomes "lng,lat,0 " with longitude first; closed adds the first point again
		// without a trailing space, so (lat 10, lng 20) and (lat 11, lng 21) give "20.0,10.0,0
		// 21.0,11.0,0 20.0,10.0,0".
		for (GPoint point : path){
			result.append(point.getLng() + ",");
			result.append(point.getLat() + ",");
			result.append("0 "); // Altitude
		}
		
		if(closed){
			result.append(path.get(0).getLng() + ",");
			result.append(path.get(0).getLat() + ",");
			result.append("0"); // Altitude
		}

		return result.toString();
	}

	public String toPolygon(List<GPoint> path, String name){
		// get temp DOM
		Document doc = getTempKML(PLG_TMP);
		// A ring needs a first point to close on; without points there is nothing to share.
		if(doc == null || path.isEmpty()) return "";

		// replace tag
		NodeList names = doc.getElementsByTagName("name");
		for (int slot = 0; slot < names.getLength(); slot++) {
		    // Only name elements whose text is exactly one of the two placeholders are renamed;
		    // any other name in the template keeps its text.
		    if(names.item(slot).getTextContent().equals("doc_name") || names.item(slot).getTextContent().equals("place_name")) {
		    	names.item(slot).setTextContent(name);
		    }
		    NodeList coor = doc.getElementsByTagName("coordinates");
		    // Passing true repeats the first vertex at the end, which closes the ring.
		    coor.item(0).setTextContent(serializePoints(path, true));
		}

		return domToStr(doc);
	}

	public String toLineString(List<GPoint> path, String name){
		// get temp DOM
		Document doc = getTempKML(PLN_TMP);
		if(doc == null) return "";

		// replace tag
		NodeList names = doc.getElementsByTagName("name");
		for (int slot = 0; slot < names.getLength(); slot++) {
		    if(names.item(slot).getTextContent().equals("doc_name") || names.item(slot).getTextContent().equals("place_name")) {
		    	names.item(slot).setTextContent(name);
		    }
		    NodeList coor = doc.getElementsByTagName("coordinates");
		    // Passing false leaves the line open, with no repeated first point.
		    coor.item(0).setTextContent(serializePoints(path, false));
		}

		return domToStr(doc);
	}
}
