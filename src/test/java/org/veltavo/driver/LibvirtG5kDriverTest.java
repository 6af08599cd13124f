/*
 * Exercises the driver end to end against the node named in stubs/node.properties, which must be
 * reachable and list three machines: web running, db shut off and cache paused. All tests share
 * that node. startsSuspendsResumesAndShutsDown therefore leaves db shut off again, which keeps the
 * other tests' expectations true. Tests ask the node again instead of reusing machine objects, so
 * each assertion sees the node's current state.
 */
package org.veltavo.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.veltavo.model.IVirtualMachine;

/**
 * Runs the driver against the stand-in node that stubs/start-node starts.
 */
public class LibvirtG5kDriverTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private LibvirtG5kDriver driver = new LibvirtG5kDriver("stubs/node.properties");

	private static void assertPercent(double value) {
		assertTrue(value + " is no percentage", value >= 0 && value <= 100);
	}

	@Test
	public void connectsOnlyToANodeThatAnswers() throws Exception {
		assertTrue(driver.connect());
		File closed = folder.newFile("closed.properties");
		// Port 1 on the local host refuses ssh, so connect must return false there instead of
		// throwing.
		Files.writeString(closed.toPath(), "node=localhost\nuser=root\nport=1\n");
		assertFalse(new LibvirtG5kDriver(closed.getPath()).connect());
	}

	@Test
	public void listsAndFindsTheMachines() {
		List<IVirtualMachine> vms = driver.getVms();
		assertEquals(3, vms.size());
		assertEquals("cache", vms.get(2).getName());
		assertSame(VirtualMachineState.PausedState, vms.get(2).getState());
		assertEquals(1, driver.getRunningVms().size());
		assertEquals("web", driver.getRunningVms().get(0).getName());
		// db is shut off, so virsh shows no id for it and it parses as -1.
		assertEquals(-1, driver.findByName("db").getId());
		assertSame(VirtualMachineState.ShutoffState, driver.findByName("db").getState());
		assertEquals("web", driver.findById(1).getName());
		assertNull(driver.findByName("nothing"));
	}

	@Test
	public void startsSuspendsResumesAndShutsDown() {
		IVirtualMachine db = driver.findByName("db");
		assertTrue(driver.start(db));
		assertSame(VirtualMachineState.RunningState, driver.findByName("db").getState());
		assertTrue(driver.suspend(db));
		assertTrue(driver.resume(db));
		assertTrue(driver.shutdown(db));
		assertSame(VirtualMachineState.ShutoffState, driver.findByName("db").getState());
		// web is already running, so virsh start fails and start returns false.
		assertFalse(driver.start(driver.findByName("web")));
	}

	@Test
	public void readsCpusAndMemory() {
		IVirtualMachine web = driver.findByName("web");
		assertEquals(2, driver.getCpuCount(web));
		assertEquals(1048576.0, driver.getMemorySize(web), 0);
		// An unknown name makes virsh dominfo fail, which getCpuCount turns into -1.
		assertEquals(-1, driver.getCpuCount(new VirtualMachine(-1, "nothing", VirtualMachineState.UndefinedState)));
	}

	@Test
	public void findsAddresses() {
		assertEquals("127.0.0.2", driver.getIpAddress(driver.findByName("web")));
		// An unknown machine gets the string "-1" as its address.
		assertEquals("-1", driver.getIpAddress(new VirtualMachine(-1, "nothing", VirtualMachineState.UndefinedState)));
	}

	@Test
	public void readsCpuConsumptions() {
		Map<String, List<Double>> consumptions = driver.getCpuConsumptions();
		// Keys are cpu numbers as strings, and at least cpu 0 must be present.
		assertTrue(consumptions.containsKey("0"));
		for (List<Double> consumption : consumptions.values()) {
			assertEquals(2, consumption.size());
			assertPercent(consumption.get(0));
			assertPercent(consumption.get(1));
		}
		IVirtualMachine web = driver.findByName("web");
		assertPercent(driver.getUserCpu(web));
		assertPercent(driver.getStealCpu(web));
		// db is shut off, so the ssh into it fails and the guest cpu reads as -1.0.
		assertEquals(-1.0, driver.getUserCpu(driver.findByName("db")), 0);
	}

	@Test
	public void migratesOnlyARunningMachine() {
		Node destination = new Node("griffon-54.nancy.g5k", "root", 22);
		assertTrue(driver.migrate(driver.findByName("web"), destination));
		// Migration is expected to fail for a machine that is shut off.
		assertFalse(driver.migrate(driver.findByName("db"), destination));
	}
}
