/*
 * Describes one ad request: an ad format, an ad tag, a placement that can change later, and an
 * ordered map of extra values. The five-argument constructor picks fallback values by bit mask.
 */
package wang.haloo.vpngo.studio;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

/** 广告请求体 */
public final class AdReq {
    /**
     * type and adTag are fixed at construction. Only placement can change later.
     */
    public final String type;
    public final String adTag;
    public String placement;
    /**
     * The map reference is final, but any holder of the request can change its contents.
     */
    public final Map<String, Object> extras;

    /**
     * No argument is checked; nulls are stored as given and print as null in toString().
     */
    public AdReq(String type,
                 String adTag,
                 String placement) {
        this.type = type;
        this.adTag = adTag;
        this.placement = placement;
        // extras always starts empty. LinkedHashMap keeps entries in insertion order.
        this.extras = new LinkedHashMap<>();
    }

    /** A request of a type for any tag and any placement. */
    public AdReq(String type) {
        // Same as the mask constructor called with defaults 6.
        this(type, "TAG_ANY", "PLACEMENT_ANY");
    }

    /** Bit 2 of {@code defaults} selects "TAG_ANY", bit 4 selects "PLACEMENT_ANY". */
    public AdReq(String type,
                 String adTag,
                 String placement,
                 int defaults,
                 kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // For example, defaults 6 replaces both tag and placement, and defaults 2 replaces only
        // adTag. Other bits are ignored and marker is never read.
        this(type,
                (defaults & 2) != 0 ? "TAG_ANY" : adTag,
                (defaults & 4) != 0 ? "PLACEMENT_ANY" : placement);
    }

    public String getAdTag() {
        return adTag;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(@NonNull String placement) {
        this.placement = placement;
    }

    public String getType() {
        return type;
    }

    @NonNull
    @Override
    public String toString() {
        return "AdReq ==> [" +
                "type:" + type +
                ", adTag:" + adTag +
                ", placement:" + placement +
                " ]";
    }
}
