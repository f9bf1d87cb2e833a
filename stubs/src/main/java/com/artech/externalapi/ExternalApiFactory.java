// Stand-in for the host runtime's external API registry: classes by object name, instances built with (ApiAction).
package com.artech.externalapi;

import com.artech.actions.ApiAction;

import java.util.HashMap;
import java.util.Map;

public class ExternalApiFactory {
	private static final Map<String, Class<? extends ExternalApi>> apis = new HashMap<>();

	public static void addApi(ExternalApiDefinition definition) {
		apis.put(definition.name, definition.apiClass);
	}

	public ExternalApi createInstance(String name, ApiAction action) {
		Class<? extends ExternalApi> apiClass = apis.get(name);
		if (apiClass == null)
			return null;
		try {
			return apiClass.getConstructor(ApiAction.class).newInstance(action);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create external API " + name, e);
		}
	}
}
