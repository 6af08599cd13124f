/*
 * Checks how Node expands a short host name and places the user and port in its paths.
 */
package org.veltavo.driver;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NodeTest {

	@Test
	public void expandsG5kNamesAndPutsTheUserInThePaths() {
		Node node = new Node("griffon-54.nancy.g5k", "root", 2222);
		assertEquals("griffon-54.nancy.grid5000.fr", node.getSimplePath());
		assertEquals("root@griffon-54.nancy.grid5000.fr:2222", node.getPath());
		assertEquals("root@griffon-54.nancy.grid5000.fr", node.getScpPath());
		assertEquals(2222, node.getScpPort());
		// Without a user or port, the path is the bare expanded host.
		assertEquals("griffon-54.nancy.grid5000.fr", new Node("griffon-54.nancy.g5k").getPath());
	}
}
