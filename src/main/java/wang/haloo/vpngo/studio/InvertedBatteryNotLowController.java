/*
 * Constraint controller that reports work as constrained when the tracked Boolean value is false,
 * because it inverts each value the tracker supplies.
 */
package wang.haloo.vpngo.studio;

public final class InvertedBatteryNotLowController extends ConstraintController {
    public InvertedBatteryNotLowController(ConstraintTracker constraintTracker) {
        super(constraintTracker);
        Intrinsics.e(constraintTracker, "tracker");
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        Intrinsics.e(workSpec, "workSpec");
        // The work spec takes part in this constraint only when workSpec.j.g() returns true.
        return workSpec.j.g();
    }

    @Override
    public boolean isConstrained(Object value) {
        // Unboxing throws NullPointerException when value is null; a value of true returns false,
        // and a value of false returns true.
        return invertValue((Boolean) value);
    }

    public boolean invertValue(boolean value) {
        return !value;
    }
}
