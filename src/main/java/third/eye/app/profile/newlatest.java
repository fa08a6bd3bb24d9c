/*
 * Shows a student's profile screen. When a connection is present, onCreate copies the session
 * values into fields and starts two background tasks. get_student_details posts the student and
 * company codes, parses the reply, and fills text views, hiding the label of each empty field.
 * DownloadImage keeps the student's photo as a JPEG under FastUp-Data on external storage, named
 * by student code. It fetches the photo as Base64 only when that file is missing, saves it with
 * SaveImage, and showimagefromdir then draws it in an oval. Both tasks write the shared result
 * field.
 */
package third.eye.app.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import third.eye.app.config.User_Authenticate;
import third.eye.app.errormessage.Alert_Dialog_Error;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.OvalImage;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

public class newlatest extends Activity {
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	String result = "";
	String line = null;
	private ImageLoader imageLoader;
	ArrayList<String> studentimagearray = new ArrayList<String>();
	static ArrayList<String> resultRow;
	ImageView imageView1, imageView2;
	/**
	 * Written by get_student_details on its worker thread and read in onPostExecute. They stay
	 * null if the request or the parse fails before the first array element.
	 */
	String regno, name, dateofbirth, classname, section, fathername,
			mothername, emailid, mobile1, mobile2, house;
	TextView tx1, tx2, tx3, tx4, tx5, tx6, tx7, tx8, tx9, tx10, tx11, tx12,
			tx13, tx14, tx15, tx16, tx17, tx18;
	SessionManager session;
	String session_mobile, session_studentcode, session_classname, session_classcode,
			session_sectionname, session_companycode;
	private ProgressDialog progressBar;
	private int progressBarStatus = 0;
	private Handler progressBarbHandler = new Handler();
	private long fileSize = 0;
	String[] myData = { "" };
	String[] myData1 = { "" };
	String[] myData2 = { "" };
	String[] myData3 = { "" };
	String[] myData4 = { "" };
	String[] myData5 = { "" };
	String[] myData6 = { "" };
	String[] myData7 = { "" };
	String[] myData8 = { "" };
	String[] myData9 = { "" };
	String[] myData10 = { "" };
	String[] myData11 = { "" };
	String[] studentimagedata = { "" };
	String category;
	OvalImage OvalImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_latest);
		imageLoader = ImageLoader.getInstance();
		// The shared loader is initialised with the default configuration on every creation of
		// this activity.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		cd = new ConnectionDetector(getApplicationContext());
		// Connectivity is checked once. Without it, no session is read and no task starts; only
		// the error dialog appears.
		isInternetPresent = cd.isConnectingToInternet();
		Log.e("isinternetpresent", "" + isInternetPresent);
		if (isInternetPresent) {
			// session class instance
			session = new SessionManager(getApplicationContext());

			session.checkLogin();

			// get user data from session
			HashMap<String, String> user = session.getUserDetails();

			// HashMap.get returns null for a key the session lacks, and that null is then sent as
			// the request value.
			session_mobile = user.get("mobile");
			session_studentcode = user
					.get("studentcode");

			session_classname = user.get("classname");
			session_classcode = user.get("classcode");
			session_sectionname = user.get("sectionname");
			session_companycode = user.get("companycode");
			// Both tasks read session_studentcode, so the session fields must be set before either
			// execute call.
			new get_student_details().execute();
			new DownloadImage().execute();

		} else {
			Alert_Dialog_Error
					.showAlertDialog(
							newlatest.this,
							getString(R.string.no_internet_title_problem),
							getString(R.string.no_internet_subject_problem),
							false, true);

		}
	}

	private class get_student_details extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... unused) {
			ArrayList<NameValuePair> nameValuePairs;

			nameValuePairs = new ArrayList<NameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("id",
					session_studentcode));
			nameValuePairs.add(new BasicNameValuePair("companycode",
					session_companycode));

			try {

				User_Authenticate ua = new User_Authenticate();

				// result holds the raw reply. If this call throws, result keeps its earlier value,
				// and the JSONArray constructor below may then throw JSONException.
				result = ua.get_user_requested_data(common_url_constant.show_URL, nameValuePairs);
			}

			catch (Exception e) {
				e.printStackTrace();
			}
			try {
				JSONArray jArray = new JSONArray(result);

				// Each element overwrites the same fields, so for a three-element array only the
				// third element's values survive. getString throws on a missing key, which ends
				// the loop and leaves later fields unset.
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					regno = json_data.getString("regno");
					name = json_data.getString("name");
					dateofbirth = json_data.getString("dateofbirth");
					classname = json_data.getString("classname");
					section = json_data.getString("section");
					house = json_data.getString("house");
					fathername = json_data.getString("fathername");
					mothername = json_data.getString("mothername");
					emailid = json_data.getString("emailid");
					mobile1 = json_data.getString("mobile1");
					mobile2 = json_data.getString("mobile2");

					
				}
			} catch (JSONException e) {
				Log.e("log_tag3", "Error Parsing data" + e.toString());

				e.printStackTrace();
			}

			return null;
		}

		protected void onPreExecute() {

		}

		/**
		 * Runs on the UI thread after the parse. If any field is still null, its equals call
		 * throws, and the catch shows the server-problem dialog instead of a half-filled screen.
		 */
		protected void onPostExecute(Void unused) {
			try {
				tx1 = (TextView) findViewById(R.id.textView45);
				tx1.setText(name);

				// For example, an empty regno hides textView3. A regno of 1042 sets textView5 to
				// "Regno : 1042" in size 16 and blue_light.
				if (regno.equals("")) {
					((TextView) findViewById(R.id.textView3)).setVisibility(View.GONE);

				} else {
					tx2 = (TextView) findViewById(R.id.textView5);
					tx2.setText("Regno : " + regno);
					tx2.setTextSize(16);
					tx2.setTextColor(getResources().getColor(R.color.blue_light));

				}

				if (name.equals("")) {

					
					((TextView) findViewById(R.id.textView4)).setVisibility(View.GONE);

				} else {
					tx3 = (TextView) findViewById(R.id.textView8);
					tx3.setText(name);

				}

				if (dateofbirth.equals("")) {
					((TextView) findViewById(R.id.textView9)).setVisibility(View.GONE);
				}

				else {
					tx4 = (TextView) findViewById(R.id.textView12);
					tx4.setText(dateofbirth);
				}
				if (classname.equals("")) {
					((TextView) findViewById(R.id.textView10)).setVisibility(View.GONE);

				} else {
					tx5 = (TextView) findViewById(R.id.textView11);
					tx5.setText(classname);

				}
				if (section.equals("")) {
					((TextView) findViewById(R.id.textView13)).setVisibility(View.GONE);
				} else {
					tx6 = (TextView) findViewById(R.id.textView14);
					tx6.setText(section);

				}
				if (house.equals("")) {
					((TextView) findViewById(R.id.textView15)).setVisibility(View.GONE);
				} else {
					tx7 = (TextView) findViewById(R.id.textView16);
					tx7.setText(house);
				}
				if (fathername.equals("")) {
					((TextView) findViewById(R.id.textView18)).setVisibility(View.GONE);
				} else {
					tx9 = (TextView) findViewById(R.id.textView19);
					tx9.setText(fathername);
				}
				if (mothername.equals("")) {
					((TextView) findViewById(R.id.textView20)).setVisibility(View.GONE);
				} else {
					tx10 = (TextView) findViewById(R.id.textView23);
					tx10.setText(mothername);
				}
				// Email is the only field whose value view is hidden together with its label.
				if (emailid.equals("")) {
					tx11 = (TextView) findViewById(R.id.textView34);
					tx11.setVisibility(View.GONE);
					((TextView) findViewById(R.id.textView25)).setVisibility(View.GONE);
				} else {
					tx11 = (TextView) findViewById(R.id.textView34);
					tx11.setText(emailid);
				}

				if (mobile1.equals("")) {
					((TextView) findViewById(R.id.textView26)).setVisibility(View.GONE);
				}

				else {
					tx12 = (TextView) findViewById(R.id.textView33);
					tx12.setText(mobile1);
				}

				if (mobile2.equals("")) {
					((TextView) findViewById(R.id.textView27)).setVisibility(View.GONE);
				} else {
					tx13 = (TextView) findViewById(R.id.textView31);
					tx13.setText(mobile2);
				}

				((TextView) findViewById(R.id.textView37)).setVisibility(View.GONE);

			} catch (Exception e) {
				Alert_Dialog_Error.showAlertDialog(newlatest.this,
						getString(R.string.server_title_problem),
						getString(R.string.server_subject_problem), false,
						true);
			}

		}
		
	}

	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		// insertImage adds the bitmap to the shared MediaStore images collection with the title
		// "Title". The returned path string is parsed into the Uri.
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(),
				inImage, "Title", null);
		return Uri.parse(path);
	}

	public void displayimage(String str) {
		byte[] valueDecoded = Base64.decode(str, Base64.DEFAULT);
		Bitmap bm = BitmapFactory.decodeByteArray(valueDecoded, 0,
				valueDecoded.length);

	}

	public DisplayImageOptions ImageCaching() {

		// The loading drawable shows while an image loads, and results are cached both in memory
		// and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading).cacheInMemory(true)
				.cacheOnDisc(true).build();
		return options;

	}

	private class DownloadImage extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... unused) {
			ArrayList<NameValuePair> nameValuePairs;

			nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("studentcode",
					session_studentcode));

			File imgFile=null;
			try {

				// The same path that SaveImage writes and showimagefromdir reads: the external
				// storage root, then FastUp-Data, then the student code with .jpg.
				imgFile = new  File(Environment.getExternalStorageDirectory()+"/FastUp-Data/"+session_studentcode+".jpg");
				
				
			} catch (Exception e) {
				Log.e("Error", e.toString());
			}
			// An existing file skips the network entirely, so a cached photo is not refreshed
			// while it stays on disk.
			if(imgFile.exists()){
			}
			else
			{
			try {
				User_Authenticate ua = new User_Authenticate();

				result = ua.get_user_requested_data(common_url_constant.get_profile_image_URL, nameValuePairs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {

				JSONArray jArray = new JSONArray(result);

				// Each pass appends one image string and rebuilds studentimagedata from the list,
				// so it ends up holding every string in order. Only index 0 is decoded below.
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);

					String studentimage = json_data.getString("studentimage");
					studentimagearray.add(studentimage);
					studentimagedata = new String[studentimagearray.size()];
					studentimagearray.toArray(studentimagedata);

				}
			} catch (JSONException e) {
				Log.e("log_tag3", "Error Parsing data" + e.toString());

				e.printStackTrace();
			}
			// With no parsed element, the initial one-element studentimagedata is what gets
			// decoded.
			byte[] valueDecoded;

			try {
				valueDecoded = Base64.decode(studentimagedata[0], Base64.DEFAULT);
			} catch (IllegalArgumentException e) {
				// No Base64: like bytes that are no image, nothing is saved.
				valueDecoded = new byte[0];
			}
			Bitmap bm = BitmapFactory.decodeByteArray(valueDecoded, 0,
					valueDecoded.length);
			// Bytes that are no image decode to null; nothing is saved, so a later visit asks again.
			if (bm != null) {
				SaveImage(bm);
			}

		}
		return null;
		}

		protected void onPreExecute() {
			// Display progress dialog
			progressBar = new ProgressDialog(findViewById(android.R.id.content)
					.getRootView().getContext());
			// Being cancelable, the dialog can be dismissed by the user while the task keeps
			// running.
			progressBar.setCancelable(true);
			progressBar.setMessage("Getting Image ...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.show();
			// reset progress bar status
			progressBarStatus = 0;
			// reset filesize
			fileSize = 0;

		}

		protected void onPostExecute(Void unused) {
			// stopping progress dialog
			showimagefromdir(session_studentcode);
			progressBar.dismiss();
		}

		
	}

	/**
	 * Creates the folder if needed, replaces any earlier file, and writes the bitmap as a JPEG at
	 * quality 90. A failing write is only printed, and the toast then follows from
	 * showimagefromdir.
	 */
	private void SaveImage(Bitmap finalBitmap) {

		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/FastUp-Data");
		myDir.mkdirs();
		Random generator = new Random();
		int n = 10000;
		n = generator.nextInt(n);

		// The name depends only on the student code, so each student has one cached photo that
		// every save overwrites.
		String fname = session_studentcode + ".jpg";
		File file = new File(myDir, fname);
		if (file.exists())
			file.delete();
		try {

			FileOutputStream out = new FileOutputStream(file);
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The path is built from session_studentcode, not from img, so the argument does not change
	 * which file is read.
	 */
	public void showimagefromdir(String img) {
		try {
			File imgFile1 = new File(Environment.getExternalStorageDirectory(),
					"/FastUp-Data/" + session_studentcode + ".jpg");
			if (imgFile1.exists()) {

				Bitmap myBitmap = BitmapFactory.decodeFile(imgFile1
						.getAbsolutePath());

				OvalImage = new OvalImage(myBitmap);
				// The oval drawable is set as the view's background rather than its image source.
				imageView1.setBackgroundDrawable(OvalImage);

			} else {
				Toast.makeText(newlatest.this, "Image Not Found",
						Toast.LENGTH_LONG).show();

			}
		} catch (Exception e) {
			Log.e("Error", e.toString());
		}
	}

	/**
	 * Writes sBody to the named file inside FastUp-Data, creating the folder first. FileWriter
	 * without the append flag truncates any existing content. The toast shows only after a
	 * successful write, and an IOException is only printed.
	 */
	public void generateNoteOnSD(Context context, String sFileName,
			String sBody) {
		try {
			File root = new File(Environment.getExternalStorageDirectory(),
					"FastUp-Data");
			if (!root.exists()) {
				root.mkdirs();
			}
			File gpxfile = new File(root, sFileName);
			FileWriter writer = new FileWriter(gpxfile);
			writer.append(sBody);
			writer.flush();
			writer.close();
			Toast.makeText(context, "Saved", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * The home (up) item behaves like the back button and is reported as handled. Every other item
	 * goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {


		case android.R.id.home:

			onBackPressed();
			ret = true;
			break;

		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

}
