package in.raltevik.payment.sdk;

/** Told once how the key exchange (TMK, then DUKPT) ended. */
public interface KeyExchangeListener {
    void onSuccess();

    void onFailure(String message);
}
