/*
 * Wraps one spinner ProgressDialog so that repeated show calls reuse it and hide clears it.
 */
package com.example.kun.kxxfind.tools;

import android.app.Activity;
import android.app.ProgressDialog;

public class MyDailog {
	private ProgressDialog m_pDialog = null;

	public void dialogShow(String mess, Activity content) {
		try {
			// The dialog is only built when none is held, so a second show call before hide keeps
			// the first message.
			if (this.m_pDialog == null) {
				this.m_pDialog = new ProgressDialog(content);
				this.m_pDialog
						.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				this.m_pDialog.setIndeterminate(false);
				this.m_pDialog.setCancelable(true);
				this.m_pDialog.setMessage(mess);
				this.m_pDialog.show();
			}
		} catch (Exception e) {

		}
	}

	public void dialogHide() {
		if (this.m_pDialog != null)
			this.m_pDialog.dismiss();
		// Cleared even when nothing was shown, so the next dialogShow builds a new dialog.
		this.m_pDialog = null;
	}
}
