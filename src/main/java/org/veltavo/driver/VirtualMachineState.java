/*
 * Provides a fixed set of shared state objects. stateFromString maps a virsh state word to one of
 * them, and any unrecognised word yields the undefined state.
 */
package org.veltavo.driver;

public class VirtualMachineState {

	private String stateName;

	public static VirtualMachineState RunningState = new VirtualMachineState("running");
	public static VirtualMachineState ShutoffState = new VirtualMachineState("shutoff");
	public static VirtualMachineState PausedState = new VirtualMachineState("paused");
	public static VirtualMachineState UndefinedState = new VirtualMachineState("undefined");

	/**
	 * Unavailable constructor
	 */
	private VirtualMachineState() {

	}

	public String getStateName() {
		return this.stateName;
	}

	private VirtualMachineState(String stateName) {

		this.stateName = stateName;
	}

	/**
	 * Matching is exact and case-sensitive, and a null name throws NullPointerException.
	 */
	public static VirtualMachineState stateFromString(String name) {
		if (name.equals("running")) {
			return RunningState;
		} else if (name.equals("paused")) {
			return PausedState;
		} else if (name.equals("shutoff")) {
			return ShutoffState;
		} else {
			return UndefinedState;
		}
	}

	/**
	 * Takes a VirtualMachineState parameter, so it is chosen only when the argument's static type
	 * is this class. It compares by state name.
	 */
	public boolean equals(VirtualMachineState state) {
		return this.stateName.equals(state.getStateName());
	}
}
