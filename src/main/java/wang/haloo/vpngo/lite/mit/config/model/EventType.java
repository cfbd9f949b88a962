/*
 * Names the seven ad events that can be reported: the load and its success or failure, then click,
 * show, failed show and close.
 */
package wang.haloo.vpngo.lite.mit.config.model;

public enum EventType{
    /**
     * 广告加载
     */
    E_AD_LOAD,
    /**
     * 广告加载成功
     */
    E_AD_LOAD_SUCCESS,
    /**
     * 广告失败
     */
    E_AD_LOAD_FAIL,
    /**
     * 广告点击
     */
    E_AD_CLICK,
    /**
     * 广告展示
     */
    E_AD_SHOW,
    /**
     * 广告无法展示
     */
    E_AD_SHOW_FAIL,
    /**
     * 广告关闭
     */
    E_AD_CLOSE;

    EventType() {
    }

    /**
     * Returns a fresh array in declaration order on each call, with the same members as values().
     */
    public static final EventType[] getAll() {
        return new EventType[]{
                E_AD_LOAD,
                E_AD_LOAD_SUCCESS,
                E_AD_LOAD_FAIL,
                E_AD_CLICK,
                E_AD_SHOW,
                E_AD_SHOW_FAIL,
                E_AD_CLOSE
        };
    }
}
