/*
 * Looks up one stored order by the integer id that the starting intent carries and shows it as a
 * report list. The list has a header row with the order id, then key and value rows for cheque,
 * customer, phone, commentary, comment, payment, sum and time. It reuses the main layout's list
 * and hands the rows to ReportAdapter, formatting payment, sum and time through AndroidUtilities.
 */
package uz.yaponamama.delivery.Activities;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import io.realm.Realm;

import java.util.Arrays;

import uz.yaponamama.delivery.Adapters.ReportAdapter;
import uz.yaponamama.delivery.Models.ActiveOrders;
import uz.yaponamama.delivery.Models.ReportDetail;
import uz.yaponamama.delivery.R;
import uz.yaponamama.delivery.Utils.AndroidUtilities;

/**
 * Shows the stored order whose id comes in the extra "id".
 */
public class ActiveDetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The id extra falls back to 0 when it is absent. The total is stored as text and parsed
        // with Double.valueOf, so '125000' shows as '125 000 сум'.
        ActiveOrders item = Realm.getDefaultInstance().where(ActiveOrders.class)
                .equalTo("id", getIntent().getIntExtra("id", 0)).findFirst();
        ((ListView) findViewById(R.id.list)).setAdapter(new ReportAdapter(this, Arrays.asList(
                new ReportDetail("Заказ № " + item.getId(), null, true),
                new ReportDetail("Чек", String.valueOf(item.getNumber()), false),
                new ReportDetail("Клиент", item.getCustomer_name(), false),
                new ReportDetail("Телефон", item.getCustomer_phone(), false),
                new ReportDetail("Адрес", item.getCommentary(), false),
                new ReportDetail("Комментарий", item.getComment(), false),
                new ReportDetail("Оплата", AndroidUtilities.getPaymentString(item.getPayment_type()), false),
                new ReportDetail("Сумма", AndroidUtilities.getFormattedPrice(Double.valueOf(item.getTotal())), false),
                new ReportDetail("Время", AndroidUtilities.getFormattedDateTime(item.getDate()), false))));
    }
}
