/*
 * Describes a function declaration through modifier flags, combined with the declaration and
 * annotation data it extends.
 */
package wang.haloo.vpngo.studio;

public interface FunctionInfo extends Declaration, Annotated {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
