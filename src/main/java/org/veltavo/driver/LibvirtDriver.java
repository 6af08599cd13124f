/*
 * Runs libvirt queries and actions as shell commands sent over ssh to one node, and parses what
 * virsh and top print into machines, states and numbers. The constructor fixes the node once. Each
 * virsh or top command then starts a fresh ssh process in execute, so no machine list is kept and
 * every lookup lists the machines again. Failures come back as empty lists, null, false or -1
 * rather than as exceptions.
 */
package org.veltavo.driver;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.veltavo.model.IDriver;
import org.veltavo.model.INode;
import org.veltavo.model.IVirtualMachine;
import org.veltavo.model.VirtualMachineParsingException;
import org.veltavo.model.network.CpuConsumptions;
import org.veltavo.model.network.FlauncherNetworkDriver;

/**
 * Drives the libvirt virtual machines of one node over ssh. The config file is a properties
 * file naming the node, and optionally the user and the ssh port.
 */
public abstract class LibvirtDriver implements IDriver {

	/**
	 * Matches a per-cpu line of top: group 1 is the cpu number, used as a string key, and group 2
	 * holds that cpu's values.
	 */
	private static final Pattern CPU_LINE = Pattern.compile("%Cpu(\\d+)\\s*:(.*)");
	private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

	private INode node;

