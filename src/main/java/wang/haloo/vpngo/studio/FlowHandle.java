package wang.haloo.vpngo.studio;

/**
 * Subtype of DisposableHandle that declares no methods of its own.
 */
public interface FlowHandle extends DisposableHandle {
}
