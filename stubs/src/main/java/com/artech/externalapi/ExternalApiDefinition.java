// Stand-in for the host runtime's external API definition: an object name and the class that implements it.
package com.artech.externalapi;

public class ExternalApiDefinition {
	final String name;
	final Class<? extends ExternalApi> apiClass;

	public ExternalApiDefinition(String name, Class<? extends ExternalApi> apiClass) {
		this.name = name;
		this.apiClass = apiClass;
	}
}
