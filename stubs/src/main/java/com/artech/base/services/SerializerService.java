// Stand-in for the host runtime's JSON serializer, backed by org.json.
package com.artech.base.services;

import com.artech.base.serialization.INodeCollection;
import com.artech.base.serialization.INodeObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SerializerService {
	public INodeObject createNode(String json) {
		try {
			return new NodeObject(new JSONObject(json));
		} catch (JSONException e) {
			return null;
		}
	}

	public INodeObject createNode() {
		return new NodeObject(new JSONObject());
	}

	public INodeCollection createCollection(String json) {
		try {
			return new NodeCollection(new JSONArray(json));
		} catch (JSONException e) {
			return null;
		}
	}

	private static final class NodeObject implements INodeObject {
		private final JSONObject json;

		NodeObject(JSONObject json) {
			this.json = json;
		}

		public INodeCollection getCollection(String name) {
			JSONArray array = json.optJSONArray(name);
			return array != null ? new NodeCollection(array) : null;
		}

		public int optInt(String name) {
			return json.optInt(name);
		}

		public String getString(String name) {
			return json.isNull(name) ? null : json.optString(name);
		}

		public String optString(String name) {
			return json.optString(name);
		}

		public void put(String name, Object value) {
			try {
				json.put(name, value);
			} catch (JSONException e) {
				throw new IllegalArgumentException(e);
			}
		}

		@Override
		public String toString() {
			return json.toString();
		}
	}

	private static final class NodeCollection implements INodeCollection {
		private final List<INodeObject> items = new ArrayList<>();

		NodeCollection(JSONArray array) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item != null)
					items.add(new NodeObject(item));
			}
		}

		public Iterator<INodeObject> iterator() {
			return items.iterator();
		}
	}
}
