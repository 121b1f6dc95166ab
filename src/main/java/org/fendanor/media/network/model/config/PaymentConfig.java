/*
 * Gson model of the payment_config block of Configuration, holding an enable switch for each
 * payment method and the ids, addresses and texts each method needs.
 */
package org.fendanor.media.network.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentConfig {
    /**
     * The enable flags are primitive booleans, so a missing key reads as false.
     */
    @Expose @SerializedName("razorpay_enable") private boolean razorpayEnable;
    @Expose @SerializedName("razorpay_key_id") private String razorpayKeyId;
    @Expose @SerializedName("offline_payment_enable") private boolean offlinePaymentEnable;
    @Expose @SerializedName("paypal_client_id") private String paypalClientId;
    @Expose @SerializedName("currency_symbol") private String currencySymbol;
    /**
     * razorpay_exchange_rate and currency_symbol are strings; the rate has to be parsed before any
     * arithmetic.
     */
    @Expose @SerializedName("razorpay_exchange_rate") private String razorpayExchangeRate;
    @Expose @SerializedName("razorpay_key_secret") private String razorpayKeySecret;
    @Expose @SerializedName("paypal_email") private String paypalEmail;
    /**
     * offline_payment_title and offline_payment_instruction pair with offline_payment_enable,
     * which is read through isOfflinePaymentEnable rather than a get-style getter.
     */
    @Expose @SerializedName("offline_payment_title") private String offlinePaymentTitle;
    @Expose @SerializedName("offline_payment_instruction") private String offlinePaymentInstruction;

    public boolean getRazorpayEnable() { return razorpayEnable; }
    public String getRazorpayKeyId() { return razorpayKeyId; }
    public boolean isOfflinePaymentEnable() { return offlinePaymentEnable; }
    public String getPaypalClientId() { return paypalClientId; }
    public String getCurrencySymbol() { return currencySymbol; }
    public String getRazorpayExchangeRate() { return razorpayExchangeRate; }
    public String getRazorpayKeySecret() { return razorpayKeySecret; }
    public String getPaypalEmail() { return paypalEmail; }
    public String getOfflinePaymentTitle() { return offlinePaymentTitle; }
    public String getOfflinePaymentInstruction() { return offlinePaymentInstruction; }
}
