package in.raltevik.payment.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.commons.codec.binary.Hex;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds the terminal's keys: the TMK and the DUKPT IPEK with its KSN, kept in the app's private
 * preferences so they stay loaded between runs. A key is taken only when its check value matches.
 */
public class KeyManager {
    private static final String KIN = "01";
    private static KeyManager instance;

    /** Set by PaymentActivity before the key exchange runs. */
    public Context mContext;

    public static synchronized KeyManager getInstance() {
        if (instance == null) {
            instance = new KeyManager();
        }
        return instance;
    }

    /** The key index the terminal asks the host to load its TMK under. */
    public String getKin() {
        return KIN;
    }

    public boolean isTmkLoaded() {
        return keys().contains("tmk");
    }

    public boolean isIpekLoaded() {
        return keys().contains("ipek");
    }

    public boolean loadTmk(String tmk, String kcv) {
        if (!matches(tmk, kcv)) {
            return false;
        }
        keys().edit().putString("tmk", tmk).apply();
        return true;
    }

    public boolean loadIpek(String ipek, String kcv, String ksn) {
        if (!matches(ipek, kcv)) {
            return false;
        }
        keys().edit().putString("ipek", ipek).putString("ksn", ksn).apply();
        return true;
    }

    private SharedPreferences keys() {
        return mContext.getSharedPreferences("raltevik_keys", Context.MODE_PRIVATE);
    }

    /**
     * The key check value: the first 3 bytes of the key's encryption of a block of zeros, with
     * 3DES for a double or triple length key and DES for a single one.
     */
    private static boolean matches(String hexKey, String kcv) {
        try {
            byte[] key = Hex.decodeHex(hexKey);
            Cipher cipher;
            if (key.length == 8) {
                cipher = Cipher.getInstance("DES/ECB/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
            } else {
                byte[] k = new byte[24];
                System.arraycopy(key, 0, k, 0, 16);
                System.arraycopy(key, key.length == 24 ? 16 : 0, k, 16, 8);
                cipher = Cipher.getInstance("DESede/ECB/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DESede"));
            }
            String computedKcv = Hex.encodeHexString(cipher.doFinal(new byte[8])).substring(0, 6);
            return computedKcv.equalsIgnoreCase(kcv);
        } catch (Exception e) {
            // not a hex key of 8, 16 or 24 bytes
            return false;
        }
    }
}
