package com.eltevik.ddfm.activities.collection;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My collections: the columns tab lists what the user collected. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    @Test
    public void collectedColumnIsListed() throws Exception {
        AppHarness.signInNewUser("收藏的人");
        // the user collected column c2 earlier (the server keeps collections as relations)
        Object store = AppHarness.serverStore();
        java.lang.reflect.Method setRel = store.getClass().getDeclaredMethod("setRel", String.class, String.class, String.class, boolean.class);
        setRel.setAccessible(true);
        setRel.invoke(store, "collect", LoginUserUtil.getLoginUser().getUser_id(), "c2", true);
        String name = AppHarness.serverFind("columns", "fColumnId", "c2").get("fName").getAsString();

        CollectionActivity.open();
        CollectionActivity mine = AppHarness.launch(CollectionActivity.class);
        android.widget.ListView columns = mine.findViewById(com.eltevik.ddfm.R.id.lv_channel);
        assertTrue(AppHarness.waitFor(() -> columns.getAdapter().getCount() == 1, 10000));
        View row = columns.getAdapter().getView(0, null, columns);
        assertTrue(hasText(row, name));
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
