/*
 * Keeps the card number field grouped into blocks of four digits separated by spaces. On each
 * change it drops the existing spaces, regroups the digits, writes the result back and puts the
 * cursor at the matching spot. beforeTextChanged flags a backspace that removes a lone space, and
 * onTextChanged then also removes the digit before it, so deleting a separator deletes a digit.
 */
package com.unionpay.uppay.view;

import android.text.Editable;
import android.text.TextWatcher;

final class CardNumberWatcher
    implements TextWatcher
{

    final BankCardFormView form;
    /**
     * Cleared while this watcher calls setText, so the change event raised by that call returns at
     * once instead of reformatting again.
     */
    private boolean updatingText;
    private int cursorPosition;
    /**
     * Set by beforeTextChanged and consumed by the very next onTextChanged.
     */
    private boolean deletingSpace;

    CardNumberWatcher(BankCardFormView bankCardFormView)
    {
        super();
        form = bankCardFormView;
        updatingText = true;
        deletingSpace = false;
    }

    // Groups the digits in blocks of four and remembers where the cursor lands
    private String formatCardNumber(CharSequence text, int cursor)
    {
        // cursor is a position in the unformatted text, and cursorPosition becomes the same spot in
        // the result. For "12345" with cursor = 5 the result is "1234 5" and cursorPosition is 6.
        int length = text.length();
        StringBuffer formatted = new StringBuffer();
        int digitCount = 0;
        for(int i = 0; i < length; i++)
        {
            char c = text.charAt(i);
            if(c != ' ')
            {
                digitCount++;
                // (digitCount & 3) == 1 holds for the 5th, 9th, 13th and 17th digits, and each of
                // these gets a space before it.
                if(digitCount != 1 && (digitCount & 3) == 1)
                    formatted.append(' ');
            }
            if(i == cursor)
                cursorPosition = formatted.length();
            if(c != ' ')
                formatted.append(c);
        }

        if(cursor == length)
            cursorPosition = formatted.length();
        return formatted.toString();
    }

    public final void afterTextChanged(Editable editable)
    {
    }

    public final void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
        if(count == 1 && after == 0 && text.charAt(start) == ' ')
            deletingSpace = true;
    }

    public final void onTextChanged(CharSequence text, int start, int before, int count)
    {
        if(!updatingText)
        {
            return;
        } else
        {
            CharSequence source = text;
            int editStart = start;
            if(deletingSpace)
            {
                // For "1234 5" with its space deleted, text is "12345" and start is 4. source
                // becomes "123" + "5" = "1235", the cursor goes to 3, and the 4 is gone.
                source = text.subSequence(0, start - 1);
                if(start < text.length())
                    source = (new StringBuilder()).append(source.toString()).append(text.subSequence(start, text.length())).toString();
                editStart = start - 1;
                deletingSpace = false;
            }
            updatingText = false;
            // editStart + count is the cursor position just after the inserted text.
            text = formatCardNumber(source, editStart + count);
            form.cardNumberField.getEditText().setText(text);
            form.cardNumberField.getEditText().setSelection(cursorPosition);
            updatingText = true;
            return;
        }
    }
}
