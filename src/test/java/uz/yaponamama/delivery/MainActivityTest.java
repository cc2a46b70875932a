/*
 * Robolectric tests of the order list, the order details screen and the report adapter. start
 * fills the store with one branch and four orders that cover each courier state and several
 * missing fields, then launches the list. The helpers render a row through the adapter, read a
 * TextView's text, and join the texts of the visible action buttons. The tests compare row texts
 * with the expected formats, check the intents that the info, phone and navigation views start,
 * and check that one recycled report view switches between header and key-value form.
 */
package uz.yaponamama.delivery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmModel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import uz.yaponamama.delivery.Activities.ActiveDetailActivity;
import uz.yaponamama.delivery.Activities.MainActivity;
import uz.yaponamama.delivery.Adapters.ReportAdapter;
import uz.yaponamama.delivery.Models.ActiveOrders;
import uz.yaponamama.delivery.Models.Branches;
import uz.yaponamama.delivery.Models.ReportDetail;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * insertOrUpdate replaces any object with the same primary key. The fixtures' unquoted names
     * and single quotes work because Gson's fromJson reads leniently.
     */
    static void store(Class<? extends RealmModel> type, String json) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.insertOrUpdate(new Gson().fromJson(json, type));
        realm.commitTransaction();
    }

    /**
     * Asks the adapter for a new view with nothing to recycle, so the view reflects the adapter's
     * data at the moment of the call.
     */
    static View row(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.list);
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The texts of the row's visible action buttons. */
    static String buttons(View row) {
        String shown = "";
        // Checks the buttons in the fixed order place, take-off, delivered and joins their texts
        // with no separator, so an empty string means no action button is visible.
        for (int id : new int[] {R.id.placeBtn, R.id.takeOffBtn, R.id.deliveredBtn}) {
            if (row.findViewById(id).getVisibility() == View.VISIBLE) {
                shown += ((Button) row.findViewById(id)).getText();
            }
        }
        return shown;
    }

    /**
     * Order 11 is at state 1 with no coordinates. Order 12 is at state 3 with an empty comment and
     * no phone. Order 13 is at state 0 with no number and an unparsable date. Order 14 is at state
     * 2 and points at terminal 9, which has no stored branch.
     */
    private MainActivity start() {
        store(Branches.class, "{id:3,name:'Чиланзар',latitude:41.28,longitude:69.2}");
        store(ActiveOrders.class, "{id:11,number:501,terminal_id:3,customer_name:'Алишер',customer_phone:'998901234567',"
                + "commentary:'Юнусабад 4',comment:'Домофон 12',payment_type:2,total:'125000',date:'2026-12-17 14:05:00',courier_state:1}");
        store(ActiveOrders.class, "{id:12,number:502,terminal_id:3,customer_name:'Дилноза',comment:'',payment_type:1,"
                + "total:'48000',date:'2026-12-17 15:30:00',courier_state:3,latitude:41.35,longitude:69.29}");
        store(ActiveOrders.class, "{id:13,terminal_id:3,total:'0',date:'скоро',courier_state:0,latitude:41.3,longitude:69.1}");
        store(ActiveOrders.class, "{id:14,terminal_id:9,total:'0',date:'',courier_state:2,latitude:41.4,longitude:69.3}");
        // setupActivity runs the activity through create, start and resume, so onCreate has
        // already built the adapter from the four orders.
        return Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void listsStoredOrdersWithTheButtonTheirStatePicks() {
        MainActivity activity = start();
        // Row positions follow the store's insertion order, so rows 0 to 2 are orders 11, 12 and
        // 13.
        View first = row(activity, 0), second = row(activity, 1), third = row(activity, 2);
        // pointA holds the name of the branch found by terminal_id, and pointB holds the
        // commentary. The total and the date go through the utility formats: 125000 becomes '125
        // 000 сум' and '2026-12-17 14:05:00' becomes '17.12.2026 14:05'.
        assertEquals(Arrays.asList("11", "501", "Алишер", "998901234567", "Чиланзар", "Юнусабад 4", "Домофон 12",
                        "Карта", "125 000 сум", "17.12.2026 14:05", "На месте"),
                Arrays.asList(text(first, R.id.number), text(first, R.id.cheque), text(first, R.id.client),
                        text(first, R.id.phone), text(first, R.id.pointA), text(first, R.id.pointB),
                        text(first, R.id.comment), text(first, R.id.payment), text(first, R.id.total),
                        text(first, R.id.time), buttons(first)));
        // The comment block is shown for a non-empty comment and hidden for order 12's empty one.
        assertEquals(View.VISIBLE, first.findViewById(R.id.commentBlock).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.commentBlock).getVisibility());
        assertEquals(Arrays.asList("Наличные", "Доставлен"), Arrays.asList(text(second, R.id.payment), buttons(second)));
        // For order 13, payment type 0 gives an empty label, the unparsable date shows as stored,
        // and state 0 shows no button.
        assertEquals(Arrays.asList("", "скоро", ""), Arrays.asList(text(third, R.id.payment), text(third, R.id.time), buttons(third)));
    }

    @Test
    public void infoOpensTheDetailsOfThatRowsOrder() {
        MainActivity activity = start();
        // Detail row 0 is the header with the order id, and row 2 holds the customer's name.
        String[][] shown = {{"Заказ № 11", "Алишер"}, {"Заказ № 12", "Дилноза"}};
        for (int position = 0; position < 2; position++) {
            row(activity, position).findViewById(R.id.info).performClick();
            // getNextStartedActivity consumes the intent it returns, so each pass of the loop sees
            // only the intent from its own click.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(ActiveDetailActivity.class.getName(), intent.getComponent().getClassName());
            // The clicked intent starts the detail activity, so the detail screen reads the id
            // extra that the info click put there.
            Activity detail = Robolectric.buildActivity(ActiveDetailActivity.class, intent).setup().get();
            assertEquals(shown[position][0], text(row(detail, 0), R.id.header));
            assertEquals(shown[position][1], text(row(detail, 2), R.id.value));
        }
    }

    @Test
    public void phoneOpensTheDialer() {
        MainActivity activity = start();
        row(activity, 0).findViewById(R.id.phone).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        // The stored phone has no plus sign, and the dial URI adds one.
        assertEquals("tel:+998901234567", intent.getDataString());
    }

    @Test
    public void navigationOpensTheRouteOrTheStorePage() throws Exception {
        MainActivity activity = start();
        // No activity handles the route scheme yet, so the click opens the navigator's store page
        // instead.
        row(activity, 0).findViewById(R.id.navigationBtn).performClick();
        assertEquals("market://details?id=ru.yandex.yandexnavi", shadowOf(activity).getNextStartedActivity().getDataString());

        ComponentName navigator = new ComponentName("ru.yandex.yandexnavi", "ru.yandex.yandexnavi.Map");
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        // Registers an activity under the navigator's package with a VIEW filter for its scheme,
        // so later route intents resolve.
        packageManager.addActivityIfNotPresent(navigator);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("yandexnavi");
        packageManager.addIntentFilterForActivity(navigator, filter);
        // Row 0 (state 1) routes to its branch. Rows 1 and 3 route to the customer, and row 3,
        // whose terminal 9 has no stored branch, gets no via point. Row 2 (state 0) routes to the
        // customer through branch 3. The numbers appear as Java prints doubles, for example 69.2.
        String[] routes = {"lat_to=41.28&lon_to=69.2", "lat_to=41.35&lon_to=69.29",
                "lat_to=41.3&lon_to=69.1&lat_via_0=41.28&lon_via_0=69.2", "lat_to=41.4&lon_to=69.3"};
        for (int position = 0; position < 4; position++) {
            row(activity, position).findViewById(R.id.navigationBtn).performClick();
            assertEquals("yandexnavi://build_route_on_map?" + routes[position],
                    shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void reportRowsShowHeadersAndKeyValuePairsEachAsItsOwn() {
        // Exercises the adapter directly with the application context and a null parent, so no
        // activity is involved.
        ReportAdapter adapter = new ReportAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                new ReportDetail("Итого", null, true), new ReportDetail("Доставлено", "7", false)));
        View view = adapter.getView(0, null, null);
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.GONE), Arrays.asList(view.findViewById(R.id.header).getVisibility(),
                view.findViewById(R.id.key).getVisibility(), view.findViewById(R.id.value).getVisibility()));
        // Passing the first view back as convertView must return the same object, which shows that
        // a recycled header view is switched to key-value form.
        assertEquals(view, adapter.getView(1, view, null));
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.VISIBLE), Arrays.asList(view.findViewById(R.id.header).getVisibility(),
                view.findViewById(R.id.key).getVisibility(), view.findViewById(R.id.value).getVisibility()));
        assertEquals(Arrays.asList("Доставлено", "7"), Arrays.asList(text(view, R.id.key), text(view, R.id.value)));
    }
}
