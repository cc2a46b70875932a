/*
 * Declares the three form-encoded POST calls that move an order between courier states. Each call
 * sends the app key, the courier id and the order id, and reads back a ResponseOrder with a code,
 * a message and the resulting state.
 */
package uz.yaponamama.delivery.Network;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The courier's order state calls to the delivery server.
 */
public interface NetworkInterface {
    @FormUrlEncoded
    @POST("order/place")
    Call<ResponseOrder> inPlace(@Field("key") String key, @Field("courier_id") String courierId, @Field("order_id") int orderId);

    @FormUrlEncoded
    @POST("order/takeoff")
    Call<ResponseOrder> takeOff(@Field("key") String key, @Field("courier_id") String courierId, @Field("order_id") int orderId);

    @FormUrlEncoded
    @POST("order/delivered")
    Call<ResponseOrder> delivered(@Field("key") String key, @Field("courier_id") String courierId, @Field("order_id") int orderId);
}
