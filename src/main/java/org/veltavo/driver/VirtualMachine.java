/*
 * Represents a virtual machine by id, name and state, usually built by parsing one row of virsh
 * list output. Equality and hashing use only id and name, so changing the state does not change
 * set or map lookups.
 */
package org.veltavo.driver;

import java.util.Objects;

import org.veltavo.model.IVirtualMachine;
import org.veltavo.model.VirtualMachineParsingException;

public class VirtualMachine implements IVirtualMachine {

	private int id;
	private String name;
	private VirtualMachineState state;

	VirtualMachine(int id, String name, VirtualMachineState state) {
		this.id = id;
		this.name = name;
		this.state = state;
	}

	public int getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public VirtualMachineState getState() {
		return this.state;
	}

	/**
	 * Sets the id of this virtual machine
	 * 
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setState(VirtualMachineState state) {
		this.state = state;
	}

	/**
	 * Joins "shut off" into one token so the state stays a single last token after splitting, then
	 * collapses runs of spaces.
	 */
	private static String cleanString(String s) {
		return s.replaceAll("shut off", "shutoff").replaceAll("( )+", " ")
				.trim();
	}

	/**
	 * For " 3  my vm  running", the tokens are [3, my, vm, running]. That gives id 3, name "my vm"
	 * from the middle tokens, and the state from the last token.
	 */
	public static IVirtualMachine parseFromVirshLine(String line)
			throws VirtualMachineParsingException {

		String[] splitedLine = cleanString(line).split(" ");

		if (splitedLine.length < 3) {
			throw new VirtualMachineParsingException(line,
					"not enough parameters (<3)");
		}

		// A non-numeric first token leaves the id at -1 instead of failing the parse.
		int id = -1;
		try {
			id = Integer.parseInt(splitedLine[0]);
		} catch (NumberFormatException e) {
		}

		String name = splitedLine[1];
		for (int i = 2; i < splitedLine.length - 1; i++) {
			name += " " + splitedLine[i];
		}

		VirtualMachineState state = VirtualMachineState
				.stateFromString(splitedLine[splitedLine.length - 1]);

		return new VirtualMachine(id, name, state);
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof VirtualMachine) {
			VirtualMachine vm = (VirtualMachine) o;
			return (this.id == vm.getId()) && Objects.equals(this.name, vm.getName());
		} else {
			return false;
		}

	}

	@Override
	public int hashCode() {
		return Objects.hash(id, name);
	}

}
