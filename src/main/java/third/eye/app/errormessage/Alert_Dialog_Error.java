package third.eye.app.errormessage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import third.eye.infolabs.R;

/**
 * Shows a message in a dialog with an OK button.
 */
public class Alert_Dialog_Error {

	/**
	 * @param status     true shows the success icon, false none
	 * @param cancelable whether back may close the dialog
	 */
	public static void showAlertDialog(Context context, String title, String message, Boolean status,
			Boolean cancelable) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		if (status) {
			alertDialog.setIcon(R.drawable.success);
		}
		alertDialog.setCancelable(cancelable);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}
}
