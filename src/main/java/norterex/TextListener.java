/*
 * Single-method callback that receives one text message per call.
 */
package norterex;

public interface TextListener {
    void onMessage(final String message);
}
