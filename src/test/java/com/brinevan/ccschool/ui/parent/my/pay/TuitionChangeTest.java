/*
 * Checks the tuition balance change list, opened from the pay page's deduction-detail link,
 * against a local SchoolServer. The list asks Charge/FeedHistory by class type and month, starting
 * with type 0 and the current month, so the expected month is computed from the clock. The holiday
 * tab and the month picker each send one more request, and the test counts recorded requests to
 * know each one has gone out. The wheels helper finds the picker's wheel views so a month can be
 * set directly.
 */
package com.brinevan.ccschool.ui.parent.my.pay;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.parent.ParentHome;
import com.brinevan.ccschool.ui.parent.menu.MenuJobs;
import com.brinevan.ccschool.ui.parent.menu.pay.PayJobs;
import com.contrarywind.view.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import school.server.SchoolServer;

/** The tuition balance changes: this month's weekend-class charges, the holiday tab, another month. */
@RunWith(RobolectricTestRunner.class)
public class TuitionChangeTest {

    private static final String FEED = "Charge/FeedHistory";

    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void showsBalanceChanges() throws Exception {
        // Three changes: a charge of -100 with its charge date, and a refund of 50 with its date.
        // The third is a discounted charge of -80 that carries RateRemark and OrginFee but no
        // RealCostDate.
        server = TestSupport.startServer("{" + PayJobs.charge(2, 300) + ", \"" + FEED + "\": ["
                + "{\"ClassName\": \"一班\", \"ShowCostName\": \"扣费\", \"ShowAmount\": -100, \"ShowPlanDate\": \"05-04 08:00\","
                + " \"RealCostDate\": \"2024-05-06\"},"
                + "{\"ClassName\": \"一班\", \"ShowCostName\": \"返费\", \"ShowAmount\": 50, \"RealCostDate\": \"2024-05-07\"},"
                + "{\"ClassName\": \"一班\", \"ShowCostName\": \"扣费\", \"ShowAmount\": -80, \"RateRemark\": \"8折\", \"OrginFee\": \"100\"}]}");
        PayJobs.openPay().findViewById(R.id.kf_detail_txt).performClick();
        TuitionChangeDetailActivity changes = MenuJobs.start(MenuJobs.nextStarted());
        // Today's yyyy-MM, for example 2024-05; both the shown month and the request's YearMonth
        // must match it.
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        assertEquals(month, ((TextView) changes.findViewById(R.id.time_txt)).getText().toString());
        SchoolServer.Received asked = TestSupport.request(server, FEED);
        assertEquals("0", asked.param("ClassType"));
        assertEquals(month, asked.param("YearMonth"));

        RecyclerView rows = ParentHome.rows(changes, R.id.recyclerView, 3);
        // Amounts are shown as doubles, with a plus sign on positive ones: -100 gives -100.0 and
        // 50 gives +50.0.
        assertEquals("-100.0", text(ParentHome.row(rows, 0), R.id.money_txt));
        // The date label follows the row's kind: 扣费时间 for the 扣费 row and 返费时间 for the 返费 row.
        assertEquals("扣费时间：2024-05-06", text(ParentHome.row(rows, 0), R.id.kf_time_txt));
        assertEquals("+50.0", text(ParentHome.row(rows, 1), R.id.money_txt));
        assertEquals("返费时间：2024-05-07", text(ParentHome.row(rows, 1), R.id.kf_time_txt));
        // On the discounted row the name field shows RateRemark 8折, and OrginFee shows as 100.
        assertEquals("8折", text(ParentHome.row(rows, 2), R.id.kf_name_txt));
        assertEquals("100", text(ParentHome.row(rows, 2), R.id.orginfee_txt));

        // The holiday tab, then January of this year from the month picker.
        changes.findViewById(R.id.holiday_txt).performClick();
        TestSupport.waitFor("holiday", () -> server.requests(FEED).size() == 2);
        // The holiday tab sends ClassType 1 for the same month.
        assertEquals("1", server.requests(FEED).get(1).param("ClassType"));
        changes.findViewById(R.id.time_lay).performClick();
        View done = changes.findViewById(R.id.tv_finish);
        // The picker's wheels are searched from the finish button's root view; setting the second
        // wheel to item 0 is expected to select January.
        wheels(done.getRootView(), new ArrayList<>()).get(1).setCurrentItem(0);
        done.performClick();
        // January of the year in the current month string: 2024-05 gives 2024-01.
        String january = month.substring(0, 4) + "-01";
        assertEquals(january, ((TextView) changes.findViewById(R.id.time_txt)).getText().toString());
        TestSupport.waitFor("january", () -> server.requests(FEED).size() == 3);
        assertEquals(january, server.requests(FEED).get(2).param("YearMonth"));
        // Changing the month keeps the holiday class type.
        assertEquals("1", server.requests(FEED).get(2).param("ClassType"));
    }

    /**
     * Collects WheelViews depth-first in child order into found and returns that same list; the
     * children of a WheelView are not searched.
     */
    private static List<WheelView> wheels(View view, List<WheelView> found) {
        if (view instanceof WheelView) {
            found.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
