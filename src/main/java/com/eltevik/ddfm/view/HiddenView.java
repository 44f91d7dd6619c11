package com.eltevik.ddfm.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Search-box watcher: the given result view hides while the box is empty and comes back as
 * soon as there is text.
 */
public class HiddenView implements TextWatcher {
    private View view;

    public HiddenView(View view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        view.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }
}
