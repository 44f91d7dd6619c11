package com.eltevik.ddfm.activities.anchor_circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.UserHomePageActivity;
import com.eltevik.ddfm.testsupport.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Anchor circle: the hosts tab opens a host's home page. */
@RunWith(RobolectricTestRunner.class)
public class AnchorCircleTest {

    @Test
    public void hostsTabOpensTheHostsHomePage() {
        AppHarness.signIn("13800000000", "123456");
        AnchorCircleActivity.open(1);
        AnchorCircleActivity circle = AppHarness.launch(AnchorCircleActivity.class);
        View root = circle.getWindow().getDecorView();
        assertTrue(AppHarness.waitFor(() -> AppHarness.layOutAndFindText(root, "林一") != null, 10000));
        RecyclerView hosts = root.findViewById(R.id.recyclerViewAnchor);
        AppHarness.clickItem(hosts, 0);
        UserHomePageActivity home = AppHarness.launch(UserHomePageActivity.class);
        assertEquals("h1", home.getIntent().getStringExtra("hostId"));
    }
}
