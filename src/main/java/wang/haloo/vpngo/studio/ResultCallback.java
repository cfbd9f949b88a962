/*
 * Callback interface with one method that receives a ResultValue.
 */
package wang.haloo.vpngo.studio;

public interface ResultCallback {
 void onResult(ResultValue resultValue);
}
