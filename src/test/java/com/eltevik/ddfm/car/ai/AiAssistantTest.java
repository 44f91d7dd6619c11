/*
 * Opens the AI traffic-police screen as a guest and checks two things: its quick-question list
 * pages through and wraps, and starting a new chat sends a guest to SecretLoginActivity.
 */
package com.eltevik.ddfm.car.ai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.car.activities.AiTrafficPoliceActivity;
import com.eltevik.ddfm.car.activities.account.SecretLoginActivity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The AI traffic-police assistant: its quick questions and its login gate for a new chat. */
@RunWith(RobolectricTestRunner.class)
public class AiAssistantTest {

    private AiTrafficPoliceActivity screen;

    @Before
    public void setUp() {
        // Clearing the stored user makes every test here start as a guest, and the login-gate test
        // depends on that.
        LoginUserUtil.saveToLocal(null);
        AiTrafficPoliceActivity.open();
        screen = AppHarness.launch(AiTrafficPoliceActivity.class);
    }

    /**
     * Measures and lays out the list at 1000 by 4000 pixels first, because a RecyclerView binds no
     * rows before a layout pass and findViewHolderForAdapterPosition would then return null.
     */
    private static String row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_question_name))
                .getText().toString();
    }

    @Test
    public void theQuickQuestionsComeSixAPageAndWrapAround() {
        RecyclerView questions = screen.findViewById(R.id.recycler_view_question_list);
        // Across two taps the counts go 6, 4, 6: a short second page, then back to the first.
        assertEquals(6, questions.getAdapter().getItemCount());
        assertEquals("驾驶证:驾驶证快到期了，怎么换证？", row(questions, 0));

        screen.findViewById(R.id.ll_changeData).performClick();
        assertEquals(4, questions.getAdapter().getItemCount());
        assertEquals("高速行车:高速公路上车辆发生故障应该怎么办？", row(questions, 0));

        screen.findViewById(R.id.ll_changeData).performClick();
        assertEquals(6, questions.getAdapter().getItemCount());
    }

    @Test
    public void aGuestIsAskedToLogInForANewChat() {
        screen.findViewById(R.id.bt_new_chat).performClick();
        // Started activities queue on the application's shadow, so the next one there is the login
        // screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SecretLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
