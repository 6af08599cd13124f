/*
 * Holds the addresses of one host in three forms: bare host, user@host:port, and user@host for
 * copying. The short ".g5k" suffix is expanded first in each form.
 */
package org.veltavo.driver;

import org.veltavo.model.INode;

public class Node implements INode {

	String simpleUrl;
	String url;
	String scpUrl;
	int port;
	
	
	/**
	 * Replaces every occurrence of the suffix, so "a.nancy.g5k" becomes "a.nancy.grid5000.fr".
	 */
	private String filter(String raw){
		return raw.replace(".g5k", ".grid5000.fr");
	}
	
	/**
	 * Without a user, all three addresses are the bare host and the port defaults to 22.
	 */
	public Node(String simpleUrl){
		this.simpleUrl = filter(simpleUrl);
		this.url = filter(simpleUrl);
		this.scpUrl = filter(simpleUrl);
		this.port = 22;
	}
	
	public Node (String simpleUrl, String user, int port){
		this.simpleUrl = filter(simpleUrl);
		this.url = String.format("%s@%s:%d", user,filter(simpleUrl),port);
		this.scpUrl = String.format("%s@%s", user,filter(simpleUrl));
		this.port = port;
	}



	@Override
	public int getScpPort() {
		return port;
	}

	@Override
	public String getScpPath() {
		return scpUrl;
	}



	@Override
	public String getSimplePath() {
		return simpleUrl;
	}


	@Override
	public String getPath() {
		return url;
	}
}
