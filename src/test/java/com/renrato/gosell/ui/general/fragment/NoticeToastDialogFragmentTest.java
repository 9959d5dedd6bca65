/*
 * Shows a NoticeToastDialogFragment with a two-second show time in a plain FragmentActivity. The
 * main looper is moved forward by hand to check the title, that the dialog is still up before the
 * time runs out, and that it closes afterwards and calls its listener exactly once.
 */
package com.renrato.gosell.ui.general.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.renrato.gosell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class NoticeToastDialogFragmentTest {

    @Test
    public void theToastShowsItsTitleThenClosesItselfAfterItsTimeAndTellsItsListener() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicInteger closed = new AtomicInteger();
        NoticeToastDialogFragment toast = NoticeToastDialogFragment.newInstance(R.mipmap.ic_action_back, "Order placed");
        // Show time is in milliseconds: 2000 here, so the checks at 1500 and 2100 fall before and
        // after it.
        toast.setShowTime(2000);
        toast.setListener(closed::incrementAndGet);
        toast.showDialog(activity.getSupportFragmentManager());
        // Running the queued work is what actually shows the dialog, so its views can be found.
        shadowOf(getMainLooper()).idle();

        TextView title = toast.getDialog().findViewById(R.id.fragment_general_center_notice_toast_dialog_tv_title);
        assertEquals("Order placed", title.getText().toString());
        // At 1500 ms the dialog is still up and the listener has not run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(toast.getDialog().isShowing());
        assertEquals(0, closed.get());

        // Another 600 ms brings the total to 2100, past 2000, so the dialog has closed.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        // The dialog may already be null after dismissal, so null counts as closed.
        assertFalse(toast.getDialog() != null && toast.getDialog().isShowing());
        assertEquals(1, closed.get());
    }
}
