/*
 * Shows every stored active order in the main list through ActiveOrdersAdapter. showOrders queries
 * the store afresh and sets a new adapter each time. It passes itself to that adapter as a
 * callback, so calling the callback re-reads the store and replaces the list's contents.
 */
package uz.yaponamama.delivery.Activities;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import io.realm.Realm;

import uz.yaponamama.delivery.Adapters.ActiveOrdersAdapter;
import uz.yaponamama.delivery.Models.ActiveOrders;
import uz.yaponamama.delivery.R;

/**
 * Lists the courier's active orders from the local store.
 */
public class MainActivity extends AppCompatActivity {
    public interface OnDataChangedListener {
        void onChange();
    }

    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        list = findViewById(R.id.list);
        showOrders();
    }

    private void showOrders() {
        list.setAdapter(new ActiveOrdersAdapter(this,
                Realm.getDefaultInstance().where(ActiveOrders.class).findAll(), this::showOrders));
    }
}
