/*
 * A drop-down field for picking an ID document type. The list shows eight localized names from
 * LanguageStrings.current, and a parallel static list holds the two-character codes at the same
 * positions. The constructor preselects the position whose code matches the JSON default value,
 * and getValue maps selectedIndex back to its code. The spinner, selectedCode and selectedIndex
 * are package-visible, and the selection listener is built with this instance.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.unionpay.uppay.model.LayoutDimens;
import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay.resource.ResourceManager;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 证件类型
 */
public final class IdTypeSpinner extends FormItemView {

	// 证件类型code，与下拉列表中的显示文字一一对应
	private static ArrayList typeCodes;
        static {
                // The code order must match the order of the display names added in the
                // constructor, because the shared index is the only link between a name and its
                // code, so a new type must go into both lists at the same position.
                typeCodes = new ArrayList(8);
                typeCodes.add("01");
                typeCodes.add("02");
                typeCodes.add("03");
                typeCodes.add("04");
                typeCodes.add("05");
                typeCodes.add("06");
                typeCodes.add("07");
                typeCodes.add("99");
        }

	Spinner spinner = null;
		private ArrayAdapter adapter = null;
	String selectedCode = null;
	int selectedIndex = 0;
	private int parentId = 0;

	/**
	 * This is created in a field initializer, so it exists before the constructor body attaches it
	 * to the spinner.
	 */
	private AdapterView.OnItemSelectedListener selectionListener =
		new IdTypeSelectionListener(this);

	/*
	 * 构造函数。
	 */
	public IdTypeSpinner(Context context, int parentId, JSONObject data) {
		super(context, data);

		this.parentId = parentId;

		RelativeLayout.LayoutParams params;

		spinner = new Spinner( this.context );
		ArrayList values = new ArrayList(8);
		values.add(LanguageStrings.current.idType01);
		values.add(LanguageStrings.current.idType02);
		values.add(LanguageStrings.current.idType03);
		values.add(LanguageStrings.current.idType04);
		values.add(LanguageStrings.current.idType05);
		values.add(LanguageStrings.current.idType06);
		values.add(LanguageStrings.current.idType07);
		values.add(LanguageStrings.current.idType99);

		adapter =
			new ArrayAdapter(
				this.context,
				android.R.layout.simple_spinner_item,
				values);

		int dropDownLayout = 0;
		// A read-only field also uses the plain item layout for drop-down rows, and further below
		// the spinner is disabled, made unclickable and made unfocusable so the selection cannot
		// change.
		if( this.readOnly )
			dropDownLayout = android.R.layout.simple_spinner_item;
		else
			dropDownLayout = android.R.layout.simple_spinner_dropdown_item;
        adapter.setDropDownViewResource(dropDownLayout);
		spinner.setAdapter(adapter);

		spinner.setBackgroundDrawable(ResourceManager.getInstance(this.context).getDrawable(2015));
		spinner.setOnItemSelectedListener(selectionListener);

		if( this.readOnly ) {
			spinner.setEnabled( false );
			spinner.setClickable( false );
			spinner.setFocusable( false );
		}

		// A default of "99" selects position 7. A null default, an unknown code or a value like
		// "9" selects position 0, the first type.
		int index = indexOfCode( this.getDefaultValue() );
		spinner.setSelection( index );

		// The spinner fills the width at LayoutDimens.inputHeight, right-aligned and centred vertically
		// in the container.
		params =
			new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				LayoutDimens.inputHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 
			RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_VERTICAL, 
			RelativeLayout.TRUE);
		this.inputContainer.addView(spinner, params);
	}

	/*
	 * This function returns the index of the applicable code in the ArrayList.
	 * @param code 证件类型code
	 * @return 证件类型code在ArrayList的index
	 */

	private static int indexOfCode(String code) {
        	// Only two-character codes can match, so any other input returns 0 without scanning.
        	// The comparison ignores letter case.
        	if (code == null || code.length() != 2) {
            		return 0;
        	}
        	for (int i = 0; i < typeCodes.size(); ++i) {
            		if (((String)typeCodes.get(i)).equalsIgnoreCase(code)) {
               			return i;
            		}
        	}
        	return 0;
    	}

	/*
	 * This function returns the selected id type code.
	 */
	@Override
	public final String getValue() {

                String value = "";
                // An index outside 0 to 7 yields an empty string instead of throwing.
                if (selectedIndex >= 0 && selectedIndex < typeCodes.size()) {
                        value = (String) typeCodes.get(selectedIndex);
                }
                return value;
	}

	@Override
	public final boolean isValid() {
		// Every selectable position maps to a code, so the value is always accepted.
		return true;
	}

	@Override
	public final boolean isSelectable() {
		return true;
	}
}
