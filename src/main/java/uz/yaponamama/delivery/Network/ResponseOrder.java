package uz.yaponamama.delivery.Network;

/**
 * The server's answer to an order state call.
 */
public class ResponseOrder {
    private int code;
    private String message;
    private int order_state;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public int getOrderState() { return order_state; }
}
