/*
 * Limits how much text an EditText holds: beginWatch attaches a watcher that, after any change
 * longer than limitTextLength, shows a toast, cuts the text to the limit and puts the cursor at
 * the end.
 */
package com.eltevik.ddfm.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.eltevik.ddfm.utils.ToastUtils;

public class TextWatchDog {
    private int limitTextLength;

    public TextWatchDog(int limitTextLength) {
        this.limitTextLength = limitTextLength;
    }

    public void beginWatch(final EditText text){
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if(s.length()>limitTextLength){

                    ToastUtils.showShort("你输入的文字超过了限制");
                    // With a limit of 10 and 15 characters pasted, the first 10 are kept. setText
                    // fires this watcher again, but the new length equals the limit, so this
                    // branch is skipped.
                    text.setText(s.toString().substring(0,Math.min(s.length(),limitTextLength)));
                    text.setSelection(text.getText().length());
                }
            }
        });
    }
}
