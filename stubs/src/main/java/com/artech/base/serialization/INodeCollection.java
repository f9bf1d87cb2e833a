// Stand-in for the host runtime's JSON array node: its object items.
package com.artech.base.serialization;

public interface INodeCollection extends Iterable<INodeObject> {
}
