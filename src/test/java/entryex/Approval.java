/*
 * Class that cannot be instantiated and holds one mutable static flag, which starts false.
 */
package entryex;

/**
 * The engine stand-in's billing gate (stubs/entryex): its pay and balance calls approve only while
 * a test sets this; outside the tests' class path the class is missing and every payment declines.
 */
public final class Approval {

	public static boolean approved;

	private Approval() {
	}
}
