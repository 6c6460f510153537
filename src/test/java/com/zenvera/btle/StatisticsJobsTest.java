/*
 * Tests of the statistics tab, total steps and daily goal screens, fed by records stored in the
 * in-process backend before the member logs in. `dog` registers a member with a dog, and `record`
 * stores one ten-minute slot per day. `openStatistics` or `statistics` then opens the tab and
 * waits for its first load. `rows`, `page` and `pageText` read what the list and the analysis
 * pager show, while `show`, `pull` and `tap` act as the user would. Expected labels are built with
 * `fmt` and `weekLabel` in the US locale. `TODAY` and `MONDAY` are computed once, when the class
 * loads, and all tests share them.
 */
package com.zenvera.btle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import collar.Collar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvera.btle.model.ActivityModel;
import com.zenvera.btle.model.GraphAdapterModel;
import com.zenvera.btle.preference.DailyPointPreference;
import com.zenvera.btle.preference.SearchPreference;

/** The statistics tab, total steps and daily goal jobs, run from the launcher against the backend holding synced records. */
public class StatisticsJobsTest extends AppTestBase {

    private static final LocalDate TODAY = LocalDate.now();
    /**
     * `MONDAY` is `TODAY` itself when today is a Monday.
     */
    private static final LocalDate MONDAY = TODAY.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));

    /** A member registered on regdate with a dog (shown in km unless the fields say ltype 1). */
    private static BackendServer.Dog dog(String email, LocalDate regdate, String... fields) {
        BackendServer.Member m = server.addMember(email, "pass1234", "USER");
        m.regdate = regdate.toString();
        BackendServer.Dog d = server.addDog(m, "dname", "Rex", "breed", "2", "dgender", "0", "dage", "2019-5",
                "weight", "10", "height", "40", "length", "50");
        // Extra fields are applied after the defaults, so they override them; for example,
        // "dgender", "1" replaces "0". An odd-length `fields` throws on the missing value.
        for (int i = 0; i < fields.length; i += 2) d.info.put(fields[i], fields[i + 1]);
        return d;
    }

    /** A synced ten-minute record at 10:00: the steps, half as many metres, a twentieth as many calories. */
    private static void record(BackendServer.Dog d, LocalDate day, int steps) {
        // The record always goes under slot key 60, so recording the same day again replaces it.
        // For 700 steps the values are 350 m and 35 kcal, using integer division.
        d.records.computeIfAbsent(day, k -> new TreeMap<>()).put(60, new int[] {steps, steps / 2, steps / 20, 6, 2, 2, 4, 100});
    }

    private static String fmt(String pattern, LocalDate day) {
        // The US locale makes "MMM" produce English month abbreviations, whatever the JVM's
        // default locale.
        return day.format(DateTimeFormatter.ofPattern(pattern, Locale.US));
    }

    /** The statistics tab as the bottom menu of a tab opens it, with its first (day) pages loaded. */
    private static TabStatisticsActivity statistics(Activity tab) {
        // The static flag is cleared before the click, so the wait below sees this load rather
        // than an earlier one.
        TabStatisticsActivity.loadFinish = false;
        click(tab, R.id.btn_bot_activity);
        TabStatisticsActivity stats = (TabStatisticsActivity) follow(tab, 4000);
        assertTrue(waitFor(() -> TabStatisticsActivity.loadFinish, 8000));
        // The extra idle lets the list and pages bind after the load flag is set.
        idle(200);
        return stats;
    }

    /** The statistics tab of a member who has just logged in. */
    private static TabStatisticsActivity openStatistics(String email) {
        return statistics(logIn(email, "pass1234"));
    }

    private static ListView list(TabStatisticsActivity stats) {
        // The pull-to-refresh widget wraps the real `ListView` that the adapter is attached to.
        return ((PullToRefreshListView) stats.findViewById(R.id.lv_graph)).getRefreshableView();
    }

    /** Each row of the list as it shows: its label and the steps of its bars, e.g. "Mar 04-10, 2024=700". */
    private static List<String> rows(TabStatisticsActivity stats) {
        ListView list = list(stats);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        // The adapter can still be null before the first load, and then the result is empty.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Only graph items become rows; other adapter items are skipped.
            if (adapter.getItem(i) instanceof GraphAdapterModel) {
                View row = adapter.getView(i, null, list);
                int steps = 0;
                // Steps are summed from the row's model, not from the drawn bars.
                for (ActivityModel a : ((GraphAdapterModel) adapter.getItem(i)).getMyData()) steps += a.getStep();
                rows.add(((TextView) row.findViewById(R.id.tv_graph_date)).getText() + "=" + steps);
            }
        }
        return rows;
    }

    /** Waits until the list shows the rows. */
    private static void expectRows(TabStatisticsActivity stats, List<String> expected) {
        // The `waitFor` result is ignored, so that on a timeout the assert below reports the
        // difference.
        waitFor(() -> rows(stats).equals(expected), 8000);
        assertEquals(expected, rows(stats));
    }

    /** One analysis page (0 overall, 1 calories, 2 active time, 3 temperature, 4 distance) as the pager shows it. */
    private static View page(TabStatisticsActivity stats, int page) {
        ViewPager pager = stats.findViewById(R.id.pager);
        // Without smooth scrolling, the pager jumps straight to the page.
        pager.setCurrentItem(page, false);
        idle(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pager children are not kept in page order, so the shown page is found as the child
            // whose left edge equals the scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("page " + page + " not shown");
    }

    private static String pageText(TabStatisticsActivity stats, int page) {
        return visibleText(page(stats, page));
    }

    /** The label the list gives the Monday-to-Sunday week starting on monday, e.g. "Feb 26-Mar 03, 2024". */
    private static String weekLabel(LocalDate monday) {
        LocalDate sunday = monday.plusDays(6);
        // The month is repeated only when the week crosses into a new one: Monday Feb 26 2024
        // gives "Feb 26-Mar 03, 2024", and Monday Mar 04 gives "Mar 04-10, 2024". The year is
        // always the Sunday's.
        return fmt("MMM dd", monday) + "-" + fmt(sunday.getMonth() == monday.getMonth() ? "dd" : "MMM dd", sunday) + ", "
                + sunday.getYear();
    }

    /** Presses a period button (day, week, month, year) and waits for its pages. */
    private static void show(TabStatisticsActivity stats, int button, List<String> expected) {
        click(stats, button);
        expectRows(stats, expected);
    }

    /** A user's pull on the list: down from its start (reload) or up from its end (the earlier period). */
    private static void pull(TabStatisticsActivity stats, boolean up) {
        ListView list = list(stats);
        // The list is first scrolled to its end (for up) or its start (for down), in at most 50
        // steps, so the drag starts where a pull can begin.
        for (int i = 0; i < 50 && list.canScrollVertically(up ? 1 : -1); i++) {
            list.scrollListBy(up ? list.getHeight() : -list.getHeight());
            idle(50);
        }
        View lv = stats.findViewById(R.id.lv_graph);
        // The drag runs from 10 px inside one edge to 10 px inside the other; pulling up drags
        // from the bottom to the top.
        int from = up ? lv.getHeight() - 10 : 10, to = up ? 10 : lv.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        // A small first move of one eighth of the way, then the full move, makes the gesture
        // register as a drag before it is released.
        int[][] moves = {{MotionEvent.ACTION_DOWN, from}, {MotionEvent.ACTION_MOVE, from + (to - from) / 8},
                {MotionEvent.ACTION_MOVE, to}, {MotionEvent.ACTION_UP, to}};
        // All events share timestamp `t` and are sent at x = 100.
        for (int[] m : moves) lv.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 100, m[1], 0));
        idle(200);
    }

    /** A tap on the bar of the day (or the month, in the year row) in the list row labelled label. */
    private static void tap(TabStatisticsActivity stats, String label, LocalDate day) {
        ListView list = list(stats);
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // `rows` lists only graph items, so adapter position `i` is matched to row `i - 1`.
            // This holds only when exactly one item comes before the graph rows.
            if (!(item instanceof GraphAdapterModel) || !rows(stats).get(i - 1).startsWith(label + "=")) continue;
            // Selecting the item scrolls its row into view, so `getChildAt` below can reach it.
            list.setSelection(i);
            idle(200);
            View row = list.getChildAt(i - list.getFirstVisiblePosition());
            GraphView graph = row.findViewById(R.id.graph_view);
            // The bars are laid out when the row is drawn.
            graph.draw(new Canvas(Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888)));
            // Bar `b` of the model is drawn at `graph.mRect.get(b)`. In a year row the bars are
            // matched by month only; otherwise by day too.
            List<ActivityModel> bars = ((GraphAdapterModel) item).getMyData();
            for (int b = 0; b < bars.size(); b++) {
                ActivityModel a = bars.get(b);
                if (a.getYear() == day.getYear() && a.getMonth() == day.getMonthValue()
                        && ("year".equals(((GraphAdapterModel) item).getType()) || a.getDay() == day.getDayOfMonth())) {
                    Rect r = graph.mRect.get(b);
                    long t = SystemClock.uptimeMillis();
                    // A down followed by an up at the bar's centre is a tap.
                    graph.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
                    graph.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
                    idle(200);
                    return;
                }
            }
        }
        // The error is reached only when no row with that label has a bar for `day`.
        throw new AssertionError("no bar of " + day + " in " + label);
    }

    @Test
    public void statisticsTabShowsEachPeriodAndItsAnalysisPages() {
        record(dog("stats.job@test", TODAY.minusDays(60)), TODAY, 700);
        TabStatisticsActivity stats = openStatistics("stats.job@test");

        assertEquals(List.of(fmt("MMM dd, yyyy", TODAY) + "=700"), rows(stats));
        // 700 steps give 35 kcal (700 / 20), and 350 m shows as a distance of 0.4.
        assertTrue(pageText(stats, 0).startsWith("Total\n700\nSteps\nCalories (kcal)\n35\nActive time\n0:08\nDistance\n0.4\n38\n℃\n"));
        // calories, active minutes, temperature and distance, each beside the other dogs'
        assertEquals(List.of("35", "8", "38", "0.4"), List.of(pageText(stats, 1).split("\n")[0], pageText(stats, 2).split("\n")[0],
                pageText(stats, 3).split("\n")[0], pageText(stats, 4).split("\n")[0]));
        // `button2` to `button4` switch the list to weeks, months and years; the single day's 700
        // steps appear in each.
        show(stats, R.id.button2, List.of(weekLabel(MONDAY) + "=700"));
        show(stats, R.id.button3, List.of(fmt("MMM yyyy", TODAY) + "=700"));
        show(stats, R.id.button4, List.of(TODAY.getYear() + "=700"));
    }

    @Test
    public void tapOnBarDrillsDownFromYearToMonthToWeekToDay() {
        BackendServer.Dog d = dog("stats.drill@test", TODAY.minusYears(1));
        // The two days are 14 days apart, so they fall in different weeks but in the same January.
        LocalDate jan14 = LocalDate.of(TODAY.getYear(), 1, 14), jan28 = jan14.plusDays(14);
        record(d, jan14, 700);
        record(d, jan28, 300);
        TabStatisticsActivity stats = openStatistics("stats.drill@test");
        show(stats, R.id.button4, List.of(TODAY.getYear() + "=1000"));

        // Tapping the year row's January bar opens the month list.
        tap(stats, String.valueOf(TODAY.getYear()), jan14);
        expectRows(stats, List.of("Jan " + TODAY.getYear() + "=1000"));
        tap(stats, "Jan " + TODAY.getYear(), jan14);
        LocalDate monday = jan14.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        expectRows(stats, List.of(weekLabel(monday) + "=700"));
        // Tapping the Jan 14 bar of that week row opens the day list, newest day first.
        tap(stats, weekLabel(monday), jan14);
        expectRows(stats, List.of(fmt("MMM dd, yyyy", jan28) + "=300", fmt("MMM dd, yyyy", jan14) + "=700"));
        // the day tapped is the one shown, in the list and in the analysis pages
        assertEquals(2, list(stats).getFirstVisiblePosition());
        assertTrue(pageText(stats, 0).startsWith("Total\n700\n"));
    }

    /** The steps of the records dated from..to. */
    private static int sum(TreeMap<LocalDate, Integer> steps, LocalDate from, LocalDate to) {
        int sum = 0;
        // Both `from` and `to` are included.
        for (int v : steps.subMap(from, true, to, true).values()) sum += v;
        return sum;
    }

    @Test
    public void periodsRunFromTheirFirstToTheirLastDayAndWeeksFromMondayToSunday() {
        LocalDate first = TODAY.withDayOfMonth(1), jan1 = TODAY.withDayOfYear(1);
        BackendServer.Dog d = dog("stats.periods@test", TODAY.minusYears(2));
        TreeMap<LocalDate, Integer> steps = new TreeMap<>();
        // the ends of this week, the four-week window, the month and the year, and the days just outside them
        int n = 1;
        // Each date gets a distinct multiple of 100 (100, 200, …), so a sum shows exactly which
        // days were counted. If two dates coincide, the later value replaces the earlier one.
        for (LocalDate day : new LocalDate[] {MONDAY, MONDAY.minusDays(1), MONDAY.minusDays(21), MONDAY.minusDays(22), first,
                first.minusDays(1), jan1, jan1.minusDays(1)}) {
            steps.put(day, 100 * n++);
        }
        steps.forEach((day, v) -> record(d, day, v));
        TabStatisticsActivity stats = openStatistics("stats.periods@test");

        List<String> days = new ArrayList<>();
        // The day list is expected to hold this month's records from today back to the 1st, newest
        // first.
        steps.descendingMap().subMap(TODAY, true, first, true).forEach((day, v) -> days.add(fmt("MMM dd, yyyy", day) + "=" + v));
        assertEquals(days, rows(stats));

        List<String> weeks = new ArrayList<>();
        // The four weeks run from this week back to the one starting `MONDAY - 21`. Weeks without
        // steps are left out of the expected rows.
        for (LocalDate monday = MONDAY; !monday.isBefore(MONDAY.minusDays(21)); monday = monday.minusDays(7)) {
            int v = sum(steps, monday, monday.plusDays(6));
            if (v > 0) weeks.add(weekLabel(monday) + "=" + v);
        }
        show(stats, R.id.button2, weeks);
        // the calories of this week are the server's for the same Monday-to-Sunday week
        assertEquals(String.valueOf(sum(steps, MONDAY, TODAY) / 20), pageText(stats, 1).split("\n")[0]);
        // the bark pie of the week puts Monday's barks in Monday's slice, the one after Sunday's at the top
        View pie = page(stats, 0).findViewById(R.id.dv_page0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(pie.getWidth(), pie.getHeight(), Bitmap.Config.ARGB_8888));
        pie.draw(canvas);
        // The first arc drawn on the pie must start at 321 degrees.
        assertEquals(321f, shadowOf(canvas).getDrawnArc(0).startAngle, 0);

        show(stats, R.id.button3, List.of(fmt("MMM yyyy", TODAY) + "=" + sum(steps, first, TODAY)));
        show(stats, R.id.button4, List.of(TODAY.getYear() + "=" + sum(steps, jan1, TODAY)));
    }

    @Test
    public void pullDownReloadsAndPullUpPagesBackToTheRegistrationWeek() {
        // Registration is on the Wednesday of the week five weeks back, while records start on
        // that week's Monday.
        LocalDate regdate = MONDAY.minusWeeks(5).plusDays(2);
        BackendServer.Dog d = dog("stats.pull@test", regdate);
        for (LocalDate day = MONDAY.minusWeeks(5); !day.isAfter(TODAY); day = day.plusDays(1)) record(d, day, 100);
        TabStatisticsActivity stats = openStatistics("stats.pull@test");
        List<String> weeks = new ArrayList<>();
        // This week totals 100 per day from Monday to today; on a Thursday that is 400.
        weeks.add(weekLabel(MONDAY) + "=" + 100 * (MONDAY.until(TODAY).getDays() + 1));
        for (int w = 1; w <= 3; w++) weeks.add(weekLabel(MONDAY.minusWeeks(w)) + "=700");
        show(stats, R.id.button2, weeks);

        // up: the four weeks before, of which the member has the last two (the first from the registration day on)
        pull(stats, true);
        weeks.add(weekLabel(MONDAY.minusWeeks(4)) + "=700");
        // The registration week counts only Wednesday to Sunday, 5 × 100 = 500, so the two records
        // before registration are not counted.
        weeks.add(weekLabel(MONDAY.minusWeeks(5)) + "=500");
        expectRows(stats, weeks);
        // the registration week is the last: the list can no longer be pulled up
        Map<String, String> last = server.received("data/getMyWeekData.json");
        pull(stats, true);
        // The same map object means no new week request was sent, so pulling stopped at the
        // registration week.
        assertTrue(last == server.received("data/getMyWeekData.json"));
        assertEquals(weeks, rows(stats));

        // down: the four weeks to this one again, with what was synced meanwhile
        record(d, TODAY, 400);
        pull(stats, false);
        weeks = new ArrayList<>(weeks.subList(0, 4));
        // Pulling down reloads only the latest four weeks. This week becomes 100 for each earlier
        // day plus 400 today; on a Thursday that is 300 + 400 = 700.
        weeks.set(0, weekLabel(MONDAY) + "=" + (100 * MONDAY.until(TODAY).getDays() + 400));
        expectRows(stats, weeks);
    }

    /** The search screen (from the settings tab) with the group and gender filters set as given; returns the settings tab. */
    private static Activity filter(Activity settings, boolean group, boolean female) {
        click(settings, R.id.rel_btn_search);
        Activity search = follow(settings, 2000);
        ((CheckBox) search.findViewById(R.id.cb_group)).setChecked(group);
        Spinner groups = search.findViewById(R.id.sp_group);
        // The group spinner is set to its last entry.
        groups.setSelection(groups.getCount() - 1);
        ((CheckBox) search.findViewById(R.id.cb_gender)).setChecked(female);
        ((Spinner) search.findViewById(R.id.sp_gender)).setSelection(1);
        click(search, R.id.btn_save);
        // Saving finishes the search screen, so the settings tab is returned for the next click.
        return settings;
    }

    @Test
    public void comparisonAveragesTheOtherDogsTheFilterAsksFor() {
        record(dog("stats.compare@test", TODAY.minusDays(30)), TODAY, 700);
        BackendServer.Dog female = dog("stats.female@test", TODAY.minusDays(30), "dgender", "1");
        BackendServer.Dog male = dog("stats.male@test", TODAY.minusDays(30));
        record(female, TODAY, 1000);
        record(male, TODAY, 3000);
        Activity main = logIn("stats.compare@test", "pass1234");
        click(main, R.id.btn_bot_setting);
        Activity settings = filter(follow(main, 2000), true, true);
        // the other dogs are of the group the filter picked, which no other dog here has
        String group = SearchPreference.getDogGroupCode(settings, "stats.compare@test");
        female.info.put("dgroup", group);
        male.info.put("dgroup", group);

        // calories: the female of the group only, then both dogs of the group
        TabStatisticsActivity stats = statistics(settings);
        // With the female filter, the other-dog calories are the female's 1000 / 20 = 50.
        assertEquals("35\nOther dogs\n50\n", pageText(stats, 1));
        click(stats, R.id.btn_bot_setting);
        stats = statistics(filter(follow(stats, 2000), true, false));
        // Without the gender filter, both dogs count: (50 + 3000 / 20) / 2 = 100.
        assertEquals("35\nOther dogs\n100\n", pageText(stats, 1));
    }

    /** The main tab of a member whose dog has ten days of 1,234 steps, 617 m and 8 minutes of walk and play each. */
    private Activity tenDays(String email, String ltype) {
        BackendServer.Dog d = dog(email, LocalDate.of(2024, 3, 5), "ltype", ltype);
        // The ten records are dated today and the nine days before it.
        for (int i = 0; i < 10; i++) record(d, TODAY.minusDays(i), 1234);
        return logIn(email, "pass1234");
    }

    @Test
    public void totalStepsShowsSinceTimeDistanceAndSteps() {
        Activity main = tenDays("stats.total@test", "0");
        click(main, R.id.tv_top_point);
        Activity total = follow(main, 2000);
        waitFor(() -> text(total, R.id.tv_total_steps).length() > 0, 5000);
        // The expected totals are 10 × 1,234 = 12,340 steps and 10 × 617 m = 6.17 km.
        assertEquals(List.of(" Mar 5, 2024", "12,340", "6.17 km", " 1 h 20 min"), List.of(text(total, R.id.tv_since),
                text(total, R.id.tv_total_steps), text(total, R.id.tv_total_distance), text(total, R.id.tv_today)));
    }

    @Test
    public void distancesFollowTheDogsLengthUnit() {
        Activity main = tenDays("stats.miles@test", "1");
        click(main, R.id.tv_top_point);
        Activity total = follow(main, 2000);
        waitFor(() -> text(total, R.id.tv_total_steps).length() > 0, 5000);
        // `ltype` 1 shows the same 6.17 km as 3.83 miles.
        assertEquals("3.83 miles", text(total, R.id.tv_total_distance));
        click(main, R.id.tv_point);
        Activity goal = follow(main, 2000);
        assertEquals("This goal is about 2.9 miles or about 62 min of walking a day.", text(goal, R.id.tv_reference));
    }

    @Test
    public void dailyGoalShowsItsWalkSavesAndGoesToTheCollar() {
        BackendServer.Dog d = dog("stats.goal@test", TODAY.minusDays(30));
        d.mac = Collar.ADDRESS;
        Activity main = logIn("stats.goal@test", "pass1234");
        // The collar has received the 8000 default goal by the time the member is connected.
        assertTrue(waitFor(() -> collar.goal == 8000, 15000));
        click(main, R.id.tv_point);
        Activity goal = follow(main, 2000);
        assertEquals("This goal is about 4.6 km or about 62 min of walking a day.", text(goal, R.id.tv_reference));

        type(goal, R.id.et_daily_point, "12000");
        // Typed digits are shown with grouping separators.
        assertEquals("12,000", text(goal, R.id.et_daily_point));
        // The walk estimate scales with the goal: 62 minutes at 8000 becomes 93 minutes at 12000.
        assertEquals("This goal is about 7.0 km or about 93 min of walking a day.", text(goal, R.id.tv_reference));
        click(goal, R.id.btn_save);
        assertTrue(waitFor(() -> collar.goal == 12000, 5000));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // The goal is stored per member e-mail, formatted as shown.
        assertEquals("12,000", DailyPointPreference.getPoint(goal, "stats.goal@test"));
        assertTrue(goal.isFinishing());
    }

    @Test
    public void dailyGoalStaysBetween1000And50000() {
        record(dog("stats.clamp@test", TODAY.minusDays(30)), TODAY, 100);
        Activity main = logIn("stats.clamp@test", "pass1234");
        click(main, R.id.tv_point);
        Activity goal = follow(main, 2000);
        type(goal, R.id.et_daily_point, "60000");
        // Entries above the maximum are replaced by 50,000.
        assertEquals("50,000", text(goal, R.id.et_daily_point));
        type(goal, R.id.et_daily_point, "123456789012");
        // A 12-digit entry, beyond the `int` range, is also clamped to 50,000.
        assertEquals("50,000", text(goal, R.id.et_daily_point));
        type(goal, R.id.et_daily_point, "500");
        click(goal, R.id.btn_save);
        // A goal below the minimum is raised to 1,000 when it is saved.
        assertEquals("1,000", DailyPointPreference.getPoint(goal, "stats.clamp@test"));
    }
}
