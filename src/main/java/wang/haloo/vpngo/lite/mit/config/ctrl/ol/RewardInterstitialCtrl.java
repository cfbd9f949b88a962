/*
 * Adds nothing to Ctrl; it only gives this ad format its own control type.
 */
package wang.haloo.vpngo.lite.mit.config.ctrl.ol;

import androidx.annotation.Keep;

import wang.haloo.vpngo.lite.mit.config.ctrl.Ctrl;

@Keep
public class RewardInterstitialCtrl extends Ctrl {
}
