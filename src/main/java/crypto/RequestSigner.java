/*
 * Produces the checksum parameter for highscore request URLs and URL-encodes text for them.
 * signRequest hashes the URL followed by the value RequestSecret.secretFor returns. It turns the
 * digest into text with toHex and requires that text to be 32 characters long. An encoding failure
 * yields an error parameter instead.
 */
package crypto;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class RequestSigner
{
    public RequestSigner() { }

    /**
     * The result starts with '&' and is meant to be appended to the very URL it was computed from.
     */
    public static String signRequest(String url)
    {
        String returnValue;
        String signedText = url + RequestSecret.secretFor("");

        try
        {
            byte[] bytes = signedText.getBytes("UTF-8");
            byte[] hash = null;
            try
            {
                MessageDigest digest = MessageDigest.getInstance("");
                digest.reset();
                digest.update(bytes);
                hash = digest.digest();
            }
            catch (NoSuchAlgorithmException e)
            {
                ErrorReporter.report(e);
            }

            String stringValue = RequestSigner.toHex(hash);
            // Text of any other length throws RuntimeException, so a wrong checksum is never
            // returned.
            if (stringValue.length() != 32)
            {
                throw new RuntimeException("computation, l=" + stringValue.length());
            }
            stringValue = "&checksum=" + stringValue;
            returnValue = stringValue;
        }
        catch (UnsupportedEncodingException e)
        {
            if (Log2.enabled) Log2.error("Scoreboard", "UTF-8 encoding not supported on this platform", e);
            // Callers append this in place of a checksum, so the request still goes out, marked
            // with the error.
            returnValue = "&error=UTF8_Not_Available";
        }
        return returnValue;
    }

    private static String toHex(byte[] input)
    {
        String data = null;
        // Null or empty input gives null.
        if (null != input && input.length > 0)
        {
            String[] hexDigits = {
                    "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
                    "", "", "", "", "", ""
            };
            StringBuffer buffer = new StringBuffer(input.length * 2);

            for (int i = 0; i < input.length; i++)
            {
                // Each byte yields two lookups, the high nibble and then the low one; masking with
                // 0x0F keeps the index within 0..15 for negative bytes too, so byte 0xF0 gives
                // indexes 15 and 0.
                buffer.append(hexDigits[(byte) ((byte) ((byte) (input[i] & 0xF0) >>> 4) & 0x0F)]);
                buffer.append(hexDigits[(byte) (input[i] & 0x0F)]);
            }
            data = new String(buffer);
        }
        return data;
    }

    public static String urlEncodeOrFallback(String url)
    {
        String encoded;
        try
        {
            // A null argument is sent as the literal text "null".
            encoded = url == null ? "null" : URLEncoder.encode(url, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            if (Log2.enabled) Log2.error("Scoreboard", "UTF-8 encoding not supported on this platform", e);
            // On failure the raw text is returned unencoded, with an error marker appended.
            encoded = url + "&error=UTF8_Not_Available";
        }
        return encoded;
    }
}
