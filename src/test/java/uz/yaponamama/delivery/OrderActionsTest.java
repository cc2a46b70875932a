/*
 * Robolectric tests that drive the order action buttons against the local server, which runs in a
 * separate JVM. Each test stores one order, opens the list, taps a button, accepts the
 * confirmation and waits for the loading dialog to close. It then checks the stored courier state,
 * the visible button or the latest toast. The server keeps its state map for the whole class, and
 * each test uses its own order id.
 */
package uz.yaponamama.delivery;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static uz.yaponamama.delivery.MainActivityTest.buttons;
import static uz.yaponamama.delivery.MainActivityTest.row;
import static uz.yaponamama.delivery.MainActivityTest.store;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import io.realm.Realm;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uz.yaponamama.delivery.Activities.MainActivity;
import uz.yaponamama.delivery.Models.ActiveOrders;

/** Runs against the server stand-in, started as the README says. */
@RunWith(RobolectricTestRunner.class)
public class OrderActionsTest {
    private static Process server;
    private MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Launches the server file with the running JVM's java in single-file mode. The path is
        // relative to the working directory, so the tests must run from the project root.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/Server.java").start();
        // Blocks until the server prints its first line, which it does only after it starts
        // listening on 8080, the port in RetrofitClient's base URL.
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    private void start(int id, int state) {
        // A fresh application per test runs Realm.init again, so the store starts empty before
        // this order is stored.
        store(ActiveOrders.class, "{id:" + id + ",total:'0',date:'',courier_state:" + state + "}");
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /** Taps the first row's button, confirms, and waits for the server's answer. */
    private void confirm(int buttonId) throws InterruptedException {
        row(activity, 0).findViewById(buttonId).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // When a request went out, the latest dialog is the loading one. Offline it stays the
        // confirmation, which the positive click has already closed, so the loop ends at once.
        Dialog loading = ShadowDialog.getLatestDialog();
        // Polls for at most 500 × 10 ms = 5 s. Each idle runs the work that Retrofit posted to the
        // main looper, so the server's answer can be handled.
        for (int i = 0; i < 500 && loading.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // Runs anything that handling the answer posted in turn, such as the list rebuild.
        shadowOf(getMainLooper()).idle();
    }

    private static ActiveOrders stored(int id) {
        return Realm.getDefaultInstance().where(ActiveOrders.class).equalTo("id", id).findFirst();
    }

    @Test
    public void placeTakeOffAndDeliveredMoveTheOrderOnAndOffTheList() throws Exception {
        start(21, 1);
        confirm(R.id.placeBtn);
        // The server moved the order from 1 to 2, and the app stored that state locally.
        assertEquals(2, stored(21).getCourier_state());
        assertEquals("Забрал", buttons(row(activity, 0)));
        confirm(R.id.takeOffBtn);
        assertEquals(3, stored(21).getCourier_state());
        assertEquals("Доставлен", buttons(row(activity, 0)));
        confirm(R.id.deliveredBtn);
        // After delivery the order is deleted from the store and the rebuilt list is empty.
        assertNull(stored(21));
        assertEquals(0, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void refusedStepShowsTheServersMessageAndKeepsTheState() throws Exception {
        start(22, 1);
        confirm(R.id.placeBtn);
        // Stores the order at state 1 locally again. The server already holds it at 2, so it
        // answers 409 with 'Заказ в статусе 2'.
        start(22, 1);
        confirm(R.id.placeBtn);
        assertEquals("Заказ в статусе 2", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored(22).getCourier_state());
    }

    @Test
    public void offlineShowsTheConnectionToastAndSendsNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, ConnectivityReceiver.isConnected returns false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start(23, 1);
        confirm(R.id.placeBtn);
        assertEquals("Пожалуйста проверьте подключение к интернету", ShadowToast.getTextOfLatestToast());
        // No progress dialog means no request was sent.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals(1, stored(23).getCourier_state());
    }
}
