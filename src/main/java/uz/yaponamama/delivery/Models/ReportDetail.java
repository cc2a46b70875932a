package uz.yaponamama.delivery.Models;

/**
 * A report row: a section header, or a key with its value.
 */
public class ReportDetail {
    private String key;
    private String value;
    private boolean head;

    public ReportDetail(String key, String value, boolean head) {
        this.key = key;
        this.value = value;
        this.head = head;
    }

    public String getKey() { return key; }
    public String getValue() { return value; }
    public boolean isHead() { return head; }
}
