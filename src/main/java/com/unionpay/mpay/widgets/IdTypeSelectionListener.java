/*
 * Spinner selection listener that stores the chosen position, then the code read back from the
 * spinner.
 */
package com.unionpay.mpay.widgets;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the spinner's selectedIndex and selectedCode in step with the chosen entry.
 */
final class IdTypeSelectionListener implements AdapterView.OnItemSelectedListener {
	final IdTypeSpinner owner;

	IdTypeSelectionListener(IdTypeSpinner owner) {
		this.owner = owner;
	}

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		this.owner.selectedIndex = position;
		this.owner.selectedCode = this.owner.getValue();
	}

	/**
	 * When nothing is selected, the previous index and code are kept.
	 */
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
