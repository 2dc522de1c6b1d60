package com.unionpay.uppay.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Regroups the card digits as "1234 5678 ..." on every edit and keeps the cursor next to the same
 * digit.
 */
final class CardNumberWatcher
    implements TextWatcher
{

    final BankCardFormView form;
    /**
     * While true, edits are handled. It is cleared during this watcher's own setText so the
     * rewrite does not re-enter onTextChanged.
     */
    private boolean updatingText;
    private int cursorPosition;
    private boolean deletingSpace;

    CardNumberWatcher(BankCardFormView bankcardformview)
    {
        super();
        form = bankcardformview;
        updatingText = true;
        deletingSpace = false;
    }

    // Groups the digits in blocks of four and remembers where the cursor lands
    private String formatCardNumber(CharSequence charsequence, int i)
    {
        // i is the cursor in the unformatted text, and cursorPosition becomes the same spot in the
        // result. For "12345" with i = 5 the result is "1234 5" and cursorPosition is 6.
        int j = charsequence.length();
        StringBuffer stringbuffer = new StringBuffer();
        int k = 0;
        for(int l = 0; l < j; l++)
        {
            char c = charsequence.charAt(l);
            if(c != ' ')
            {
                k++;
                // Existing spaces are dropped, and a space goes before the 5th, 9th, 13th and
                // later non-space characters.
                if(k != 1 && (k & 3) == 1)
                    stringbuffer.append(' ');
            }
            if(l == i)
                cursorPosition = stringbuffer.length();
            if(c != ' ')
                stringbuffer.append(c);
        }

        if(i == j)
            cursorPosition = stringbuffer.length();
        return stringbuffer.toString();
    }

    public final void afterTextChanged(Editable editable)
    {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // This pattern, one character removed, none inserted and the removed one a space, is a
        // backspace over a separator.
        if(j == 1 && k == 0 && charsequence.charAt(i) == ' ')
            deletingSpace = true;
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        if(!updatingText)
        {
            return;
        } else
        {
            CharSequence charsequence1 = charsequence;
            int l = i;
            if(deletingSpace)
            {
                // Also removes the digit before the separator so reformatting does not undo the
                // backspace. Backspacing "1234 5" at index 4 leaves "1235" with the cursor at 3.
                charsequence1 = charsequence.subSequence(0, i - 1);
                if(i < charsequence.length())
                    charsequence1 = (new StringBuilder()).append(charsequence1.toString()).append(charsequence.subSequence(i, charsequence.length())).toString();
                l = i - 1;
                deletingSpace = false;
            }
            updatingText = false;
            // l + k is the cursor position just after the inserted text.
            charsequence = formatCardNumber(charsequence1, l + k);
            form.cardNumberField.getEditText().setText(charsequence);
            form.cardNumberField.getEditText().setSelection(cursorPosition);
            updatingText = true;
            return;
        }
    }
}
