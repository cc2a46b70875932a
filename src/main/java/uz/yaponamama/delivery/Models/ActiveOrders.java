/*
 * Holds one order as stored locally, with id as its primary key. The tests build it from JSON with
 * Gson, which fills the fields by these names.
 */
package uz.yaponamama.delivery.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An active order as the server sends it; field names are the JSON names.
 */
public class ActiveOrders extends RealmObject {
    @PrimaryKey
    private int id;
    private int number;
    private int terminal_id;
    private String customer_name;
    private String customer_phone;
    private String commentary;
    private String comment;
    /**
     * Gives the label through getPaymentString: 1 for cash, 2 for card, and any other value an
     * empty label.
     */
    private int payment_type;
    /**
     * Kept as text, and parsed to a number only when it is displayed.
     */
    private String total;
    /**
     * Expected as 'yyyy-MM-dd HH:mm:ss'. Text in any other form is displayed unchanged.
     */
    private String date;
    /**
     * Picks the row's action button. In the tests 1 shows the place button, 2 take-off, 3
     * delivered and 0 none. It is the only field with a setter.
     */
    private int courier_state;
    private double latitude;
    private double longitude;

    public int getId() { return id; }
    public int getNumber() { return number; }
    public int getTerminal_id() { return terminal_id; }
    public String getCustomer_name() { return customer_name; }
    public String getCustomer_phone() { return customer_phone; }
    public String getCommentary() { return commentary; }
    public String getComment() { return comment; }
    public int getPayment_type() { return payment_type; }
    public String getTotal() { return total; }
    public String getDate() { return date; }
    public int getCourier_state() { return courier_state; }
    public void setCourier_state(int courier_state) { this.courier_state = courier_state; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
}
