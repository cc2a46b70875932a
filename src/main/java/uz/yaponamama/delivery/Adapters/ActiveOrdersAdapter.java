/*
 * Binds a list of active delivery orders to list rows and lets the courier move each order through
 * its delivery states. getView fills a row from the order and from a branch looked up in Realm by
 * terminal id. It shows the one state button that matches the courier state and wires taps to the
 * detail screen, the dialer and the navigator. A state button opens stateAlert for confirmation,
 * then calls inPlace, takeOff or delivered, which post to the server and, on code 200, write the
 * returned state into Realm. The Realm instance, the progress dialog and the caller's list are
 * shared by all rows and callbacks.
 */
package uz.yaponamama.delivery.Adapters;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import io.realm.Realm;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.yaponamama.delivery.Activities.ActiveDetailActivity;
import uz.yaponamama.delivery.Activities.MainActivity;
import uz.yaponamama.delivery.Application;
import uz.yaponamama.delivery.Models.ActiveOrders;
import uz.yaponamama.delivery.Models.Branches;
import uz.yaponamama.delivery.Network.NetworkInterface;
import uz.yaponamama.delivery.Network.ResponseOrder;
import uz.yaponamama.delivery.Network.RetrofitClient;
import uz.yaponamama.delivery.R;
import uz.yaponamama.delivery.Utils.AndroidUtilities;
import uz.yaponamama.delivery.Utils.ConnectivityReceiver;

