/*
 * Names the six states an ad can be in, from creation through loading, its outcome and showing, to
 * destruction.
 */
package wang.haloo.vpngo.lite.mit.config.model;

public enum AdStatus{
    CREATED,
    LOADING,
    LOAD_SUCCESS,
    LOAD_FAIL,
    SHOWING,
    DESTROYED;
    AdStatus() {
    }

    /**
     * Builds a new array in declaration order on every call, so a caller may change its copy
     * without affecting others.
     */
    public static final AdStatus[] getAll() {
        return new AdStatus[]{
                CREATED,LOADING,LOAD_SUCCESS,LOAD_FAIL,SHOWING,DESTROYED
        };
    }
}
