/*
 * Static helpers that the screens share: labels for payment codes, display formats for sums and
 * dates, reading a string preference through the application context, and posting work to the main
 * thread.
 */
package uz.yaponamama.delivery.Utils;

import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import uz.yaponamama.delivery.Application;

public class AndroidUtilities {
    public static String getPaymentString(int paymentType) {
        switch (paymentType) {
            case 1:
                return "Наличные";
            case 2:
                return "Карта";
            default:
                return "";
        }
    }

    /** 125000 as "125 000 сум". */
    public static String getFormattedPrice(double price) {
        // Locale.US fixes the digits, and the grouping separator is then changed to a space. The
        // pattern drops fractions with half-even rounding, so 48000.5 gives '48 000 сум'.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setGroupingSeparator(' ');
        return new DecimalFormat("#,##0", symbols).format(price) + " сум";
    }

    /** The server's "yyyy-MM-dd HH:mm:ss" as "dd.MM.yyyy HH:mm"; other text as it came. */
    public static String getFormattedDateTime(String date) {
        try {
            return new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date));
        } catch (ParseException e) {
            // An empty or unparsable date, such as 'скоро' in the tests, is returned as it came.
            return date;
        }
    }

    public static String getPreference(String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(Application.applicationContext)
                .getString(key, defaultValue);
    }

    public static void runOnUIThread(Runnable runnable) {
        // The runnable is queued, so it runs after this call returns, even when the caller is
        // already on the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