public class ActiveOrdersAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Called after a delivered order is deleted from Realm so the owner can rebuild the list; the
     * other state changes only redraw through notifyDataSetChanged.
     */
    private MainActivity.OnDataChangedListener listener;
    /**
     * The caller's list reference is kept as given, not copied, and is read by position in
     * getCount, getItem and getView.
     */
    private List<ActiveOrders> data;
    public ActiveOrdersAdapter(Context c, List<ActiveOrders> d, MainActivity.OnDataChangedListener l) {
        this.mContext = c;
        this.data = d;
        this.listener = l;
    }
    /**
     * Created again in every getView call and shown while a state request runs; being
     * non-cancelable, it cannot be dismissed with the back key before the response arrives.
     */
    private ProgressDialog pd;
    /**
     * One Retrofit service proxy per adapter, built at construction and used by all three state
     * requests.
     */
    private NetworkInterface retrofitClient = RetrofitClient.getRetrofitInstance().create(NetworkInterface.class);
    /**
     * Opened when the adapter is constructed and kept for its whole life. It serves the branch
     * lookups in getView and the write transactions in the response callbacks. A Realm instance is
     * bound to the thread that opened it, and Retrofit delivers callbacks on the Android main
     * thread.
     */
    private Realm realm = Realm.getDefaultInstance();
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        pd = new ProgressDialog(mContext);
        pd.setMessage("Загрузка");
        pd.setCancelable(false);

        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Views are looked up and cached in a ViewHolder only for a newly inflated row; a recycled
        // row reuses its tag, so every field below must be set or reset on each call, or a
        // previous order's data would show.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.active_order_item, null);
            holder = new ViewHolder();

            holder.info = convertView.findViewById(R.id.info);
            holder.number = convertView.findViewById(R.id.number);
            holder.cheque = convertView.findViewById(R.id.cheque);

            holder.client = convertView.findViewById(R.id.client);
            holder.phone = convertView.findViewById(R.id.phone);

            holder.pointA = convertView.findViewById(R.id.pointA);
            holder.pointB = convertView.findViewById(R.id.pointB);

            holder.comment = convertView.findViewById(R.id.comment);

            holder.payment = convertView.findViewById(R.id.payment);
            holder.total = convertView.findViewById(R.id.total);
            holder.time = convertView.findViewById(R.id.time);

            holder.navigationBtn = convertView.findViewById(R.id.navigationBtn);
            holder.placeBtn = convertView.findViewById(R.id.placeBtn);
            holder.takeOffBtn = convertView.findViewById(R.id.takeOffBtn);
            holder.deliveredBtn = convertView.findViewById(R.id.deliveredBtn);

            holder.clientBlock = convertView.findViewById(R.id.clientBlock);
            holder.commentBlock = convertView.findViewById(R.id.commentBlock);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listeners created below capture this row's own order.
        final ActiveOrders item = data.get(position);

        // When no branch matches the terminal id, pointA is cleared so a recycled row shows no old branch.
        Branches branch = realm.where(Branches.class).equalTo("id",item.getTerminal_id()).findFirst();

        if(branch != null){
            holder.pointA.setText(branch.getName());
        }else{
            holder.pointA.setText("");
        }

        // The number view shows the order id, while the cheque view shows the order's separate
        // number field.
        holder.number.setText(String.valueOf(item.getId()));
        holder.cheque.setText(String.valueOf(item.getNumber()));

        holder.client.setText(item.getCustomer_name());
        holder.clientBlock.setVisibility(View.VISIBLE);
        holder.phone.setText(item.getCustomer_phone());

        // pointB takes the commentary field; the comment block below uses the different getComment
        // value.
        holder.pointB.setText(item.getCommentary());
        // Null and empty comments both hide the block; visibility is set in both branches because
        // the row may be recycled from one that had a comment.
        if(item.getComment() != null && !item.getComment().equals("")){
            holder.comment.setText(item.getComment());
            holder.commentBlock.setVisibility(View.VISIBLE);
        }else{
            holder.commentBlock.setVisibility(View.GONE);
        }

        holder.payment.setText(AndroidUtilities.getPaymentString(item.getPayment_type()));

        holder.total.setText(AndroidUtilities.getFormattedPrice(Double.valueOf(item.getTotal())));

        holder.time.setText(AndroidUtilities.getFormattedDateTime(item.getDate()));

        // All three state buttons are hidden first and at most one is shown again: courier state 1
        // shows the place button, 2 the take-off button and 3 the delivered button. Any other
        // value leaves none, so state 0 gives a row with only the info, phone and navigation
        // controls.
        holder.placeBtn.setVisibility(View.GONE);
        holder.takeOffBtn.setVisibility(View.GONE);
        holder.deliveredBtn.setVisibility(View.GONE);
        switch (item.getCourier_state()){
            case 1:{
                holder.placeBtn.setVisibility(View.VISIBLE);
                break;
            }
            case 2:{
                holder.takeOffBtn.setVisibility(View.VISIBLE);
                break;
            }
            case 3:{
                holder.deliveredBtn.setVisibility(View.VISIBLE);
                break;
            }
        }
        holder.info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActiveDetailActivity.class);
                // Only the order id is passed, under the key "id", and the screen opens with a
                // custom enter/exit animation pair.
                intent.putExtra("id",item.getId());

                Bundle bundle = ActivityOptions.makeCustomAnimation(mContext, R.anim.animation,
                        R.anim.animation2).toBundle();
                mContext.startActivity(intent, bundle);
            }
        });

        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and needs no call
                // permission; a plus is prepended, so a stored phone of 123456 becomes
                // tel:+123456.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:+"+item.getCustomer_phone()));
                mContext.startActivity(intent);
            }
        });

        holder.navigationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri parsedUri;
                // Below state 3, with a known branch, the route ends at the branch when the order has
                // no coordinates (latitude 0). Otherwise it ends at the customer with the branch as a
                // via point. From state 3 on, or with no branch, it goes straight to the customer.
                if(item.getCourier_state() < 3 && branch != null){
                    if(item.getLatitude() == 0){
                        parsedUri = Uri.parse("yandexnavi://build_route_on_map?lat_to=" + branch.getLatitude() + "&lon_to=" +  branch.getLongitude());
                    }else{
                        parsedUri = Uri.parse("yandexnavi://build_route_on_map?lat_to=" + item.getLatitude() + "&lon_to=" +  item.getLongitude()+"&lat_via_0=" + branch.getLatitude() + "&lon_via_0=" +  branch.getLongitude());
                    }
                }else{
                    parsedUri = Uri.parse("yandexnavi://build_route_on_map?lat_to=" + item.getLatitude() + "&lon_to=" +  item.getLongitude());
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, parsedUri);
                // Pinning the package makes the intent resolve only to the navigator app, which
                // lets the check below tell whether that app is installed.
                intent.setPackage("ru.yandex.yandexnavi");
                // Fall back to the store page when the navigator is not installed
                boolean isIntentSafe = mContext.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
                if (!isIntentSafe) {
                    intent  = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=ru.yandex.yandexnavi"));
                }
                mContext.startActivity(intent);
            }
        });

        holder.placeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateAlert("place",item);
            }
        });

        holder.takeOffBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateAlert("takeoff",item);
            }
        });

        holder.deliveredBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateAlert("delivered",item);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView number;
        TextView cheque;
        TextView client,phone;
        TextView pointA,pointB;
        TextView comment;
        TextView payment,total;
        TextView time;
        Button navigationBtn;
        Button placeBtn,takeOffBtn,deliveredBtn;
        ImageButton info;
        RelativeLayout commentBlock,clientBlock;
    }

    /**
     * Sends the "in place" state with the app key and the courier id from preferences, and sends
     * nothing when offline. On HTTP success with code 200, the server's returned state replaces
     * the local one and the list redraws, so the row's button advances. Any other code shows the
     * server's message. An unsuccessful HTTP response only hides the loader.
     */
    private void inPlace(ActiveOrders item){
        if (!ConnectivityReceiver.isConnected()) {
            Toast.makeText(mContext,"Пожалуйста проверьте подключение к интернету",Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading();
        retrofitClient.inPlace(Application.KEY,AndroidUtilities.getPreference("id", null),item.getId()).enqueue(new Callback<ResponseOrder>() {
            @Override
            public void onResponse(Call<ResponseOrder> call, Response<ResponseOrder> response) {
                hideLoading();
                if(response.isSuccessful()){
                    ResponseOrder data = response.body();
                    if(data.getCode() == 200){
                        // The setter and the write share one transaction, so the new state is
                        // stored before notifyDataSetChanged redraws the rows.
                        realm.beginTransaction();
                        item.setCourier_state(data.getOrderState());
                        realm.insertOrUpdate(item);
                        realm.commitTransaction();
                        notifyDataSetChanged();
                    }else{
                        Toast.makeText(mContext,data.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseOrder> call, Throwable t) {
                hideLoading();
                Toast.makeText(mContext,t.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Same request flow as inPlace, but it posts the take-off state through the takeOff endpoint.
     */
    private void takeOff(ActiveOrders item){
        if (!ConnectivityReceiver.isConnected()) {
            Toast.makeText(mContext,"Пожалуйста проверьте подключение к интернету",Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading();
        retrofitClient.takeOff(Application.KEY,AndroidUtilities.getPreference("id", null),item.getId()).enqueue(new Callback<ResponseOrder>() {
            @Override
            public void onResponse(Call<ResponseOrder> call, Response<ResponseOrder> response) {
                hideLoading();
                if(response.isSuccessful()){
                    ResponseOrder data = response.body();
                    if(data.getCode() == 200){
                        realm.beginTransaction();
                        item.setCourier_state(data.getOrderState());
                        realm.insertOrUpdate(item);
                        realm.commitTransaction();
                        notifyDataSetChanged();
                    }else{
                        Toast.makeText(mContext,data.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseOrder> call, Throwable t) {
                hideLoading();
                Toast.makeText(mContext,t.getLocalizedMessage(),Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Same request flow as inPlace, but for the delivered state. On code 200 the order is deleted
     * from Realm instead of updated, and the listener is called instead of notifyDataSetChanged.
     */
    private void delivered(ActiveOrders item){
        if (!ConnectivityReceiver.isConnected()) {
            Toast.makeText(mContext,"Пожалуйста проверьте подключение к интернету",Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading();
        retrofitClient.delivered(Application.KEY,AndroidUtilities.getPreference("id", null),item.getId()).enqueue(new Callback<ResponseOrder>() {
            @Override
            public void onResponse(Call<ResponseOrder> call, Response<ResponseOrder> response) {
                hideLoading();
                if(response.isSuccessful()){
                    ResponseOrder data = response.body();
                    if(data.getCode() == 200){
                        // The transaction is posted to the UI thread, so the Realm write runs on
                        // the thread that the adapter's Realm instance belongs to. After
                        // deleteFromRealm the object is no longer valid to read, so the refresh is
                        // left to the listener.
                        AndroidUtilities.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                realm.beginTransaction();
                                item.setCourier_state(data.getOrderState());
                                item.deleteFromRealm();
                                realm.commitTransaction();
                                listener.onChange();
                            }
                        });

                    }else{
                        Toast.makeText(mContext,data.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseOrder> call, Throwable t) {
                hideLoading();
                Toast.makeText(mContext,t.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Both helpers act on whatever dialog pd holds; pd is reassigned in getView, so this is the
     * dialog from the latest getView call.
     */
    private void showLoading(){
        pd.show();
    }
    private void hideLoading(){
        pd.cancel();
    }
    private void showError(String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setTitle("Ошибка");
        alert.setMessage(message);

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert.create().show();
    }
    /**
     * Maps an action key to a label for the confirmation text and, on confirmation, to the
     * matching request method. The keys are "place", "takeoff" and "delivered". Any other key
     * leaves the label empty, and the confirm button then calls nothing. The negative button only
     * closes the dialog.
     */
    private void stateAlert(final String action, final ActiveOrders order){
        String state = "";
        switch (action){
            case "place":{
                state = "На месте";
                break;
            }
            case "takeoff":{
                state = "Забрал";
                break;
            }
            case "delivered":{
                state = "Доставлен";
                break;
            }
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setTitle("Изменить");
        alert.setMessage("Вы действительно хотите изменить статус на: " + state);
        alert.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert.setPositiveButton("Да", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                switch (action){
                    case "place":{
                        inPlace(order);
                        break;
                    }
                    case "takeoff":{
                        takeOff(order);
                        break;
                    }
                    case "delivered":{
                        delivered(order);
                        break;
                    }
                }
            }
        });

        final AlertDialog alertDialog = alert.create();
        // Dialog buttons are available only once the dialog is shown, so their colors are set in
        // the show listener and not right after create.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED);
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            }
        });

        alertDialog.show();

    }
}