	public LibvirtDriver(String configPath) {
		Properties config = new Properties();
		try (Reader reader = new FileReader(configPath)) {
			config.load(reader);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// With no user the port is ignored; otherwise it defaults to 22, and a port that is not an
		// integer throws NumberFormatException.
		String user = config.getProperty("user");
		if (user == null) {
			this.node = new Node(config.getProperty("node"));
		} else {
			this.node = new Node(config.getProperty("node"), user, Integer.parseInt(config.getProperty("port", "22")));
		}
	}

	/**
	 * Runs the command on the node and returns its standard output. A command that fails throws
	 * its standard error.
	 */
	@Override
	public String execute(String command) throws IOException {
		// BatchMode makes ssh fail rather than prompt for a password, so a node without key access
		// gives a non-zero exit.
		Process process = new ProcessBuilder("ssh", "-o", "BatchMode=yes", "-p",
				String.valueOf(node.getScpPort()), node.getScpPath(), command).start();
		String output = new String(process.getInputStream().readAllBytes());
		String error = new String(process.getErrorStream().readAllBytes());
		try {
			if (process.waitFor() != 0) {
				// Any non-zero exit, whether from ssh itself or from the remote command, becomes
				// an IOException carrying the standard error.
				throw new IOException(error);
			}
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		return output;
	}

	/**
	 * True when the command runs on the node without error.
	 */
	private boolean succeeds(String command) {
		try {
			execute(command);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public boolean connect() {
		return succeeds("virsh version");
	}

	@Override
	public List<IVirtualMachine> getVms() {
		List<IVirtualMachine> vms = new ArrayList<IVirtualMachine>();
		String[] lines;
		try {
			lines = execute("virsh list --all").split("\n");
		} catch (IOException e) {
			// An unreachable node and a node with no machines both give an empty list.
			return vms;
		}
		// The first two lines are virsh's heading. Blank lines do not parse.
		for (int i = 2; i < lines.length; i++) {
			try {
				vms.add(VirtualMachine.parseFromVirshLine(lines[i]));
			} catch (VirtualMachineParsingException e) {
			}
		}
		return vms;
	}

	@Override
	public List<IVirtualMachine> getRunningVms() {
		List<IVirtualMachine> running = new ArrayList<IVirtualMachine>();
		for (IVirtualMachine vm : getVms()) {
			if (VirtualMachineState.RunningState.equals(vm.getState())) {
				running.add(vm);
			}
		}
		return running;
	}

	@Override
	public IVirtualMachine findByName(String name) {
		for (IVirtualMachine vm : getVms()) {
			if (vm.getName().equals(name)) {
				return vm;
			}
		}
		return null;
	}

	@Override
	public IVirtualMachine findById(int id) {
		// Shut-off machines parse with id -1, so findById(-1) returns the first of them in virsh
		// order.
		for (IVirtualMachine vm : getVms()) {
			if (vm.getId() == id) {
				return vm;
			}
		}
		return null;
	}

	@Override
	public String getIpAddress(IVirtualMachine machine) {
		return new FlauncherNetworkDriver(this).getIpAddress(machine);
	}

	/**
	 * The numbers of a top cpu line, in order.
	 */
	private static List<Double> numbers(String text) {
		List<Double> values = new ArrayList<Double>();
		Matcher number = NUMBER.matcher(text);
		// Example: "1.0 us, 0.5 sy, 98.5 id" gives [1.0, 0.5, 98.5]; a minus sign is never part of
		// a match.
		while (number.find()) {
			values.add(Double.parseDouble(number.group()));
		}
		return values;
	}

	@Override
	public Map<String, List<Double>> getCpuConsumptions() {
		Map<String, List<Double>> consumptions = new HashMap<String, List<Double>>();
		try {
			for (String line : execute("top -b -n 1 -1").split("\n")) {
				Matcher cpu = CPU_LINE.matcher(line);
				if (cpu.matches()) {
					List<Double> values = numbers(cpu.group(2));
					// Each cpu maps to the values at positions CpuConsumptions.ID and
					// CpuConsumptions.ST of its numbers. The -1 option of top is what prints one
					// such line per cpu.
					consumptions.put(cpu.group(1), Arrays.asList(values.get(CpuConsumptions.ID), values.get(CpuConsumptions.ST)));
				}
			}
		} catch (IOException e) {
			return null;
		}
		// Null stands both for a failed command and for output that has no per-cpu line.
		return consumptions.isEmpty() ? null : consumptions;
	}

	/**
	 * The value at index of the cpu line of top, run inside the guest.
	 */
	private double guestCpu(IVirtualMachine machine, int index) {
		try {
			// The node opens its own ssh to the guest's address and runs top there, and only the
			// %Cpu(s): summary line is read.
			for (String line : execute("ssh " + getIpAddress(machine) + " top -b -n 1").split("\n")) {
				if (line.startsWith("%Cpu(s):")) {
					return numbers(line.substring("%Cpu(s):".length())).get(index);
				}
			}
		} catch (IOException e) {
		}
		// -1.0 covers a failed ssh, such as one into a machine that is not running, and output
		// without a summary line.
		return -1.0;
	}

	@Override
	public double getUserCpu(IVirtualMachine machine) {
		return guestCpu(machine, CpuConsumptions.US);
	}

	@Override
	public double getStealCpu(IVirtualMachine machine) {
		return guestCpu(machine, CpuConsumptions.ST);
	}

	/**
	 * The value of a field of virsh dominfo, or "" when it is missing.
	 */
	private String dominfo(IVirtualMachine machine, String field) throws IOException {
		for (String line : execute("virsh dominfo " + machine.getName()).split("\n")) {
			if (line.startsWith(field)) {
				return line.substring(field.length()).trim();
			}
		}
		return "";
	}

	@Override
	public int getCpuCount(IVirtualMachine machine) {
		try {
			// A missing field gives "", which parseInt rejects, so that case also ends as -1.
			return Integer.parseInt(dominfo(machine, "CPU(s):"));
		} catch (IOException | NumberFormatException e) {
			return -1;
		}
	}

	@Override
	public double getMemorySize(IVirtualMachine machine) {
		try {
			// Example: "1048576 KiB" becomes "1048576 " once the unit is removed; parseDouble
			// accepts the trailing space and gives 1048576.0, in KiB.
			return Double.parseDouble(dominfo(machine, "Used memory:").replace("KiB", ""));
		} catch (IOException | NumberFormatException e) {
			return -1.0;
		}
	}

	@Override
	public String getMigrationUrl() {
		return node.getScpPath();
	}

	@Override
	public INode getNode() {
		return node;
	}

	@Override
	public boolean start(IVirtualMachine machine) {
		// Each action is one virsh command on the machine's name. False means ssh or virsh failed,
		// as when starting a machine that is already running.
		return succeeds("virsh start " + machine.getName());
	}

	@Override
	public boolean shutdown(IVirtualMachine machine) {
		return succeeds("virsh shutdown " + machine.getName());
	}

	@Override
	public boolean suspend(IVirtualMachine machine) {
		return succeeds("virsh suspend " + machine.getName());
	}

	@Override
	public boolean resume(IVirtualMachine machine) {
		return succeeds("virsh resume " + machine.getName());
	}
}
