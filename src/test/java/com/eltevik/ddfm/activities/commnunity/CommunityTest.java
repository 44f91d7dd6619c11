/*
 * Covers two community flows. Anyone can open a host's community list and go from it to a
 * community page. Choosing a community for a new topic works through startActivityForResult. For
 * the chooser, the test builds both sides from Robolectric shadows. The test takes the pending
 * request from the caller and builds the chooser from it. It searches and picks a result, then
 * passes the chooser's result code and intent back to the caller, whose callback stores the chosen
 * bean.
 */
package com.eltevik.ddfm.activities.commnunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.user_home_page.CommunityActivity;
import com.eltevik.ddfm.bean.CommunityInfoBean;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;

/** A user's communities, the community page, and choosing a community for a new topic. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    @Test
    public void usersCommunityOpensTheCommunityPage() {
        AppHarness.startServer();
        // This test starts the server and clears the stored user itself, so the pages are used
        // without a signed-in user.
        LoginUserUtil.saveToLocal(null);
        CommunityActivity.open("h1");
        CommunityActivity list = AppHarness.launch(CommunityActivity.class);
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(com.eltevik.ddfm.R.id.recyclerView_community);
        // Host h1 has exactly one community.
        assertTrue(AppHarness.waitFor(() -> rows.getAdapter().getItemCount() == 1, 10000));
        AppHarness.clickItem(rows, 0);
        assertNotNull(AppHarness.findText(rows, "城市之声社区"));
        CommunityDetailActivity page = AppHarness.launch(CommunityDetailActivity.class);
        assertFalse(page.isFinishing());
    }

    @Test
    public void searchedCommunityIsHandedBackToTheTopicBeingWritten() {
        AppHarness.reset();
        AppHarness.signIn("13800000000", "123456");
        // A bare AppCompatActivity is the caller that asks for a community.
        AppCompatActivity writer = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicReference<CommunityInfoBean> picked = new AtomicReference<>();
        CommunityListActivity.openForResult(writer, (code, data) -> {
            // Only a RESULT_OK result stores the "infoBean" parcel. Any other code leaves picked
            // null.
            if (code == Activity.RESULT_OK) {
                picked.set(data.getParcelableExtra("infoBean"));
            }
        });
        ShadowActivity.IntentForResult request = org.robolectric.Shadows.shadowOf(writer).getNextStartedActivityForResult();
        CommunityListActivity chooser = Robolectric.buildActivity(CommunityListActivity.class, request.intent).setup().get();

        EditText search = chooser.findViewById(R.id.et_search_hint);
        search.setText("交通");
        // The Enter key starts the search for the typed text.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RecyclerView results = chooser.findViewById(R.id.resultRecyclerView);
        assertTrue(AppHarness.waitFor(() -> results.getAdapter().getItemCount() == 1, 10000));
        AppHarness.clickItem(results, 0);
        // Picking a result finishes the chooser straight away.
        assertTrue(chooser.isFinishing());

        Intent result = org.robolectric.Shadows.shadowOf(chooser).getResultIntent();
        // Hands the chooser's result code and intent to the caller, which runs the callback given
        // to openForResult.
        org.robolectric.Shadows.shadowOf(writer).receiveResult(request.intent, org.robolectric.Shadows.shadowOf(chooser).getResultCode(), result);
        assertEquals("cm2", picked.get().getFId());
        assertEquals("交通广播社区", picked.get().getFName());
    }
}
