/*
 * Shows the logged-in student's profile inside an Android support fragment. When the connection
 * check passes, session values are read and two background tasks start. One posts the student and
 * company codes to the profile endpoint and fills text views, hiding a label wherever a field is
 * empty. The other downloads a Base64 image only when no `FastUp-Data/<studentcode>.jpg` exists on
 * external storage, saves it, and then draws it as an oval background. Both tasks write the shared
 * `result` field and read the session fields. They touch views only after finishing, through the
 * activity.
 */
package third.eye.app.profile1;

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
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class Profile_Main extends Fragment {

	TextView tx1, tx2, tx3, tx4, tx5, tx6, tx7, tx8, tx9, tx10, tx11, tx12,
			tx13, tx14, tx15, tx16, tx17, tx18;
	static ArrayList<String> resultRow;
	/**
	 * Profile strings are filled by `get_student_details` in the background and read in its
	 * `onPostExecute`; the `session_` strings are set in `onCreateView` from the session's user
	 * map.
	 */
	String regno, name, dateofbirth, classname, section, house, fathername,
			mothername, emailid, mobile1, mobile2, category, line,
			session_studentcode, session_mobile;
	String[] myData = { "" }, myData1 = { "" }, myData2 = { "" },
			myData3 = { "" }, myData4 = { "" }, myData5 = { "" },
			myData6 = { "" }, myData7 = { "" }, myData8 = { "" },
			myData9 = { "" }, myData10 = { "" }, myData11 = { "" };
	SessionManager session;
	ImageView imageView1, imageView2;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	/**
	 * Collects every `studentimage` string from the image response. `studentimagedata` below is
	 * rebuilt from this list after each add, so its element 0 is the first image received.
	 */
	ArrayList<String> studentimagearray = new ArrayList<String>();
	/**
	 * Raw text of the latest server reply; each task overwrites it before parsing.
	 */
	String result = "";
	/**
	 * Starts with one element, so index 0 exists even when the image response has no entries.
	 */
	String[] studentimagedata = { "" };
	private ImageLoader imageLoader;
	String session_classname, session_classcode, session_sectionname,
			session_companycode;
	private ProgressDialog progressBar;
	private int progressBarStatus = 0;
	private Handler progressBarbHandler = new Handler();
	private long fileSize = 0;
	OvalImage OvalImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Sets up the library's `ImageLoader` singleton with the default configuration for this
		// activity.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

		cd = new ConnectionDetector(getActivity());
		isInternetPresent = cd.isConnectingToInternet(); // true or false
															// returns from
															// this method.
		Log.e("isinternetpresent", "" + isInternetPresent);

		// Without a connection no task starts, an error dialog is shown, and the layout below is
		// still inflated with its default contents.
		if (isInternetPresent) {
			session = new SessionManager(getActivity());
			session.checkLogin();
			// `HashMap.get` returns null for any key the session did not store.
			HashMap<String, String> user = session.getUserDetails();
			session_mobile = user.get("mobile");
			session_studentcode = user.get("studentcode");
			session_classname = user.get("classname");
			session_classcode = user.get("classcode");
			session_sectionname = user.get("sectionname");
			session_companycode = user.get("companycode");

			// Both tasks start before the layout is inflated and returned; they look up views
			// through `getActivity()` only in `onPostExecute`.
			new get_student_details().execute();
			new DownloadImage().execute();

		} else {
			Alert_Dialog_Error.showAlertDialog(getActivity(), getString(R.string.no_internet_title_problem),
					getString(R.string.no_internet_subject_problem), false, true);
		}
		return inflater.inflate(R.layout.new_latest, container, false);
	}

	/**
	 * Inserts the bitmap into the MediaStore image collection with the title "Title" and parses
	 * the returned path string into a `Uri`.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(
				inContext.getContentResolver(), inImage, "Title", null);
		return Uri.parse(path);
	}

	/**
	 * `BitmapFactory.decodeByteArray` yields null when the decoded bytes are not an image.
	 */
	public void displayimage(String studentimage) {
		byte[] valueDecoded = Base64.decode(studentimage, Base64.DEFAULT);
		Bitmap bm1 = BitmapFactory.decodeByteArray(valueDecoded, 0,
				valueDecoded.length);
	}

	/**
	 * Options that show the loading drawable until an image arrives and cache the result both in
	 * memory and on disc.
	 */
	public DisplayImageOptions ImageCaching() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading).cacheInMemory(true)
				.cacheOnDisc(true).build();
		return options;
	}

	/**
	 * Writes the bitmap as a JPEG at quality 90. `DownloadImage` and `showimagefromdir` build this
	 * same path, so all three must agree on it.
	 */
	private void SaveImage(Bitmap finalBitmap) {

		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/FastUp-Data");
		myDir.mkdirs();
		Random generator = new Random();
		int n = 10000;
		n = generator.nextInt(n);
		// String concatenation names the file after the student code: code "S12" gives
		// `FastUp-Data/S12.jpg`, and a null code gives `null.jpg`.
		String fname = "" + session_studentcode + ".jpg";
		File file = new File(myDir, fname);
		// Any earlier copy is removed first, so the new image replaces it.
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

	public void showimagefromdir(String imagename) {
		try {
			// The path comes from `session_studentcode`, not from the argument, matching the name
			// `SaveImage` uses.
			File imgFile1 = new File(Environment.getExternalStorageDirectory(),
					"/FastUp-Data/" + session_studentcode + ".jpg");
			if (imgFile1.exists()) {
				Bitmap myBitmap = BitmapFactory.decodeFile(imgFile1
						.getAbsolutePath());
				imageView1 = (ImageView) getActivity().findViewById(
						R.id.imageView1);
				// The decoded bitmap is wrapped in `OvalImage` and set as the view's background
				// rather than its image.
				OvalImage = new OvalImage(myBitmap);
				imageView1.setBackgroundDrawable(OvalImage);

			} else {
				Toast.makeText(getActivity(), "Image Not Found",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Log.e("Error", e.toString());
		}

	}

	public void generateNoteOnSD(Context context, String sFileName,
			String sBody) {
		try {
			File root = new File(Environment.getExternalStorageDirectory(),
					"FastUp-Data");
			if (!root.exists()) {
				root.mkdirs();
			}
			File gpxfile = new File(root, sFileName);
			// `FileWriter` without an append flag replaces any existing file of that name.
			FileWriter writer = new FileWriter(gpxfile);
			writer.append(sBody);
			writer.flush();
			writer.close();
			Toast.makeText(context, "Saved", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		switch (item.getItemId()) {

		// The home button is reported as handled by returning true; every other item goes to the
		// superclass.
		case android.R.id.home:
			// app icon in action bar clicked; go home
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);

		}
		return result;

	}

	private class get_student_details extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// The request carries the student code as `id` plus the company code.
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("id",
					session_studentcode));
			nameValuePairs.add(new BasicNameValuePair("companycode",
					session_companycode));

			try {
				User_Authenticate ua = new User_Authenticate();
				result = ua.get_user_requested_data(common_url_constant.show_URL,
						nameValuePairs);

			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				JSONArray jArray = new JSONArray(result);
				// Each record overwrites the same fields, so with two records the second one is
				// shown. A missing key throws `JSONException` and ends the loop with the fields
				// only partly set.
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

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(Void s) {
			// The screen was left while loading: nothing is shown, and there is no context for an error.
			if (getActivity() == null) {
				return;
			}
			// Any exception here, including the `NullPointerException` from `regno.equals` when
			// parsing failed and the fields are null, ends the filling and shows the
			// server-problem dialog.
			try {
				tx1 = (TextView) getActivity().findViewById(R.id.textView45);
				// The header name is set before the checks, whatever the name's value.
				tx1.setText(name);

				// Every field follows one rule: an empty value hides its label view, and a
				// non-empty one is written into its value view.
				if (regno.equals("")) {

					((TextView) getActivity().findViewById(R.id.textView3))
							.setVisibility(View.GONE);
				} else {
					tx2 = (TextView) getActivity().findViewById(R.id.textView5);
					tx2.setText("Regno : " + regno);
					tx2.setTextSize(16);
					tx2.setTextColor(getResources().getColor(R.color.blue_light));

				}
				if (name.equals("")) {

					((TextView) getActivity().findViewById(R.id.textView4))
							.setVisibility(View.GONE);
				} else {
					tx3 = (TextView) getActivity().findViewById(R.id.textView8);
					tx3.setText(name);
				}

				if (dateofbirth.equals("")) {

					((TextView) getActivity().findViewById(R.id.textView9))
							.setVisibility(View.GONE);
				} else {
					tx4 = (TextView) getActivity().findViewById(R.id.textView12);
					tx4.setText(dateofbirth);

				}
				if (classname.equals("")) {

					((TextView) getActivity().findViewById(R.id.textView10))
							.setVisibility(View.GONE);
				} else {
					tx5 = (TextView) getActivity().findViewById(
							R.id.textView11);
					tx5.setText(classname);
				}
				if (section.equals("")) {

					((TextView) getActivity().findViewById(R.id.textView13))
							.setVisibility(View.GONE);
				} else {
					tx6 = (TextView) getActivity().findViewById(
							R.id.textView14);
					tx6.setText(section);
				}
				if (house.equals("")) {

					((TextView) getActivity().findViewById(R.id.textView15))
							.setVisibility(View.GONE);
				} else {
					tx7 = (TextView) getActivity().findViewById(
							R.id.textView16);
					tx7.setText(house);
				}

				if (fathername.equals("")) {

					((TextView) getActivity().findViewById(R.id.textView18))
							.setVisibility(View.GONE);
				} else {
					tx9 = (TextView) getActivity().findViewById(
							R.id.textView19);
					tx9.setText(fathername);
				}

				if (mothername.equals("")) {

					((TextView) getActivity().findViewById(R.id.textView20))
							.setVisibility(View.GONE);
				} else {
					tx10 = (TextView) getActivity().findViewById(
							R.id.textView23);
					tx10.setText(mothername);
				}
				// For the email field an empty value hides the value view as well as the label.
				if (emailid.equals("")) {
					tx11 = (TextView) getActivity().findViewById(
							R.id.textView34);
					tx11.setVisibility(View.GONE);
					((TextView) getActivity().findViewById(R.id.textView25))
							.setVisibility(View.GONE);
				} else {
					tx11 = (TextView) getActivity().findViewById(
							R.id.textView34);
					tx11.setText(emailid);
				}
				if (mobile1.equals("")) {

					((TextView) getActivity().findViewById(R.id.textView26))
							.setVisibility(View.GONE);
				} else {
					tx12 = (TextView) getActivity().findViewById(
							R.id.textView33);
					tx12.setText(mobile1);
				}
				if (mobile2.equals("")) {

					((TextView) getActivity().findViewById(R.id.textView27))
							.setVisibility(View.GONE);
				} else {
					tx13 = (TextView) getActivity().findViewById(
							R.id.textView31);
					tx13.setText(mobile2);

				}

				((TextView) getActivity().findViewById(R.id.textView37)).setVisibility(View.GONE);
			} catch (Exception e) {
				Alert_Dialog_Error.showAlertDialog(getActivity(), getString(R.string.server_title_problem),
						getString(R.string.server_subject_problem), false, true);
			}

		}
	}

	// Downloads the profile image only when no cached copy exists on external storage.
	private class DownloadImage extends AsyncTask<Void, Void, Void> {
		/**
		 * Assigned in `doInBackground` and checked right after, to decide whether a download is
		 * needed.
		 */
		File imgFile;

		@Override
		protected Void doInBackground(Void... params) {

			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("studentcode",
					session_studentcode));

			try {

				// The same path that `SaveImage` writes, so a file saved earlier counts as already
				// downloaded.
				imgFile = new File(Environment.getExternalStorageDirectory()
						+ "/FastUp-Data/" + session_studentcode + ".jpg");
			} catch (Exception e) {
				Log.e("Error", e.toString());
			}
			// While the cached file exists, the server is not asked again, so a changed image on
			// the server is not fetched.
			if (!imgFile.exists()) {
				try {
					User_Authenticate ua = new User_Authenticate();
					result = ua.get_user_requested_data(
							common_url_constant.get_profile_image_URL, nameValuePairs);

				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					JSONArray jArray = new JSONArray(result);

					for (int i = 0; i < jArray.length(); i++) {
						String studentimage = jArray.getJSONObject(i).getString(
								"studentimage");
						studentimagearray.add(studentimage);
						// The array copy is rebuilt after every add, so it always mirrors the
						// whole list.
						studentimagedata = new String[studentimagearray.size()];
						studentimagearray.toArray(studentimagedata);

					}

				} catch (JSONException e) {
					Log.e("log_tag3", "Error Parsing data" + e.toString());
					e.printStackTrace();
				}
				byte[] valueDecoded;
				try {
					// With no entries in the response, index 0 is still the initial placeholder
					// element.
					valueDecoded = Base64.decode(studentimagedata[0], Base64.DEFAULT);
				} catch (IllegalArgumentException e) {
					// No Base64: like bytes that are no image, nothing is saved.
					valueDecoded = new byte[0];
				}
				Bitmap bm1 = BitmapFactory.decodeByteArray(valueDecoded, 0,
						valueDecoded.length);
				// With no bitmap, nothing is saved, and the display step then finds no file and
				// shows its toast.
				if (bm1 != null) {
					SaveImage(bm1);
				}

			}
			return null;

		}

		@Override
		protected void onPreExecute() {

			// The dialog uses the context of the activity's root content view. Its spinner style
			// shows no numeric progress, so the 0–100 range set here is not displayed.
			progressBar = new ProgressDialog(getActivity().findViewById(android.R.id.content).getRootView()
					.getContext());
			progressBar.setCancelable(true);
			progressBar.setMessage("Getting Image ...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.show();
			// These counters are reset on every run of the task.
			progressBarStatus = 0;
			fileSize = 0;
		}

		@Override
		protected void onPostExecute(Void s) {
			// The screen was left while loading: its window is gone, the dialog's with it.
			if (getActivity() == null) {
				return;
			}
			// Reads the image back from external storage, covering both a fresh download and a
			// cached file, and then closes the dialog.
			showimagefromdir(session_studentcode);
			progressBar.dismiss();
		}
	}
}
