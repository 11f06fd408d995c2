package crypto;

import android.util.Base64;

import dk.lantevik.aircontrol.inapppurchase.Consts.PurchaseState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Reads the signed purchase data that the market sends. The data counts only when its signature
 * verifies with the app's public key and its nonce is one this app sent.
 */
public final class PurchaseDataParser {
    /**
     * The app's public key (base64 X.509) from its market account. The tree holds none, so no
     * signature verifies and no purchase is accepted.
     */
    private static final String PUBLIC_KEY = "";

    private static final SecureRandom random = new SecureRandom();
    private static final HashSet<Long> knownNonces = new HashSet<Long>();

    private PurchaseDataParser() {
    }

    /** A new nonce for a request whose answer comes as signed data. */
    static synchronized long newNonce() {
        long nonce = random.nextLong();
        knownNonces.add(nonce);
        return nonce;
    }

    private static synchronized boolean takeNonce(long nonce) {
        return knownNonces.remove(nonce);
    }

    /**
     * Answers the purchases in the signed data, or null when the signature does not verify, the
     * nonce is unknown or the data does not parse.
     */
    public static ArrayList<PurchaseInfo> parse(String signedData, String signature) {
        if (signedData == null || !verify(signedData, signature)) {
            Log2.warn("PurchaseDataParser", "purchase data not verified");
            return null;
        }
        try {
            JSONObject json = new JSONObject(signedData);
            if (!takeNonce(json.optLong("nonce"))) {
                Log2.warn("PurchaseDataParser", "unknown nonce");
                return null;
            }
            ArrayList<PurchaseInfo> purchases = new ArrayList<PurchaseInfo>();
            JSONArray orders = json.optJSONArray("orders");
            for (int i = 0; orders != null && i < orders.length(); i++) {
                JSONObject order = orders.getJSONObject(i);
                PurchaseInfo info = new PurchaseInfo(
                        PurchaseState.fromOrdinal(order.getInt("purchaseState")),
                        order.getString("productId"), order.optString("orderId", null),
                        order.optString("developerPayload", null), order.getLong("purchaseTime"), signature);
                info.notificationId = order.optString("notificationId", null);
                purchases.add(info);
            }
            return purchases;
        } catch (JSONException e) {
            Log2.warn("PurchaseDataParser", "bad purchase data: " + e);
            return null;
        }
    }

    private static boolean verify(String signedData, String signature) {
        if (PUBLIC_KEY.isEmpty() || signature == null || signature.isEmpty()) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            Log2.warn("PurchaseDataParser", "signature check failed: " + e);
            return false;
        }
    }
}
