/*
 * Same as Ctrl with no extra fields; OLConfig and AdPlatform use it as the reward video control
 * type.
 */
package wang.haloo.vpngo.lite.mit.config.ctrl.ol;

import androidx.annotation.Keep;

import wang.haloo.vpngo.lite.mit.config.ctrl.Ctrl;

@Keep
public class RewardVideoCtrl extends Ctrl {
}
