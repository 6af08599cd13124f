import org.veltavo.driver.LibvirtG5kDriver;
import org.veltavo.model.IVirtualMachine;

/**
 * Prints each virtual machine of the node that the config file given names, with its id, state
 * and address.
 */
public class Example {

	public static void main(String[] args) {
		LibvirtG5kDriver driver = new LibvirtG5kDriver(args[0]);
		if (!driver.connect()) {
			System.err.println("cannot reach " + driver.getNode().getPath());
			System.exit(1);
		}
		for (IVirtualMachine vm : driver.getVms()) {
			System.out.println(vm.getId() + " " + vm.getName() + " " + vm.getState().getStateName() + " " + driver.getIpAddress(vm));
		}
	}
}
