/*
 * Tracks the lifecycle of one ad: its request, configured parameter, status, load and first-show
 * times, and show count. Each notify, dismiss or close method first sets the status and then calls
 * back a listener. The listener is held only weakly, so callbacks are silently skipped once it has
 * been garbage-collected. Subclasses may override the empty onResume and onPause hooks and the
 * status accessors.
 */
package wang.haloo.vpngo.studio;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

import wang.haloo.vpngo.lite.mit.config.model.AdParameter;
import wang.haloo.vpngo.lite.mit.config.model.AdStatus;

public abstract class AdInstance {
    /**
     * Set from the parameter's type at construction, not from the request; getPlacementId below
     * reads the request's placement instead.
     */
    public final String placementId;
    public final AdReq request;
    public final AdParameter parameter;

    public AdStatus status;
    public boolean active = true;

    /**
     * Weak so this instance does not keep the listener alive; every callback null-checks the
     * result of get().
     */
    public WeakReference<AdUnitListener> listenerRef;

    public Object tag;
    public long loadedTime;
    /**
     * Zero means never shown; notifyShown sets it only on the first show.
     */
    public long firstShowTime;
    public int showCount;

    /**
     * Starts in CREATED; each argument must be non-null or the Kotlin intrinsic check throws.
     */
    public AdInstance(AdReq adReq, AdParameter parameter, AdUnitListener listener) {
        Intrinsics.checkNotNullParameter(adReq, "adReq");
        Intrinsics.checkNotNullParameter(parameter, "parameter");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.request = adReq;
        this.parameter = parameter;
        this.placementId = parameter.getType();
        this.status = AdStatus.CREATED;
        listenerRef = new WeakReference<>(listener);
    }

    public void notifyLoadFailed(String errorCode) {
        setStatus(AdStatus.LOAD_FAIL);
        AdUnitListener l = listenerRef.get();
        if(l!=null){
            l.onAdLoadFail(request, parameter, errorCode);
        }
    }

    public void notifyLoaded() {

        setStatus(AdStatus.LOAD_SUCCESS);
        // Recorded after the status change, so getLoadedTime reports the most recent successful
        // load.
        loadedTime = System.currentTimeMillis();

        AdUnitListener l = listenerRef.get();
        if(l!=null){
            l.onAdLoad(request, parameter);
        }
    }

    public void notifyFailed(String msg) {

        setStatus(AdStatus.LOAD_FAIL);

        AdUnitListener l = listenerRef.get();
        if(l!=null){
            l.onAdLoadFail(request, parameter,msg);
        }
    }


    public void notifyShown() {
        setStatus(AdStatus.SHOWING);
        // Repeated shows keep the first timestamp but still count, e.g. three calls leave
        // showCount at 3.
        if(firstShowTime==0){
            firstShowTime = System.currentTimeMillis();
        }
        showCount++;
        AdUnitListener l = listenerRef.get();
        if(l!=null){
            l.onAdShow(request, parameter);
        }
    }

    public void dismissAd(){
        setStatus(AdStatus.DESTROYED);
        AdUnitListener l = listenerRef.get();
        if(l!=null){
            l.onAdClose(request, parameter, false);
        }
    }

    public void closeAd(){
        setStatus(AdStatus.DESTROYED);
        AdUnitListener l = listenerRef.get();
        if(l!=null){
            l.onAdClick(request, parameter);
        }
    }

    /**
     * True only in LOAD_SUCCESS, so an ad that is showing or destroyed reports false.
     */
    public boolean isLoaded() {
        return getStatus() == AdStatus.LOAD_SUCCESS;
    }

    public void markDestroyed() {
        setStatus(AdStatus.DESTROYED);
    }

    public void release() {
        setStatus(AdStatus.DESTROYED);
    }

    public void onResume(){

    }

    public void onPause(){

    }

    final public AdUnitListener getListener() {
        return listenerRef.get();
    }

    public final void setListener(AdUnitListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listenerRef = new WeakReference<>(listener);
    }

    final public AdReq getRequest() {
        return request;
    }

    public final Object getTag() {
        return tag;
    }

    public final void setTag(Object obj) {
        this.tag = obj;
    }

    final public long getLoadedTime() {
        return loadedTime;
    }

    public final String getPlacementId() {
        return request.getPlacement();
    }


    final public int getShowCount() {
        return showCount;
    }

    public AdStatus getStatus() {
        return status;
    }

    public void setStatus(AdStatus newStatus) {
        Intrinsics.checkNotNullParameter(newStatus, "<set-?>");
        this.status = newStatus;
    }

    public final AdParameter getParameter() {
        return parameter;
    }

    public final boolean isActive() {
        return active;
    }

    public final void setActive(boolean isActive) {
        this.active = isActive;
    }

    public final String getSessionId() {
        return request.getPlacement();
    }

    /**
     * The session id shares storage with the request's placement, so this also changes what
     * getPlacementId and getSessionId return.
     */
    public final void setSessionId(String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "value");
        this.request.setPlacement(sessionId);
    }
}
