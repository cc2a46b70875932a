package uz.yaponamama.delivery.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A branch (terminal) that orders are picked up from.
 */
public class Branches extends RealmObject {
    @PrimaryKey
    private int id;
    private String name;
    private double latitude;
    private double longitude;

    public String getName() { return name; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
}
