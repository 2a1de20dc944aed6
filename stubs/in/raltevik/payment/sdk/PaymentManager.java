/*
 * Stand-in for the card reader's device layer (the reader hardware and its driver can't be had here):
 * a fixed test reader whose serial number the terminal host's seed knows, and which reads one test card.
 */
package in.raltevik.payment.sdk;

public class PaymentManager {
    private static PaymentManager instance;

    public static synchronized PaymentManager getInstance() {
        if (instance == null) {
            instance = new PaymentManager();
        }
        return instance;
    }

    /** The serial number the reader reports for the given kind (the module asks for kind 3). */
    public String getDeviceSerialNumber(int kind) {
        return "RTV" + kind + "00017";
    }

    /** The card presented to the reader, masked as a receipt shows it. */
    public String readCard() {
        return "476173******0010";
    }
}
