/*
 * Checks how VirtualMachine.parseFromVirshLine splits one line of virsh list into id, name and
 * state.
 */
package org.veltavo.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.veltavo.model.IVirtualMachine;
import org.veltavo.model.VirtualMachineParsingException;

public class VirtualMachineTest {

	@Test
	public void parsesANameOfSeveralWords() throws Exception {
		// The words between the id and the state form the name, with runs of spaces collapsed to
		// one.
		IVirtualMachine vm = VirtualMachine.parseFromVirshLine(" 3    my   test vm    running ");
		assertEquals(3, vm.getId());
		assertEquals("my test vm", vm.getName());
		assertSame(VirtualMachineState.RunningState, vm.getState());
	}

	@Test
	public void parsesAShutOffMachineWithoutId() throws Exception {
		// A dash in place of the id gives -1, and the two-word state is still read as one state.
		IVirtualMachine vm = VirtualMachine.parseFromVirshLine(" -    db    shut off");
		assertEquals(-1, vm.getId());
		assertEquals("db", vm.getName());
		assertSame(VirtualMachineState.ShutoffState, vm.getState());
	}

	@Test(expected = VirtualMachineParsingException.class)
	public void refusesALineOfTwoFields() throws Exception {
		// Two fields leave no name, so the line is refused.
		VirtualMachine.parseFromVirshLine(" 3  running");
	}
}
